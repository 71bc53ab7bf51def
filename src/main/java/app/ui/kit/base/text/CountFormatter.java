package app.ui.kit.base.text;

import java.util.Locale;

/**
 * Short form of a count for the like/comment/fan numbers: below 10000 as is, from 10000 on in
 * units of 10000 ("w") with one decimal, e.g. 12345 gives "1.2w".
 */
public class CountFormatter {

    public static final CountFormatter INSTANCE = new CountFormatter();

    public String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
