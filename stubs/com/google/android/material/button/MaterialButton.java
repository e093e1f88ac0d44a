// Stand-in for Material's com.google.android.material.button.MaterialButton: checked state set (CHECKED_STATE_SET),
// layout params (originalLayoutParams) and width (originalWidth) saved during a size change; a lays it out again.
package com.google.android.material.button;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class MaterialButton extends Button {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public LinearLayout.LayoutParams originalLayoutParams;
    public float originalWidth;

    public MaterialButton(Context context) {
        super(context);
    }

    public static void a(MaterialButton button) {
        button.requestLayout();
    }
}
