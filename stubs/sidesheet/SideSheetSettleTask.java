// Stand-in for Material's SideSheetBehavior state-settling task: re-posted on the sheet view until settling ends.
package sidesheet;

import android.view.View;

import app.obrabex.bridge.DispatchRunnable;

public final class SideSheetSettleTask {
    public boolean posted;
    public final Object behavior;
    public final View view;
    public int targetState;

    public SideSheetSettleTask(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void continueSettlingToState(int state) {
        targetState = state;
        if (!posted) {
            posted = true;
            view.postOnAnimation(new DispatchRunnable(this, 5));
        }
    }
}
