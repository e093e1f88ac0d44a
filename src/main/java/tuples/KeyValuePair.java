/*
 * An immutable two-field holder; toPair makes a Kotlin Pair of the same two values, which
 * ImmutableMaps passes to mapOf.
 */
package tuples;

/** A key and its value, as the keyword tables and parsed maps build them. */
public final class KeyValuePair<A, B> {
    public final A first;
    public final B second;

    public KeyValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public kotlin.Pair<A, B> toPair() {
        return new kotlin.Pair<>(first, second);
    }
}
