/*
 * Stand-in for the live page's reward report callback (not in the first commit): once the server has
 * the report, the app's listener hears the verified reward (the ad's openLogId and icpm, step 1).
 */
package sdk.voice.core.live;

import com.meltara.speech.error.ApiException;
import com.meltara.speech.live.LiveVideoView;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.util.Collections;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.manager.AdSdkManager;
import sdk.voice.core.util.ToastUtils;
import speech.sdk.core.report.EventReporter;

public class RewardReportCallback extends ApiCallback<Object> {

    public final LiveVideoView view;
    public final boolean appType;

    public RewardReportCallback(LiveVideoView view, boolean appType) {
        this.view = view;
        this.appType = appType;
    }

    @Override
    public void onSuccess(Object data) {
        SingleAdDetailResult ad = view.adDetail;
        EventReporter.report("live_reward_success", Collections.singletonMap("appType", appType));
        VoiceAdListener listener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
        if (listener != null) {
            listener.onRewardVerify(ad.openLogId, ad.icpmOne, 1, ad.isMultipleReward());
        }
    }

    @Override
    public void onError(ApiException apiException) {
        ToastUtils.show(apiException.errorMsg);
    }
}
