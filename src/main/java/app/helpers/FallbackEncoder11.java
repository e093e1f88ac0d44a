/*
 * At class load, wraps a_2(1) in four o(e_2.class, ...) layers joined by f with 2, 3 and 4, and
 * passes the result to F.c_2.v. INSTANCE's a always throws.
 */
package app.helpers;

public final class FallbackEncoder11 implements S1.d_2 {
    public static final FallbackEncoder11 INSTANCE = new FallbackEncoder11();

    static {
        F.c_2.v(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class,
                F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)), 3)), 4)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
