/*
 * Stand-in for the voice-read SDK's number helper (not in the first commit): whole counts show
 * without decimals, others with at most two.
 */
package sdk.voice.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

    public static boolean isInteger(float value) {
        return value == (float) Math.floor(value) && !Float.isInfinite(value);
    }

    public static String format(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
