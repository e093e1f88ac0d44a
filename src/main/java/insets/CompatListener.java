/*
 * Single-method callback; WindowInsetsHelper passes the platform insets inside its result back to
 * the system.
 */
package insets;

import android.view.View;

/** Applies window insets to a view and returns the insets left for its children. */
public interface CompatListener {
    WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets);
}
