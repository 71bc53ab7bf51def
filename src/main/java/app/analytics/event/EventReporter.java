/*
 * Sends analytics events through MobclickAgent using the application context, and is reached
 * through a lazily created singleton. reportEvent, reportEventWithParams and reportEventWithScene
 * each build a fresh map that starts with IsNewUser set to "1" or "0" from UserPrefs.isNewOrOld().
 * They then add the caller's entries or a scene and send the map under the given key.
 * reportSuperDoubleCount instead sends a one-entry map without IsNewUser.
 */
package app.analytics.event;

import com.umeng.analytics.MobclickAgent;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;

import app.config.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    /**
     * Volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(String keyName) {
        Map<String, Object> user_param = new HashMap<>();
        if (UserPrefs.getInstance().isNewOrOld()) {
            user_param.put("IsNewUser", "1");
        } else {
            user_param.put("IsNewUser", "0");
        }
        MobclickAgent.onEventObject(ShuaApplication.getContext(), keyName, user_param);
    }

    public void reportEventWithParams(String keyName, Map<String, Object> param) {
        Map<String, Object> user_param = new HashMap<>();
        if (UserPrefs.getInstance().isNewOrOld()) {
            user_param.put("IsNewUser", "1");
        } else {
            user_param.put("IsNewUser", "0");
        }
        if (param != null) {
            // Caller entries are added after IsNewUser, so a map that holds its own IsNewUser key
            // overrides the computed value. A null map sends IsNewUser alone.
            user_param.putAll(param);
        }
        MobclickAgent.onEventObject(ShuaApplication.getContext(), keyName, user_param);
    }

    /**
     * 按入口统计 Super_double_count 事件的各阶段次数
     */
    public void reportSuperDoubleCount(SuperDoubleManger.EnterState enterState, int state) {
        Map<String, Object> param = new HashMap<>();
        // For example, (CASH_SIGN_SUPER, 2) sends Super_double_count with {cash_sign_super:
        // 点击安装数}. Enum values without a case map to other, and states outside 1 to 5 map to 未知. A
        // null enterState throws NullPointerException at the switch in stateName.
        param.put(stateName(enterState), countName(state));
        MobclickAgent.onEventObject(ShuaApplication.getContext(), EventKeys.SUPER_DOUBLE_COUNT, param);
    }

    private String stateName(SuperDoubleManger.EnterState enterState) {
        switch (enterState) {
            case HOME_BUBBLE_SUPER: {
                return "home_bubble_super";
            }
            case CASH_BUBBLE_SUPER: {
                return "cash_bubble_super";
            }
            case CASH_SIGN_SUPER: {
                return "cash_sign_super";
            }
            case CASH_ACTIVE_SUPER: {
                return "cash_active_super";
            }
            case CASH_SUPER_SUPER: {
                return "cash_super_super";
            }
            default: {
                return "other";
            }
        }
    }

    private String countName(int state) {
        switch (state) {
            case 1: {
                return "展示数";
            }
            case 2: {
                return "点击安装数";
            }
            case 3: {
                return "体验弹窗展示数";
            }
            case 4: {
                return "体验弹窗点击数";
            }
            case 5: {
                return "完成数";
            }
            default: {
                return "未知";
            }
        }
    }

    public void reportEventWithScene(String keyName, String s) {
        Map<String, Object> user_param = new HashMap<>();
        if (UserPrefs.getInstance().isNewOrOld()) {
            user_param.put("IsNewUser", "1");
        } else {
            user_param.put("IsNewUser", "0");
        }
        // scene is added under its own key, so IsNewUser is always kept. HashMap stores a null s
        // as a null value.
        user_param.put("scene",s);

        MobclickAgent.onEventObject(ShuaApplication.getContext(), keyName, user_param);
    }
}
