package app.promo;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps: a tap counts as fast when the previous tap on the same view (null counts
 * as one view) came less than MIN_INTERVAL_MS ago.
 */
public class FastClickGuard {

    private static final long MIN_INTERVAL_MS = 800;

    private static FastClickGuard instance;

    private final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    public static synchronized FastClickGuard getInstance() {
        if (instance == null) {
            instance = new FastClickGuard();
        }
        return instance;
    }

    /** True when this tap should be ignored. */
    public synchronized boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(view);
        lastClickTimes.put(view, now);
        return last != null && now - last >= 0 && now - last < MIN_INTERVAL_MS;
    }
}
