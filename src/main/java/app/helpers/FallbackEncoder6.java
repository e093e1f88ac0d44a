/*
 * At class load, passes two o(e_2.class, ...) layers around a_2(1), joined by f with 2, to
 * F.c_2.v. INSTANCE's a always throws.
 */
package app.helpers;

public final class FallbackEncoder6 implements S1.d_2 {
    public static final FallbackEncoder6 INSTANCE = new FallbackEncoder6();

    static {
        F.c_2.v(F.c_2.o(e_2.class, F.c_2.f(F.c_2.o(e_2.class, new a_2(1)), 2)));
    }

    @Override // S1.d_2
    public final void a(Object value, Object encoderContext) {
        throw F.c_2.h(value);
    }
}
