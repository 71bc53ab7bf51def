/*
 * Bottom sheet that loads the comments for one item by id, shows each comment with its first reply
 * and a link to expand the rest, and posts new comments or replies from a single text field.
 * onCreate wires the views and starts the first fetch. The field's Enter action sends the text as
 * a comment or as a reply, depending on mode. The item-click menu switches mode to reply, and a
 * successful send switches it back. After either kind of send succeeds, the input is cleared and
 * the list is fetched again, so the rows and the count header refresh together.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.CommentBean;
import com.velvarix.leduobao.bean.ReplyStoreBean;
import com.velvarix.leduobao.bean.StoreBean;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.util.ImageLoader2;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TikTokCommentPopup extends BottomPopupView {


    public EditText commentInput;
    /**
     * Comment picked through the item-click menu; submitReply sends its id, or 0 while no comment
     * has been picked.
     */
    public CommentBean.DataBean replyTarget;
    public Context context;
    public TextView numberText;
    public int itemId;
    public String avatarUrl;
    public VerticalRecyclerView recyclerView;
    public List<CommentBean.DataBean> comments = new ArrayList<>();
    public EasyAdapter<CommentBean.DataBean> adapter;
    public int mode = 0;  //评论模式 0是评论  1是回复

    public TikTokCommentPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Replaces the shown list with the server's comments for itemId and rewrites the count header.
     * A null data list leaves the list empty and the header at zero, and a failed request leaves
     * everything as it was.
     */
    private void getComment() {
        ApiClient.getInstance().getComments(itemId, new ApiCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean comment) {
                comments.clear();
                if (comment.getData() != null) {
                    // The field now points at the response's own list instance rather than the one
                    // the adapter was built with, so the adapter is handed it again below.
                    comments = comment.getData();
                }
                if (comments.size() > 0) {
                    numberText.setText(comments.size() + "条评论");
                } else {
                    numberText.setText("0条评论");
                }
                adapter.setData(comments);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    /**
     * Caps the sheet at 85% of the window height, for example a 2000 px window gives 1700 px.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getComment();
        recyclerView = findViewById(R.id.recyclerView);
        numberText = findViewById(R.id.tv_number);
        ImageView avatar = findViewById(R.id.avatar);
        // Falls back to the bundled default avatar when no URL was passed in.
        if (TextUtils.isEmpty(avatarUrl) || avatarUrl == null) {
            avatar.setImageDrawable(context.getDrawable(R.mipmap.lxd_icon_avatar));
        } else {
            ImageLoader2.loadImage(context, avatarUrl, avatar);
        }
        findViewById(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commentInput = findViewById(R.id.et_comment);
        // Tapping the input with no login token opens the login screen and closes the sheet.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(ShuaApplication.token)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    dismiss();
                }
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id reported for the Enter key, so pressing Enter sends
                // the text. Returning false leaves the default key handling in place.
                if (actionId == EditorInfo.IME_NULL) {
                    if (mode == 0) {
                        submitComment();
                    } else if (mode == 1) {
                        submitReply();
                    }
                }
                return false;
            }
        });
        adapter = new EasyAdapter<CommentBean.DataBean>(comments, R.layout.lxd_adapter_tiktok_comment) {
            @Override
            public void bind(@NonNull ViewHolder holder, @NonNull CommentBean.DataBean o, int position) {
                // Only the first reply is shown at first. The full reply list is kept in this
                // final local so the more link can swap it in later.
                final List list = o.getReplys();
                final List bean = new ArrayList<>();
                ImageLoader2.loadImage(context, o.getUser().getAvatar(), (ImageView) holder.getView(R.id.avatar));
                holder.setText(R.id.name, o.getUser().getName())
                        .setText(R.id.comment, o.getContent())
                        .setText(R.id.tv_time, o.getCreated_time())
                        .setText(R.id.tv_comment_number, String.valueOf(o.getPraise_count()));
                // Hidden first because rows are recycled and a previous binding may have left it
                // visible.
                holder.getView(R.id.tv_more).setVisibility(View.GONE);
                final CommentReturnAdapter commentReturnAdapter;
                if (list.size() > 0) {
                    // The more link appears only when replies are hidden, that is, when there are
                    // two or more.
                    if (list.size() > 1) {
                        holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                    }
                    bean.add(list.get(0));
                    RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    commentReturnAdapter = new CommentReturnAdapter(R.layout.layout_adapter_score_comment, bean);
                    recyclerView.setAdapter(commentReturnAdapter);
                    commentReturnAdapter.notifyDataSetChanged();
                    holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the one-reply list, then loads every reply into the same
                            // inner adapter and hides the link, since nothing is left to expand.
                            commentReturnAdapter.getData().clear();
                            commentReturnAdapter.setNewData(list);
                            holder.getView(R.id.tv_more).setVisibility(View.GONE);
                        }
                    });
                } else {
                    ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(null);
                }
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Stores the tapped comment before the menu opens, so choosing reply sends to this
                // comment.
                replyTarget = adapter.getData().get(position);
                //回复
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .asBottomList("", new String[]{"回复", "取消"},
                                null, -1, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int ps, String text) {
                                        // Index 0 is the reply option: it switches to reply mode
                                        // and focuses the input. The cancel option changes
                                        // nothing, so mode stays as it was.
                                        if (ps == 0) {
                                            mode = 1;
                                            commentInput.setFocusable(true);
                                            commentInput.setFocusableInTouchMode(true);
                                            commentInput.requestFocus();
                                        }
                                    }
                                }).show();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.lxd_custom_bottom_popup;
    }


    @Override
    public void onShow() {
        super.onShow();
    }


    @Override
    public void onDismiss() {

    }

    /**
     * Sends the trimmed input as a new comment on itemId. Blank input only shows a toast and sends
     * nothing. On a success status, mode is reset to plain comment, the field is cleared and the
     * list is fetched again. A request error is ignored here.
     */
    private void submitComment() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.showMessage(context, "评论不能为空");
            return;
        }

        KeyboardUtils.hideSoftInput(commentInput);
        ApiClient.getInstance().addComment(itemId, comment,
                new BaseResponseHandler<BaseData<StoreBean>>() {
                    @Override
                    public void onDataReceived(BaseData<StoreBean> data) {
                        if(data.isStatus()){
                            mode = 0;
                            commentInput.getText().clear();
                            getComment(); //重新刷新数据
                        }
                    }
                    @Override
                    public void onRequestError(int responseCode, String str) {

                    }
                });
    }

    /**
     * Stores the context, item id and avatar URL that onCreate and the network calls read.
     */
    public TikTokCommentPopup(@NonNull Context context, int itemId, String avatarUrl) {
        super(context);
        this.context = context;
        this.itemId = itemId;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sends the trimmed input as a reply to replyTarget. Blank input only shows a toast. Success
     * resets to comment mode, clears the field and reloads the list.
     */
    private void submitReply() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.showMessage(context, "回复不能为空");
            return;
        }
        // When no comment has been picked, the reply goes to comment id 0.
        int comment_id = replyTarget != null ? replyTarget.getId() : 0;

        KeyboardUtils.hideSoftInput(commentInput);

        ApiClient.getInstance().replyComment(comment_id, comment, new BaseResponseHandler<BaseData<ReplyStoreBean>>() {
            @Override
            public void onDataReceived(BaseData<ReplyStoreBean> data) {
                if(data.isStatus()){
                    mode = 0;
                    commentInput.getText().clear();
                    getComment(); //重新刷新数据
                }
            }

            @Override
            public void onRequestError(int responseCode, String msg) {
                // Unlike a failed comment, a failed reply shows the server's message as a toast.
                ToastUtils2.showMessage(context, msg);
            }
        });
    }
}
