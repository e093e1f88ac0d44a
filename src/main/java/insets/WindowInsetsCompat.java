/*
 * Wraps platform WindowInsets in an Impl, whose getInsets turns the platform Insets for a type
 * mask into a WindowInsetsSides.
 */
package insets;

import android.view.WindowInsets;

import graphics.WindowInsetsSides;

/** Window insets handed to a CompatListener; impl reads them by type mask. */
public final class WindowInsetsCompat {
    public final Impl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public WindowInsetsSides getInsets(int typeMask) {
            // typeMask is a set of WindowInsets.Type bits, and the sides returned combine the
            // insets of every type in it.
            android.graphics.Insets sides = insets.getInsets(typeMask);
            return new WindowInsetsSides(sides.left, sides.top, sides.right, sides.bottom);
        }
    }
}
