/*
 * Forwards advert event reports to ApiClient.reportAdvert through one lazily created shared
 * instance. Two methods fix the fifth reportAdvert argument at "1", and the other two take it from
 * the caller as year. The methods without a callback parameter pass an empty callback, so both the
 * result and any error are dropped.
 */
package ad.reward;

import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;

import app.config.ApiClient;
import net.callback.ApiCallback;

/**
 * 广告事件上报封装类
 *
 * 用于统一处理广告相关事件的上报。
 */
public class AdReporter {

    /**
     * volatile ensures other threads see the instance published by the double-checked lock in
     * getInstance only once it is fully constructed.
     */
    public static volatile AdReporter instance;

    /**
     * 获取AdReporter的单例实例
     *
     * @return AdReporter实例
     */
    public static AdReporter getInstance() {
        // The first check skips locking once the instance exists; the second check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报广告事件，第五个上报参数固定为 "1"
     */
    public void reportEvent(String uuid, String planId, AdvertReport.EventType eventType,
                           String financeType, String price, ApiCallback<BaseData> callback) {
        // Example: reportEvent(u, p, t, f, pr, cb) becomes reportAdvert(u, p, t, f, "1", pr, cb);
        // only the fifth slot is filled in.
        ApiClient.getInstance().reportAdvert(uuid, planId, eventType, financeType, "1", price, callback);
    }

    /**
     * 上报广告事件，第五个上报参数固定为 "1"，忽略上报结果
     */
    public void reportEventDefault(String uuid, String planId, AdvertReport.EventType eventType,
                                  String financeType, String price) {
        // The anonymous callback ignores both outcomes, so callers cannot learn whether the report
        // succeeded.
        ApiClient.getInstance().reportAdvert(uuid, planId, eventType, financeType, "1", price, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 上报广告事件，全部参数由调用方指定
     */
    public void reportEventWithCallback(String uuid, String planId, AdvertReport.EventType eventType,
                                       String financeType, String year, String price, ApiCallback<BaseData> callback) {
        // Same as reportEvent, except the fifth argument comes from the caller as year.
        ApiClient.getInstance().reportAdvert(uuid, planId, eventType, financeType, year, price, callback);
    }

    /**
     * 上报广告事件（静默版本）
     */
    public void reportEventQuiet(String uuid, String planId, AdvertReport.EventType eventType,
                                 String financeType, String year, String price) {
        ApiClient.getInstance().reportAdvert(uuid, planId, eventType, financeType, year, price, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                // 静默处理，不做任何操作
            }

            @Override
            public void onFailure(int code, String msg) {
                // 静默处理错误，不做任何操作
            }
        });
    }
}
