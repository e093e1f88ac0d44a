/*
 * Built by Failures.create and unwrapped by ResultSupport.exceptionOrNull; toString shows Failure(
 * followed by the exception's own text.
 */
package outcome;

/** The value a failed result holds in place of its value: the exception that ended it. */
public final class FailureMarker {
    public final Throwable exception;

    public FailureMarker(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
