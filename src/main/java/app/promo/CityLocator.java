/*
 * Runs a one-shot city lookup. locate stores the activity weakly along with the callback, then
 * startClient stops any earlier client and starts a single high-accuracy request with address
 * data. The shared listener routes each result to notifySuccess or notifyFailure. Both post to the
 * activity's UI thread, call the callback and stop the client; success also saves the city to
 * UserPrefs. Only one request is tracked at a time, because a new locate call replaces the
 * activity and callback that any pending result will use.
 */
package app.promo;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvarix.leduobao.ShuaApplication;

import app.config.UserPrefs;

import java.lang.ref.WeakReference;

public class CityLocator {

    public static volatile CityLocator instance;
    public LocationClient client = null;
    /**
     * A null location, or location type 167, 63 or 62, goes to failure; every other type is
     * reported as success with whatever getCity returns.
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location == null) {
                notifyFailure();
                return;
            }
            // location types 167, 63 and 62 are failures
            if (location.getLocType() == 167
                    || location.getLocType() == 63
                    || location.getLocType() == 62) {
                notifyFailure();
                return;
            }
            String city = location.getCity();
            notifySuccess(city);
        }
    };
    /**
     * Held weakly so the singleton does not keep a finished activity alive; once it has been
     * collected, results are dropped without calling the callback.
     */
    public WeakReference<Activity> activityRef;
    public CityCallback callback;

    public static CityLocator getInstance() {
        if (instance == null) {
            synchronized (CityLocator.class) {
                if (instance == null) {
                    instance = new CityLocator();
                }
            }
        }
        return instance;
    }

    /**
     * A new client is built on every call, and the listener is registered on it before start, so
     * no early result is missed.
     */
    private void startClient() {
        stopClient();
        client = new LocationClient(ShuaApplication.getContext());
        client.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 together with setOnceLocation(true) asks for a single fix instead of
        // periodic updates; setIsNeedAddress is what fills in the city name.
        option.setScanSpan(0);
        option.setOnceLocation(true);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);

        client.setLocOption(option);
        client.start();
    }

    private void stopClient() {
        if (client != null) {
            client.stop();
        }
    }

    public void locate(Activity activity, CityCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        startClient();
    }

    /**
     * The callback, stopClient and the saved location all run inside one UI-thread task, in that
     * order.
     */
    private void notifySuccess(final String city) {
        final Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && callback != null) {
            activity.runOnUiThread(() -> {
                callback.onSuccess(city);
                stopClient();
                UserPrefs.getInstance().setLastLocation(city);
            });
        }
    }

    private void notifyFailure() {
        final Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && callback != null) {
            activity.runOnUiThread(() -> {
                callback.onFail();
                stopClient();
            });
        }
    }
}
