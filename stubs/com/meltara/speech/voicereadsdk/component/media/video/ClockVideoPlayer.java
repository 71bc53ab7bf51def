/*
 * Stand-in for the voice-read SDK's video player (not in the first commit): plays a media of the
 * given duration (DURATION_MS by default, none for a live stream) by the clock, without decoding.
 * prepare makes it ready (playReady), start/pause move the position with SystemClock, the end
 * reports playEnd(0), and a start after the end replays it (onPlayRepeat with the replay count).
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import voice.sdk.core.player.PlayerListener;

public class ClockVideoPlayer implements IVideoPlayer {

    public static final long DURATION_MS = 15000;
    /** A live stream: no duration, it plays until paused. */
    public static final long LIVE = 0;

    private final long durationMs;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private String mediaUrl;
    private boolean prepared;
    private boolean playing;
    private long startedAt;
    private long positionMs;
    private boolean ended;
    private int playCount;

    private final Runnable endRunnable = this::onEnd;

    public ClockVideoPlayer(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public void setMediaUrl(String url) {
        this.mediaUrl = url;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare() {
        if (listener != null) {
            listener.onPlayBuffering();
        }
        handler.post(() -> {
            prepared = true;
            if (listener != null) {
                listener.playReady();
            }
        });
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        if (ended) {
            ended = false;
            playCount++;
            if (listener != null) {
                listener.onPlayRepeat(playCount);
            }
        }
        prepared = true;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (durationMs != LIVE) {
            handler.postDelayed(endRunnable, durationMs - positionMs);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(endRunnable);
        }
    }

    @Override
    public void release() {
        pause();
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long position = positionMs + SystemClock.uptimeMillis() - startedAt;
        return durationMs == LIVE ? position : Math.min(durationMs, position);
    }

    @Override
    public long getDuration() {
        return prepared ? durationMs : 0;
    }

    private void onEnd() {
        playing = false;
        ended = true;
        positionMs = 0;
        if (listener != null) {
            listener.playEnd(PlayerListener.END_COMPLETE);
        }
    }
}
