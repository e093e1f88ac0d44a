/*
 * An unchecked exception whose detail is also its message, so getMessage returns the same text the
 * user sees.
 */
package app.obrabex.bridge;

/**
 * A refused update step: code is the channel error code and detail the message shown to the user.
 */
public final class AppStateException extends RuntimeException {
    public final String code;
    public final String detail;

    public AppStateException(String code, String detail) {
        super(detail);
        this.code = code;
        this.detail = detail;
    }
}
