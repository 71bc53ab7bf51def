/*
 * Shows the message hub with unread badges for comments, likes, follows and system notices, and
 * opens the matching screen when a row is tapped. Each onResume fetches the counts from
 * getNotificationInfo and rebinds the badges and the latest notice title. The system row is
 * started with request code 10. When that screen returns RESULT_OK, this screen passes RESULT_OK
 * to its own caller and closes.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity1;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.NotificationInfo;

import app.config.ApiClient;
import app.config.BaseResponseHandler;

public class MessageActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * Badge views and the notice title view are looked up in initView; showNotificationInfo writes
     * to them after each fetch.
     */
    public TextView commentNumberView,
            loveNumberView,
            feedNumberView,
            systemNumberView,
            noticeTitleView;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        commentNumberView = findViewById(R.id.tv_comment_number);
        loveNumberView = findViewById(R.id.tv_love_number);
        feedNumberView = findViewById(R.id.tv_feed_number);
        systemNumberView = findViewById(R.id.tv_system_number);
        noticeTitleView = findViewById(R.id.tv_notice_title);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.ll_love).setOnClickListener(this);
        findViewById(R.id.ll_feed).setOnClickListener(this);
        findViewById(R.id.ll_system).setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 with RESULT_OK comes from NoticeActivity, whose list fragment sets RESULT_OK and
        // finishes after a reward is confirmed; this forwards that result one screen further up.
        if (requestCode==10&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                startActivity(new Intent(this, CommentActivity.class));
                break;
            case R.id.ll_love:
                startActivity(new Intent(this, LoveActivity.class));
                break;
            case R.id.ll_feed:
                startActivity(new Intent(this, FeedActivity.class));
                break;
            case R.id.ll_system:
                // Only the system row waits for a result, so a reward confirmed there can close
                // this screen too.
                startActivityForResult(new Intent(this,NoticeActivity.class),10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched on every resume rather than once, so each return from a child screen
        // triggers a fresh request.
        loadNotificationInfo();
    }

    private void loadNotificationInfo() {
        ApiClient.getInstance().getNotificationInfo(new BaseResponseHandler<BaseData<NotificationInfo>>() {
            @Override
            public void onDataReceived(BaseData<NotificationInfo> data) {
                // A null body or a status of false leaves the badges as they were, and request
                // errors are ignored.
                if (data != null && data.isStatus()) {
                    showNotificationInfo(data.getData());
                }
            }

            @Override
            public void onRequestError(int err, String msg) {
            }
        });
    }

    private void showNotificationInfo(NotificationInfo info) {
        if (info == null) {
            return;
        }

        // Each badge is shown only when getFormatCount of its count is above zero; otherwise it is
        // GONE and takes no space in the row.
        if (info.getFormatCount(info.un_read_comment_count) > 0) {
            commentNumberView.setVisibility(View.VISIBLE);
            commentNumberView.setText(info.un_read_comment_count);
        } else {
            commentNumberView.setVisibility(View.GONE);
        }

        if (info.getFormatCount(info.un_read_praise_count) > 0) {
            loveNumberView.setVisibility(View.VISIBLE);
            loveNumberView.setText(info.un_read_praise_count);
        } else {
            loveNumberView.setVisibility(View.GONE);
        }

        if (info.getFormatCount(info.un_read_follow_count) > 0) {
            feedNumberView.setVisibility(View.VISIBLE);
            feedNumberView.setText(info.un_read_follow_count);
        } else {
            feedNumberView.setVisibility(View.GONE);
        }

        if (info.getFormatCount(info.un_read_notice_count) > 0) {
            systemNumberView.setVisibility(View.VISIBLE);
            systemNumberView.setText(info.un_read_notice_count);
        } else {
            systemNumberView.setVisibility(View.GONE);
        }

        // With no notice title, the row falls back to fixed text meaning "You have no messages
        // yet".
        String title = TextUtils.isEmpty(info.notice_title) ? "您还没有消息" : info.notice_title;
        noticeTitleView.setText(title);
    }

    /**
     * Caps a count for display: 100 or more gives "99+", and 42 gives "42".
     */
    private String formatUnreadCount(int count) {
        if (count > 99) {
            return "99+";
        }
        return "" + count;
    }
}
