/*
 * Hosts the system notice list under a toolbar titled with fixed text meaning "system assistant",
 * and marks notices read when it opens.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

import app.notice.NoticeManager;

public class NoticeActivity extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public void initData() {
        // Marks the "notice" category read through NoticeManager when the screen's data is
        // initialised.
        NoticeManager.getInstance().markRead("notice");
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        // The toolbar and title ids resolve through library R classes, while the layout and
        // container use the app's own R class.
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText("系统小助手");
        NoticeListFragment currentFragment = findFragment(NoticeListFragment.class);
        // The list fragment is added only when none is found, so a second copy is not added when
        // one is already attached, for example after the activity is recreated.
        if (currentFragment == null) {
            loadRootFragment(com.velvarix.leduobao.R.id.container, NoticeListFragment.newInstance());
        }
    }

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_notice;
    }
}
