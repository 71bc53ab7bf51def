package shared.app.core.ad;

/**
 * Task mode is the pared-down variant of the app (pure home page and the mine tab, no game or
 * sign tab, no periodic device checks). This build is the full app, so task mode is off.
 */
public class TaskModeConfig {

    public static boolean isTaskMode() {
        return false;
    }
}
