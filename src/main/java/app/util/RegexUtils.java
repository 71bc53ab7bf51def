package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks for the login and bind forms.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(CharSequence text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }
}
