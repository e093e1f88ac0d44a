/*
 * An immutable label and role pair, which ArgumentReader.readActions builds from channel maps.
 */
package app.obrabex.bridge;

/**
 * One entry of an action menu or alert: its label and role.
 */
public final class DialogAction {
    public final String label;
    public final DialogActionRole role;

    public DialogAction(String label, DialogActionRole role) {
        this.label = label;
        this.role = role;
    }
}
