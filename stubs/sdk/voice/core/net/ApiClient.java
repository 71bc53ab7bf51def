/*
 * Stand-in for the voice-read SDK's client of its ad server (not in the first commit). One class for
 * sdk.voice.core.net.ApiClient, sdk.voice.core.api.ApiClient and voice.sdk.core.api.service.ApiClient.
 * The base URL comes from the system property "speechvoice.server" (set by voiceserver.VoiceServer,
 * which SpeechVoiceSdk.init starts when the property is unset); every call is a form POST on the
 * first commit's ad/api/AdApi, BehaviorApi, or VoiceService for the pages' own names.
 */
package sdk.voice.core.net;

import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;

import java.util.HashMap;
import java.util.Map;

import ad.api.AdApi;
import ad.api.BehaviorApi;
import internal.speech.sdk.state.SdkState;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sdk.voice.core.config.store.AdSlotStore;
import voiceserver.VoiceServer;

public class ApiClient {

    public static final String SERVER_PROPERTY = "speechvoice.server";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Retrofit retrofit;
    public final VoiceService service;
    public final AdApi adApi;
    public final BehaviorApi behaviorApi;

    private ApiClient() {
        String baseUrl = System.getProperty(SERVER_PROPERTY);
        if (baseUrl == null) {
            baseUrl = VoiceServer.start();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers are handled on the main thread, whatever platform Retrofit detects.
                .callbackExecutor(command -> MAIN.post(command))
                .build();
        service = retrofit.create(VoiceService.class);
        adApi = retrofit.create(AdApi.class);
        behaviorApi = retrofit.create(BehaviorApi.class);
    }

    public static class Holder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    /** The form fields of one call: the caller's params plus the app and the user's slot. */
    public Map<String, Object> buildBody(Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>();
        AdSlot slot = AdSlotStore.INSTANCE.getAdSlot();
        if (slot != null) {
            body.put("resourceId", slot.getResourceId() == null ? "" : slot.getResourceId());
            body.put("userId", slot.getUserId() == null ? "" : slot.getUserId());
        }
        VoiceConfig config = SdkState.Holder.INSTANCE.config;
        body.put("appId", config == null || config.getAppId() == null ? "" : config.getAppId());
        for (Map.Entry<String, ?> e : params.entrySet()) {
            body.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return body;
    }

    /** The Authorization header of the calls that ask for one: the app id given at init. */
    public String authorization() {
        VoiceConfig config = SdkState.Holder.INSTANCE.config;
        return "App " + (config == null ? "" : config.getAppId());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The reward report of app-download ads, marked as such for the server. */
    public Call<HttpResponse<Object>> reportAppReward(String logId) {
        return service.reportReward(buildBody(map("logId", logId, "rewardType", "app")));
    }

    public Call<HttpResponse<Object>> sendLiveMessage(String adId, String content, String nickname) {
        return adApi.sendLiveImMsg(buildBody(map("adId", adId, "content", content, "nickname", nickname)));
    }

    public Call<HttpResponse<LiveCheckResult>> liveCheck(String logId) {
        return adApi.checkLiveSuccess(buildBody(map("logId", logId)));
    }
}
