/*
 * Shows a full-screen rewarded video advert. The fragment reads the advert type, plan id and
 * report id from its arguments, fetches the advert list for that plan, and plays the first item's
 * video with AliPlayer on a SurfaceView. Video taps, the first rendered frame and the close action
 * are reported through AdStatsTracker, keyed by type and report id. A successful end report
 * triggers the RewardAdListener reward callback. Load failures, player errors and closing all
 * leave through finishAndReturn, which releases the player and hands control back to the hosting
 * activity.
 */
package com.velvarix.leduobao.advert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.AdvertList;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.gift.GiftFragment;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.home.HomeFragment;

import shared.ui.kit.statusbar.util.StatusBarUtils;
import net.callback.ApiCallback;
import app.common.TaskUtils;
import ad.reward.AdStatsTracker;
import ad.reward.RewardAdListener;
import app.config.ApiClient;
import app.promo.AdDeepLinker;
import app.core.module.router.AdClickHandler;

public class RewardAdvertFragment extends BaseFragment {

    public static final String ADVERT_TYPE = "advert_type";
    public static final String PLAN_ID = "plan_id";
    public static final String REPORT_ID = "report_id";

    /**
     * Kept as "TASK" only when the fragment has no arguments; if arguments exist but lack the key,
     * initView sets it to "".
     */
    public String advertType = "TASK";
    public String planId = "";
    public String reportId = "";
    public SurfaceView videoView;
    public ImageView closeView;
    /**
     * Bound to the main looper so work posted from player and network callbacks runs on the UI
     * thread; onDestroy drops all pending posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AliPlayer player;
    public AdvertInfo advertInfo;

    /**
     * Optional; every use checks for null, so the fragment plays and reports without a listener
     * set.
     */
    public RewardAdListener listener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_advert;
    }

    @Override
    public void initData() {
        loadAdvert();
    }

    @Override
    public void initView() {

        StatusBarUtils.setImmersive(getActivity(), true);
        // 关闭按钮
        closeView = (ImageView) findView(R.id.video_close);
        // Closing never finishes directly; it waits for the VideoEnd report, whose success and
        // failure paths both call finishAndReturn.
        closeView.setOnClickListener(v -> {
            reportVideoEnd();
        });

        if (getArguments() != null) {
            advertType = getArguments().getString(ADVERT_TYPE, "");
            planId = getArguments().getString(PLAN_ID, "");
            reportId = getArguments().getString(REPORT_ID, "");
        }

        // 初始化播放器
        player = AliPlayerFactory.createAliPlayer(ShuaApplication.getContext());
        videoView = (SurfaceView) findView(R.id.video_view);
        // Taps before an advert has loaded are ignored; otherwise the click is reported first,
        // then download-type adverts open click_url through AdDeepLinker and all others through
        // AdClickHandler.
        videoView.setOnClickListener(v -> {
            if (advertInfo == null) {
                return;
            }
            AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.VideoClick, getReportKey());
            if (advertInfo.isDownloadType()) {
                AdDeepLinker.getInstance().open(getActivity(), advertInfo.click_url);
            } else {
                AdClickHandler.getInstance().handleClick(getActivity(), advertInfo.click_url);
            }
        });

        // 绑定ViewSurface
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {

            // The player only draws once the surface exists, so the display is attached here and
            // detached on destroy; the null checks cover a player already released by
            // finishAndReturn while the surface is still alive.
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (player != null) player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (player != null) player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (player != null) player.setDisplay(null);
            }
        });

    }

    /**
     * Uses planId as read from the arguments in initView; a null response, null data, null items
     * or an empty list all close the fragment instead of playing.
     */
    private void loadAdvert() {
        ApiClient.getInstance().getAdvertList(
                planId,
                new ApiCallback<BaseData<AdvertList>>() {
                    @Override
                    public void onSuccess(BaseData<AdvertList> response) {
                        if (response == null || response.getData() == null) {
                            finishAndReturn();
                            return;
                        }
                        AdvertList list = response.getData();
                        if (list.getItems() == null || list.getItems().size() < 1) {
                            finishAndReturn();
                            return;
                        }
                        // Only the first advert is used, and it is given the list's uuid so later
                        // reports for it carry that value.
                        advertInfo = list.getItems().get(0);
                        advertInfo.setUuid(list.getUuid());
                        if (advertInfo != null) {
                            playVideo(advertInfo);
                        } else {
                            finishAndReturn();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        finishAndReturn();
                    }

                }
        );
    }

    /**
     * Every listener is registered before prepare and start so no completion, error or
     * render-start event is missed.
     */
    private void playVideo(AdvertInfo advert) {
        // 设置播放源
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(advert.origin_url);
        // On completion the listener's onVideoComplete runs, and the close button is made visible
        // 3000 ms later via the handler.
        player.setDataSource(urlSource);
        // 视频播放结束监听
        player.setOnCompletionListener(() -> {
            // 播放完毕回调激励
            if (listener != null) listener.onVideoComplete();
            // 3秒后开启关闭按钮
            handler.postDelayed(() -> closeView.setVisibility(View.VISIBLE), 3000);
        });
        // 播放器错误监听
        player.setOnErrorListener((ErrorInfo err) -> {
            // An error notifies the listener and then leaves at once, so no VideoEnd report or
            // reward follows.
            if (listener != null) listener.onVideoError();
            finishAndReturn();
        });
        // 播放器准备回调
        player.setOnPreparedListener(() -> {
        });
        // 播放开始回调
        player.setOnRenderingStartListener(() -> {
            // 上报开始播放
            AdStatsTracker.getInstance().report(advert, AdvertReport.EventType.VideoStart, getReportKey());
        });
        // 等比缩放
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // 开始播放
        player.prepare();
        // start is called straight after prepare; VideoStart is reported only when the first frame
        // renders, not here.
        player.start();
    }

    /**
     * The reward depends on the server: onRewardResult fires only when the VideoEnd response is
     * non-null and its status is true.
     */
    private void reportVideoEnd() {
        AdStatsTracker.getInstance().report(advertInfo, AdvertReport.EventType.VideoEnd, getReportKey(), new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
                if (response != null && response.isStatus()) {
                    // Posted to the main looper so the listener runs on the UI thread whichever
                    // thread delivers the response.
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onRewardResult("", "");
                        }
                    });
                }
                // Runs whether or not the status was true, so a rejected report still closes the
                // ad without a reward.
                finishAndReturn();
            }

            @Override
            public void onFailure(int code, String msg) {
                finishAndReturn();
            }

        });
    }

    /**
     * The same key goes with every report (click, start and end), built from advertType and
     * reportId.
     */
    private String getReportKey() {
        return TaskUtils.getCodeOrDefault(advertType, reportId);
    }

    @Override
    public void onPause() {
        // Pauses and resumes follow the fragment lifecycle; after releasePlayer nulls the field,
        // both become no-ops.
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pending posts such as the delayed close-button reveal are removed first, so they cannot
        // touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Nulling the field lets the second call (finishAndReturn and then onDestroy) skip stop and
     * release.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The player is released before navigating away; if the host is neither MainActivity nor
     * H5Activity, only the release happens.
     */
    public void finishAndReturn() {
        releasePlayer();
        if (getActivity() instanceof MainActivity) {
            // 主页面返回
            ((MainActivity) getActivity()).returnToFragment(this, getReturnTargetName());
        } else if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).closeFragment(RewardAdvertFragment.class);
        }
    }

    private String getReturnTargetName() {
        // For example, "AUTO" or "BUBBLE" returns to HomeFragment, while "TASK", "" or any other
        // value returns to GiftFragment.
        if ("AUTO".equals(advertType) || "BUBBLE".equals(advertType)) {
            return HomeFragment.class.getName();
        } else {
            return GiftFragment.class.getName();
        }
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Parameter order is type, reportId, planId, unlike the key declaration order; each value goes
     * under its own key, so only callers must mind the order.
     */
    public static RewardAdvertFragment newInstance(String advert_type, String reportId, String planId) {
        Bundle args = new Bundle();
        args.putString(ADVERT_TYPE, advert_type);
        args.putString(PLAN_ID, planId);
        args.putString(REPORT_ID, reportId);
        RewardAdvertFragment fragment = new RewardAdvertFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
