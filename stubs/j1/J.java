// Stand-in for Firebase encoders' JSON object encoder context (shrunk name j1.J): records field values in order.
package j1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class J implements S1.e_2 {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public J a(S1.c_2 field, String value, boolean nullable) {
        values.put(field.name, value);
        return this;
    }

    public J b(S1.c_2 field, int value, boolean nullable) {
        values.put(field.name, value);
        return this;
    }
}
