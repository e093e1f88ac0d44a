/*
 * An immutable holder for the menu title and its raw action list, stored as given.
 */
package app.obrabex.bridge;

import java.util.ArrayList;

/**
 * A checked showActionMenu request: the title and its actions, in order.
 */
public final class ActionMenuRequest {
    public final String title;
    public final ArrayList actions;

    public ActionMenuRequest(String title, ArrayList actions) {
        this.title = title;
        this.actions = actions;
    }
}
