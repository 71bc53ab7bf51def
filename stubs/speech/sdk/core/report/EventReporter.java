/*
 * Stand-in for the voice-read SDK's event reporting (not in the first commit). One class for
 * speech.sdk.core.report.EventReporter, sdk.voice.core.api.EventReporter and sdk.voice.core.net.Analytics:
 * each event goes to the ad server's behaviour endpoint (ad/api/BehaviorApi) with the shown ad's logId;
 * its answer is not used.
 */
package speech.sdk.core.report;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import internal.speech.sdk.report.ReportDataCache;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.voice.core.net.ApiClient;

public class EventReporter {

    public static void report(String event) {
        report(event, Collections.<String, Object>emptyMap());
    }

    public static void report(String event, Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>(params);
        body.put("event", event);
        SingleAdDetailResult ad = ReportDataCache.Holder.INSTANCE.dependData;
        if (ad != null) {
            body.put("logId", ad.logId);
            body.put("adId", ad.adId);
        }
        ApiClient api = ApiClient.Holder.INSTANCE;
        api.behaviorApi.reportBehaviorEvent(api.authorization(), api.buildBody(body)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
}
