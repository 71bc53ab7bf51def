/*
 * Stand-in for the voice-read SDK's reward helper (not in the first commit). The reward of a step is
 * the server's count for the ad's icpm (else icpm x the configured rate), named by the config, then
 * handed to the app's listener (getRewardInfo), which may rename or recount it. Counts shown are kept
 * per icpm and step in rewardMap, saved with the read page, and stand in when the listener is gone
 * (the process was recreated).
 */
package sdk.voice.core.reward;

import android.os.Bundle;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import sdk.voice.core.manager.AdSdkManager;
import sdk.voice.core.util.NumberUtil;

public class RewardHelper {

    public static HashMap<String, Float> rewardMap = new HashMap<>();

    public static AdReward getReward(List<SingleAdDetailResult.RewardMap> rewards, SingleAdDetailResult.RewardConfig config,
                                     float icpm, int step, boolean multipleReward) {
        AdReward reward = new AdReward();
        reward.setRewardName(config != null ? config.rewardName : "");
        String key = icpm + ":" + step;
        float count = config != null ? icpm * config.rate : 0;
        if (rewards != null) {
            for (SingleAdDetailResult.RewardMap entry : rewards) {
                if (entry.icpm == icpm) {
                    count = entry.rewardCount;
                }
            }
        }
        reward.setRewardCount(count);
        VoiceAdListener listener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
        if (listener != null) {
            AdReward named = listener.getRewardInfo(icpm, reward, step, multipleReward);
            if (named != null) {
                reward = named;
            }
        } else if (rewardMap.containsKey(key)) {
            reward.setRewardCount(rewardMap.get(key));
        }
        rewardMap.put(key, reward.getRewardCount());
        String count2 = NumberUtil.isInteger(reward.getRewardCount())
                ? String.valueOf((int) reward.getRewardCount()) : NumberUtil.format(reward.getRewardCount());
        reward.setRewardInfo("+" + count2 + (reward.getRewardName() == null ? "" : reward.getRewardName()));
        return reward;
    }

    @SuppressWarnings("unchecked")
    public static void restoreRewardMap(Bundle savedInstanceState) {
        Serializable saved = savedInstanceState.getSerializable("STATE_REWARD_MAP");
        if (saved instanceof HashMap) {
            rewardMap = (HashMap<String, Float>) saved;
        }
    }
}
