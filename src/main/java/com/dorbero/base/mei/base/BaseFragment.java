package com.dorbero.base.mei.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import shared.ui.kit.statusbar.util.StatusBarUtils;
import support.fragment.ContentFragment;

/**
 * Base fragment: inflates getLayoutId(), then runs initView() and initData() once the view exists.
 * Registers on EventBus when useEventBus() says so (by default: when it has @Subscribe methods).
 */
public abstract class BaseFragment extends ContentFragment {

    /** The host activity, set on attach. */
    public FragmentActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersive()) {
            StatusBarUtils.setImmersive(activity, true);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    /** Finds a view of this fragment's layout. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    public boolean useEventBus() {
        return BaseActivity.hasSubscribeMethods(this);
    }

    /** True when the page draws under a transparent status bar. */
    public boolean isImmersive() {
        return false;
    }

    /** Shows a dialog fragment over this fragment. */
    public void showDialog(DialogFragment dialog) {
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }
}
