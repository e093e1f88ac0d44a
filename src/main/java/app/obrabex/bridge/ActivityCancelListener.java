package app.obrabex.bridge;

import android.content.DialogInterface;

import app.obrabex.MainActivity;

/**
 * Cancel of an action sheet (kind 0) or an alert dialog (other kinds); passes no index and false,
 * so the handler can tell it from a button click.
 */
public final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final MainActivity activity;

    public ActivityCancelListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                mainActivity.dismissActionSheet(null, false);
                break;
            case 1:
            default:
                int noFlagsAlert = MainActivity.NO_FLAGS;
                mainActivity.dismissAlertDialog(null, false);
                break;
        }
    }
}
