// Stand-in for Material's com.google.android.material.sidesheet.SideSheetBehavior: its drag helper, state and
// setStateInternal, under their Material names.
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper viewDragHelper;
    public int state;

    public void setStateInternal(int state) {
        // Sheet callbacks are not notified here.
        this.state = state;
    }
}
