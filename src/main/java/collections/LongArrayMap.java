package collections;

import java.util.HashMap;

/** Start times in milliseconds, keyed by the item they belong to. */
public final class LongArrayMap extends HashMap<Object, Long> {
}
