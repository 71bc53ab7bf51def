package d.e.d.a;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for an APK channel reader (obfuscated name kept as the code calls it): e() gives the
 * channel written into the installed APK as an empty entry named META-INF/channel_NAME, or null
 * when there is none.
 */
public class a {

    private static final String PREFIX = "META-INF/channel_";

    public static String e(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) return name.substring(PREFIX.length());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
