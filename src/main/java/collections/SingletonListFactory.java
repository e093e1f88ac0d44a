/*
 * Hands one item to Kotlin's listOf and returns that list; no state is kept.
 */
package collections;

import java.util.List;

/** A read-only list of one item. */
public final class SingletonListFactory {
    private SingletonListFactory() {
    }

    public static <T> List<T> of(T item) {
        return kotlin.collections.CollectionsKt.listOf(item);
    }
}
