// Stand-in for a library holder of one view that a posted task detaches from its parent.
package views;

import android.view.View;

public final class ViewWrapper {
    public final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
