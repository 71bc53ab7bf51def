package app.promo;

import com.velvarix.leduobao.bean.BaseData;

import app.config.ApiClient;
import d.w.c.f.c.a;

public class SettingsLoader {

    public static SettingsLoader instance;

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

    public synchronized void loadSettings() {
        ApiClient.getInstance().requestSettings(new a<BaseData>() {
            @Override
            public void a(BaseData response) {
            }

            @Override
            public void a(int code, String msg) {
            }
        });
    }
}
