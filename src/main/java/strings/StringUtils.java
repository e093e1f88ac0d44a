/*
 * Each method is one call into kotlin.text.StringsKt. truncate takes the length first, the reverse
 * of the argument order of Kotlin's take.
 */
package strings;

/** Text checks the recognition store makes, handed to Kotlin's text functions. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The first maxLength characters of text, or all of it when shorter. */
    public static String truncate(int maxLength, String text) {
        return kotlin.text.StringsKt.take(text, maxLength);
    }

    public static boolean isBlank(CharSequence text) {
        // True for empty text and for text made only of whitespace.
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** Plain (non-regex) replacement of every occurrence. */
    public static String replace(String text, String oldValue, String newValue) {
        // The false argument keeps matching case-sensitive.
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }
}
