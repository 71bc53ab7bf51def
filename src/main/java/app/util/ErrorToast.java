package app.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows a failed request's message, or a general one when the server sent none.
 */
public class ErrorToast {

    public static void show(Context context, String message) {
        ToastUtils2.showToast(context, TextUtils.isEmpty(message) ? "网络异常，请稍后重试" : message);
    }
}
