// Stand-in for an entry of an AndroidX core insets monitor: the views it updates.
package app.obrabex.bridge;

import java.util.ArrayList;
import java.util.List;

public class ViewWrapperEntry {
    public final List views = new ArrayList();
}
