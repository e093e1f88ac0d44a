/*
 * Plain holder of public fields with no logic: the no-argument constructor leaves everything
 * unset, and the two-argument constructor fills typeface and metadata only, leaving the other four
 * fields null.
 */
package app.compat.ui;

import java.util.concurrent.ExecutorService;

/**
 * What the csv_import channel works with: the inbox, the executor its calls run on, the main-thread
 * handler replies are posted through, and the channel itself.
 */
public final class ActionModeHolder {
    public Object inbox;
    public ExecutorService executor;
    public Object handler;
    public Object channel;

    public ActionModeHolder() {
    }

    /** The emoji font data a merged branch builds: the typeface and its metadata table. */
    public android.graphics.Typeface typeface;
    public Object metadata;

    public ActionModeHolder(android.graphics.Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
