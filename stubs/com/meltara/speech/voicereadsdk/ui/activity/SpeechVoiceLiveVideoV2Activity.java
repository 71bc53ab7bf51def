/*
 * Stand-in for the voice-read SDK's live-video ad page (not in the first commit): hosts the first
 * commit's LiveVideoDownloadPage (template 1) over a live player. It loads the ad's over-page, then
 * starts the player, the ticker that drives the page, and the page's playback with its reward time.
 * Leaving goes through the page's close (ExitHelper); back is disabled until the reward is earned.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.error.ApiException;
import com.meltara.speech.live.LiveVideoDownloadPage;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.request.OverPageLoader;
import sdk.voice.core.util.ExitHelper;
import sdk.voice.core.util.PlaybackTicker;
import sdk.voice.core.util.ToastUtils;

public class SpeechVoiceLiveVideoV2Activity extends BaseActivity2 {

    /** Seconds of watching that earn the reward, unless the intent says otherwise. */
    public static final int DEFAULT_REWARD_SECONDS = 30;

    public boolean hasRewarded;
    /** Time played before the current player run (kept across a player restart). */
    public long playedMillis;
    public SingleAdDetailResult adDetail;
    public IVideoPlayer videoPlayer;
    public PlaybackTicker ticker;
    public LiveVideoDownloadPage page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetail = getIntent().getParcelableExtra("data");
        videoPlayer = VideoPlayerFactory.createLive(this);
        ticker = new PlaybackTicker();
        page = new LiveVideoDownloadPage(this, videoPlayer, ticker);
        setContentView(page);
        new OverPageLoader().load(adDetail.logId, new ApiCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult result) {
                if (isFinishing()) {
                    return;
                }
                page.setAdData(adDetail, result);
                videoPlayer.prepare();
                videoPlayer.start();
                ticker.start();
                page.startPlayback(getIntent().getIntExtra("extra_reward_seconds", DEFAULT_REWARD_SECONDS));
            }

            @Override
            public void onError(ApiException apiException) {
                ToastUtils.show(apiException.errorMsg);
                page.setAdData(adDetail, null);
                page.showLoadFailedDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (hasRewarded) {
            ExitHelper.Holder.INSTANCE.exit();
        }
    }

    @Override
    public void onDestroy() {
        ticker.stop();
        page.release();
        videoPlayer.release();
        super.onDestroy();
    }
}
