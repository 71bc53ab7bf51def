/*
 * True unless delay0 is "0" and delayMax equals the fixed text.
 */
package app.dialog;

public class ShowRules {
    public static boolean shouldShowGuide(String delay0, String delayMax) {
        return (!"0".equals(delay0) || !"我知道了".equals(delayMax));
    }
}
