/*
 * Turns ad lifecycle events into GroMoreAction objects and posts them through ApiClient. Each
 * report method fills in the uuid, unit id, ad type, an action type code and the position, plus
 * any fields specific to the event. It then sends the action either with a callback that ignores
 * the reply (sendAction) or with the caller's own callback, so the caller can act on the reply.
 * The singleton also remembers the most recent request of ad type 2, which sendLastEvent later
 * resends with a type mapped by AdUtils.mapType.
 */
package ad.reward.gromore;

import android.text.TextUtils;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.GroMoreAction;

import app.config.ApiClient;
import app.promo.MembershipChecker;
import app.util.AdUtils;
import net.callback.ApiCallback;

public class GmAdReporter {
    public static volatile GmAdReporter instance;
    /**
     * Written only by reportShowEvent for ad type 2 and read by sendLastEvent. They hold their
     * initial values until such a request is made.
     */
    public String lastUuid = "";
    public String lastPosition = "";
    public int lastAdvertType;

    public static GmAdReporter getInstance() {
        if (instance == null) {
            synchronized (GmAdReporter.class) {
                if (instance == null) {
                    instance = new GmAdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Load error report with action type "10", carrying the SDK's error code and message.
     */
    public void reportLoadError(String uuid, int advert_type, String unitId, String errorCode, String errorMsg, String position) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.advert_type = advert_type;
        action.type = "10";
        action.advert_position = position;
        action.error_code = errorCode;
        action.error_msg = errorMsg;
        sendAction(action);
    }

    /**
     * Action type "9"; both ad managers call it once an ad has loaded.
     */
    public void reportOtherEvent(String uuid, int advert_type, String unitId, String position) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.advert_type = advert_type;
        action.type = "9";
        action.advert_position = position;
        sendAction(action);
    }

    /**
     * Action type "11"; NativeAdManager uses it for render failures.
     */
    public void reportVideoError(String uuid, int advert_type, String unitId, String errorCode, String errorMsg, String position) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.advert_type = advert_type;
        action.type = "11";
        action.advert_position = position;
        action.error_code = errorCode;
        action.error_msg = errorMsg;
        sendAction(action);
    }

    /**
     * General network-event report in which the caller chooses the action type code. ecpm is sent
     * as pre_ecpm and reqType as bidding_type.
     */
    public void reportAdnEvent(String uuid, int advert_type, String unitId, String position, String type, String code_bit, String ecpm, String reqType, String platformName, String platformId) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.code_bit = code_bit;
        action.pre_ecpm = ecpm;
        action.bidding_type = reqType;
        action.adn_name = platformName;
        action.adn_id = platformId;
        action.advert_type = advert_type;
        action.type = type;
        action.advert_position = position;
        sendAction(action);
    }

    /**
     * Same fields as reportAdnEvent, but the reply goes to the caller's callback;
     * RewardVideoAdManager uses that reply to decide on the reward.
     */
    public void reportAdnEventWithCallback(String uuid, int advert_type, String unitId, String position, String type, String code_bit, String ecpm, String reqType, String platformName, String platformId, ApiCallback<BaseData> callback) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.code_bit = code_bit;
        action.pre_ecpm = ecpm;
        action.bidding_type = reqType;
        action.adn_name = platformName;
        action.adn_id = platformId;
        action.advert_type = advert_type;
        action.type = type;
        action.advert_position = position;
        sendActionWithCallback(action, callback);
    }

    /**
     * Same as reportAdnEventWithCallback, with trans_id added to the action.
     */
    public void reportAdnEventWithTransId(String uuid, int advert_type, String unitId, String position, String type, String code_bit, String ecpm, String reqType, String platformName, String platformId, String trans_id, ApiCallback<BaseData> callback) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.code_bit = code_bit;
        action.pre_ecpm = ecpm;
        action.bidding_type = reqType;
        action.adn_name = platformName;
        action.adn_id = platformId;
        action.advert_type = advert_type;
        action.type = type;
        action.advert_position = position;
        action.trans_id = trans_id;
        sendActionWithCallback(action, callback);
    }

    /**
     * Request report with action type "8", and each call adds one to MembershipChecker's request
     * count. Prefixing with "" turns a null uuid into the text "null" in the action, while
     * lastUuid keeps the raw value.
     */
    public void reportShowEvent(String uuid, int advert_type, String unitId, String position) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = "" + uuid;
        action.unitid = unitId;
        action.advert_type = advert_type;
        action.type = "8";
        action.advert_position = position;
        MembershipChecker.getInstance().addRequestCount(1);
        sendAction(action);

        // 记录最近一次激励视频请求
        if (advert_type == 2) {
            lastUuid = uuid;
            lastAdvertType = advert_type;
            lastPosition = position;
        }
    }

    /**
     * Both outcomes are ignored, so a failed report is simply dropped.
     */
    private void sendAction(GroMoreAction action) {
        ApiClient.getInstance().reportAction(action, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {}

            @Override
            public void onFailure(int i, String s) {}
        });
    }

    private void sendActionWithCallback(GroMoreAction action, ApiCallback<BaseData> callback) {
        ApiClient.getInstance().reportAction(action, callback);
    }

    /**
     * A null or empty type sends nothing. Otherwise it resends the remembered request, whose
     * fields keep their initial values until a type-2 request is made.
     */
    public void sendLastEvent(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String pos = AdUtils.mapType(type);
        ApiClient.getInstance().reportLastEvent(type, pos, lastUuid, lastPosition, lastAdvertType);
    }

    /**
     * Sent through reportBidAction instead of reportAction. The network fields are blanked, and
     * the int bidResult is turned into a string, so 1 becomes "1".
     */
    public void reportBidResult(String uuid, int advert_type, String unitId, String position, String type,
                                String bid_platform, int bidResult, String bid_price, String bid_reason) {
        GroMoreAction action = new GroMoreAction();
        action.uuid = uuid;
        action.unitid = unitId;
        action.code_bit = "";
        action.pre_ecpm = "";
        action.bidding_type = "";
        action.adn_name = "";
        action.adn_id = "";
        action.advert_type = advert_type;
        action.type = type;
        action.advert_position = position;
        action.bid_platform = bid_platform;
        action.bid_result = bidResult + "";
        action.bid_price = bid_price;
        action.bid_reason = bid_reason;
        ApiClient.getInstance().reportBidAction(action, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {}

            @Override
            public void onFailure(int i, String s) {}
        });
    }
}
