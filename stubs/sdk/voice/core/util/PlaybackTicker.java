/*
 * Stand-in for the voice-read SDK's playback ticker (not in the first commit). One class for
 * PlaybackTicker and speech.sdk.core.util.LiveVideoCallback: while started it calls its listener on
 * the main thread every TICK_MS, which drives the live page's comment queue and reward countdown.
 */
package sdk.voice.core.util;

import android.os.Handler;
import android.os.Looper;

public class PlaybackTicker {

    public static final long TICK_MS = 200;

    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener tickListener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (tickListener != null) {
                tickListener.onTick();
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
