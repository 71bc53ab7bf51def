/*
 * Decodes nothing and draws no frames: any source with a URL reports the same fixed 15-second
 * length, while the Aliyun player decodes the media and reports its real duration.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player. It decodes nothing: it takes a URL source and a display, and
 * reports through the listeners as the calls come, on the main thread. prepare() answers
 * onPrepared (or onError when the source has no URL); start() once prepared answers
 * onRenderingStart the first time and runs a plain clock over DURATION_MS, then onCompletion;
 * pause() holds the clock; stop() and release() end it.
 */
public class AliPlayer implements IPlayer {
    public static final long DURATION_MS = 15000;
    public static final int ERROR_NO_SOURCE = 4001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UrlSource source;
    private SurfaceHolder display;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    private boolean preparing;
    private boolean prepared;
    private boolean startWanted;
    private boolean playing;
    private boolean rendered;
    private long position;
    private long playingSince;
    private final Runnable complete = this::onClockEnd;

    public void setDataSource(UrlSource source) {
        this.source = source;
        prepared = false;
        rendered = false;
        position = 0;
    }

    /**
     * The holder is only kept here and nothing is ever drawn on it, unlike the Aliyun player,
     * which renders video onto it.
     */
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    /**
     * This does nothing here, while the Aliyun player redraws the current frame on the display.
     */
    public void redraw() {
    }

    public void setScaleMode(ScaleMode mode) {
        this.scaleMode = mode;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void prepare() {
        preparing = true;
        MAIN.post(() -> {
            if (!preparing) {
                return;
            }
            preparing = false;
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                startWanted = false;
                if (onError != null) {
                    onError.onError(new ErrorInfo(ERROR_NO_SOURCE, "no data source"));
                }
                return;
            }
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (startWanted) {
                play();
            }
        });
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            play();
        }
    }

    public void pause() {
        startWanted = false;
        if (playing) {
            position += SystemClock.uptimeMillis() - playingSince;
            playing = false;
            MAIN.removeCallbacks(complete);
        }
    }

    public void stop() {
        pause();
        preparing = false;
        prepared = false;
        position = 0;
    }

    public void release() {
        stop();
        onPrepared = null;
        onRenderingStart = null;
        onCompletion = null;
        onError = null;
        display = null;
    }

    /**
     * This gives a fixed length once prepared, not the media's own duration as the Aliyun player
     * does.
     */
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    private void play() {
        if (playing) {
            return;
        }
        if (position >= DURATION_MS) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            if (onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            }
        }
        MAIN.postDelayed(complete, DURATION_MS - position);
    }

    private void onClockEnd() {
        playing = false;
        startWanted = false;
        position = DURATION_MS;
        if (onCompletion != null) {
            onCompletion.onCompletion();
        }
    }
}
