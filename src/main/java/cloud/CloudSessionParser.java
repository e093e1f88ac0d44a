/*
 * Validates loose session fields in one guard and builds a CloudSession only when all of them
 * pass. email, maskedPhone and hasPassword are passed through unchecked.
 */
package cloud;

import app.obrabex.bridge.CloudSession;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Builds a CloudSession from loose values, or null when they break the session's rules: blank
 * tokens or user id, an expiry that is not an ISO timestamp, a missing emailVerified, or an auth
 * method outside CloudSession.LOGIN_METHODS.
 */
public final class CloudSessionParser {
    private CloudSessionParser() {
    }

    public static CloudSession parse(String accessToken, String accessTokenExpiresAt, String refreshToken, String userId, String email,
                                     Boolean emailVerified, List authMethods, String maskedPhone, boolean hasPassword) {
        // Each null test comes before the call that would throw on null, and the short-circuit
        // relies on that order. containsAll is true for an empty list, so a session with no auth
        // methods still passes.
        if (accessToken == null || StringsKt.isBlank(accessToken) || refreshToken == null || StringsKt.isBlank(refreshToken)
                || userId == null || StringsKt.isBlank(userId) || accessTokenExpiresAt == null
                || !CloudSession.ISO_TIMESTAMP_PATTERN.matches(accessTokenExpiresAt) || emailVerified == null
                || authMethods == null || !CloudSession.LOGIN_METHODS.containsAll(authMethods)) {
            return null;
        }
        // emailVerified is known to be non-null here, so booleanValue cannot throw.
        return new CloudSession(accessToken, accessTokenExpiresAt, refreshToken, userId, email, emailVerified.booleanValue(),
                authMethods, maskedPhone, hasPassword);
    }
}
