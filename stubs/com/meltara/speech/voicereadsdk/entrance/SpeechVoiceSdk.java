/*
 * Stand-in for the voice-read ad SDK's entry (not in the first commit). init keeps the app context and
 * settings and, unless "speechvoice.server" is already set, starts the local stand-in of the SDK's ad
 * server (voiceserver.VoiceServer); getAdManger gives the manager that loads and shows ads.
 */
package com.meltara.speech.voicereadsdk.entrance;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

import internal.speech.sdk.state.SdkState;
import sdk.voice.core.manager.AdSdkManager;
import sdk.voice.core.net.ApiClient;
import voiceserver.VoiceServer;

public class SpeechVoiceSdk {

    public static void init(Context context, VoiceConfig config) {
        SdkState state = SdkState.Holder.INSTANCE;
        state.appContext = context;
        state.config = config;
        if (System.getProperty(ApiClient.SERVER_PROPERTY) == null) {
            VoiceServer.start();
        }
    }

    public static AdSdkManager getAdManger() {
        return AdSdkManager.Holder.INSTANCE;
    }
}
