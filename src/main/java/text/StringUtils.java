/*
 * Forwards to Kotlin's trim and returns its CharSequence result; no state is kept.
 */
package text;

/** Trims leading and trailing whitespace, handed to Kotlin's text functions. */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }
}
