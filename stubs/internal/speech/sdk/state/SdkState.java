/*
 * Stand-in for the voice-read SDK's process state (not in the first commit): the application context,
 * the settings given at init and its service, created once by the SDK's first page.
 */
package internal.speech.sdk.state;

import android.content.Context;

import com.meltara.speech.service.core.ServiceProvider;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

public class SdkState {

    public Context appContext;
    public VoiceConfig config;
    public ServiceProvider service;

    public static class Holder {
        public static final SdkState INSTANCE = new SdkState();
    }
}
