/*
 * One listener class serves both dialog kinds, and the kind chosen at construction decides which
 * activity method receives null and false.
 */
package app.obrabex.bridge;

import android.content.DialogInterface;

import app.obrabex.MainActivity;

/**
 * Dismiss of an action sheet (kind 0) or an alert dialog (other kinds); answers a result still
 * pending with null and leaves the window alone.
 */
public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public MainDismissListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Kind 0 means the sheet, and every other value, not only 1, means the alert.
        if (kind == 0) {
            activity.dismissActionSheet(null, false);
        } else {
            activity.dismissAlertDialog(null, false);
        }
    }
}
