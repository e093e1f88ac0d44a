/*
 * A Function0 bound to one activity and one action index; invoking it closes the alert with that
 * index and true, unlike the dismiss listener, which passes null and false.
 */
package app.obrabex.bridge;

import app.obrabex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Answers the pending alert with the index of the action whose button was pressed.
 */
public final class AlertConfirmHandler implements Function0<Unit> {
    public final MainActivity activity;
    public final int index;

    public AlertConfirmHandler(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        activity.dismissAlertDialog(index, true);
        return Unit.INSTANCE;
    }
}
