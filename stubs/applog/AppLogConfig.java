package applog;

/**
 * Stand-in for the AppLog (Bytedance analytics) SDK's init config, under the name the code
 * imports: app id, channel and the three switches the code sets.
 */
public class AppLogConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean abEnable;
    public boolean autoStart;

    public AppLogConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
