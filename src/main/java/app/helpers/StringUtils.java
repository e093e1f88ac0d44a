/*
 * Names of at most 127 characters come back unchanged, and longer ones keep only their first 127.
 */
package app.helpers;

/** Trace section names, which the platform caps at 127 characters. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
