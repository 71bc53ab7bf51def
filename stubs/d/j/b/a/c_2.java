package d.j.b.a;

import android.app.Application;

/**
 * Stand-in for the Android_CN_OAID library's set-up entry (obfuscated name kept as the code uses
 * it): a(app) registers the application before any id is asked for.
 */
public class c_2 {

    static Application application;

    public static void a(Application app) {
        application = app;
    }
}
