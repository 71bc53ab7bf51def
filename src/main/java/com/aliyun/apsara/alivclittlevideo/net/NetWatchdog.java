/*
 * Turns system connectivity broadcasts into listener calls while watching. A connected network
 * calls onReNetConnected, with a flag telling whether a disconnect came before it; no network
 * calls onNetUnConnected. startWatch and stopWatch register and unregister the receiver in pairs,
 * and the watching flag makes repeated calls do nothing. lostConnection carries state from one
 * broadcast to the next.
 */
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接监听：startWatch后每次网络变化回调，断网后重新连上时isReconnect为true
 */
public class NetWatchdog {

    private final Context context;
    private NetConnectedListener netConnectedListener;
    private boolean watching;
    // 上一次是否断开过网络
    private boolean lostConnection;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // The flag is read before it is cleared. After a disconnect broadcast, the next
                // connected one reports true; later ones report false until the network drops
                // again.
                boolean isReconnect = lostConnection;
                lostConnection = false;
                if (netConnectedListener != null) {
                    netConnectedListener.onReNetConnected(isReconnect);
                }
            } else {
                lostConnection = true;
                if (netConnectedListener != null) {
                    netConnectedListener.onNetUnConnected();
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void startWatch() {
        // Prevents registering the receiver twice. The matching guard in stopWatch avoids
        // unregistering a receiver that is not registered, which throws.
        if (watching) {
            return;
        }
        watching = true;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        context.unregisterReceiver(receiver);
    }

    public interface NetConnectedListener {
        /**
         * 网络已连接，isReconnect：是否是断开后重新连上
         */
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
