/*
 * Turns a filled GrowableList into a read-only List by passing it to Kotlin's toList; no state.
 */
package collections;

import java.util.List;

import builders.GrowableList;

/** Finishes a list that was filled item by item. */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static <T> List<T> build(GrowableList<T> items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }
}
