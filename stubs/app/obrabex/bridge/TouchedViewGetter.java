// Stand-in for a Material touch query: whether a touch on the view is still down.
package app.obrabex.bridge;

import android.view.View;

public interface TouchedViewGetter {
    boolean hasTouchedView(View view);
}
