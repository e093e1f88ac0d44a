// Stand-in for Flutter's FlutterLoader as a merged branch sees it: the holder of the engine's JNI.
package app.vision;

public final class PlatformEngine {
    public Object fontManagerHolder;
}
