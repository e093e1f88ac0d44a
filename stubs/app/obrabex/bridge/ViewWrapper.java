// Stand-in for an AndroidX core insets monitor: its entries and the last insets seen, visible and ignoring visibility.
package app.obrabex.bridge;

import androidx.core.graphics.Insets;

import java.util.ArrayList;
import java.util.List;

public class ViewWrapper {
    public final List items = new ArrayList();
    public Insets visibleInsets;
    public Insets insetsIgnoringVisibility;
}
