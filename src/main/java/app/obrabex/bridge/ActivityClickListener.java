package app.obrabex.bridge;

import android.view.View;

import app.obrabex.MainActivity;

/**
 * Click on entry index of an action sheet (kind 0) or an alert dialog (other kinds); passes the
 * index with true, unlike a cancel.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final MainActivity activity;

    public ActivityClickListener(MainActivity mainActivity, int index, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        int index = this.index;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                Integer num = index;
                int noFlags = MainActivity.NO_FLAGS;
                mainActivity.dismissActionSheet(num, true);
                break;
            default:
                Integer boxedIndex = index;
                int noFlagsDefault = MainActivity.NO_FLAGS;
                mainActivity.dismissAlertDialog(boxedIndex, true);
                break;
        }
    }
}
