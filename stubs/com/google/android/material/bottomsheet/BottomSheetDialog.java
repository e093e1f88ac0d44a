// Stand-in for Material's com.google.android.material.bottomsheet.BottomSheetDialog: a Dialog whose content sits
// in a sheet container (id design_bottom_sheet) at the bottom of the window, shown at its full height (the callers
// set expandOnShow).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {
    public boolean expandOnShow;

    public BottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        // No BottomSheetBehavior is attached, so, unlike Material, the sheet cannot be dragged or
        // swiped away.
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.setId(app.obrabex.R.id.design_bottom_sheet);
        sheet.addView(view);
        container.addView(sheet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        super.setContentView(container);
    }
}
