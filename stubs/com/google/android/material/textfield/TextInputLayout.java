// Stand-in for Material's com.google.android.material.textfield.TextInputLayout: n is its start (prefix) view.
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public View n;

    public TextInputLayout(Context context) {
        super(context);
    }
}
