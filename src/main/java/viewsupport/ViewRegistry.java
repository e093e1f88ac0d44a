package viewsupport;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Views that have an insets listener set through WindowInsetsHelper, with that listener; entries go
 * away with their views.
 */
public final class ViewRegistry {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
