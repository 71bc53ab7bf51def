/*
 * Maps task type strings to display titles and to numeric task codes held as strings, and supplies
 * ad identifiers. getCodeOrDefault uses the caller's code when one is given and otherwise looks a
 * code up through getTaskCode. Slot lookups either return a fixed value or pick one of three
 * candidates through AdUtils.randomInt, keeping a preset value if that pick throws.
 */
package app.common;

import android.text.TextUtils;

import app.util.AdUtils;

/**
 * 任务工具类：提供任务相关的工具方法，包括任务代码获取、任务标题映射以及各类ID获取等功能。
 */
public class TaskUtils {
    /**
     * 获取有效的代码或默认代码。
     *
     * @param defaultCode 任务类型，code 为空时按此类型获取任务代码
     * @param code        实际代码
     * @return 有效的代码
     */
    public static String getCodeOrDefault(String defaultCode, String code) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back; for example, code ""
        // with defaultCode "TASK" returns "4", while code "15" is returned unchanged.
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        return getTaskCode(defaultCode);
    }

    /**
     * 根据任务类型获取任务标题。
     *
     * @param type 任务类型
     * @return 任务标题
     */
    public static String getTaskTitle(String type) {
        // A String switch throws NullPointerException on a null type, and matching is case
        // sensitive, so "punch" gets the default title "默认".
        String title;
        switch (type) {
            case "PUNCH":
                title = "签到";
                break;
            case "TASK":
                title = "限次激励";
                break;
            case "AUTO":
                title = "自动播放";
                break;
            case "SHARE_VIDEO":
                title = "分享任务";
                break;
            case "FIRST_GET":
                title = "首次观看";
                break;
            case "LIKE":
                title = "点赞视频";
                break;
            // The three binding types share one title.
            case "BIND_WECHAT":
            case "BIND_QQ":
            case "BIND_WEIBO":
                title = "绑定微信";
                break;
            case "OPEN_NOTIFICATION":
                title = "开启推送";
                break;
            case "TIME_LIMIT":
                title = "限时登录";
                break;
            case "APPRAISE":
                title = "乐多宝评价";
                break;
            // This key is lowercase, unlike the others, and must be passed exactly so.
            case "gift_chance_status":
                title = "端午节";
                break;
            case "PRIZE_POOL":
                title = "奖池活动";
                break;
            case "BUBBLE":
                title = "泡泡";
                break;
            case "TURNTABLE":
                title = "大转盘";
                break;
            case "QIXI":
                title = "七夕";
                break;
            case "GAME":
                title = "游戏试玩";
                break;
            case "NEW_WITHDRAW":
                title = "新人提现";
                break;
            // Types that have a code but no case here, such as "HOME_BUBBLE_SUPER", also get this
            // title.
            default:
                title = "默认";
                break;
        }
        return title;
    }

    /**
     * 获取Slot ID，与任务类型无关，始终返回主Slot ID。
     *
     * @return Slot ID
     */
    public static String getFeedSlotId() {
        // Every feed request gets the primary slot id.
        return getPrimarySlotId();
    }


    /**
     * 从候选值中随机取一个，取值失败时返回第一个候选值。
     */
    public static String getSplashSlotId() {
        // If the random index lookup throws, for example when the index falls outside the
        // three-element array, the preset first candidate is returned.
        String slotId = "APP_KEY_PLACEHOLDER_1";
        try {
            slotId = (new String[]{"APP_KEY_PLACEHOLDER_1", "APP_KEY_PLACEHOLDER_2",
                    "APP_KEY_PLACEHOLDER_3"})[AdUtils.randomInt(0, 2)];
        } catch (Exception e) {
            // 取值失败时保留默认值
        }
        return slotId;
    }

    /**
     * 从候选 Slot ID 中随机取一个，取值失败时返回第二个候选值。
     */
    public static String getRewardSlotId() {
        // Unlike getSplashSlotId, the fallback here is the second candidate, so a failed pick
        // returns the middle value.
        String slotId = "SLOT_ID_PLACEHOLDER_2";
        try {
            slotId = (new String[]{"SLOT_ID_PLACEHOLDER_1", "SLOT_ID_PLACEHOLDER_2",
                    "SLOT_ID_PLACEHOLDER_3"})[AdUtils.randomInt(0, 2)];
        } catch (Exception e) {
            // 取值失败时保留默认值
        }
        return slotId;
    }


    /**
     * 根据任务类型获取任务代码。
     *
     * @param type 任务类型
     * @return 任务代码，未知类型返回 "3"
     */
    public static String getTaskCode(String type) {
        // This preset is also the result for "PUNCH" and for any unknown type; for example,
        // "BIND_QQ" gives "9" and "XYZ" gives "3". A null type throws NullPointerException at the
        // switch.
        String code = "3";
        switch (type) {
            case "TASK":
                code = "4";
                break;
            case "AUTO":
                code = "5";
                break;
            case "SHARE_VIDEO":
                code = "6";
                break;
            case "FIRST_GET":
                code = "7";
                break;
            case "LIKE":
                code = "8";
                break;
            case "BIND_WECHAT":
            case "BIND_QQ":
            case "BIND_WEIBO":
                code = "9";
                break;
            case "OPEN_NOTIFICATION":
                code = "10";
                break;
            case "TIME_LIMIT":
                code = "11";
                break;
            case "APPRAISE":
                code = "12";
                break;
            case "BUBBLE":
                code = "13";
                break;
            case "gift_chance_status":
                code = "18";
                break;
            case "PRIZE_POOL":
                code = "20";
                break;
            case "TURNTABLE":
                code = "21";
                break;
            case "QIXI":
                code = "22";
                break;
            case "GAME":
                code = "23";
                break;
            case "NEW_WITHDRAW":
                code = "24";
                break;
            // These *_SUPER types have codes but no title in getTaskTitle.
            case "HOME_BUBBLE_SUPER":
                code = "44";
                break;
            case "CASH_BUBBLE_SUPER":
                code = "45";
                break;
            case "CASH_SIGN_SUPER":
                code = "43";
                break;
            case "CASH_ACTIVE_SUPER":
                code = "46";
                break;
            case "CASH_SUPER_SUPER":
                code = "40";
                break;
            case "CASH_DRAW_SUPER":
                code = "47";
                break;
            // PUNCH is listed explicitly but keeps the preset "3".
            case "PUNCH":
            default:
                break;
        }
        return code;
    }

    /**
     * 获取应用ID。
     */
    public static String getAppId() {
        return "APP_ID_PLACEHOLDER";
    }

    /**
     * 获取主Slot ID。
     */
    public static String getPrimarySlotId() {
        // getFeedSlotId returns this same value for every request.
        return "PRIMARY_SLOT_ID_PLACEHOLDER";
    }

    /**
     * 获取次Slot ID。
     */
    public static String getSecondarySlotId() {
        return "SECONDARY_SLOT_ID_PLACEHOLDER";
    }
}
