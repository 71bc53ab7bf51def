/*
 * Stand-in for the voice-read SDK's overlay of the interact video (not in the first commit): the ad's
 * bar over the video with its download button and a "details" button that opens the ad's H5 page in
 * full (an interact-video-change event), and the gesture guide the video's replays bring up.
 */
package com.meltara.speech.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltara.speech.interact.BaseFragment;
import com.meltara.speech.manager.AdManager;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;

import org.greenrobot.eventbus.EventBus;

import sdk.voice.core.util.DensityUtil;
import speech.sdk.core.util.H5PageHelper;
import voice.sdk.core.guide.GestureGuide;

public class InteractFragment extends BaseFragment {

    public GestureGuide.GuideState guideState;
    public boolean gestureEnabled = true;
    public AdManager downloadTask;
    public FrameLayout root;
    public TextView nameView;
    public TextView downloadButton;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#99000000"));
        int p = DensityUtil.dp2px(12);
        bar.setPadding(p, p, p, p);
        nameView = new TextView(inflater.getContext());
        nameView.setTextColor(Color.WHITE);
        bar.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView detailButton = new TextView(inflater.getContext());
        detailButton.setText("查看详情");
        detailButton.setTextColor(Color.WHITE);
        detailButton.setPadding(p, 0, p, 0);
        detailButton.setOnClickListener(v -> {
            EventBusEntity entity = EventBusEntity.createInteractVideoChange();
            entity.putBoolean("bundle_is_full_page", true);
            EventBus.getDefault().post(entity);
        });
        bar.addView(detailButton);
        downloadButton = new TextView(inflater.getContext());
        downloadButton.setText("立即下载");
        downloadButton.setTextColor(Color.parseColor("#FFFF1717"));
        bar.addView(downloadButton);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void initView(View view) {
        nameView.setText(adDetail.adName);
        downloadTask = AdManager.create(requireContext(), adDetail.adId, adDetail.logId, adDetail.packageName);
        downloadButton.setOnClickListener(v -> H5PageHelper.startDownload(requireActivity(), downloadTask,
                overPageResult, adDetail, false, true, "interact_video_download_click"));
    }

    public void showGestureGuide() {
        guideState = GestureGuide.show(root);
    }
}
