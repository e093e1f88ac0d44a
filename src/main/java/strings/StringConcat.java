/*
 * Two stateless helpers: concat joins two strings, and finish ends a StringBuilder chain by
 * appending a value and a suffix. A null shows up as the text null.
 */
package strings;

/** String building for toString() and ids. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends the last value and the closing text, then returns the whole string. */
    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
