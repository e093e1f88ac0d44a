/*
 * Hands an array to Kotlin's setOf; duplicates in the array collapse to one element.
 */
package helpers;

import java.util.Set;

/** Read-only sets of the given items. */
public final class SetUtils {
    private SetUtils() {
    }

    public static <T> Set<T> setOf(T[] items) {
        return kotlin.collections.SetsKt.setOf(items);
    }
}
