/*
 * Hosts a single GameWelfareFragment in fl_container and refreshes its web page each time this
 * fragment is shown again. The first show right after setupViews is skipped, because the page has
 * just loaded. Every unhide also asks PopupManager to show the "popup_game" popup.
 * isWelfareShowing exposes whether the inner reward popup is visible.
 */
package com.velvarix.leduobao.ui.game;

import android.os.Bundle;
import android.view.View;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseFragment;

import app.promo.PopupManager;

import h.b.a.e_2;

public class GameFragment extends BaseFragment {
    public GameWelfareFragment welfareFragment;
    /**
     * True only from setupViews until the next unhide, so that first onHiddenChanged(false) skips
     * the refresh.
     */
    public boolean initialized;

    public static GameFragment newInstance() {
        Bundle args = new Bundle();
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isWelfareShowing() {
        if (welfareFragment == null) {
            return false;
        }
        return welfareFragment.isRewardPopupShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void finishAndReturn() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupViews(View v) {
        initialized = true;
        // Reuses a welfare fragment the manager already holds, such as one restored after
        // recreation, so a second copy is not added.
        welfareFragment = findFragment(GameWelfareFragment.class);
        if (welfareFragment == null) {
            welfareFragment = GameWelfareFragment.newInstance();
            loadFragment(R.id.fl_container, welfareFragment);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Trace: after setupViews initialized is true, so the first unhide only clears it;
            // every later unhide finds it false and calls refreshWebData.
            if (welfareFragment != null && !initialized) {
                welfareFragment.refreshWebData();
            } else {
                initialized = false;
            }
            PopupManager.getInstance().showPopup(activity, "popup_game");
        }
    }
}
