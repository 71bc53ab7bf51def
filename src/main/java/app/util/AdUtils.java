package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.blankj.utilcode.util.DeviceUtils;

import app.config.AppConfig;
import app.config.UserPrefs;

import java.io.File;
import java.util.Random;
import java.util.UUID;

/**
 * Small helpers shared by the ad, H5 bridge and start-up code: ids, device, city and version
 * info, random numbers and null-safe text.
 */
public class AdUtils {

    /** Key appended to signed requests ("time=...&key=..."): the app's signing salt. */
    public static final String key = AppConfig.signSalt;

    private static final Random RANDOM = new Random();

    /** A new random id (UUID without dashes), used for request, session and trace ids. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random int between min and max, both included. */
    public static int randomInt(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** The text, or "" for null. */
    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    /** The last located city, "" when none is stored. */
    public static String getCity() {
        return UserPrefs.getInstance().getLastLocation();
    }

    /** The Android id of this device. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 0 for a normal device, 1 for a rooted one, 2 for an emulator. */
    public static int getMonitorType() {
        if (DeviceUtils.isEmulator()) {
            return 2;
        }
        return RootDetector.isRooted() ? 1 : 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientType() {
        return "android";
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL : agent;
    }

    /** The name of the process this code runs in, null when it can't be found. */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The name of a GmAdReporter event type code ("8" show, "9" other, "10" load error, "11" video error). */
    public static String mapType(String type) {
        switch (type) {
            case "8":
                return "show";
            case "9":
                return "other";
            case "10":
                return "load_error";
            case "11":
                return "video_error";
            default:
                return type;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
