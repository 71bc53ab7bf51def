/*
 * Hosts MineLikeVideoFragment in the flFans container under a toolbar titled "我的喜欢". The "USER_ID"
 * extra is forwarded as the fragment's user id.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

public class MyLoveActivity extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleView;
    public Intent intent;
    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_fans;
    }

    @Override
    public void initView() {

        intent= getIntent();

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText("我的喜欢");

        // A missing extra gives null, which the fragment keeps and sends with each page request.
        loadFragment(com.velvarix.leduobao.R.id.flFans, MineLikeVideoFragment.newInstance(intent.getStringExtra("USER_ID")));
    }
}
