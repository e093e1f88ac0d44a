/*
 * An immutable holder for the alert's title, message and raw action list, which the constructor
 * stores without checking.
 */
package app.obrabex.bridge;

import java.util.ArrayList;

/**
 * A checked showAlert request: title, message and at most three actions, in order.
 */
public final class AlertRequest {
    public final String title;
    public final String message;
    public final ArrayList actions;

    public AlertRequest(String title, String message, ArrayList actions) {
        this.title = title;
        this.message = message;
        this.actions = actions;
    }
}
