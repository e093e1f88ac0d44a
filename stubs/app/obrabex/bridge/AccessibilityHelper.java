// Stand-in for a Material icon helper: sets a view's content description when it differs.
package app.obrabex.bridge;

import android.text.TextUtils;
import android.view.View;

public final class AccessibilityHelper {
    public static void updateDescription(View view, CharSequence description, CharSequence current) {
        if (!TextUtils.equals(description, current)) {
            view.setContentDescription(description);
        }
    }
}
