/*
 * Stand-in for the voice-read SDK's store of the ad slot last asked for (not in the first commit).
 */
package sdk.voice.core.config.store;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

public class AdSlotStore {

    public static final AdSlotStore INSTANCE = new AdSlotStore();

    private AdSlot adSlot;

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }
}
