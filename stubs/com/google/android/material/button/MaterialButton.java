// Stand-in for Material's com.google.android.material.button.MaterialButton: checked state set (W), layout params
// (L) and width (I) saved during a size change; a lays it out again.
package com.google.android.material.button;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class MaterialButton extends Button {
    public static final int[] W = {android.R.attr.state_checked};
    public LinearLayout.LayoutParams L;
    public float I;

    public MaterialButton(Context context) {
        super(context);
    }

    public static void a(MaterialButton button) {
        button.requestLayout();
    }
}
