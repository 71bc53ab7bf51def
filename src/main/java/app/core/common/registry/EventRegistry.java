package app.core.common.registry;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velvarix.leduobao.common.PhoneCallService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages that follow account events, runs the phone-call listener service and keeps the
 * last call state it reported.
 */
public class EventRegistry {

    /** A page that follows the account events. */
    public interface EventSubscriber {
        void onLoginSuccess();

        void onLogout();

        void onUserInfoChanged();
    }

    private static final EventRegistry INSTANCE = new EventRegistry();

    private final List<EventSubscriber> subscribers = new ArrayList<>();
    /** TelephonyManager.CALL_STATE_*. */
    public int callState = TelephonyManager.CALL_STATE_IDLE;

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(EventSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** Starts listening to the phone call state. */
    public void startService(Context context) {
        context.startService(new Intent(context, PhoneCallService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, PhoneCallService.class));
    }

    public void onCallIdle() {
        callState = TelephonyManager.CALL_STATE_IDLE;
    }

    public void onCallOffHook() {
        callState = TelephonyManager.CALL_STATE_OFFHOOK;
    }

    public void onCallRinging() {
        callState = TelephonyManager.CALL_STATE_RINGING;
    }
}
