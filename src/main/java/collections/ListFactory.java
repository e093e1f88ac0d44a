/*
 * Both methods hand off to Kotlin's listOf, one with an array of items and one with a single item;
 * nothing is stored.
 */
package collections;

import java.util.List;

/** Read-only lists of the given items. */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T[] items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }

    public static <T> List<T> single(T item) {
        return kotlin.collections.CollectionsKt.listOf(item);
    }
}
