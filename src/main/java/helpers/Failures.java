/*
 * Wraps a throwable in a FailureMarker, the failure form that ResultSupport.exceptionOrNull
 * recognises.
 */
package helpers;

import outcome.FailureMarker;

/** Wraps a caught exception as a failed result. */
public final class Failures {
    private Failures() {
    }

    public static Object create(Throwable exception) {
        return new FailureMarker(exception);
    }
}
