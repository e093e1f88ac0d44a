package app.helpers;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public abstract class TooltipHelper {
    public static void setTooltipText(View view, CharSequence charSequence) {
        // From API 26 the platform call handles the tooltip and the fallback handler state below
        // is never touched.
        if (Build.VERSION.SDK_INT >= 26) {
            m.c1_2.a(view, charSequence);
            return;
        }
        m.e1_2 pendingHandler = m.e1_2.t;
        if (pendingHandler != null && pendingHandler.g == view) {
            m.e1_2.b(null);
        }
        // Null or empty text removes the tooltip and clears the listeners it installed.
        if (TextUtils.isEmpty(charSequence)) {
            m.e1_2 activeHandler = m.e1_2.u;
            if (activeHandler != null && activeHandler.g == view) {
                activeHandler.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new m.e1_2(view, charSequence);
    }
}
