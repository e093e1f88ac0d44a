// Stand-in for a Flutter loader step's holder of the engine's JNI.
package fontmanager;

import io.flutter.embedding.engine.FlutterJNI;

public final class FontManagerHolder {
    public final FlutterJNI flutterJni;

    public FontManagerHolder(FlutterJNI flutterJni) {
        this.flutterJni = flutterJni;
    }
}
