/*
 * Turns each project KeyValuePair into a Kotlin Pair, then passes the array to Kotlin's mapOf.
 */
package collections;

import java.util.Map;

import tuples.KeyValuePair;

/** Read-only maps built from pairs, in the order given. */
public final class ImmutableMaps {
    private ImmutableMaps() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> of(KeyValuePair<K, V>... pairs) {
        // Java can't create a generic array, so a raw one is made; every slot is filled before
        // mapOf reads it.
        kotlin.Pair<K, V>[] entries = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            entries[i] = pairs[i].toPair();
        }
        return kotlin.collections.MapsKt.mapOf(entries);
    }
}
