/*
 * Reads a ColorStateList by resource id through Context.getColorStateList, which resolves theme
 * attributes against the theme of that context.
 */
package helpers;

import android.content.Context;
import android.content.res.ColorStateList;

/** Colour resources read for the current theme. */
public final class ResourceColors {
    private ResourceColors() {
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
