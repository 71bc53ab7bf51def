package app.promo;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.GroMoreAction;

import app.config.ApiClient;
import app.util.AdUtils;
import net.callback.ApiCallback;

/**
 * Reports the load steps of third-party ads (splash, Kuaishou, GDT) as ad actions. adnId is the
 * platform code, advertType the ad kind (1 splash, 2 rewarded video), position the report key.
 * Results are not waited for.
 */
public class AdStatReporter {

    /** Action type codes of these reports (GmAdReporter uses 8 to 11). */
    private static final String TYPE_REQUEST = "1";
    private static final String TYPE_LOADED = "2";
    private static final String TYPE_REQUEST_ERROR = "3";
    private static final String TYPE_SHOW_ERROR = "4";

    private static AdStatReporter instance;

    public static synchronized AdStatReporter getInstance() {
        if (instance == null) {
            instance = new AdStatReporter();
        }
        return instance;
    }

    /** An ad was requested; count is the number asked for. */
    public void reportRequest(int adnId, int advertType, String slotId, int count, String position) {
        send(build(TYPE_REQUEST, adnId, advertType, slotId, count, position));
    }

    /** The platform answered; status is the number of ads loaded or its result code. */
    public void reportLoaded(int adnId, int advertType, String slotId, int status, String position) {
        send(build(TYPE_LOADED, adnId, advertType, slotId, status, position));
    }

    public void reportRequestError(int adnId, int advertType, String slotId, int count, String errorCode, String errorMsg, String position) {
        GroMoreAction action = build(TYPE_REQUEST_ERROR, adnId, advertType, slotId, count, position);
        action.error_code = errorCode;
        action.error_msg = errorMsg;
        send(action);
    }

    public void reportShowError(int adnId, int advertType, String slotId, String errorCode, String errorMsg, String position) {
        GroMoreAction action = build(TYPE_SHOW_ERROR, adnId, advertType, slotId, 1, position);
        action.error_code = errorCode;
        action.error_msg = errorMsg;
        send(action);
    }

    private GroMoreAction build(String type, int adnId, int advertType, String slotId, int value, String position) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = AdUtils.generateId();
        action.type = type;
        action.adn_id = String.valueOf(adnId);
        action.advert_type = advertType;
        action.unitid = slotId;
        action.code_bit = String.valueOf(value);
        action.advert_position = position;
        return action;
    }

    private void send(GroMoreAction action) {
        ApiClient.getInstance().reportAction(action, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
