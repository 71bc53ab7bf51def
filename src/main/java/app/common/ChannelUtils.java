package app.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import d.e.d.a.a;
import d.p.a.a.h_2;

/**
 * 渠道工具类
 *
 * 提供应用渠道信息的获取功能
 */
public class ChannelUtils {

    /** 默认渠道名称 */
    public static String defaultChannel = "baidu";

    /**
     * 获取应用渠道名称
     *
     * 依次从两个渠道来源读取，都为空时返回默认渠道
     *
     * @param context 应用上下文
     * @return 渠道名称
     */
    public static String getChannel(@NonNull Context context) {

        // 优先读取第一个渠道来源
        String channel = a.e(context);
        // TextUtils.isEmpty treats null and "" alike, so either one sends the lookup on to the
        // second source.
        if (!TextUtils.isEmpty(channel)){
            return channel;
        }

        // 再读取第二个渠道来源
        channel = h_2.b(context);
        if (!TextUtils.isEmpty(channel)){
            return channel;
        }

        // 返回默认渠道
        return defaultChannel;
    }

    /**
     * 判断第一个渠道来源是否存在渠道配置
     *
     * @param context 应用上下文
     * @return 如果存在渠道配置返回true，否则返回false
     */
    public static boolean hasChannel(Context context){
        // Checks only the first source, so this can be false while getChannel returns a value from
        // the second.
        return !TextUtils.isEmpty(a.e(context));
    }
}
