/*
 * Stand-in for the voice-read SDK's service (not in the first commit): what its pages reach the ad
 * server through, made once per process by the first page (BaseActivity2 / BaseAppCompatActivity).
 */
package com.meltara.speech.service.core;

import sdk.voice.core.net.ApiClient;

public class ServiceProvider {

    public final ApiClient api;

    private ServiceProvider(ApiClient api) {
        this.api = api;
    }

    public static class Factory {
        public static ServiceProvider create() {
            return new ServiceProvider(ApiClient.Holder.INSTANCE);
        }
    }
}
