/*
 * The argument order is value first and key second, while the pair is built key first.
 */
package app.helpers;

import tuples.KeyValuePair;

/** Builds a keyword-table entry: the pair key to value. */
public final class RuleBuilder {
    private RuleBuilder() {
    }

    public static <K, V> KeyValuePair<K, V> build(V value, K key) {
        return new KeyValuePair<>(key, value);
    }
}
