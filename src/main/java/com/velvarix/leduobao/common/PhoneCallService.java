/*
 * Forwards telephony call-state changes to the EventRegistry singleton. Each start registers a
 * fresh PhoneStateListener with TelephonyManager, first unregistering any earlier one, and
 * onDestroy unregisters the current one. The states IDLE, OFFHOOK and RINGING map to onCallIdle,
 * onCallOffHook and onCallRinging.
 */
package com.velvarix.leduobao.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.core.common.registry.EventRegistry;

public class PhoneCallService extends Service {
    /**
     * The listener currently registered, kept so that a later start or onDestroy can unregister
     * it.
     */
    private PhoneStateListener callListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only when started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 对呼入呼出等手机状态进行监听
        PhoneStateListener listener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Any other state value is ignored.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: // 电话idle状态 挂断
                        EventRegistry.getInstance().onCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 电话活动状态
                        EventRegistry.getInstance().onCallOffHook();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 电话铃响状态 来电
                        EventRegistry.getInstance().onCallRinging();
                        break;
                }
            }
        };
        // 开始对电话状态进行监听
        TelephonyManager tManager = (TelephonyManager) this
                .getSystemService(Service.TELEPHONY_SERVICE);
        if (callListener != null) {
            // Unregisters the listener from a previous start, so repeated starts do not stack
            // listeners and deliver each call event more than once.
            tManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        callListener = listener;
        // 指定要监听的类型
        tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (callListener != null) {
            TelephonyManager tManager = (TelephonyManager) this
                    .getSystemService(Service.TELEPHONY_SERVICE);
            tManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
            callListener = null;
        }
        super.onDestroy();
    }
}
