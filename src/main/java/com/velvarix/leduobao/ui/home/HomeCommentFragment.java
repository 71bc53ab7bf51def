/*
 * Shows a video's comments in a bottom sheet that starts hidden, with a total-count label and a
 * button that opens the comment input dialog. newInstance packs the video id, avatar URL, starting
 * count and feed position into arguments, and initView reads them, builds the sheet and embeds a
 * CommentListFragment for the list. Each count change updates the label and posts a
 * CommentCountEvent carrying the video id, new count and adapterPosition, so the feed row at that
 * position can refresh. HomeCommentListener reaches back in through the static accessors, and each
 * collapse of the sheet is reported to the host through CommentSheetCallback.onDismiss.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.dialog.BottomCommentDialog;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import app.config.UserPrefs;
import app.core.common.event.CommentCountEvent;
import app.home.listener.HomeCommentListener;
import app.util.ImageLoader2;
import app.view.common.input.util.KeyboardUtil;
import h.b.a.e_2;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页评论页面
 */
public class HomeCommentFragment extends BaseFragment {

    public CommentListFragment commentListFragment;
    public BottomCommentDialog commentDialog;
    public BottomSheetBehavior bottomSheet;

    public String videoId, headerUrl;
    /**
     * commentNum is both the number shown in the label and the number sent in events;
     * adapterPosition only travels along in events to identify the feed row.
     */
    public int commentNum, adapterPosition;
    public CommentSheetCallback sheetCallback;
    public RelativeLayout behaviorLayout;
    public ImageView headerImage;
    public TextView totalCountView; // 总评论数 TextView

    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_HEADER_URL = "header_url";
    public static final String KEY_COMMENT_NUM = "comment_num";
    public static final String KEY_ADAPTER_POSITION = "adapter_position";

    /**
     * Any message, whatever its contents, schedules the soft keyboard 100 ms later on
     * behaviorLayout, so initView must already have run.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeCommentFragment.this.behaviorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(HomeCommentFragment.this.getActivity());
                }
            }, 100);
        }
    };

    public HomeCommentFragment() {
        this.adapterPosition = 0;
    }

    /**
     * Static accessors so HomeCommentListener can reach the fragment's list, handler and count.
     */
    public static CommentListFragment getCommentListFragment(HomeCommentFragment fragment) {
        return fragment.commentListFragment;
    }

    public static Handler getHandler(HomeCommentFragment fragment) {
        return fragment.handler;
    }

    /**
     * Lets the listener report a new comment, since sendCommentEvent itself is private.
     */
    public static void onCommentAdded(HomeCommentFragment fragment) {
        fragment.sendCommentEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_comment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        behaviorLayout = getView().findViewById(R.id.behavior_layout);
        headerImage = getView().findViewById(R.id.iv_header);
        totalCountView = (TextView) findView(R.id.tv_total);
        // Without arguments the fields keep their defaults: null strings, count 0 and position 0.
        if (getArguments() != null) {
            videoId = getArguments().getString(KEY_VIDEO_ID, "");
            headerUrl = getArguments().getString(KEY_HEADER_URL, "");
            commentNum = getArguments().getInt(KEY_COMMENT_NUM, 0);
            adapterPosition = getArguments().getInt(KEY_ADAPTER_POSITION, 0);
        }
        // The label is set before the list loads, so the count passed in from the feed shows at
        // once.
        updateCountView(commentNum);
        // Peek height 0 makes the collapsed state show nothing. The sheet starts hidden, out of
        // view.
        bottomSheet = BottomSheetBehavior.from(behaviorLayout);
        bottomSheet.setPeekHeight(0);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet is moved to collapsed, and only reaching collapsed reports
                // onDismiss. Because of this, swiping the sheet away also reaches onDismiss.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    HomeCommentFragment.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED && sheetCallback != null) {
                    sheetCallback.onDismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Both the top area and the back button collapse the sheet, and the state callback turns
        // that into onDismiss.
        findView(R.id.view_top).setOnClickListener(v -> collapseSheet());
        findView(R.id.iv_back).setOnClickListener(v -> collapseSheet());
        // The list fragment gets the video id and reports count changes back through the listener
        // set below.
        commentListFragment = CommentListFragment.newInstance(videoId);
        loadFragment(R.id.fl_recycler, commentListFragment);
        commentListFragment.setListener(new CommentListFragment.CommentCountListener() {
            @Override
            public void onReplyCountChanged(int replyCount) {
                // Removes replyCount from the total and clamps at zero. For example, 5 - 7 gives
                // -2, which is stored as 0 and shown as "0条评论"; the event carries the clamped
                // value.
                commentNum = commentNum - replyCount;

                if (commentNum < 0) {
                    commentNum = 0;
                }

                updateCountView(commentNum);

                EventBus.getDefault().post(new CommentCountEvent(videoId, commentNum, adapterPosition));
            }

            @Override
            public void onReplyAdded() {
                sendCommentEvent();
            }
        });
        if (!TextUtils.isEmpty(headerUrl)) {
            ImageLoader2.loadImage(activity, headerUrl, headerImage);
        }
        // Writing a comment needs a login: logged-out users go to LoginActivity, and others get a
        // dialog bound to this video whose HomeCommentListener calls back into this fragment.
        findView(R.id.comment_layout).setOnClickListener(v -> {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                openLogin();
            } else {
                commentDialog = new BottomCommentDialog(videoId, "", 0, "", false, false, new HomeCommentListener(this));
                showDialog(commentDialog);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops queued keyboard messages so none is handled after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Adds exactly one comment: 12 becomes 13, the label reads "13条评论", and an event with 13 goes
     * to EventBus. It serves both top-level comments and replies.
     */
    private void sendCommentEvent() {
        commentNum++;

        updateCountView(commentNum);

        EventBus.getDefault().post(new CommentCountEvent(videoId, commentNum, adapterPosition));
    }

    private void openLogin() {
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * The parameter shadows the field, and callers pass the field itself; the count is prefixed to
     * the fixed suffix.
     */
    private void updateCountView(int commentNum) {
        totalCountView.setText(commentNum + "条评论");
    }

    /**
     * Does nothing before initView; otherwise collapsing leads to onDismiss through the sheet
     * callback.
     */
    public void collapseSheet() {
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void expandSheet() {
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Valid only after initView has created bottomSheet.
     */
    public boolean isSheetExpanded() {
        return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * May be set before or after initView, because onStateChanged reads the field at each state
     * change and skips it when null.
     */
    public void setSheetCallback(CommentSheetCallback sheetCallback) {
        this.sheetCallback = sheetCallback;
    }

    /**
     * Values go into arguments rather than constructor parameters because arguments survive
     * fragment recreation.
     */
    public static HomeCommentFragment newInstance(String videoId, String headerUrl, int commentNum, int adapterPosition) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIDEO_ID, videoId);
        bundle.putString(KEY_HEADER_URL, headerUrl);
        bundle.putInt(KEY_COMMENT_NUM, commentNum);
        bundle.putInt(KEY_ADAPTER_POSITION, adapterPosition);
        HomeCommentFragment commentFragment = new HomeCommentFragment();
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    /**
     * onDismiss fires each time the sheet settles in the collapsed state, including after a
     * swipe-away.
     */
    public interface CommentSheetCallback {
        void onDismiss();

        void onSlide2(float f);
    }
}
