/*
 * Passes the throwable straight to Failures.create, so the result is always a FailureMarker.
 */
package helpers;

/** Wraps a caught exception as a failed result. */
public final class ResultFailures {
    private ResultFailures() {
    }

    public static Object createFailure(Throwable exception) {
        return Failures.create(exception);
    }
}
