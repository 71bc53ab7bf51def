package app.base.net.http;

import app.config.AppConfig;
import d.w.c.f.a;

/**
 * Checks the network stack before the splash flow uses it: throws when it was not initialised
 * (the caller then runs AppInitializer.initNetwork), otherwise points it at the current server
 * address from AppConfig.
 */
public class HttpConfig {

    public static void init() {
        if (!a.isInitialized()) {
            throw new IllegalStateException("network not initialised");
        }
        AppConfig.reload();
        a.a().a(AppConfig.getApiBaseUrl());
    }
}
