/*
 * Turns Java strings into a comma-separated list of single-quoted JavaScript string literals for
 * use as call arguments. A null value becomes the bare literal null.
 */
package app.util;

/**
 * Builds the argument list of a JavaScript call: each value as a quoted JS string, comma separated.
 */
public class ArrayJoiner {

    /**
     * An empty argument list gives an empty string. For example, ("a", null) gives 'a',null.
     */
    public static String join(String... args) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            String arg = args[i];
            // Unquoted null, so the script receives JavaScript null rather than the text "null".
            if (arg == null) {
                builder.append("null");
                continue;
            }
            builder.append('\'');
            for (int j = 0; j < arg.length(); j++) {
                char c = arg.charAt(j);
                switch (c) {
                    // Quote and backslash are escaped so a value cannot end the literal early. For
                    // example, it's becomes 'it\'s'.
                    case '\'':
                    case '\\':
                        builder.append('\\').append(c);
                        break;
                    // Raw line breaks would break a JavaScript string literal, so they are written
                    // as the \n and \r escapes.
                    case '\n':
                        builder.append("\\n");
                        break;
                    case '\r':
                        builder.append("\\r");
                        break;
                    default:
                        builder.append(c);
                }
            }
            builder.append('\'');
        }
        return builder.toString();
    }
}
