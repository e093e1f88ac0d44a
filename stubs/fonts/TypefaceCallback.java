// Stand-in for AndroidX core's font-request callback: receives the retrieved typeface.
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void deliver(Typeface typeface);
}
