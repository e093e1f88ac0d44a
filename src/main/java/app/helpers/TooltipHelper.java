/*
 * Sets or clears a view's tooltip. On API 26 and up the platform View method does it; below that,
 * AppCompat's TooltipCompatHandler is driven directly.
 */
package app.helpers;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.TooltipCompatHandler;

public abstract class TooltipHelper {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText);
            return;
        }
        TooltipCompatHandler pendingHandler = TooltipCompatHandler.sPendingHandler;
        // Cancels a tooltip that is still waiting to show on this same view, so it cannot appear
        // with stale text.
        if (pendingHandler != null && pendingHandler.mAnchor == view) {
            TooltipCompatHandler.setPendingHandler(null);
        }
        // Null or empty text removes the tooltip: it is hidden if shown on this view, and the
        // long-click and hover hooks are removed.
        if (TextUtils.isEmpty(tooltipText)) {
            TooltipCompatHandler activeHandler = TooltipCompatHandler.sActiveHandler;
            if (activeHandler != null && activeHandler.mAnchor == view) {
                activeHandler.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The constructor installs the handler as the view's long-click and hover listener, so the
        // object does not need to be kept.
        new TooltipCompatHandler(view, tooltipText);
    }
}
