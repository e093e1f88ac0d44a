/*
 * Reads a map entry as a Double. It returns null when the key is absent, the value is not a
 * Number, or the value converts to an infinite double or NaN.
 */
package app.helpers;

import java.util.Map;

public abstract class MapNumbers {
    public static Double getDouble(String key, Map map) {
        Object value = map.get(key);
        Number number = value instanceof Number ? (Number) value : null;
        if (number != null) {
            double raw = number.doubleValue();
            Double candidate = Double.valueOf(raw);
            // NaN fails this test because every comparison with NaN is false. For example, a
            // BigDecimal of 1e400 converts to Infinity and is rejected.
            if (Math.abs(candidate.doubleValue()) <= Double.MAX_VALUE) {
                return candidate;
            }
            return null;
        }
        return null;
    }
}
