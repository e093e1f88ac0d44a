// Stand-in for an AndroidX core insets monitor: its entries and the last insets seen, visible (start) and ignoring visibility (end).
package app.obrabex.bridge;

import androidx.core.graphics.Insets;

import java.util.ArrayList;
import java.util.List;

public class ViewWrapper {
    public final List items = new ArrayList();
    public Insets startSides;
    public Insets endSides;
}
