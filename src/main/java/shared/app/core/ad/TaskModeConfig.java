package shared.app.core.ad;

/**
 * Task mode is the pared-down variant of the app (pure home page and the mine tab, no game or
 * sign tab, no periodic device checks). It is the setting {@link #PROPERTY}, a system property
 * ("true" turns it on), read as app.config.AppConfig reads the server's; off by default.
 */
public class TaskModeConfig {

    public static final String PROPERTY = "leduobao.taskMode";

    public static boolean isTaskMode() {
        return Boolean.getBoolean(PROPERTY);
    }
}
