// Stand-in for ML Kit's GmsLogger.
package common;

import android.util.Log;

public final class MLKitLogger {
    public final String name;

    public MLKitLogger(String name) {
        this.name = name;
    }

    public void logError(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
