// Stand-in for Material's com.google.android.material.sidesheet.SideSheetBehavior: drag helper (i), state (h),
// setStateInternal (w).
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public void w(int state) {
        h = state;
    }
}
