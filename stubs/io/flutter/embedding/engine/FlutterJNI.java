// Stand-in for Flutter's io.flutter.embedding.engine.FlutterJNI: prefetching the default font loads the platform's
// default typeface ahead of first use.
package io.flutter.embedding.engine;

import android.graphics.Typeface;

public class FlutterJNI {
    public Typeface defaultFont;

    public void prefetchDefaultFontManager() {
        defaultFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }
}
