/*
 * Hosts FocusFragment in R.id.flFans, reusing the activity_fans layout, under the title "关注列表".
 * The int extra "FocusList1" (default 0) and the "USER_ID" string are forwarded to
 * FocusFragment.newInstance.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity1;

public class FocusActivity extends BaseActivity1 {
    public TextView titleView;
    public Toolbar toolbar;
    public Intent intent;
    @Override
    public int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initView() {
        intent = getIntent();
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        initToolbar(toolbar,true,"");
        titleView.setText("关注列表");

        loadFragment(R.id.flFans, FocusFragment.newInstance(intent.getIntExtra("FocusList1",0),intent.getStringExtra("USER_ID")));
    }
}
