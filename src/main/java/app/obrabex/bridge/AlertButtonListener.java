/*
 * Adapts a Kotlin no-argument function to a dialog click listener, ignoring the dialog and button
 * arguments and discarding the handler's return value.
 */
package app.obrabex.bridge;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Click on the positive (kind 0), negative (kind 1) or neutral (kind 2) alert button; every kind runs
 * the handler.
 */
public final class AlertButtonListener implements DialogInterface.OnClickListener {
    public final Function0 handler;
    public final int kind;

    public AlertButtonListener(Function0 handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.invoke();
    }
}
