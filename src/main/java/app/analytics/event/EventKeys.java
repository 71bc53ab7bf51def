/*
 * Holds the analytics event ids as string constants, most paired with a _LABEL constant that
 * carries a Chinese description, plus a few int CODE_ constants that have labels of their own. The
 * class has only static final fields and no methods, so it keeps no state and needs no call order.
 * Each string value is the keyName a caller passes to EventReporter. Because these are
 * compile-time constants inlined into callers, changing a value changes the id recorded for future
 * events, while data already collected stays under the old string.
 */
package app.analytics.event;

/**
 * 事件key 新增加的事件按照 显示位置_用户操作作为keyName , 后续添加的key 须加到下面
 */
public class EventKeys {

    /**
     * Values reach the analytics call unchanged, so each string, including its case and
     * underscores, is the exact id the backend receives.
     */
    public static final String WIFI_PROXY_OPEN="wifi_proxy_open";
    public static final String REWARD_VIDEO_LOAD_SUCCESS="reward_video_load_success";
    public static final String REWARD_VIDEO_LOAD_FAIL="reward_video_load_fail";
    public static final String REWARD_VIDEO_ISREADY_FAIL="reward_video_isready_fail";

    /*---------------------------------------------------------- 首页助力红包 ----------------------------------------------------------------------------------*/
    public static final String HOME_BUBBLE = "Home_bubble";
    /**
     * 首页助力红包弹窗领按钮
     */
    public static final String HOME_BUBBLE_LABEL = "首页助力红包弹窗领按钮";

    /**
     * A _LABEL constant is a separate field and is not derived from its key. The reporting methods
     * shown send only keyName and parameters, so a label goes nowhere unless a caller uses it
     * itself.
     */
    public static final String HOME_BUBBLE_DOUBLE = "Home_bubble_double";
    /**
     * 首页助力红包弹窗关闭按钮
     */
    public static final String HOME_BUBBLE_DOUBLE_LABEL = "首页助力红包弹窗关闭按钮";

    public static final String HOME_AUTOPLAY = "Home_autoplay";
    /**
     * 首页助力红包弹窗弹出
     */
    public static final String HOME_AUTOPLAY_LABEL = "首页助力红包弹窗弹出";

    public static final String HOME_MANUAL = "Home_manual";
    public static final String HOME_MANUAL_LABEL = "渠道错误";

    /**
     * HOME_OPEN and HOME_OFF have no label fields. Pairing a key with a label is a naming
     * convention only, and nothing in the class makes a key have one.
     */
    public static final String HOME_OPEN = "Home_open";
    /**
     * 渠道错误
     */
    public static final String CHANNEL_ERROR = "Channel_error";

    public static final String HOME_OFF = "Home_off";

    public static final String HOME_DETAILS = "Home_details";
    public static final String HOME_DETAILS_LABEL = "登录按钮";

    public static final String TASK_INTO = "Task_into";
    public static final String TASK_INTO_LABEL = "微博登录按钮";

    // 统计用户点击福利按钮次数
    public static final String HOME_ATTENTION = "Home_attention";
    // 统计用户点击福利按钮次数
    public static final String HOME_ATTENTION_LABEL = "统计用户点击福利按钮次数";


    public static final String LOGIN_WECHAT ="Login_wechat";
    public static final String LOGIN_WECHAT_LABEL="收徒按钮";
    public static final String LOGIN_QQ ="Login_qq";
    public static final String LOGIN_QQ_LABEL="查看元宝";

    public static final String LOGIN_SUBMIT="Login_submit";
    public static final String LOGIN_SUBMIT_LABEL="进入任务页";

    public static final String LOGIN_RETURN="Login_return";
    public static final String LOGIN_RETURN_LABEL="首页-热点";

    public static final String LOGIN_BLOG="Login_blog";
    public static final String LOGIN_BLOG_LABEL="提现";

    public static final String LOGIN_START="Login_start";
    public static final String LOGIN_START_LABEL="首页-热点-热门话题";

    /**
     * Declaration order does not matter for static final String constants, so this label pairs
     * with CHANNEL_ERROR by name even though that key is declared well above it.
     */
    public static final String CHANNEL_ERROR_LABEL="首页-搜索";


    // 启动app
    public static final String HOME_HOT="Home_hot";

    /**
     * 启动app
     */
    public static final String HOME_HOT_LABEL="启动app";

    // 点赞按钮
    public static final String HOME_TOPIC="Home_topic";
    public static final String HOME_TOPIC_LABEL="点赞按钮";

    // 双击点赞
    public static final String HOME_SEARCH="Home_search";
    public static final String HOME_SEARCH_LABEL="双击点赞";

    // 微信分享按钮
    public static final String HOME_PUSH_OPEN="Home_push_open";
    public static final String HOME_PUSH_OPEN_LABEL="微信分享按钮";

    // qq分享按钮
    public static final String HOME_PUSH_OFF="Home_push_off";
    public static final String HOME_PUSH_OFF_LABEL="qq分享按钮";




    // qq登录按钮
    public static final String MY_WITHDRAW="My_tixian";
    public static final String MY_WITHDRAW_LABEL="qq登录按钮";

    // 微信登录按钮
    public static final String MY_WATER="My_watter";
    public static final String MY_WATER_LABEL="微信登录按钮";


    // 返回按钮
    public static final String MY_SHOUTU="My_shoutu";
    public static final String MY_SHOUTU_LABEL="返回按钮";


    /**
     * Field names and values can differ, as in the MY_WITHDRAW group, whose values start with
     * My_tixian. Searches in collected data must use the string value, not the field name.
     */
    public static final String MY_WITHDRAW_OPEN="My_tixian_open";
    public static final String MY_WITHDRAW_OPEN_LABEL="朋友圈分享按钮";

    public static final String MY_WITHDRAW_OFF="My_tixian_off";
    public static final String MY_WITHDRAW_OFF_LABEL="qq空间分享按钮";



    public static final String MY_PUSH_OPEN="My_push_open";
    public static final String MY_PUSH_OPEN_LABEL="微博分享按钮";

    public static final String MY_PUSH_OFF="My_push_off";
    public static final String MY_PUSH_OFF_LABEL="复制链接按钮";



    public static final String MY_PROBLEM="My_problem";
    public static final String MY_PROBLEM_LABEL="分享取消";

    public static final String MY_FAQ="My_faq";
    public static final String MY_FAQ_LABEL="分享按钮";


    public static final String REGISTER_SUCCEED="Register_succeed";
    public static final String REGISTER_SUCCEED_LABEL="点击用户头像";

    public static final String MY_WITHDRAW_SUCCEED="My_tixian_succeed";
    public static final String MY_WITHDRAW_SUCCEED_LABEL="关注按钮";

    public static final String MY_MONEY="My_money";
    public static final String MY_MONEY_LABEL="评论按钮";


    public static final String WEAL_INTO="weal_into";
    public static final String WEAL_INTO_LABEL="泡泡按钮";

    public static final String TASK_INVITE_ZHANTIE = "Task_invite_zhantie";
    public static final String TASK_INVITE_ZHANTIE_LABEL = "泡泡按钮（去翻倍）";

    // =================== 声音开关==============================================
    public static final String ENTER_VOICE="enter_voice";
    /**
     * The voice-switch group has no labels. Each step has its own distinct id, so step 1 and step
     * 2 successes are counted as separate events.
     */
    public static final String VOICE_STEP_1_SUCCESS="voice_step_1_success";
    public static final String VOICE_STEP_2_SUCCESS="voice_step_2_success";


    // =================== 新插屏弹窗==============================================

    public static final String INTERCEPT_NEWINTER_AD="intercept_newinter_ad";

    // =================== 双倍弹窗==============================================
    public static final String WITHDRAW_SUPER_DOUBLE_SHOWING = "withdraw_super_double_showing";
    /**
     * The showing and success ids form pairs for the same popup. Comparing counts across a pair
     * needs both strings as written.
     */
    public static final String WITHDRAW_SUPER_DOUBLE_SUCCESS = "withdraw_super_double_success";

    public static final String SUPER_DOUBLE_SHOWING = "super_double_showing";

    public static final String SUPER_DOUBLE_15_SECONDS_SHOWING = "super_double_15_seconds_showing";
    public static final String SUPER_DOUBLE_15_SECONDS_CLICK = "super_double_15_seconds_click";


    public static final String MYSTERY_SUPER_WITHDRAW_SHOWING = "mystery_super_withdraw_showing";
    public static final String MYSTERY_SUPER_WITHDRAW_SUCCESS = "mystery_super_withdraw_success";

    public static final String MYSTERY_SUPER_TASK_SHOWING = "mystery_super_task_showing";
    public static final String MYSTERY_SUPER_TASK_SUCCESS = "mystery_super_task_success";





    public static final  String HOME_LIKE="Home_like";
    public static final  String HOME_LIKE_LABEL="首页-引导开启推送弹窗";

    public static final  String HOME_DOUBLELIKE="Home_doublelike";
    /**
     * Labels can repeat across keys, here and in the following pairs. A label therefore cannot
     * identify a key, while the key strings in this class are all different.
     */
    public static final  String HOME_DOUBLELIKE_LABEL="首页-引导开启推送弹窗";

    public static final  String HOME_SHARE_WECHAT="Home_share_wechat";
    public static final  String HOME_SHARE_WECHAT_LABEL="提现-提现成功后引导开启推送弹窗";

    public static final  String HOME_SHARE_QQ="Home_share_qq";
    public static final  String HOME_SHARE_QQ_LABEL="提现-提现成功后引导开启推送弹窗";

    public static final  String HOME_SHARE_FRIENDS="Home_share_friends";
    public static final  String HOME_SHARE_FRIENDS_LABEL="我的-引导开启推送弹窗";

    public static final  String HOME_SHARE_QZONE="Home_share_qzone";
    public static final  String HOME_SHARE_QZONE_LABEL="我的-引导开启推送弹窗";

    public static final  String HOME_SHARE_BLOG="Home_share_blog";
    public static final  String HOME_SHARE_BLOG_LABEL="我的-问题反馈";

    public static final  String HOME_SHARE_COPYLINK="Home_share_copylink";
    public static final  String HOME_SHARE_COPYLINK_LABEL="我的-设置-常见问";

    public static final  String HOME_SHARE_RETURN="Home_share_return";
    public static final  String HOME_SHARE_RETURN_LABEL="注册成功(新手弹窗)";

    public static final  String HOME_SHARE="Home_share";
    public static final  String HOME_SHARE_LABEL="提现成功";

    public static final  String HOME_MESSAGE="Home_message";
    public static final  String HOME_MESSAGE_LABEL="我的-借钱按钮";

    public static final  String HOME_COMMENT="Home_comment";
    public static final  String HOME_COMMENT_LABEL="任务页10元邀请活动助力弹窗去微信粘贴按钮";

    /**
     * SUPER_DOUBLE_COUNT is the key that EventReporter.reportSuperDoubleCount sends. The entry
     * point and stage go into that call's parameter, not into the key.
     */
    public static final  String SUPER_DOUBLE_SUCCESS="Super_double_success";
    public static final  String SUPER_DOUBLE_COUNT="Super_double_count";




    public static final  String HOME_INVITE_GO="Home_invite_go";
    /**
     * The int CODE_ constants sit beside the Home_invite keys but are not referenced by them. Each
     * pairs only with its own CODE_ label.
     */
    public static final int CODE_1001=1001;
    public static final  String CODE_1001_LABEL="自动播放按钮（开启自动播放）";


    public static final  String HOME_INVITE_CLOSE="Home_invite_close";
    public static final int CODE_2001=2001;
    public static final String CODE_2001_LABEL="自动播放按钮（开启手动播放）";

    public static final  String HOME_INVITE_POP="Home_invite_pop";
    public static final int CODE_3001=3001;
    public static final String CODE_3001_LABEL="自动播放弹窗（去开启）";

    public static final  String DEVICE_ABNORMAL="device_abnormal";

    public static final int CODE_5001 = 5001;
    /**
     * This id is written in upper case, unlike its neighbours, and sits between CODE_5001 and that
     * code's label. It is an independent key that neither of them uses.
     */
    public static final String SUPER_DOUBLE_INSTALL_APP="SUPER_DOUBLE_INSTALL_APP";
    public static final String CODE_5001_LABEL = "自动播放弹窗（取消）";

    public static final int CODE_6001 = 6001;
    /**
     * The first-step value has a capital C, while the second and third steps are all lower case. A
     * query over the three steps must match each string exactly.
     */
    public static final String CORAL_COMPLETE_TASK_FIRST = "coral_Complete_task_first";
    public static final String CODE_6001_LABEL = "点击广告详情开启自动播放";
    public static final  String CORAL_COMPLETE_TASK_SECOND="coral_complete_task_second";

    public static final String  CORAL_COMPLETE_TASK_THIRD="coral_complete_task_third";
    public static final String  CORAL_WITHDRAW_CLICK ="coral_withdraw_click";
    public static final String CORAL_POP_OPEN="coral_pop_open";
    public static final String CORAL_POP_SHOW="coral_pop_show";


    /**
     * Every field in the class is a static final constant, so adding a key means adding one
     * declaration here and passing the new constant from a call site.
     */
    public static final String CORAL_TASK_CLICK="coral_task_click";
}
