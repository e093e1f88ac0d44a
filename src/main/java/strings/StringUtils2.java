package strings;

/** Plain (non-regex) replacement of every occurrence, handed to Kotlin's text functions. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }
}
