/*
 * Persists app settings, session data, ad configuration and daily counters in one private
 * SharedPreferences file, reached through a lazily created singleton. Most members are
 * getter/setter pairs over one key constant, and each getter picks its own default for a missing
 * key. Some keys are built at call time from a prefix, the stored user id and the current day
 * string, so those counts and flags start fresh for each account and each day. Object and list
 * entries are stored as JSON through Gson or GsonUtils. login and the logout methods tie this
 * storage to static fields in ShuaApplication and to analytics sign-in and sign-off, then start
 * the next screen.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.ActiveConfigInfo;
import com.velvarix.leduobao.bean.ConfigInfo;
import com.velvarix.leduobao.bean.LoginBean;
import com.velvarix.leduobao.bean.LuckyItemInfo;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.bean.SuperDouble;
import com.velvarix.leduobao.bean.SuperDoubleBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigBean;
import com.velvarix.leduobao.bean.advert.FloatConfig;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import net.callback.ApiCallback;
import app.common.log.AppLogger;
import app.util.DateUtils;
import app.util.ToastUtils2;

import java.util.Date;
import java.util.List;

/**
 * @ClassName UserPrefs.java
 * @Description 用于存储调节参数、临时Tag等数据存储部分
 */
public class UserPrefs {
    /**
     * Process-wide counters kept only in memory. They are never written to the preferences file,
     * so they start at 0 in every new process.
     */
    public static int pendingCountA = 0;
    public static int pendingCountB = 0;

    // 存储调节参数、临时Tag等数据存储部分
    public static final String SP_NAME = "sp_rx";

    // ==================================================================================
    // 以下为项目中保存的所有key的名称
    // ==================================================================================
    public static final String AUTO_PLAY_GUIDE_KEY = "auto_play_guide";

    /**
     * access_token holds the raw token passed to login. The token key holds the combined "type
     * token" string that login also places in ShuaApplication.serverUrl.
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String TOKEN_KEY = "token";
    public static final String IS_NEWUSER_POPUOP = "IS_NEWUSER_POPUOP";

    public static final String AGENT_CODE_KEY = "agent_code";

    /**
     * These are prefixes only. The voice count and the voice limit are stored under prefix + user
     * id + day string, so each account gets a fresh value every day.
     */
    public static final String VOICE_COUNT_KEY = "voice_count";

    public static final String VOICE_LIMIT_KEY = "voice_limit";

    /**
     * Prefix joined with the user id and nothing else, so the gold guide flag is remembered per
     * account but does not reset daily.
     */
    public static final String IS_GOLD_GUIDE_KEY = "is_gold_guide";

    public static final String IS_GUIDE_DOUBLE_KEY = "is_guide_double";

    /**
     * Written by clearUserSession at logout with the id that was signed in. login's callback
     * compares the next account's id against it to decide whether to show the guides again.
     */
    public static final String LAST_USER_ID_KEY = "last_user_id";

    public static final String NEW_OR_OLD_KEY = "new_or_old";

    public static final String SUPERDOUBLE_INIT_STATUS_KEY = "superdouble_init_status";
    public static final String SUPERDOUBLE_CONFIG_INFO_KEY = "superdouble_config_info";//活动参数
    /**
     * Holds a SuperDoubleBean as JSON, or an empty string after setSuperDoubleBean(null).
     */
    public static final String SUPERDOUBLE_BEAN_INFO_KEY = "superdouble_bean_info";

    public static final String SUCCESS_COUNT_KEY = "SUCCESS_COUNT";

    public static final String SUPERDOUBLE_PARAMETER1_KEY = "superdouble_parameter1";

    public static final String SUPERDOUBLE_PARAMETER2_KEY = "superdouble_parameter2";

    public static final String USER_ID_KEY = "user_id";

    public static final String USER_AVATAR_KEY = "user_avatar";

    public static final String USER_NAME_KEY = "user_name";

    public static final String USER_PHONE_KEY = "user_phone";

    public static final String NEW_LOCK_VIDEO_KEY = "new_lock_video";

    public static final String NEW_DOUCLICK_KEY = "new_douclick";

    public static final String IS_PAOPAO_TIME_KEY = "is_paopao_time";

    public static final String NEW_USER_TP_AD_KEY = "new_user_tp_ad";

    public static final String ADVERT_SERVER_STATUS_KEY = "advert_server_status";
    public static final String ADVERT_CLIENT_STATUS_KEY = "advert_client_status";
    public static final String ADVERT_CLIENT_TIME_KEY = "advert_client_time";
    public static final String ADVERT_LIMIT_COUNTDOWN_STATUS_KEY = "advert_limit_countdown_status";
    public static final String ADVERT_LIMIT_COUNTDOWN_SECOND_KEY = "advert_limit_countdown_second";

    public static final String INDEX_OPEN_KEY = "index_open";

    public static final String INDEX_COMMON_KEY = "index_common";

    public static final String INDEX_BUTTLE_KEY = "index_buttle";

    public static final String INDEX_DRAW_KEY = "index_draw";

    public static final String INDEX_POPUP_MINE_KEY = "index_popup_mine";

    public static final String INDEX_POPUP_HOME_KEY = "index_popup_home";

    public static final String INDEX_POPUP_HOT_KEY = "index_popup_hot";

    public static final String INDEX_POPUP_GIFT_KEY = "index_popup_gift";

    public static final String INDEX_POPUP_GAME_KEY = "index_popup_game";

    public static final String AD_OPEN_KEY = "is_ad_open";

    public static final String ALI_SAF_STATUS_KEY = "ali_saf_status";

    public static final String ALI_SAF_REGISTER_STATUS_KEY = "ali_saf_register_status";

    public static final String ALI_SAF_CASH_STATUS_KEY = "ali_saf_cash_status";

    public static final String ALI_SAF_JIHUO_STATUS_KEY = "ali_saf_jihuo_status";

    public static final String AD_NEW_OPEN_KEY = "is_ad_new_open";

    public static final String AD_OLD_OPEN_KEY = "is_ad_old_open";

    public static final String FIRST_AD_KEY = "first_ad";

    public static final String H5_VERSION_KEY = "h5_version";

    /**
     * Prefix for a per-user, per-day counter. getAdvertCount and setAdvertCount add the user id
     * and the day string to it.
     */
    public static final String ADVERT_COUNT_KEY = "advert_count";

    public static final String ADVERT_RATE_KEY = "advert_rate";

    public static final String ADVERT_SHANHU_COUNT_KEY = "advert_shanhu_count";

    public static final String ADVERT_SHANHU_HOME_OPEN_KEY = "advert_shanhu_home_open";

    public static final String ADVERT_SHANHU_INDEX_OPEN_KEY = "advert_shanhu_index_open";

    public static final String ADVERT_OPEN_KEY = "advert_open";

    public static final String ADVERT_DRAW_KEY = "advert_draw";

    public static final String ADVERT_HORIZONTAL_KEY = "advert_horizontal";

    public static final String TP_AD_KEY = "TP_AD";

    public static final String HORIZONTAL_RATE_KEY = "horizontal_rate";

    public static final String AD_SKIP_TIME_KEY = "ad_skip_time";

    public static final String SUPER_LIMIT_KEY = "super_limit";

    public static final String SUPER_CASH_KEY = "super_cash";

    public static final String SUPER_START_RATE_KEY = "super_start_rate";

    public static final String SUPER_END_RATE_KEY = "super_end_rate";

    public static final String CLICKBUBBLE_KEY = "clickbubble";

    public static final String IS_TIER_1_CITIES_KEY = "is_tier_1_cities";

    public static final String GIFT_BUBBLE_GUIDE_KEY = "gift_bubble_guide";

    public static final String GIFT_LIKE_GUIDE_KEY = "gift_like_guide";

    public static final String GIFT_SHARE_GUIDE_KEY = "gift_share_guide";

    public static final String GIFT_NEW_USER_POINT_KEY = "gift_new_user_point";

    public static final String HOME_TOTIXIAN_GUIDE_KEY = "home_totixian_guide";

    /**
     * Prefix for a per-user, per-day sign-in flag. The full key also carries the user id and the
     * current day string.
     */
    public static final String TODAY_IS_SIGN_KEY = "today_is_sign";

    public static final String VIDEO_ID_KEY = "video_id";

    public static final String OAID_KEY = "sp_oaid";

    public static final String CN_OAID_KEY = "sp_cn_oaid";

    public static final String SUPER_DOUBLE_GIFT_OPEN_KEY = "super_double_gift_open";

    /**
     * Prefix for a per-user, per-day counter used by getSuperCount and setSuperCount.
     */
    public static final String SUPER_COUNT_KEY = "super_count";

    public static final String WEBCHAT_NAME_KEY = "webchat_name";

    public static final String WALLET_BALANCE_RED_KEY = "wallet_balance_red";

    public static final String WALLET_BALANCE_COIN_KEY = "wallet_balance_coin";

    public static final String USER_GIFT_SECOND_CYCLE_KEY = "user_gift_second_cycle";

    public static final String IS_PROXY_KEY = "is_proxy";

    public static final String PRIVACY_KEY = "isPRIVACY";

    public static final String OPEN_PRE_AD_STATUS_KEY = "open_pre_ad_status";

    public static final String REMIND_LOCATION_KEY = "is_remind_location";

    public static final String FIRST_PERMISSION_DIALOG_KEY = "first_permission_dialog";

    public static final String SECOND_PERMISSION_DIALOG_KEY = "second_permission_dialog";

    public static final String CALENDAR_IS_REMIND_KEY = "calendar_is_remind";

    public static final String VIDEO_CONTENT_TYPE_KEY = "video_content_type";

    public static final String CORAL_LOAD_COUNT_KEY = "coral_load_count";

    public static final String CORAL_TASK_NUM_KEY = "coral_task_num";

    public static final String NEW_USER_KEY = "is_new_user";

    /**
     * The stored string is buttle_fist_guide. Keep it unchanged so flags written under it can
     * still be found.
     */
    public static final String BUTTLE_FIRST_GUIDE_KEY = "buttle_fist_guide";

    public static final String BUTTLE_LAST_GUIDE_KEY = "buttle_last_guide";

    public static final String NEW_REWARD_KEY = "new_Reward";

    public static final String SUCCESS_CORAL1_KEY = "success_coral1";

    public static final String SUCCESS_CORAL2_KEY = "success_coral2";

    public static final String SUCCESS_CORAL3_KEY = "success_coral3";

    public static final String IS_GAME_OPEN_KEY = "is_game_open";
    public static final String IS_KAIXIN_OPEN_KEY = "is_kaixin_open";

    public static final String IS_VIVO_OPEN_KEY = "is_vivo_open";
    public static final String IS_OPPO_OPEN_KEY = "is_oppo_open";
    public static final String IS_HUAWEI_OPEN_KEY = "is_huawei_open";
    public static final String IS_XIAOMI_OPEN_KEY = "is_xiaomi_open";
    public static final String IS_MOGU_OPEN_KEY = "is_mogu_open";
    public static final String IS_WAIMAI_OPEN_KEY = "is_waimai_open";
    public static final String IS_YAOQING_OPEN_KEY = "is_yaoqing_open";


    public static final String IS_VOICE_OPEN_KEY = "is_voice_open";

    public static final String IS_SHANHU_OPEN_KEY = "is_shanhu_open";

    public static final String IS_LEJUYUN_OPEN_KEY = "is_lejuyun_open";

    public static final String IS_BXM_OPEN_KEY = "is_bxm_open";

    public static final String IS_FIRST_START_KEY = "is_first_start";

    public static final String IS_HW_AD_OPEN_KEY = "is_hw_ad_open";

    public static final String CHECK_SUPER_DOUBLE_CLICK_KEY = "check_super_double_click_status";

    public static final String OPEN_SUPER_DOUBLE_PERMISSION_KEY = "open_super_double_permission_status";

    public static final String IS_ADMOBILE_OPEN_KEY = "is_admobile_open";
    public static final String IS_TUIA_TAK_OPEN_KEY = "is_tuia_tak_open";
    public static final String TUIA_HOME_OPEN_KEY = "tuia_home_open";

    public static final String SUPERDOUBLE_PLAY_SECOND_KEY = "super_double_play_second";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile UserPrefs instance;
    /**
     * Backing store shared by every accessor. It is assigned once in the constructor, and nothing
     * in this class reassigns it.
     */
    public SharedPreferences preferences;

    public static final String BACK_TASKS_PUPOP_WHICHDAY_KEY = "BACK_TASKS_PUPOP_WHICHDAY";

    public static final String BACK_TASKS_PUPOP_SUM_KEY = "back_tasks_pupop_sum";

    public static final String BACK_TASKS_PUPOP_DAY_KEY = "back_tasks_pupop_day";

    public static final String BACK_TASKS_TIME_KEY = "back_tasks_time";

    public static final String MISTAKE_CONFIG_KEY = "mistake_config";

    public static final String HOME_LUCKY_ITEM_INFO_KEY = "home_lucky_item_info";
    /**
     * SuperDouble JSON lives under super_double_config, while FloatConfig JSON uses the key string
     * super_double. The constant names make the two easy to mix up.
     */
    public static final String SUPER_DOUBLE_KEY = "super_double_config";
    public static final String FLOAT_CONFIG_KEY = "super_double";

    public static final String INDEX_NATIVE_COMMON_KEY = "index_native_common";
    public static final String INDEX_NATIVE_CASH_KEY = "index_native_cash";
    public static final String INDEX_NATIVE_REWARD_KEY = "index_native_reward";

    public static final String LAST_LOCATION_KEY = "last_location";

    /**
     * Depends on ShuaApplication.getContext() already being available, so the first getInstance
     * call must come after the application context is set. The constructor is public, so extra
     * instances can be created; they open the same named file.
     */
    public UserPrefs() {
        preferences = ShuaApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking. The unsynchronized null test keeps later calls lock-free. The second
     * test inside the lock stops two threads that both saw null from each building an instance.
     */
    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    public void setSuccessCount(int count) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // getter called right after this therefore sees the new value even before the disk write
        // finishes.
        preferences.edit().putInt(SUCCESS_COUNT_KEY, count).apply();
    }

    // 保存完整的对象（序列化为JSON）
    public void setSuperDoubleConfig(ActiveConfigInfo activityConfigV2Bean) {
        // A null argument stores an empty string instead of removing the key, and
        // getSuperDoubleConfig reads that back as null. Serialization errors are swallowed and
        // leave the previous value in place.
        try {
            if (activityConfigV2Bean != null) {
                Gson gson = new Gson();
                String json = gson.toJson(activityConfigV2Bean);
                preferences.edit().putString(SUPERDOUBLE_CONFIG_INFO_KEY, json).apply();
            } else {
                preferences.edit().putString(SUPERDOUBLE_CONFIG_INFO_KEY, "").apply();
            }
        } catch (Exception e) {
            // 如果序列化失败，不保存
        }
    }

    // 获取完整的对象（从JSON反序列化）
    public ActiveConfigInfo getSuperDoubleConfig() {
        // Gson returns null for an empty string. So a key that was never written, and one cleared
        // with null, both come back as null. Malformed JSON throws, and the catch turns that into
        // null as well.
        try {
            String json = preferences.getString(SUPERDOUBLE_CONFIG_INFO_KEY, "");
            Gson gson = new Gson();
            return gson.fromJson(json, ActiveConfigInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    // 保存完整的对象（序列化为JSON）
    public void setSuperDoubleBean(SuperDoubleBean superDoubleBean) {
        // Same pattern as setSuperDoubleConfig: null writes an empty string, and a serialization
        // failure keeps the old JSON.
        try {
            if (superDoubleBean != null) {
                Gson gson = new Gson();
                String json = gson.toJson(superDoubleBean);
                preferences.edit().putString(SUPERDOUBLE_BEAN_INFO_KEY, json).apply();
            } else {
                preferences.edit().putString(SUPERDOUBLE_BEAN_INFO_KEY, "").apply();
            }
        } catch (Exception e) {
            // 如果序列化失败，不保存
        }
    }

    // 获取完整的对象（从JSON反序列化）
    public SuperDoubleBean getSuperDoubleBean() {
        try {
            // Returns null when nothing is stored, when the value was cleared, or when the stored
            // JSON cannot be parsed.
            String json = preferences.getString(SUPERDOUBLE_BEAN_INFO_KEY, "");
            Gson gson = new Gson();
            return gson.fromJson(json, SuperDoubleBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSuperCash(int cash) {
        preferences.edit().putInt(SUPER_CASH_KEY, cash).apply();
    }

    public Boolean getSuperDoubleInitStatus() {
        return preferences.getBoolean(SUPERDOUBLE_INIT_STATUS_KEY, false);
    }

    public void setSuperEndRate(int code) {
        preferences.edit().putInt(SUPER_END_RATE_KEY, code).apply();
    }

    public String getSuperDoubleParameter1() {
        return preferences.getString(SUPERDOUBLE_PARAMETER1_KEY, "");
    }

    public void setSuperDoubleParameter1(String code) {
        preferences.edit().putString(SUPERDOUBLE_PARAMETER1_KEY, code).apply();
    }

    public void setSuperCount(int count) {
        // The key is rebuilt on every call from the current user id and today's date. A count
        // written today is therefore not seen tomorrow or under another account. Example: user id
        // 42 gives super_count42 followed by the day string.
        String todayTime = DateUtils.formatDate(new Date());
        setIntValue(SUPER_COUNT_KEY + getUserId() + todayTime, count);
    }

    public String getSuperDoubleParameter2() {
        return preferences.getString(SUPERDOUBLE_PARAMETER2_KEY, "");
    }

    public void setSuperDoubleParameter2(String code) {
        preferences.edit().putString(SUPERDOUBLE_PARAMETER2_KEY, code).apply();
    }

    public FloatConfig getFloatConfig() {
        // Reads the JSON written by applyFloatConfig. An empty or missing value gives null. Unlike
        // the Gson-based readers, this method has no try/catch, so any exception from
        // GsonUtils.fromJson is not caught here.
        String json = preferences.getString(FLOAT_CONFIG_KEY, "");
        if (TextUtils.isEmpty(json))
            return null;
        return GsonUtils.fromJson(json, FloatConfig.class);
    }

    public SuperDouble getSuperDouble() {
        // Returns null until setSuperDouble has stored JSON. As with getFloatConfig, parse errors
        // are not caught in this method.
        String json = preferences.getString(SUPER_DOUBLE_KEY, "");
        if (TextUtils.isEmpty(json))
            return null;
        return GsonUtils.fromJson(json, SuperDouble.class);
    }

    public int getSuperEndRate() {
        return preferences.getInt(SUPER_END_RATE_KEY, 0);
    }

    public boolean isGiftBubbleGuide() {
        // Defaults to true, so the guide shows until setGiftBubbleGuide(false) is called. login's
        // callback sets it back to true when a different account signs in.
        return preferences.getBoolean(GIFT_BUBBLE_GUIDE_KEY, true);
    }


    public int getSuperCount() {
        // Returns 0 on a new day or for a different user, because getIntValue defaults to 0 for a
        // key not yet written.
        String todayTime = DateUtils.formatDate(new Date());
        return getIntValue(SUPER_COUNT_KEY + getUserId() + todayTime);
    }

    public boolean isGiftLikeGuide() {
        return preferences.getBoolean(GIFT_LIKE_GUIDE_KEY, true);
    }

    public int getSuperLimit() {
        return preferences.getInt(SUPER_LIMIT_KEY, 0);
    }

    public boolean isGiftShareGuide() {
        return preferences.getBoolean(GIFT_SHARE_GUIDE_KEY, true);
    }

    public int getSuperDoubleGiftOpen() {
        return preferences.getInt(SUPER_DOUBLE_GIFT_OPEN_KEY, 0);
    }

    public boolean isGuideDouble() {
        return preferences.getBoolean(IS_GUIDE_DOUBLE_KEY, false);
    }

    public int getSuperStartRate() {
        return preferences.getInt(SUPER_START_RATE_KEY, 0);
    }

    public int getH5Version() {
        // -1 means no version has been saved yet, which keeps that case apart from a real version
        // 0.
        return preferences.getInt(H5_VERSION_KEY, -1);
    }

    public int getSuperDoublePlaySecond() {
        // Returns 30 until setSuperDoublePlaySecond stores a value.
        return preferences.getInt(SUPERDOUBLE_PLAY_SECOND_KEY, 30);
    }

    public void setVoiceCount(int voiceCount) {
        // Builds its key the same way getVoiceCount does (prefix, user id, day), so a read on the
        // same day and account finds this write.
        String todayTime = DateUtils.formatDate(new Date());
        setIntValue(VOICE_COUNT_KEY + getUserId() + todayTime, voiceCount);
    }

    public Boolean isTodaySign() {
        // Per-user, per-day flag. It reads false at the start of each day because the key for the
        // new date has not been written yet.
        String todayTime = DateUtils.formatDate(new Date());
        return preferences.getBoolean(TODAY_IS_SIGN_KEY + getUserId() + todayTime, false);
    }

    public void setVoiceLimit(int voiceLimit) {
        String todayTime = DateUtils.formatDate(new Date());
        setIntValue(VOICE_LIMIT_KEY + getUserId() + todayTime, voiceLimit);
    }

    public String getToken() {
        return preferences.getString(TOKEN_KEY, "");
    }

    public int getHorizontalRate() {
        // Returns 4 when nothing has been saved. applyConfigInfo, however, stores 1 when the
        // server value is not positive, so after that call the stored value decides.
        return preferences.getInt(HORIZONTAL_RATE_KEY, 4);
    }

    public int getTuiaHomeOpen() {
        return preferences.getInt(TUIA_HOME_OPEN_KEY, 0);
    }

    public Boolean isHuaweiOpen() {
        return preferences.getBoolean(IS_HUAWEI_OPEN_KEY, false);
    }

    public String getUserAvatar() {
        return preferences.getString(USER_AVATAR_KEY, "");
    }

    public Boolean isAdNewOpen() {
        return preferences.getBoolean(AD_NEW_OPEN_KEY, false);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME_KEY, "");
    }

    public Boolean isAdOldOpen() {
        return preferences.getBoolean(AD_OLD_OPEN_KEY, false);
    }

    public String getUserPhone() {
        return preferences.getString(USER_PHONE_KEY, "");
    }

    public Boolean isAdOpen() {
        return preferences.getBoolean(AD_OPEN_KEY, false);
    }

    public int getVideoContentType() {
        return preferences.getInt(VIDEO_CONTENT_TYPE_KEY, 0);
    }

    public Boolean isNewUser() {
        return preferences.getBoolean(NEW_USER_KEY, false);
    }

    public String getVideoId() {
        return preferences.getString(VIDEO_ID_KEY, "");
    }

    public String getLastUserId() {
        return preferences.getString(LAST_USER_ID_KEY, "");
    }

    public Boolean isVivoOpen() {
        return preferences.getBoolean(IS_VIVO_OPEN_KEY, false);
    }

    public String getLastLocation() {
        return preferences.getString(LAST_LOCATION_KEY, "");
    }

    // 获取今日计数
    public int getVoiceCount() {
        // Must build its key exactly as setVoiceCount does; if the two ever differ, reads miss the
        // writes and return 0.
        String todayTime = DateUtils.formatDate(new Date());
        return getIntValue(VOICE_COUNT_KEY + getUserId() + todayTime);
    }

    public List<LuckyItemInfo> getHomeLuckyItemInfo() {
        // The anonymous TypeToken subclass passes the generic List<LuckyItemInfo> type to Gson,
        // which a plain class literal cannot do. Empty storage gives null, not an empty list.
        // Parse errors also give null.
        try {
            String jsonString = preferences.getString(HOME_LUCKY_ITEM_INFO_KEY, "");
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<List<LuckyItemInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    // 获取今日计数
    public int getVoiceLimit() {
        // Reads the per-user, per-day limit written by setVoiceLimit, and returns 0 when none was
        // set today.
        String todayTime = DateUtils.formatDate(new Date());
        return getIntValue(VOICE_LIMIT_KEY + getUserId() + todayTime);
    }

    public String getMistakeConfig() {
        return preferences.getString(MISTAKE_CONFIG_KEY, "");
    }

    public String getWalletBalanceCoin() {
        // Balances are stored as strings. The defaults "0" here and "0.00" in getWalletBalanceRed
        // are returned before any balance is saved.
        return preferences.getString(WALLET_BALANCE_COIN_KEY, "0");
    }

    public boolean isClickBubble() {
        return preferences.getBoolean(CLICKBUBBLE_KEY, true); // 默认显示
    }

    public String getWalletBalanceRed() {
        return preferences.getString(WALLET_BALANCE_RED_KEY, "0.00");
    }

    public boolean isNewDouclick() {
        return preferences.getBoolean(NEW_DOUCLICK_KEY, true); // 默认显示
    }

    public String getWebchatName() {
        return preferences.getString(WEBCHAT_NAME_KEY, "");
    }

    public boolean isNewLockVideo() {
        return preferences.getBoolean(NEW_LOCK_VIDEO_KEY, true); // 默认显示
    }

    public Boolean isXiaomiOpen() {
        return preferences.getBoolean(IS_XIAOMI_OPEN_KEY, false);
    }

    public boolean isNewOrOld() {
        // login's callback overwrites this from the server profile each time a profile request
        // succeeds with status true.
        return preferences.getBoolean(NEW_OR_OLD_KEY, false);
    }

    public String getUserId() {
        // Empty string until setUserId runs. Every per-user key built from it then carries no id;
        // for example, the voice count key becomes voice_count followed directly by the day
        // string.
        return preferences.getString(USER_ID_KEY, "");
    }

    public void setSuperDouble(SuperDouble superDouble) {
        // A null argument is ignored and keeps the stored JSON. This differs from
        // setSuperDoubleConfig, which writes an empty string for null.
        if (superDouble == null) {
            return;
        }
        String json = GsonUtils.toJson(superDouble);
        preferences.edit().putString(SUPER_DOUBLE_KEY, json).apply();
    }

    public boolean isNewReward() {
        return preferences.getBoolean(NEW_REWARD_KEY, true);
    }

    // 新用户 TP 广告次数不超过 1
    public boolean isNewUserTpAdAtMostOne() {
        // With the default of 0 this returns true. After setNewUserTpAd(2) it returns false.
        return getNewUserTpAd() <= 1;
    }

    // 获取今日指定类型的标识
    public boolean getTodayFlag(String flagName) {
        // flagName is any caller-chosen prefix. The key is prefix + user id + day, so the same
        // name gives independent flags for each account and each day, and reads false by default.
        String todayTime = DateUtils.formatDate(new Date());
        String key = flagName + getUserId() + todayTime;
        return preferences.getBoolean(key, false);
    }

    public int getIndexNativeCash() {
        // The index getters here and below default to -1, meaning no index has been saved yet.
        return preferences.getInt(INDEX_NATIVE_CASH_KEY, -1);
    }

    public Boolean isAdmobileOpen() {
        return preferences.getBoolean(IS_ADMOBILE_OPEN_KEY, false);
    }

    // 获取今日计数
    public int getAdvertCount() {
        String todayTime = DateUtils.formatDate(new Date());
        // Per-user, per-day count. It returns 0 on a new day because the key for that date is
        // still unwritten.
        return getIntValue(ADVERT_COUNT_KEY + getUserId() + todayTime);
    }

    public int getIndexNativeCommon() {
        return preferences.getInt(INDEX_NATIVE_COMMON_KEY, -1);
    }

    public Boolean isBxmOpen() {
        return preferences.getBoolean(IS_BXM_OPEN_KEY, false);
    }

    public void setAdvertShanhuCount(int count) {
        preferences.edit().putInt(ADVERT_SHANHU_COUNT_KEY, count).apply();
    }

    public int getIndexNativeReward() {
        return preferences.getInt(INDEX_NATIVE_REWARD_KEY, -1);
    }

    public boolean isCalendarRemind() {
        return preferences.getBoolean(CALENDAR_IS_REMIND_KEY, false);
    }

    public int getAdvertShanhuCount() {
        // Returns 2 until setAdvertShanhuCount stores a value.
        return preferences.getInt(ADVERT_SHANHU_COUNT_KEY, 2);
    }

    public int getGiftNewUserPoint() {
        // Returns 30000 until setGiftNewUserPoint stores a value.
        return preferences.getInt(GIFT_NEW_USER_POINT_KEY, 30000);
    }

    public Boolean isFirstStart() {
        return preferences.getBoolean(IS_FIRST_START_KEY, false);
    }

    public void setGiftBubbleGuide(boolean share) {
        preferences.edit().putBoolean(GIFT_BUBBLE_GUIDE_KEY, share).apply();
    }

    public Boolean isNewUserPopup() {
        return preferences.getBoolean(IS_NEWUSER_POPUOP, false);
    }

    public Boolean isGameOpen() {
        return preferences.getBoolean(IS_GAME_OPEN_KEY, false);
    }

    public void setGiftLikeGuide(boolean share) {
        preferences.edit().putBoolean(GIFT_LIKE_GUIDE_KEY, share).apply();
    }

    public int getNewUserTpAd() {
        return preferences.getInt(NEW_USER_TP_AD_KEY, 0);
    }

    public boolean isGoldGuide() {
        // The key is is_gold_guide plus the current user id, read with a default of true. Each
        // account sees the guide until setGoldGuide(false) is called while that same id is stored.
        return preferences.getBoolean(IS_GOLD_GUIDE_KEY + getUserId(), true);
    }

    public void setGiftShareGuide(boolean share) {
        preferences.edit().putBoolean(GIFT_SHARE_GUIDE_KEY, share).apply();
    }

    public List<AdvertConfigBean> getAdvertOpen() {
        // Returns null both when nothing is stored and after clearAdvertOpen, because both leave
        // an empty string. Parse failures are also turned into null.
        try {
            String jsonString = preferences.getString(ADVERT_OPEN_KEY, "");
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public Boolean isHwAdOpen() {
        return preferences.getBoolean(IS_HW_AD_OPEN_KEY, false);
    }

    public void setLastUserId(String lastUserId) {
        preferences.edit().putString(LAST_USER_ID_KEY, lastUserId).apply();
    }

    public int getIndexOpen() {
        return preferences.getInt(INDEX_OPEN_KEY, -1);
    }

    public Boolean isKaixinOpen() {
        return preferences.getBoolean(IS_KAIXIN_OPEN_KEY, false);
    }

    public void setGuideDouble(boolean isNewUser) {
        preferences.edit().putBoolean(IS_GUIDE_DOUBLE_KEY, isNewUser).apply();
    }

    public Boolean isOpenPreAdStatus() {
        return preferences.getBoolean(OPEN_PRE_AD_STATUS_KEY, false);
    }

    public Boolean isLejuyunOpen() {
        return preferences.getBoolean(IS_LEJUYUN_OPEN_KEY, false);
    }

    public void setCoralLoadCount(int shanhuCount) {
        preferences.edit().putInt(CORAL_LOAD_COUNT_KEY, shanhuCount).apply();
    }

    public boolean isOpenSuperDoublePermission() {
        // Defaults to true until setOpenSuperDoublePermission writes a value.
        return preferences.getBoolean(OPEN_SUPER_DOUBLE_PERMISSION_KEY, true);
    }

    public boolean isLoggedIn() {
        // Reads the in-memory ShuaApplication.serverUrl, not the stored token. login sets that
        // field to tokenType + " " + token and clearUserSession empties it, so only that field
        // decides the result.
        return !TextUtils.isEmpty(ShuaApplication.serverUrl);
    }

    public void setCoralTaskNum(int taskNum) {
        preferences.edit().putInt(CORAL_TASK_NUM_KEY, taskNum).apply();
    }

    public Boolean isOppoOpen() {
        return preferences.getBoolean(IS_OPPO_OPEN_KEY, false);
    }

    public Boolean isMoguOpen() {
        return preferences.getBoolean(IS_MOGU_OPEN_KEY, false);
    }

    public void setClickBubble(boolean isShow) {
        preferences.edit().putBoolean(CLICKBUBBLE_KEY, isShow).apply();
    }

    public String getPaopaoTime() {
        return preferences.getString(IS_PAOPAO_TIME_KEY, "");
    }

    public boolean isTier1Cities() {
        // Defaults to true until setTier1Cities writes a value.
        return preferences.getBoolean(IS_TIER_1_CITIES_KEY, true);
    }

    public void setNewDouclick(boolean isNewDouclick) {
        preferences.edit().putBoolean(NEW_DOUCLICK_KEY, isNewDouclick).apply();
    }

    public int getIndexPopupGame() {
        return preferences.getInt(INDEX_POPUP_GAME_KEY, -1);
    }

    public boolean isProxy() {
        return preferences.getBoolean(IS_PROXY_KEY, false);
    }

    public void setNewLockVideo(boolean isNewDouclick) {
        preferences.edit().putBoolean(NEW_LOCK_VIDEO_KEY, isNewDouclick).apply();
    }

    public int getIndexPopupGift() {
        return preferences.getInt(INDEX_POPUP_GIFT_KEY, -1);
    }

    public Boolean isRemindLocation() {
        return preferences.getBoolean(REMIND_LOCATION_KEY, false);
    }

    public void setNewOrOld(boolean isNewOrOld) {
        preferences.edit().putBoolean(NEW_OR_OLD_KEY, isNewOrOld).apply();
    }

    public int getIndexPopupHome() {
        return preferences.getInt(INDEX_POPUP_HOME_KEY, -1);
    }

    public Boolean isShanhuOpen() {
        return preferences.getBoolean(IS_SHANHU_OPEN_KEY, false);
    }

    public void setNewReward(boolean isNewReward) {
        preferences.edit().putBoolean(NEW_REWARD_KEY, isNewReward).apply();
    }

    public int getIndexPopupHot() {
        return preferences.getInt(INDEX_POPUP_HOT_KEY, -1);
    }

    public Boolean isAdvertShanhuHomeOpen() {
        return preferences.getBoolean(ADVERT_SHANHU_HOME_OPEN_KEY, false);
    }

    public String getBackTasksPopupWhichDay() {
        // Stored as a string with an empty default. Callers compare it with a day value of their
        // own.
        return preferences.getString(BACK_TASKS_PUPOP_WHICHDAY_KEY, "");
    }

    public int getIndexPopupMine() {
        return preferences.getInt(INDEX_POPUP_MINE_KEY, -1);
    }

    public Boolean isAdvertShanhuIndexOpen() {
        return preferences.getBoolean(ADVERT_SHANHU_INDEX_OPEN_KEY, false);
    }

    public void setGiftNewUserPoint(int point) {
        preferences.edit().putInt(GIFT_NEW_USER_POINT_KEY, point).apply();
    }

    public Boolean isPrivacy() {
        return preferences.getBoolean(PRIVACY_KEY, false);
    }

    public boolean isAutoPlayGuide() {
        return preferences.getBoolean(AUTO_PLAY_GUIDE_KEY, true);
    }

    public void setNewUserTpAd(int newUserTpAd) {
        preferences.edit().putInt(NEW_USER_TP_AD_KEY, newUserTpAd).apply();
    }

    public Boolean isSecondPermissionDialog() {
        return preferences.getBoolean(SECOND_PERMISSION_DIALOG_KEY, false);
    }

    public Boolean isTuiaTakOpen() {
        return preferences.getBoolean(IS_TUIA_TAK_OPEN_KEY, false);
    }

    public void setIndexOpen(int indexOpen) {
        preferences.edit().putInt(INDEX_OPEN_KEY, indexOpen).apply();
    }

    public String getSpCnOaid() {
        return preferences.getString(CN_OAID_KEY, "");
    }

    public boolean isUserGiftSecondCycle() {
        return preferences.getBoolean(USER_GIFT_SECOND_CYCLE_KEY, false);
    }

    public void setTpAd(boolean tpAd) {
        preferences.edit().putBoolean(TP_AD_KEY, tpAd).apply();
    }

    public String getSpOaid() {
        return preferences.getString(OAID_KEY, "");
    }

    public Boolean isVoiceOpen() {
        return preferences.getBoolean(IS_VOICE_OPEN_KEY, false);
    }

    public void setWebchatName(String webchatName) {
        preferences.edit().putString(WEBCHAT_NAME_KEY, webchatName).apply();
    }

    public int getSuccessCount() {
        return preferences.getInt(SUCCESS_COUNT_KEY, 0);
    }

    public Boolean isWaimaiOpen() {
        return preferences.getBoolean(IS_WAIMAI_OPEN_KEY, false);
    }

    public void setPaopaoTime(String paopaoTime) {
        preferences.edit().putString(IS_PAOPAO_TIME_KEY, paopaoTime).apply();
    }

    public int getSuperCash() {
        // Returns 3 until setSuperCash stores a value.
        return preferences.getInt(SUPER_CASH_KEY, 3);
    }

    public void clearAdvertOpen() {
        // Writes an empty string rather than removing the key, and getAdvertOpen treats that as no
        // list and returns null. setAdvertOpen cannot blank the value because it skips null and
        // empty lists.
        try {
            preferences.edit().putString(ADVERT_OPEN_KEY, "").apply();
        } catch (Exception ignored) {
        }
    }

    public int getCoralLoadCount() {
        return preferences.getInt(CORAL_LOAD_COUNT_KEY, 0);
    }

    public int getCoralTaskNum() {
        // Returns 1 until setCoralTaskNum stores a value.
        return preferences.getInt(CORAL_TASK_NUM_KEY, 1);
    }

    public List<AdvertConfigBean> getAdvertDraw() {
        try {
            String jsonString = preferences.getString(ADVERT_DRAW_KEY, "");
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public int getIndexDraw() {
        return preferences.getInt(INDEX_DRAW_KEY, -1);
    }

    public Boolean isFirstAd() {
        return preferences.getBoolean(FIRST_AD_KEY, false);
    }

    public void setSuperDoubleGiftOpen(int code) {
        preferences.edit().putInt(SUPER_DOUBLE_GIFT_OPEN_KEY, code).apply();
    }

    public void setSuperStartRate(int code) {
        preferences.edit().putInt(SUPER_START_RATE_KEY, code).apply();
    }

    public void setWaimaiOpen(Boolean isWaimaiOpen) {
        // Boolean parameters like this one are unboxed for putBoolean, so passing null throws
        // NullPointerException. The same holds for every setter below that takes a Boolean.
        preferences.edit().putBoolean(IS_WAIMAI_OPEN_KEY, isWaimaiOpen).apply();
    }

    public void setXiaomiOpen(Boolean isXiaomiOpen) {
        preferences.edit().putBoolean(IS_XIAOMI_OPEN_KEY, isXiaomiOpen).apply();
    }

    public void setVideoContentType(int videoContentType) {
        preferences.edit().putInt(VIDEO_CONTENT_TYPE_KEY, videoContentType).apply();
    }

    // 今日计数 获取
    public int getDailyCount(String key) {
        // Unlike the other daily keys, this one has no user id: it is key + day only, so all
        // accounts on the device share the count. Example: getDailyCount("x") reads x followed by
        // today's string, and returns 0 on the next day.
        String todayTime = DateUtils.formatDate(new Date());
        return getIntValue(key + todayTime);
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
    }

    public void setButtleFistGuide(Boolean isTrue) {
        preferences.edit().putBoolean(BUTTLE_FIRST_GUIDE_KEY, isTrue).apply();
    }

    public void setBackTasksPopupWhichDay(String whichDay) {
        preferences.edit().putString(BACK_TASKS_PUPOP_WHICHDAY_KEY, whichDay).apply();
    }

    public void setBackTasksPopupSum(int backTasksPopupSum) {
        preferences.edit().putInt(BACK_TASKS_PUPOP_SUM_KEY, backTasksPopupSum).apply();
    }

    public void setIndexButtle(int index) {
        preferences.edit().putInt(INDEX_BUTTLE_KEY, index).apply();
    }

    public void setIndexCommon(int index) {
        preferences.edit().putInt(INDEX_COMMON_KEY, index).apply();
    }

    public void setHomeTotixianGuide(boolean isShow) {
        preferences.edit().putBoolean(HOME_TOTIXIAN_GUIDE_KEY, isShow).apply();
    }

    public void setAutoPlayGuide(boolean autoPlayGuide) {
        preferences.edit().putBoolean(AUTO_PLAY_GUIDE_KEY, autoPlayGuide).apply();
    }

    public void setIndexDraw(int index) {
        preferences.edit().putInt(INDEX_DRAW_KEY, index).apply();
    }

    public void setH5Version(int h5Version) {
        preferences.edit().putInt(H5_VERSION_KEY, h5Version).apply();
    }

    public void setHorizontalRate(int rate) {
        preferences.edit().putInt(HORIZONTAL_RATE_KEY, rate).apply();
    }

    public int getBackTasksPopupDay() {
        // Both the popup day and the popup sum default to -1, which stands apart from any value a
        // caller stores.
        return preferences.getInt(BACK_TASKS_PUPOP_DAY_KEY, -1);
    }

    public int getBackTasksPopupSum() {
        return preferences.getInt(BACK_TASKS_PUPOP_SUM_KEY, -1);
    }

    public void setTier1Cities(boolean isTier1Cities) {
        preferences.edit().putBoolean(IS_TIER_1_CITIES_KEY, isTier1Cities).apply();
    }

    public void setKaixinOpen(Boolean isKaixinOpen) {
        preferences.edit().putBoolean(IS_KAIXIN_OPEN_KEY, isKaixinOpen).apply();
    }

    public boolean isButtleFistGuide() {
        return preferences.getBoolean(BUTTLE_FIRST_GUIDE_KEY, false);
    }

    public int getIndexButtle() {
        return preferences.getInt(INDEX_BUTTLE_KEY, -1);
    }

    public void setIndexPopupGame(int indexPopupGame) {
        preferences.edit().putInt(INDEX_POPUP_GAME_KEY, indexPopupGame).apply();
    }

    public void setTodaySign(boolean isTodaySign) {
        // Writes under the same prefix + user id + day key that isTodaySign reads. Call it after
        // setUserId, or the flag lands under the wrong account.
        String todayTime = DateUtils.formatDate(new Date());
        preferences.edit().putBoolean(TODAY_IS_SIGN_KEY + getUserId() + todayTime, isTodaySign).apply();
    }

    public void setUserGiftSecondCycle(boolean isGift) {
        preferences.edit().putBoolean(USER_GIFT_SECOND_CYCLE_KEY, isGift).apply();
    }

    public void setIndexPopupHot(int index) {
        preferences.edit().putInt(INDEX_POPUP_HOT_KEY, index).apply();
    }

    public void setIndexPopupMine(int index) {
        preferences.edit().putInt(INDEX_POPUP_MINE_KEY, index).apply();
    }

    public void setShanhuOpen(Boolean isShanhuOPen) {
        preferences.edit().putBoolean(IS_SHANHU_OPEN_KEY, isShanhuOPen).apply();
    }

    public void setAdvertShanhuHomeOpen(Boolean advertShanhuHomeOpen) {
        preferences.edit().putBoolean(ADVERT_SHANHU_HOME_OPEN_KEY, advertShanhuHomeOpen).apply();
    }

    public void setVivoOpen(Boolean isVivoOpen) {
        preferences.edit().putBoolean(IS_VIVO_OPEN_KEY, isVivoOpen).apply();
    }

    public void setVoiceOpen(Boolean isVoiceOpen) {
        preferences.edit().putBoolean(IS_VOICE_OPEN_KEY, isVoiceOpen).apply();
    }

    public void setSuperDoublePlaySecond(int playtime) {
        preferences.edit().putInt(SUPERDOUBLE_PLAY_SECOND_KEY, playtime).apply();
    }

    public void setTuiaHomeOpen(int tuiaHomeOpen) {
        preferences.edit().putInt(TUIA_HOME_OPEN_KEY, tuiaHomeOpen).apply();
    }

    public void applyFloatConfig(FloatConfig floatConfig) {
        // A null argument leaves the earlier JSON stored. Otherwise GsonUtils serializes the
        // object under the key string super_double.
        if (floatConfig == null) {
            return;
        }
        String json = GsonUtils.toJson(floatConfig);
        preferences.edit().putString(FLOAT_CONFIG_KEY, json).apply();
    }

    public void setAdvertClientTime(int advertClientTime) {
        preferences.edit().putInt(ADVERT_CLIENT_TIME_KEY, advertClientTime).apply();
    }

    public void setAgentCode(String agentCode) {
        preferences.edit().putString(AGENT_CODE_KEY, agentCode).apply();
    }

    public void setBackTasksPopupDay(int backTasksPopupDay) {
        preferences.edit().putInt(BACK_TASKS_PUPOP_DAY_KEY, backTasksPopupDay).apply();
    }

    public void setBxmOpen(Boolean isBxmOpen) {
        preferences.edit().putBoolean(IS_BXM_OPEN_KEY, isBxmOpen).apply();
    }

    public void setGoldGuide(boolean isTrue) {
        // Must run after setUserId for the intended account, because the key includes whatever id
        // is stored at call time.
        preferences.edit().putBoolean(IS_GOLD_GUIDE_KEY + getUserId(), isTrue).apply();
    }

    public void setFirstStart(Boolean fristStart) {
        preferences.edit().putBoolean(IS_FIRST_START_KEY, fristStart).apply();
    }

    public void setMistakeConfig(String mistakeConfig) {
        preferences.edit().putString(MISTAKE_CONFIG_KEY, mistakeConfig).apply();
    }

    public void setHuaweiOpen(Boolean isHuaweiOpen) {
        preferences.edit().putBoolean(IS_HUAWEI_OPEN_KEY, isHuaweiOpen).apply();
    }

    public void setHwAdOpen(Boolean isHwAdOpen) {
        preferences.edit().putBoolean(IS_HW_AD_OPEN_KEY, isHwAdOpen).apply();
    }

    public void setAdNewOpen(Boolean adOpen) {
        preferences.edit().putBoolean(AD_NEW_OPEN_KEY, adOpen).apply();
    }

    public void setAdOldOpen(Boolean adOpen) {
        preferences.edit().putBoolean(AD_OLD_OPEN_KEY, adOpen).apply();
    }

    public void setIndexNativeCash(int indexNativeCash) {
        preferences.edit().putInt(INDEX_NATIVE_CASH_KEY, indexNativeCash).apply();
    }

    public void setIndexNativeCommon(int indexNative) {
        preferences.edit().putInt(INDEX_NATIVE_COMMON_KEY, indexNative).apply();
    }

    public void setIndexNativeReward(int indexNative) {
        preferences.edit().putInt(INDEX_NATIVE_REWARD_KEY, indexNative).apply();
    }

    public void setUserPhone(String userPhone) {
        preferences.edit().putString(USER_PHONE_KEY, userPhone).apply();
    }

    public void setProxy(boolean isProxy) {
        preferences.edit().putBoolean(IS_PROXY_KEY, isProxy).apply();
    }

    public void setMoguOpen(Boolean isMoguOpen) {
        preferences.edit().putBoolean(IS_MOGU_OPEN_KEY, isMoguOpen).apply();
    }

    public boolean isButtleLastGuide() {
        return preferences.getBoolean(BUTTLE_LAST_GUIDE_KEY, false);
    }

    public void setIndexPopupGift(int indexPopupGift) {
        preferences.edit().putInt(INDEX_POPUP_GIFT_KEY, indexPopupGift).apply();
    }

    public int getIndexCommon() {
        return preferences.getInt(INDEX_COMMON_KEY, -1);
    }

    public void setUserId(String userId) {
        preferences.edit().putString(USER_ID_KEY, userId).apply();
    }

    public void setRemindLocation(Boolean isRemindLocation) {
        preferences.edit().putBoolean(REMIND_LOCATION_KEY, isRemindLocation).apply();
    }

    public void setAdvertShanhuIndexOpen(Boolean advertShanhuIndexOpen) {
        preferences.edit().putBoolean(ADVERT_SHANHU_INDEX_OPEN_KEY, advertShanhuIndexOpen).apply();
    }

    public void setSuperLimit(int limit) {
        preferences.edit().putInt(SUPER_LIMIT_KEY, limit).apply();
    }

    public boolean isHomeTotixianGuide() {
        return preferences.getBoolean(HOME_TOTIXIAN_GUIDE_KEY, true);
    }

    public List<AdvertConfigBean> getAdvertHorizontal() {
        try {
            String jsonString = preferences.getString(ADVERT_HORIZONTAL_KEY, "");
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void setAdvertCount(int advertCount) {
        // Must use the same prefix, user id and day composition as getAdvertCount, or the count is
        // lost on read.
        String todayTime = DateUtils.formatDate(new Date());
        setIntValue(ADVERT_COUNT_KEY + getUserId() + todayTime, advertCount);
    }

    // 今日计数 设置
    public void setDailyCount(String key, int advertCount) {
        String todayTime = DateUtils.formatDate(new Date());
        // Pairs with getDailyCount. The key is only key + day, and no code here removes entries
        // for earlier days.
        setIntValue(key + todayTime, advertCount);
    }

    public void setAdvertOpen(List<AdvertConfigBean> advertOpen) {
        // A null or empty list returns early and keeps the previous list. Use clearAdvertOpen to
        // blank it. Serialization errors are swallowed.
        try {
            if (advertOpen == null || advertOpen.size() < 1) {
                return;
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(advertOpen);
            preferences.edit().putString(ADVERT_OPEN_KEY, jsonString).apply();
        } catch (Exception ignored) {
        }
    }

    public void setCheckSuperDoubleClick(boolean isClick) {
        preferences.edit().putBoolean(CHECK_SUPER_DOUBLE_CLICK_KEY, isClick).apply();
    }

    public boolean isAdvertClientStatus() {
        return preferences.getBoolean(ADVERT_CLIENT_STATUS_KEY, false);
    }

    public void setButtleLastGuide(Boolean isTrue) {
        preferences.edit().putBoolean(BUTTLE_LAST_GUIDE_KEY, isTrue).apply();
    }

    public void setBackTasksTime(String backTasksTime) {
        preferences.edit().putString(BACK_TASKS_TIME_KEY, backTasksTime).apply();
    }

    public void setFirstAd(Boolean isFirstAd) {
        preferences.edit().putBoolean(FIRST_AD_KEY, isFirstAd).apply();
    }

    public void setLastLocation(String city) {
        preferences.edit().putString(LAST_LOCATION_KEY, city).apply();
    }

    public String getAgentCode() {
        return preferences.getString(AGENT_CODE_KEY, "");
    }

    public Boolean getAliSafCashStatus() {
        return preferences.getBoolean(ALI_SAF_CASH_STATUS_KEY, false);
    }

    public Boolean getAliSafJihuoStatus() {
        return preferences.getBoolean(ALI_SAF_JIHUO_STATUS_KEY, false);
    }

    public Boolean getAliSafRegisterStatus() {
        return preferences.getBoolean(ALI_SAF_REGISTER_STATUS_KEY, false);
    }

    public Boolean getAliSafStatus() {
        return preferences.getBoolean(ALI_SAF_STATUS_KEY, false);
    }

    public void setAdOpen(Boolean isAdOpen) {
        preferences.edit().putBoolean(AD_OPEN_KEY, isAdOpen).apply();
    }

    public void setGameOpen(Boolean isGameOpen) {
        preferences.edit().putBoolean(IS_GAME_OPEN_KEY, isGameOpen).apply();
    }

    public void setNewUser(Boolean isNewUser) {
        preferences.edit().putBoolean(NEW_USER_KEY, isNewUser).apply();
    }

    public String getBackTasksTime() {
        return preferences.getString(BACK_TASKS_TIME_KEY, "");
    }

    public void setLejuyunOpen(Boolean isLejuyunOpen) {
        preferences.edit().putBoolean(IS_LEJUYUN_OPEN_KEY, isLejuyunOpen).apply();
    }

    public void setWalletBalanceCoin(String walletBalanceCoin) {
        preferences.edit().putString(WALLET_BALANCE_COIN_KEY, walletBalanceCoin).apply();
    }

    public void setNewUserPopup(Boolean newUser) {
        preferences.edit().putBoolean(IS_NEWUSER_POPUOP, newUser).apply();
    }

    public boolean isCheckSuperDoubleClick() {
        return preferences.getBoolean(CHECK_SUPER_DOUBLE_CLICK_KEY, false);
    }

    public void setIndexPopupHome(int indexPopupHome) {
        preferences.edit().putInt(INDEX_POPUP_HOME_KEY, indexPopupHome).apply();
    }

    public void setPrivacy(Boolean isPRIVACY) {
        preferences.edit().putBoolean(PRIVACY_KEY, isPRIVACY).apply();
    }

    public Boolean getFirstPermissionDialog() {
        return preferences.getBoolean(FIRST_PERMISSION_DIALOG_KEY, false);
    }

    public void setTuiaTakOpen(Boolean tuiaTakOpen) {
        preferences.edit().putBoolean(IS_TUIA_TAK_OPEN_KEY, tuiaTakOpen).apply();
    }

    // 设置今日指定类型的标识
    public void setTodayFlag(String flagName, boolean status) {
        String todayTime = DateUtils.formatDate(new Date());
        // Pairs with getTodayFlag. The user id and date are read at call time, so a write just
        // after midnight goes to the new day's key.
        String key = flagName + getUserId() + todayTime;
        preferences.edit().putBoolean(key, status).apply();
    }

    public void setAliSafStatus(Boolean isAliSafStatus) {
        preferences.edit().putBoolean(ALI_SAF_STATUS_KEY, isAliSafStatus).apply();
    }

    public void setAdvertLimitCountdownSecond(int advertLimitCountdownSecond) {
        preferences.edit().putInt(ADVERT_LIMIT_COUNTDOWN_SECOND_KEY, advertLimitCountdownSecond).apply();
    }

    public int getAdvertClientTime() {
        // Returns 10 until setAdvertClientTime stores a value.
        return preferences.getInt(ADVERT_CLIENT_TIME_KEY, 10);
    }

    public int getAdvertLimitCountdownSecond() {
        // Returns 20 until setAdvertLimitCountdownSecond stores a value.
        return preferences.getInt(ADVERT_LIMIT_COUNTDOWN_SECOND_KEY, 20);
    }

    public boolean isAdvertLimitCountdownStatus() {
        return preferences.getBoolean(ADVERT_LIMIT_COUNTDOWN_STATUS_KEY, false);
    }

    public boolean isAdvertServerStatus() {
        return preferences.getBoolean(ADVERT_SERVER_STATUS_KEY, false);
    }

    public void setFirstPermissionDialog(Boolean fristStart) {
        preferences.edit().putBoolean(FIRST_PERMISSION_DIALOG_KEY, fristStart).apply();
    }

    public void setSpCnOaid(String oaid) {
        preferences.edit().putString(CN_OAID_KEY, oaid).apply();
    }

    public void setSpOaid(String oaid) {
        preferences.edit().putString(OAID_KEY, oaid).apply();
    }

    public void setToken(String token) {
        preferences.edit().putString(TOKEN_KEY, token).apply();
    }

    public void setUserAvatar(String userAvatar) {
        preferences.edit().putString(USER_AVATAR_KEY, userAvatar).apply();
    }

    public void setUserName(String userName) {
        preferences.edit().putString(USER_NAME_KEY, userName).apply();
    }

    public void setOpenSuperDoublePermission(boolean newOrOld) {
        preferences.edit().putBoolean(OPEN_SUPER_DOUBLE_PERMISSION_KEY, newOrOld).apply();
    }

    public void setVideoId(String videoId) {
        preferences.edit().putString(VIDEO_ID_KEY, videoId).apply();
    }

    public void setSuperDoubleInitStatus(boolean initStatus) {
        preferences.edit().putBoolean(SUPERDOUBLE_INIT_STATUS_KEY, initStatus).apply();
    }

    public void setWalletBalanceRed(String walletBalanceRed) {
        preferences.edit().putString(WALLET_BALANCE_RED_KEY, walletBalanceRed).apply();
    }

    public void setOpenPreAdStatus(Boolean openPreAdStatus) {
        preferences.edit().putBoolean(OPEN_PRE_AD_STATUS_KEY, openPreAdStatus).apply();
    }

    public void setOppoOpen(Boolean isOppoOpen) {
        preferences.edit().putBoolean(IS_OPPO_OPEN_KEY, isOppoOpen).apply();
    }

    public int getIntValue(String key) {
        // Generic int reader used by the daily and per-user counters. A missing key yields 0,
        // which is why new days and new users start from zero.
        return preferences.getInt(key, 0);
    }

    public void setIntValue(String key, int num) {
        // Generic int writer. Any key string is accepted, including the composite daily keys built
        // by the callers above.
        preferences.edit().putInt(key, num).apply();
    }

    public void setAdvertRate(int advertRate) {
        preferences.edit().putInt(ADVERT_RATE_KEY, advertRate).apply();
    }

    public void setSecondPermissionDialog(Boolean isFirst) {
        preferences.edit().putBoolean(SECOND_PERMISSION_DIALOG_KEY, isFirst).apply();
    }

    public void applyConfigInfo(ConfigInfo configInfo) {
        // A null config writes nothing. Values that are not positive fall back to defaults: a
        // home_ad_refresh_rate of 0 becomes 4, an advert_video_ad_num of -2 becomes 1, and a value
        // of 6 is stored unchanged.
        if (configInfo == null) {
            return;
        }
        // 保存广告刷新次数到 SharedPreferences
        int advertRate = configInfo.getHome_ad_refresh_rate();
        if (advertRate <= 0) {
            advertRate = 4;
        }
        setAdvertRate(advertRate);
        int horizontalRate = configInfo.getAdvert_video_ad_num();
        if (horizontalRate <= 0) {
            horizontalRate = 1;
        }
        setHorizontalRate(horizontalRate);
    }

    public void setAdvertHorizontal(List<AdvertConfigBean> advertHorizontal) {
        // Same rules as setAdvertOpen: null or empty lists keep the old value, and serialization
        // errors are ignored.
        try {
            if (advertHorizontal == null || advertHorizontal.size() < 1) {
                return;
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(advertHorizontal);
            preferences.edit().putString(ADVERT_HORIZONTAL_KEY, jsonString).apply();
        } catch (Exception ignored) {
        }
    }

    public void setAdvertServerStatus(boolean isShowTime) {
        preferences.edit().putBoolean(ADVERT_SERVER_STATUS_KEY, isShowTime).apply();
    }

    public int getAdvertRate() {
        // The default of 4 matches the fallback that applyConfigInfo writes for a non-positive
        // refresh rate.
        return preferences.getInt(ADVERT_RATE_KEY, 4);
    }

    public void setHomeLuckyItemInfo(List<LuckyItemInfo> luckyItemInfos) {
        // Null or empty lists are not written, so getHomeLuckyItemInfo keeps returning the last
        // non-empty list.
        try {
            if (luckyItemInfos == null || luckyItemInfos.size() < 1) {
                return;
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(luckyItemInfos);
            preferences.edit().putString(HOME_LUCKY_ITEM_INFO_KEY, jsonString).apply();
        } catch (Exception ignored) {
        }
    }

    public void setCalendarRemind(boolean isRemind) {
        preferences.edit().putBoolean(CALENDAR_IS_REMIND_KEY, isRemind).apply();
    }

    public void setAliSafRegisterStatus(Boolean fristStart) {
        preferences.edit().putBoolean(ALI_SAF_REGISTER_STATUS_KEY, fristStart).apply();
    }

    public void setAdvertDraw(List<AdvertConfigBean> advertDraw) {
        // Same rules as setAdvertOpen. There is no clear method for this key, so only a new
        // non-empty list replaces the stored one.
        try {
            if (advertDraw == null || advertDraw.size() < 1) {
                return;
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(advertDraw);
            preferences.edit().putString(ADVERT_DRAW_KEY, jsonString).apply();
        } catch (Exception ignored) {
        }
    }

    public int getAdSkipTime() {
        // Returns 2 until setAdSkipTime stores a value.
        return preferences.getInt(AD_SKIP_TIME_KEY, 2);
    }

    // 退出登录
    public void logout(Context context) {
        // Signs the analytics profile off, then clears the session. It starts no screen, so the
        // caller decides where to go next.
        MobclickAgent.onProfileSignOff();
        clearUserSession();
    }

    public void setAliSafJihuoStatus(Boolean fristStart) {
        preferences.edit().putBoolean(ALI_SAF_JIHUO_STATUS_KEY, fristStart).apply();
    }

    public void setAdvertLimitCountdownStatus(boolean isShowTime) {
        preferences.edit().putBoolean(ADVERT_LIMIT_COUNTDOWN_STATUS_KEY, isShowTime).apply();
    }

    public void setAdmobileOpen(Boolean isAdmobileOpen) {
        preferences.edit().putBoolean(IS_ADMOBILE_OPEN_KEY, isAdmobileOpen).apply();
    }

    public void setAliSafCashStatus(Boolean fristStart) {
        preferences.edit().putBoolean(ALI_SAF_CASH_STATUS_KEY, fristStart).apply();
    }

    public void setAdSkipTime(int number) {
        preferences.edit().putInt(AD_SKIP_TIME_KEY, number).apply();
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN_KEY, "");
    }


    public void login(Context mContext, String tokenType, String token, String via, int userId) {
        // Passes null login data, so the MainActivity intent gets no loginDataBean extra.
        login(mContext, tokenType, token, null, via, userId);
    }

    /**
     * 登录成功后调用
     *
     * @param context   上下文
     * @param tokenType token类型
     * @param token     token值
     * @param data      登录数据
     * @param via       登录方式
     * @param userId    用户ID
     */
    public void login(Context context, String tokenType, String token, LoginBean.DataBean data, String via, int userId) {
        // serverUrl is set first, so isLoggedIn is true before the profile request returns.
        // Example: tokenType Bearer and token abc give "Bearer abc", kept in memory and under the
        // token key, while access_token keeps just abc.
        ShuaApplication.serverUrl = tokenType + " " + token;
        setToken(ShuaApplication.serverUrl);
        // The int id is stored as text now. The callback later overwrites it with login_user_id
        // from the server profile.
        setUserId(userId + "");
        ShuaApplication.deviceToken = token;

        setAccessToken(token);

        // 获取个人信息
        ApiClient.getInstance().getUserInfo(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                // The intent below is started without waiting for this callback, so these values
                // may arrive after MainActivity is shown. A response whose status is false changes
                // nothing.
                if (me.isStatus()) {
                    // These are static fields on ShuaApplication and are not written to the
                    // preferences file here, so they last only for the life of the process.
                    ShuaApplication.isPrivacyAgreed = me.getData().isGame_status();
                    ShuaApplication.newThreeCashStatus = me.getData().isNew_three_cash_status();
                    UserPrefs.getInstance().setNewOrOld(me.getData().isNew_or_old());
                    MobclickAgent.onProfileSignIn(via, me.getData().getLogin_user_id() + "");
                    setUserId(me.getData().getLogin_user_id() + "");
                    setUserPhone(me.getData().getLogin_user_mobile() + "");
                    ShuaApplication.isWechatBound = me.getData().isIs_bind_wechat();
                    UserPrefs.getInstance().setWebchatName(me.getData().getWechat_nick_name());
                    // 换了账号时重新显示引导
                    if (!Integer.toString(me.getData().getLogin_user_id()).equals(getLastUserId())) {
                        // getLastUserId holds the id saved at the last logout. If the server id
                        // differs (for example, last 7 and now 9), the four guide flags go back to
                        // true. A first login on the device compares against an empty string and
                        // resets them too.
                        setGiftBubbleGuide(true);
                        setGiftShareGuide(true);
                        setGiftLikeGuide(true);
                        setHomeTotixianGuide(true);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // Failure is only logged. The token, access token and user id written above stay
                // in place.
                AppLogger.log(errorMessage);
            }
        });

        ToastUtils2.showMessage(context, "登录成功");
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting from a non-Activity context. Together with CLEAR_TASK, it wipes
        // the existing task so that MainActivity becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (data != null) {
            // The data object travels under the extra name loginDataBean, so it must be
            // Serializable or Parcelable to match a putExtra overload.
            intent.putExtra("loginDataBean", data);
        }
        context.startActivity(intent);
    }

    /**
     * 退出登录
     *
     * @param context 上下文
     */
    public void logoutAndGoToLogin(Context context) {
        // Same teardown as logout. It then opens LoginActivity as the only activity of a cleared
        // task and passes action=logout as an extra.
        MobclickAgent.onProfileSignOff();
        clearUserSession();

        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("action", "logout");
        context.startActivity(intent);
    }

    /**
     * 退出登录（Activity上下文）
     *
     * @param activity 当前Activity
     */
    public void logoutAndGoToLoginFromActivity(Activity activity) {
        // No flags are set, so LoginActivity is pushed on top of the current back stack and
        // receives no action extra.
        MobclickAgent.onProfileSignOff();
        clearUserSession();

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 清除用户会话数据
     */
    private void clearUserSession() {
        // Empties the in-memory credentials and both stored tokens. The stored user id is kept and
        // copied into last_user_id, which lets the next login tell whether the account changed.
        // The two buttle guide flags go back to false, which is also their read default.
        ShuaApplication.serverUrl = "";
        setToken("");
        ShuaApplication.deviceToken = "";
        ShuaApplication.walletInfo = null;

        setAccessToken("");

        setButtleFistGuide(false);
        setButtleLastGuide(false);
        setLastUserId(getUserId());
    }

    public void setAdvertClientStatus(boolean isShowTime) {
        preferences.edit().putBoolean(ADVERT_CLIENT_STATUS_KEY, isShowTime).apply();
    }

    public void setIntForKey(String key, int value) {
        // Same effect as setIntValue. getIntForKey reads the value back, with 0 for a missing key.
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntForKey(String key) {
        return preferences.getInt(key, 0);
    }
}
