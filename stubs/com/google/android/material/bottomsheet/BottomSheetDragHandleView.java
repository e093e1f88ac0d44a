// Stand-in for Material's com.google.android.material.bottomsheet.BottomSheetDragHandleView: the bar at the top of
// a bottom sheet. It is not clickable; it notes whether a touch on it is still down.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BottomSheetDragHandleView extends ImageView {
    private boolean touchDown;

    public BottomSheetDragHandleView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touchDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }

    public boolean hasPendingTouch() {
        return touchDown;
    }
}
