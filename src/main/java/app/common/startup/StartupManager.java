package app.common.startup;

/**
 * Start-up mode of the process: full once the privacy policy is accepted, reduced before.
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    /** True once the full start-up ran. */
    public boolean fullStartup;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    /** Start-up after the privacy policy was accepted. */
    public void init() {
        fullStartup = true;
    }

    /** Start-up before consent: nothing that collects data. */
    public void initWithoutPrivacy() {
        fullStartup = false;
    }
}
