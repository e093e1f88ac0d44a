/*
 * Wraps each platform WindowInsets for the listener, then hands the platform insets inside the
 * listener's returned wrapper back to the view.
 */
package viewsupport;

import android.view.View;

import insets.CompatListener;
import insets.WindowInsetsCompat;

/** Sets a view's window-insets listener. */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void setInsetsListener(View view, CompatListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.applyWindowInsets(v, new WindowInsetsCompat(insets)).impl.insets);
    }
}
