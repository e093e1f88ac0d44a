/*
 * At class load, passes a single o(e_2.class, a_2(1)) to F.c_2.v, with no f step. INSTANCE's a
 * always throws.
 */
package app.helpers;

public final class FallbackEncoder12 implements S1.d_2 {
    public static final FallbackEncoder12 INSTANCE = new FallbackEncoder12();

    static {
        F.c_2.v(F.c_2.o(e_2.class, new a_2(1)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
