// Stand-in for AndroidX core's ActivityRecreator: the main-thread handler and the reflected ActivityThread members
// used to relaunch an activity before API 28 (left null where a release has none, so callers fall back to recreate()).
package recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method requestRelaunchMethod;
    public static Method performStopMethod;
    public static Method performStopFallbackMethod;
    public static Field tokenField;
    public static Field mainThreadField;
}
