/*
 * Static readers that turn the loose maps of a channel call into checked values. They signal any
 * problem with null, so the caller can reject the call. readActions builds DialogAction lists on
 * top of readString, and normalizeUrl defers entirely to UrlSanitizer.
 */
package args;

import app.obrabex.bridge.DialogAction;
import app.obrabex.bridge.DialogActionRole;

import urls.UrlSanitizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the arguments of a channel call; each reader returns null for a missing or invalid value.
 */
public final class ArgumentReader {
    private ArgumentReader() {
    }

    /** The trimmed string under key; null when absent, not a string or blank. */
    public static String readString(String key, Map source) {
        Object value = source.get(key);
        // Non-strings such as numbers give null instead of being converted, and "   " trims to
        // empty and gives null as well.
        String text = value instanceof String ? ((String) value).trim() : null;
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * The "actions" list: each entry a map with a non-blank label and an optional role (normal when
     * absent). Any invalid entry rejects the whole list; an empty list is kept.
     */
    public static ArrayList readActions(Map source) {
        Object value = source.get("actions");
        // A missing or non-list actions value gives null, while an empty list gives an empty
        // ArrayList.
        if (!(value instanceof List)) {
            return null;
        }
        ArrayList actions = new ArrayList();
        // One bad entry returns null at once: [{label: "a"}, {label: " "}] is rejected whole, not
        // cut down to its first entry.
        for (Object entry : (List) value) {
            if (!(entry instanceof Map)) {
                return null;
            }
            // The label is trimmed by readString, so stored labels carry no outer spaces.
            String label = readString("label", (Map) entry);
            if (label == null) {
                return null;
            }
            // Only destructive actions are drawn differently; any other role is a plain action.
            boolean destructive = "destructive".equals(((Map) entry).get("role"));
            actions.add(new DialogAction(label, destructive ? DialogActionRole.destructive : DialogActionRole.normal));
        }
        return actions;
    }

    /** The url when the disclosure browser may open it, else null. */
    public static String normalizeUrl(String url) {
        return UrlSanitizer.sanitize(url);
    }
}
