/*
 * Stand-in for the voice-read SDK's landing report (not in the first commit): tells the ad server
 * that the ad's landing page was shown.
 */
package sdk.voice.core.request;

import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;

import java.util.Collections;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.net.ApiClient;

public class AdReporter {

    public static void reportLanding(String logId, ApiCallback<LandingSuccess> callback) {
        ApiClient api = ApiClient.Holder.INSTANCE;
        api.adApi.checkLandingSuccess(api.buildBody(Collections.singletonMap("logId", logId))).enqueue(callback);
    }
}
