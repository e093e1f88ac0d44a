// Stand-in for AndroidX core's androidx.core.view.WindowInsetsCompat: the platform WindowInsets read by type mask.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets getInsets(int typeMask) {
        // Needs the API 30 platform getInsets; AndroidX computes insets below 30.
        return convert(insets.getInsets(typeMask));
    }

    public Insets getInsetsIgnoringVisibility(int typeMask) {
        return convert(insets.getInsetsIgnoringVisibility(typeMask));
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    private static Insets convert(android.graphics.Insets insets) {
        return Insets.of(insets.left, insets.top, insets.right, insets.bottom);
    }
}
