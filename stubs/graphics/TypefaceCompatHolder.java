// Stand-in for AndroidX core's TypefaceCompat: its platform implementation.
package graphics;

import app.helpers.TypefaceCompatImpl;

public final class TypefaceCompatHolder {
    public static final TypefaceCompatImpl impl = new TypefaceCompatImpl();
}
