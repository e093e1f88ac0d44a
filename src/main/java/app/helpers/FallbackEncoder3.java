/*
 * At class load, builds a twelve-layer o(e_2.class, ...) chain around a_2(1) and passes it to
 * F.c_2.v. The shared INSTANCE's a method never returns normally.
 */
package app.helpers;

public final class FallbackEncoder3 implements S1.d_2 {
    public static final FallbackEncoder3 INSTANCE = new FallbackEncoder3();

    static {
        // Counting outward, f inserts 2, 3 and so on up to 12 between the layers, so the layer
        // next to a_2(1) gets 2.
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)), 10)), 11)), 12)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        // encoderContext plays no part; the throwable comes from F.c_2.h(value).
        throw F.c_2.h(value);
    }
}
