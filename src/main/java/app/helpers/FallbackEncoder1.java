/*
 * At class load, builds three o(e_2.class, ...) layers around a_2(1) and passes them to F.c_2.v.
 * The shared INSTANCE's a method always throws.
 */
package app.helpers;

public final class FallbackEncoder1 implements S1.d_2 {
    public static final FallbackEncoder1 INSTANCE = new FallbackEncoder1();

    static {
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        // Throws whatever F.c_2.h(value) returns.
        throw F.c_2.h(value);
    }
}
