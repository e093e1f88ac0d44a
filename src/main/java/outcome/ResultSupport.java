/*
 * A FailureMarker is checked first, then Kotlin's Result.Failure; any other object, null included,
 * counts as a value and gives null.
 */
package outcome;

/** Reads a result value that is either a value or a failure. */
public final class ResultSupport {
    private ResultSupport() {
    }

    /** The exception of a failed result (ours or Kotlin's), or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof FailureMarker) {
            return ((FailureMarker) result).exception;
        }
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
