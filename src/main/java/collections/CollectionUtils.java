/*
 * Two stateless helpers: one picks out a sole element by looking at the size, and the other passes
 * a collection to Kotlin's toList.
 */
package collections;

import java.util.Collection;
import java.util.List;

/** Collection helpers the share screens and the recognition store use. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The only element, or null when the collection is empty or holds more than one. */
    public static <T> T singleOrNull(Collection<T> items) {
        // Size 0 or size 2 gives null, and so does one null element, so callers can't tell that
        // case apart from empty.
        return items.size() == 1 ? items.iterator().next() : null;
    }

    public static <T> List<T> unmodifiableCopy(Collection<T> items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }
}
