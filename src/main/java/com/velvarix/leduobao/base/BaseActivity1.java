package com.velvarix.leduobao.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's base page: the hosting, status bar and EventBus of the base activity, plus the toolbar
 * set-up and the version name.
 */
public abstract class BaseActivity1 extends com.dorbero.base.mei.base.BaseActivity {

    /** This page, for the calls that want a context. */
    public Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /** Title on the toolbar; with showBack, a back arrow that acts like the back key. */
    public void initToolbar(Toolbar toolbar, boolean showBack, String title) {
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
