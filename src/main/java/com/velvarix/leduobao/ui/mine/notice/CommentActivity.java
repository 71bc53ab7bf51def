/*
 * Hosts the comment notice list. initData marks "comment" notices read through NoticeManager, and
 * initView sets up the toolbar titled 评论 and attaches a CommentListFragment to the container.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

import app.notice.NoticeManager;

public class CommentActivity extends BaseActivity1 {


    public Toolbar toolbar;
    public TextView titleView;

    /**
     * 获取当前Activity的布局文件ID
     */
    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_notice;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        NoticeManager.getInstance().markRead("comment");
    }

    /**
     * 初始化布局视图
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText("评论");
        // Skipped when a CommentListFragment already exists, for example after the activity is
        // recreated, so the list is not attached twice.
        if (findFragment(CommentListFragment.class) == null) {
            loadRootFragment(com.velvarix.leduobao.R.id.container, CommentListFragment.newInstance());
        }
    }

}
