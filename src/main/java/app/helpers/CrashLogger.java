/*
 * Two stateless static helpers: one wraps an exception through Failures.create, and the other logs
 * it at error level under the ObraBex tag.
 */
package app.helpers;

import android.util.Log;

import helpers.Failures;

/** Turns caught exceptions into failed results, and logs the ones that end a background task. */
public final class CrashLogger {
    private CrashLogger() {
    }

    public static Object createFailure(Throwable exception) {
        return Failures.create(exception);
    }

    public static void report(Throwable exception) {
        Log.e("ObraBex", "Background task failed", exception);
    }
}
