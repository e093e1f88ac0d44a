/*
 * Compiles the pattern once in the constructor, so a malformed pattern fails there; matches then
 * tests the whole input against it.
 */
package runtime;

/** A compiled regular expression, handed to Kotlin's Regex. */
public final class RegexPattern {
    public final kotlin.text.Regex regex;

    public RegexPattern(String pattern) {
        this.regex = new kotlin.text.Regex(pattern);
    }

    /** True when the whole input matches. */
    public boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}
