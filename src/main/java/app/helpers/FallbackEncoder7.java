/*
 * At class load, passes three o(e_2.class, ...) layers around a_2(1) to F.c_2.v, with f adding 2
 * and 3. INSTANCE's a always throws.
 */
package app.helpers;

public final class FallbackEncoder7 implements S1.d_2 {
    public static final FallbackEncoder7 INSTANCE = new FallbackEncoder7();

    static {
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
