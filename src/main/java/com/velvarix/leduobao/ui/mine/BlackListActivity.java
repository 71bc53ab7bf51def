/*
 * Hosts the blacklist screen: it sets up the toolbar with a fixed title and places a
 * BlackListFragment in the container.
 */
package com.velvarix.leduobao.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

public class BlackListActivity extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_black_list;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleText.setText("黑名单");
        // The fragment is added only when none is found, so a recreated activity keeps the
        // restored fragment instead of stacking a second one.
        if (findFragment(BlackListFragment.class) == null) {
            loadRootFragment(com.velvarix.leduobao.R.id.container, BlackListFragment.newInstance());
        }
    }

}
