// Stand-in for AppCompat's TooltipCompatHandler: the pending and shown handlers and the anchor view;
// a long click shows the text; hide drops the shown handler.
package androidx.appcompat.widget;

import android.view.View;
import android.widget.Toast;

public final class TooltipCompatHandler implements View.OnLongClickListener {
    public static TooltipCompatHandler sPendingHandler;
    public static TooltipCompatHandler sActiveHandler;
    public final View mAnchor;
    public final CharSequence text;

    public TooltipCompatHandler(View anchor, CharSequence text) {
        this.mAnchor = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
    }

    public static void setPendingHandler(TooltipCompatHandler handler) {
        sPendingHandler = handler;
    }

    public void hide() {
        if (sActiveHandler == this) {
            sActiveHandler = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        sActiveHandler = this;
        // Shows the text as a short Toast; appcompat shows a tooltip popup at the anchor.
        Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
