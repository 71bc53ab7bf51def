/*
 * Sends the settings request through ApiClient; both callbacks are empty, so nothing in this class
 * reads or stores the response.
 */
package app.promo;

import com.velvarix.leduobao.bean.BaseData;

import app.config.ApiClient;
import net.callback.ApiCallback;

public class SettingsLoader {

    public static volatile SettingsLoader instance;

    public static SettingsLoader getInstance() {
        if (instance == null) {
            synchronized (SettingsLoader.class) {
                if (instance == null) {
                    instance = new SettingsLoader();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized only covers sending the request; the callbacks run later, outside the lock.
     */
    public synchronized void loadSettings() {
        ApiClient.getInstance().requestSettings(new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
