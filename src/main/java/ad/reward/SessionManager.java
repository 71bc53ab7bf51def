package ad.reward;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;

import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;

/**
 * Holds the ad configuration of this session: loads it from the server, keeps it in
 * ShuaApplication.advertConfig and stores the open, draw, horizontal and float lists in UserPrefs.
 */
public class SessionManager {

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Forgets the loaded config, so the next session loads it again. */
    public void clear() {
        ShuaApplication.advertConfig = null;
    }

    /** Loads the config unless this session already has it. */
    public void initSession() {
        if (ShuaApplication.advertConfig == null) {
            refreshSession();
        }
    }

    /** Loads the config from the server again. */
    public void refreshSession() {
        ApiClient.getInstance().getAdvertConfig(new BaseResponseHandler<BaseData<AdvertConfigList>>() {
            @Override
            public void onDataReceived(BaseData<AdvertConfigList> data) {
                save(data);
            }

            @Override
            public void onRequestError(int code, String msg) {
            }
        });
    }

    public void save(BaseData<AdvertConfigList> data) {
        if (data == null || data.getData() == null) {
            return;
        }
        AdvertConfigList config = data.getData();
        ShuaApplication.advertConfig = config;
        UserPrefs prefs = UserPrefs.getInstance();
        if (config.getOpen() == null || config.getOpen().isEmpty()) {
            prefs.clearAdvertOpen();
        } else {
            prefs.setAdvertOpen(config.getOpen());
        }
        prefs.setAdvertDraw(config.getDrawing());
        prefs.setAdvertHorizontal(config.getHorizontal());
        if (config.getFloat_config() != null) {
            ShuaApplication.floatConfig = config.getFloat_config();
            prefs.applyFloatConfig(config.getFloat_config());
        }
    }
}
