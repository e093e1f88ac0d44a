// Stand-in for Firebase encoders' protobuf encoder context (shrunk name g_2): records field values in order.
package app.helpers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class g_2 implements S1.e_2 {
    /**
     * Values are kept by field name, not encoded.
     */
    public final Map<String, Object> values = new LinkedHashMap<>();

    public g_2 a(S1.c_2 field, String value, boolean nullable) {
        values.put(field.name, value);
        return this;
    }

    public g_2 b(S1.c_2 field, int value, boolean nullable) {
        values.put(field.name, value);
        return this;
    }
}
