// Stand-in for AndroidX customview's ViewDragHelper: settling is a scroller animation still running.
package drag;

import android.content.Context;
import android.widget.OverScroller;

public final class DragHelper {
    public final OverScroller scroller;

    public DragHelper(Context context) {
        scroller = new OverScroller(context);
    }

    public boolean continueSettling() {
        // No captured view is moved here.
        return scroller.computeScrollOffset();
    }
}
