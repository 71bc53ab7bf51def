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
        // Null and empty code both count as missing. defaultCode is then mapped through
        // getTaskCode, which throws if it is also null.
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
        String str;
        // A null type throws NullPointerException from the string switch. Matching is
        // case-sensitive, so "punch" gets the default title, as do types that only getTaskCode
        // knows, such as the *_SUPER ones.
        switch (type) {
            case "PUNCH":
                str = "签到";
                break;
            case "TASK":
                str = "限次激励";
                break;
            case "AUTO":
                str = "自动播放";
                break;
            case "SHARE_VIDEO":
                str = "分享任务";
                break;
            case "FIRST_GET":
                str = "首次观看";
                break;
            case "LIKE":
                str = "点赞视频";
                break;
            // The three bind types share one title here and one code, "9", in getTaskCode.
            case "BIND_WECHAT":
            case "BIND_QQ":
            case "BIND_WEIBO":
                str = "绑定微信";
                break;
            case "OPEN_NOTIFICATION":
                str = "开启推送";
                break;
            case "TIME_LIMIT":
                str = "限时登录";
                break;
            case "APPRAISE":
                str = "乐多宝评价";
                break;
            case "gift_chance_status":
                str = "端午节";
                break;
            case "PRIZE_POOL":
                str = "奖池活动";
                break;
            case "BUBBLE":
                str = "泡泡";
                break;
            case "TURNTABLE":
                str = "大转盘";
                break;
            case "QIXI":
                str = "七夕";
                break;
            case "GAME":
                str = "游戏试玩";
                break;
            case "NEW_WITHDRAW":
                str = "新人提现";
                break;
            default:
                str = "默认";
                break;
        }
        return str;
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
        // Starts as the first candidate, so an out-of-range index or any other exception from the
        // pick still returns a value.
        String str = "APP_KEY_PLACEHOLDER_1";
        try {
            str = (new String[]{"APP_KEY_PLACEHOLDER_1", "APP_KEY_PLACEHOLDER_2",
                    "APP_KEY_PLACEHOLDER_3"})[AdUtils.randomInt(0, 2)];
        } catch (Exception e) {
            // 取值失败时保留默认值
        }
        return str;
    }

    /**
     * 从候选 Slot ID 中随机取一个，取值失败时返回第二个候选值。
     */
    public static String getRewardSlotId() {
        // Unlike getSplashSlotId, the fallback here is the second candidate, not the first.
        String str = "SLOT_ID_PLACEHOLDER_2";
        try {
            str = (new String[]{"SLOT_ID_PLACEHOLDER_1", "SLOT_ID_PLACEHOLDER_2",
                    "SLOT_ID_PLACEHOLDER_3"})[AdUtils.randomInt(0, 2)];
        } catch (Exception e) {
            // 取值失败时保留默认值
        }
        return str;
    }


    /**
     * 根据任务类型获取任务代码。
     *
     * @param type 任务类型
     * @return 任务代码，未知类型返回 "3"
     */
    public static String getTaskCode(String type) {
        String str = "3";
        // A null type throws here too. PUNCH and every unlisted type keep "3". The codes are fixed
        // strings, not a sequence, so a new type needs a value no other case already uses.
        switch (type) {
            case "TASK":
                str = "4";
                break;
            case "AUTO":
                str = "5";
                break;
            case "SHARE_VIDEO":
                str = "6";
                break;
            case "FIRST_GET":
                str = "7";
                break;
            case "LIKE":
                str = "8";
                break;
            case "BIND_WECHAT":
            case "BIND_QQ":
            case "BIND_WEIBO":
                str = "9";
                break;
            case "OPEN_NOTIFICATION":
                str = "10";
                break;
            case "TIME_LIMIT":
                str = "11";
                break;
            case "APPRAISE":
                str = "12";
                break;
            case "BUBBLE":
                str = "13";
                break;
            case "gift_chance_status":
                str = "18";
                break;
            case "PRIZE_POOL":
                str = "20";
                break;
            case "TURNTABLE":
                str = "21";
                break;
            case "QIXI":
                str = "22";
                break;
            case "GAME":
                str = "23";
                break;
            case "NEW_WITHDRAW":
                str = "24";
                break;
            case "HOME_BUBBLE_SUPER":
                str = "44";
                break;
            case "CASH_BUBBLE_SUPER":
                str = "45";
                break;
            case "CASH_SIGN_SUPER":
                str = "43";
                break;
            case "CASH_ACTIVE_SUPER":
                str = "46";
                break;
            case "CASH_SUPER_SUPER":
                str = "40";
                break;
            case "CASH_DRAW_SUPER":
                str = "47";
                break;
            case "PUNCH":
            default:
                break;
        }
        return str;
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
        return "PRIMARY_SLOT_ID_PLACEHOLDER";
    }

    /**
     * 获取次Slot ID。
     */
    public static String getSecondarySlotId() {
        return "SECONDARY_SLOT_ID_PLACEHOLDER";
    }
}
