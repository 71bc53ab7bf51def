package d.w.a;

import java.util.ArrayList;
import java.util.List;

import d.w.a.f.d_2;

/**
 * Stand-in for XSnow's ViseLog logger (obfuscated names kept as the code calls them): c() gives
 * the configuration (b = allow logging, a(boolean) = show borders, a(String) = tag prefix),
 * b(String) sets the tag and a(d_2) plants a tree that prints what log() sends while logging is
 * allowed.
 */
public class c_2 {

    private static final Config CONFIG = new Config();
    private static final List<d_2> TREES = new ArrayList<>();
    private static String tag = "";

    public static Config c() {
        return CONFIG;
    }

    public static void b(String newTag) {
        tag = newTag;
    }

    public static void a(d_2 tree) {
        TREES.add(tree);
    }

    public static void log(int priority, String message) {
        if (!CONFIG.allowLog) return;
        String fullTag = CONFIG.tagPrefix.isEmpty() ? tag : CONFIG.tagPrefix + "-" + tag;
        for (d_2 tree : TREES) {
            tree.log(priority, fullTag, CONFIG.showBorders ? "║ " + message : message);
        }
    }

    public static class Config {
        boolean allowLog = true;
        boolean showBorders = true;
        String tagPrefix = "";

        public Config b(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public Config a(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }

        public Config a(String tagPrefix) {
            this.tagPrefix = tagPrefix;
            return this;
        }
    }
}
