package com.velvarix.leduobao.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvarix.leduobao.ui.mine.LoginActivity;

import app.config.UserPrefs;

public abstract class BaseFragment extends com.dorbero.base.mei.base.BaseFragment {

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, using the layout id from getLayoutId().
        View content = inflateContent(inflater, container);
        // finishAndReturn runs before setupViews receives the inflated root, so it cannot rely on
        // views from content.
        finishAndReturn();
        setupViews(content);
        return content;
    }

    /**
     * 获取布局文件Id
     */
    @Override
    @LayoutRes
    public abstract int getLayoutId();

    private View inflateContent(LayoutInflater inflater, ViewGroup containter) {
        return inflater.inflate(getLayoutId(), containter, false);
    }

    public abstract void setupViews(View view);

    public abstract void finishAndReturn();

    /**
     * Opens the login screen when the user is not logged in; returns true in that case
     */
    public boolean checkLogin() {
        // Only the not-logged-in case opens LoginActivity and returns true.
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return true;
        } else {
            return false;
        }
    }

}
