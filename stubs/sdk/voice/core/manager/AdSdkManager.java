/*
 * Stand-in for the voice-read SDK's ad manager (not in the first commit), what SpeechVoiceSdk.getAdManger()
 * returns. One class for AdSdkManager, speech.sdk.core.ad.AdListenerRegistry and
 * voice.sdk.core.load.listener.AdListenerHolder: it holds the listener of the ad being shown.
 * loadVoiceAd logs the user in and asks the ad server for one ad; showVoiceAd opens the page its task
 * type implies (9 read-paper, 11 live video, 12/13/14 the interact video behind enter style 2/3/4,
 * 15 the H5 landing page, any other the interact video at once); ExitHelper calls onAdClose.
 */
package sdk.voice.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle3Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle4Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ad.load.callback.AdLoadCallback;
import ad.load.callback.AdLoadResult;
import ad.load.callback.LoadListenerAdapter;
import internal.speech.sdk.report.ReportDataCache;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.config.store.AdSlotStore;
import sdk.voice.core.net.ApiClient;
import com.meltara.speech.error.ApiException;

public class AdSdkManager {

    /** showVoiceAd without a loaded (or with an already shown) ad: the app loads again. */
    public static final int ERROR_AD_EXPIRED = 8009;
    public static final int ERROR_NETWORK = -1;
    public static final int TASK_TYPE_READ = 9;
    public static final int TASK_TYPE_LIVE = 11;
    public static final int TASK_TYPE_INTERACT_STYLE_2 = 12;
    public static final int TASK_TYPE_INTERACT_STYLE_3 = 13;
    public static final int TASK_TYPE_INTERACT_STYLE_4 = 14;
    public static final int TASK_TYPE_LANDING = 15;

    public VoiceAdListener voiceAdListener;
    public AdLoadResult loadResult;

    public static class Holder {
        public static final AdSdkManager INSTANCE = new AdSdkManager();
    }

    public void loadVoiceAd(Context context, AdSlot adSlot, VoiceAdLoadListener listener) {
        load(adSlot, new LoadListenerAdapter(listener));
    }

    private void load(AdSlot adSlot, final AdLoadCallback callback) {
        AdSlotStore.INSTANCE.setAdSlot(adSlot);
        loadResult = null;
        final ApiClient api = ApiClient.Holder.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", adSlot.getNickname());
        api.adApi.login(api.buildBody(params)).enqueue(new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                distribute(api, loginResult, callback);
            }

            @Override
            public void onError(ApiException e) {
                callback.onAdLoadError(e.code, e.errorMsg);
            }
        });
    }

    private void distribute(ApiClient api, final LoginResult loginResult, final AdLoadCallback callback) {
        api.adApi.distributeAdvert(api.authorization(), api.buildBody(new HashMap<String, Object>()))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        HttpResponse<SingleAdDetailResult> body = null;
                        try {
                            if (response.body() != null) {
                                body = new Gson().fromJson(response.body().string(),
                                        new TypeToken<HttpResponse<SingleAdDetailResult>>() {
                                        }.getType());
                            }
                        } catch (IOException | RuntimeException e) {
                            body = null;
                        }
                        if (body == null) {
                            callback.onAdLoadError(response.code(), "服务器错误");
                        } else if (body.getCode() != ApiCallback.CODE_OK || body.getData() == null) {
                            callback.onAdLoadError(body.getCode(), body.getMsg());
                        } else {
                            AdLoadResult result = new AdLoadResult();
                            result.loginResult = loginResult;
                            result.singleAdDetail = body.getData();
                            loadResult = result;
                            callback.onAdLoadSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onAdLoadError(ERROR_NETWORK, "网络异常，请稍后重试");
                    }
                });
    }

    /** Shows the loaded ad once; the page then reports through the listener. */
    public void showVoiceAd(Activity activity, VoiceAdListener listener) {
        AdLoadResult result = loadResult;
        loadResult = null;
        if (result == null || result.singleAdDetail == null) {
            listener.onAdError(ERROR_AD_EXPIRED);
            return;
        }
        voiceAdListener = listener;
        SingleAdDetailResult ad = result.singleAdDetail;
        ReportDataCache.Holder.INSTANCE.dependData = ad;
        Class<? extends Activity> page;
        if (ad.taskType == TASK_TYPE_READ) {
            page = SpeechVoiceReadPaperLandingActivity.class;
        } else if (ad.taskType == TASK_TYPE_LIVE) {
            page = SpeechVoiceLiveVideoV2Activity.class;
        } else if (ad.taskType == TASK_TYPE_INTERACT_STYLE_2) {
            page = SpeechVoiceInteractEnterStyle2Activity.class;
        } else if (ad.taskType == TASK_TYPE_INTERACT_STYLE_3) {
            page = SpeechVoiceInteractEnterStyle3Activity.class;
        } else if (ad.taskType == TASK_TYPE_INTERACT_STYLE_4) {
            page = SpeechVoiceInteractEnterStyle4Activity.class;
        } else if (ad.taskType == TASK_TYPE_LANDING) {
            page = SpeechVoiceInteractLandingH5Activity.class;
        } else {
            page = VideoInteractActivity.class;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtra("data", ad);
        activity.startActivity(intent);
    }

    /** The user left the ad: the listener hears it once and is let go. */
    public void onAdClose() {
        VoiceAdListener listener = voiceAdListener;
        voiceAdListener = null;
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
