/*
 * Screen with a toolbar and a fixed title whose content is a single LikeVideoFragment placed in
 * the layout's container.
 */
package com.velvarix.leduobao.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

public class ListVideoActivity extends BaseActivity1 {

    public Toolbar toolbar;
    public TextView titleView;
    @Override

    public void initView() {
        // The toolbar id resolves through the picture-library R class and the title id through the
        // pangrowth SDK R class, while the layout and container ids come from the app's own R.
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText("我的发布");

        LikeVideoFragment fragment = findFragment(LikeVideoFragment.class);
        // A new fragment is created and added only when findFragment(LikeVideoFragment.class) yields null, so
        // a second copy is never stacked.
        if (fragment == null){
            fragment = LikeVideoFragment.newInstance();
            loadRootFragment(com.velvarix.leduobao.R.id.container, fragment);
        }
    }

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_list_video;
    }
}
