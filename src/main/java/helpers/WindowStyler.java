/*
 * Toggles only the light-status-bar bit on a window and leaves every other appearance or
 * visibility flag as it was.
 */
package helpers;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/** System bar appearance of a window. */
public final class WindowStyler {
    private WindowStyler() {
    }

    /** Dark status bar icons (for a light background) when light is true, light icons otherwise. */
    public static void setLightStatusBars(Window window, boolean light) {
        // Android 11 (API 30) and later use the insets controller; the mask argument limits the
        // change to this one flag, and 0 clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            window.getDecorView().getWindowInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        } else {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Older releases keep the bit among the visibility flags, so it is set or cleared on
            // the current value instead of replacing it.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
