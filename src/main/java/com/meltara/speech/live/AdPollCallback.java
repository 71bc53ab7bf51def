/*
 * Handles each live-message poll reply for a LiveVideoView; both outcomes call schedulePoll, so
 * polling continues until the view's release stops it.
 */
package com.meltara.speech.live;

import androidx.annotation.NonNull;

import com.meltara.speech.error.ApiException;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import sdk.voice.core.callback.ApiCallback;

import java.io.IOException;

public class AdPollCallback extends ApiCallback<LiveVideoDataInfo> {
    private final LiveVideoView liveView;

    @Override
    public void onError(ApiException apiException) {
        // An IOException cause marks polling disabled; any other failure keeps it enabled.
        LiveVideoView.setPolling(liveView, !(apiException.getCause() instanceof IOException));
        liveView.schedulePoll();
    }

    @Override
    public void onSuccess(@NonNull LiveVideoDataInfo result) {
        LiveVideoView.setPolling(this.liveView, true);
        // Stored before scheduling, so the next delay already uses it.
        liveView.pollIntervalMs = result.getImPollMilliseconds();
        liveView.onMessagesLoaded(result);
        liveView.schedulePoll();
    }

    public AdPollCallback(LiveVideoView liveView) {
        this.liveView = liveView;
    }
}
