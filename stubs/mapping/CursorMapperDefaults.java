// Stand-in for Firebase transport's event-store defaults: its shared diagnostics.
package mapping;

import diagnostics.Diagnostics;

public final class CursorMapperDefaults {
    public static final Diagnostics diagnostics = new Diagnostics();
}
