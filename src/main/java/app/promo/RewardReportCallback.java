/*
 * Handles the server reply to the load-success report that AdLoadCallback sends, and hides the
 * loading popup in every case. A reply with status true stores the point rate and ratio on the
 * manager and then shows the ad. Any other reply, or a failed request, only shows a toast, using
 * the server's message when one is present.
 */
package app.promo;

import android.text.TextUtils;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.VoiceReportBean;

import app.util.ToastUtils2;

import net.callback.ApiCallback;

public class RewardReportCallback extends ApiCallback<BaseData<VoiceReportBean>> {
    public final AdLoadCallback loadCallback;

    public RewardReportCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(BaseData<VoiceReportBean> baseData) {
        VoiceRewardManager.hideLoadingOf(loadCallback.voiceRewardManager);
        if (baseData == null || !baseData.isStatus()) {
            if (baseData != null && !TextUtils.isEmpty(baseData.getMessage())) {
                ToastUtils2.showMessage(ShuaApplication.getContext(), baseData.getMessage());
            } else {
                ToastUtils2.showMessage(ShuaApplication.getContext(), "任务获取有误，请重试!");
            }
        } else {
            // Rate and ratio must be stored before the ad is shown, because getRewardInfo reads
            // them to compute each reward count.
            VoiceRewardManager.setRewardRate(loadCallback.voiceRewardManager, baseData.getData().getPoint_to_yuan());
            VoiceRewardManager.setRewardRatio(loadCallback.voiceRewardManager, Float.valueOf(baseData.getData().getPoint_proportion()));
            VoiceRewardManager.startShowAd(loadCallback.voiceRewardManager, loadCallback.activity);
        }
    }

    @Override
    public void onFailure(int i, String host) {
        if (!TextUtils.isEmpty(host)) {
            ToastUtils2.showMessage(ShuaApplication.getContext(), host);
        } else {
            ToastUtils2.showMessage(ShuaApplication.getContext(), "任务获取有误，请重试!");
        }
        VoiceRewardManager.hideLoadingOf(loadCallback.voiceRewardManager);
    }
}
