/*
 * String constants naming reward kinds, each equal to its own field name, so a value can be
 * compared with equals or logged as is. The class holds only these constants and no instance
 * state.
 */
package app.dialog;

public class RewardType {
    public static final String APPRAISE = "APPRAISE";
    public static final String AUTO = "AUTO";
    public static final String BIND_WECHAT = "BIND_WECHAT";
    public static final String BUBBLE = "BUBBLE";
    public static final String BUBBLE_REWARD = "BUBBLE_REWARD";
    public static final String EXCLUSIVE = "EXCLUSIVE";
    public static final String FIRST_GET = "FIRST_GET";
    public static final String LIKE = "LIKE";
    public static final String OPEN_NOTIFICATION = "OPEN_NOTIFICATION";
    public static final String PUNCH = "PUNCH";
    public static final String PUNCH_DOUBLE = "PUNCH_DOUBLE";
    public static final String SHARE_VIDEO = "SHARE_VIDEO";
    public static final String TASK = "TASK";
    public static final String TIME_LIMIT = "TIME_LIMIT";
}
