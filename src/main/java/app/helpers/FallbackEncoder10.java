/*
 * At class load, builds five o(e_2.class, ...) layers around a_2(1) and passes them to F.c_2.v.
 * INSTANCE's a method always throws.
 */
package app.helpers;

public final class FallbackEncoder10 implements S1.d_2 {
    public static final FallbackEncoder10 INSTANCE = new FallbackEncoder10();

    static {
        // Between layers, f adds 2 through 5, counting outward.
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)), 4)), 5)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
