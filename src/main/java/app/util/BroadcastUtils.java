/*
 * Sends and registers app broadcasts whose action names go through buildAction, plus a ready-made
 * send and register pair for the UPDATE_MINE_VIDEO action. Registering and unregistering print
 * failures. Sending does not catch them.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastUtils {
    public static final String UPDATE_MINE_VIDEO_ACTION = "UPDATE_MINE_VIDEO";

    public static String buildAction(Context context, String action) {
        // context is not used. The prefix is fixed, so senders and receivers must both go through
        // this method: "UPDATE_MINE_VIDEO" becomes "com.velvarix.qianshunlu.UPDATE_MINE_VIDEO".
        return "com.velvarix.qianshunlu." + action;
    }

    /**
     * Unlike registration, this is not wrapped in a try, so send failures reach the caller.
     */
    public static void sendAction(Context context, String action) {
        context.sendBroadcast(new Intent(buildAction(context, action)));
    }

    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, String action) {
        try {
            context.registerReceiver(broadcastReceiver, new IntentFilter(buildAction(context, action)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One try wraps the whole loop, so the first receiver that throws, such as one never
     * registered, stops the rest from being unregistered.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver... broadcastReceiverArr) {
        try {
            for (BroadcastReceiver broadcastReceiver : broadcastReceiverArr) {
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendUpdateMineVideo(Context context) {
        sendAction(context, UPDATE_MINE_VIDEO_ACTION);
    }

    public static void registerUpdateMineVideo(Context context, BroadcastReceiver broadcastReceiver) {
        registerReceiver(context, broadcastReceiver, UPDATE_MINE_VIDEO_ACTION);
    }
}
