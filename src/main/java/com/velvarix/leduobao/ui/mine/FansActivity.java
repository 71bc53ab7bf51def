/*
 * Hosts FansFragment in R.id.flFans under the title "粉丝列表". The int extra "FocusList" (default 0)
 * and the "USER_ID" string from the launching intent are forwarded to FansFragment.newInstance.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity1;

public class FansActivity extends BaseActivity1 {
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
        titleView.setText("粉丝列表");

        loadFragment(R.id.flFans, FansFragment.newInstance(intent.getIntExtra("FocusList",0),intent.getStringExtra("USER_ID")));
    }
}
