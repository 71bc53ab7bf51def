/*
 * Stand-in for the voice-read SDK's base of its interact fragments (not in the first commit): inflates
 * getLayoutId, then initView and loadData once the view exists. The host sets adDetail and
 * overPageResult before adding it (adDetail may also come as the "data" argument), and tells it when
 * it becomes the top page or changes visibility.
 */
package com.meltara.speech.interact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public abstract class BaseFragment extends Fragment {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void loadData() {
    }

    public void onStateChanged(boolean isTopPage, boolean skipRetentionDialog) {
    }

    public void onVisibilityChanged(boolean visible, boolean shouldScrollToPosition) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adDetail == null && getArguments() != null) {
            adDetail = getArguments().getParcelable("data");
        }
        initView(view);
        loadData();
    }
}
