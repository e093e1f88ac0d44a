/*
 * Hands an array to Kotlin's asList and returns the List it gives; there is no state and no call
 * order.
 */
package collections;

import java.util.List;

/** A list view of an array. */
public final class ArrayToListConverter {
    private ArrayToListConverter() {
    }

    public static <T> List<T> convert(T[] items) {
        return kotlin.collections.ArraysKt.asList(items);
    }
}
