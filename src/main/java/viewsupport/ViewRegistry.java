/*
 * One process-wide WeakHashMap that holds its view keys weakly, so the entry of an unreferenced
 * view can be cleared.
 */
package viewsupport;

import android.view.View;

import java.util.WeakHashMap;

/**
 * A registry of views to per-view data; entries go away with their views.
 */
public final class ViewRegistry {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
