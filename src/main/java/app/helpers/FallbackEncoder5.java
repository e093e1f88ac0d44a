/*
 * At class load, builds nine o(e_2.class, ...) layers around a_2(1) and passes them to F.c_2.v.
 * The shared INSTANCE's a method always throws.
 */
package app.helpers;

public final class FallbackEncoder5 implements S1.d_2 {
    public static final FallbackEncoder5 INSTANCE = new FallbackEncoder5();

    static {
        // f inserts 2 through 9 between the layers, so the innermost f gets 2 and the outermost
        // gets 9.
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
