/*
 * A mutable holder with one untyped field, null until a caller sets it.
 */
package app.compat.ui;

/**
 * Holds the SharedPreferences a store reads and writes; callers cast prefs.
 */
public final class PrefsHolder {
    public Object prefs;

    public PrefsHolder() {
    }
}
