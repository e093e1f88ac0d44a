// Stand-in for AppCompat's TooltipCompat API 26 path (shrunk name m.c1_2): the platform tooltip.
package m;

import android.view.View;

public final class c1_2 {
    public static void a(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
