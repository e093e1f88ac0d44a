// Stand-in for the Firebase encoders' descriptor helpers (shrunk name F.c_2) the fallback encoders call at load:
// o pairs a property type with a value, f tags properties with an index, v registers a descriptor, h is the error
// for a value no encoder handles.
package F;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class c_2 {
    public static final List<Object> registered = new ArrayList<>();

    public static Map<Class<?>, Object> o(Class<?> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    public static Object f(Object properties, int index) {
        return Arrays.asList(properties, index);
    }

    public static void v(Object descriptor) {
        registered.add(descriptor);
    }

    public static RuntimeException h(Object value) {
        return new S1.b_2("Couldn't find encoder for type " + value.getClass().getName());
    }
}
