/*
 * Holds a signed-in cloud account as an immutable value: tokens, their expiry, the user id and
 * optional contact and sign-in details. toMap flattens it into a nine-key map whose keys match the
 * field names, and equals, hashCode and toString cover the same nine fields. The two static
 * members stand apart from any instance: a timestamp pattern and the set of login method names.
 */
package app.obrabex.bridge;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * accessToken, accessTokenExpiresAt, refreshToken and userId are passed to checkNotNullParameter with their
 * names on construction. email and maskedPhone are optional.
 */
public final class CloudSession {
    /**
     * Requires a four-digit year, the date, and the time to the second, then an optional fraction
     * of one to nine digits and a Z or ±hh:mm offset; a timestamp with no offset, or with a
     * ten-digit fraction, does not match.
     */
    public static final Regex ISO_TIMESTAMP_PATTERN = new Regex("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(?:\\.\\d{1,9})?(?:Z|[+-]\\d{2}:\\d{2})$");
    /**
     * Membership is case-sensitive, so "Email" is not a member.
     */
    public static final Set LOGIN_METHODS = SetsKt.setOf(new String[]{"email", "apple", "phone", "wechat"});
    public final List authMethods;
    public final String maskedPhone;
    public final boolean hasPassword;
    public final String accessToken;
    public final String accessTokenExpiresAt;
    public final String refreshToken;
    public final String userId;
    public final String email;
    public final boolean emailVerified;

    public CloudSession(String accessToken, String accessTokenExpiresAt, String refreshToken, String userId, String email,
                        boolean emailVerified, List authMethods, String maskedPhone, boolean hasPassword) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(accessTokenExpiresAt, "accessTokenExpiresAt");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.accessToken = accessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.email = email;
        this.emailVerified = emailVerified;
        this.authMethods = authMethods;
        this.maskedPhone = maskedPhone;
        this.hasPassword = hasPassword;
    }

    public final Map toMap() {
        // Nine entries, one per field; email and maskedPhone may go in as null values, and unlike
        // toString this order puts authMethods last.
        Pair[] entries = new Pair[9];
        entries[0] = new Pair("accessToken", accessToken);
        entries[1] = new Pair("accessTokenExpiresAt", accessTokenExpiresAt);
        entries[2] = new Pair("refreshToken", refreshToken);
        entries[3] = new Pair("userId", userId);
        entries[4] = new Pair("email", email);
        entries[5] = new Pair("emailVerified", Boolean.valueOf(emailVerified));
        entries[6] = new Pair("maskedPhone", maskedPhone);
        entries[7] = new Pair("hasPassword", Boolean.valueOf(hasPassword));
        entries[8] = new Pair("authMethods", authMethods);
        return MapsKt.mapOf(entries);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloudSession)) {
            return false;
        }
        CloudSession cloudSession = (CloudSession) other;
        // Strings, the list and the nullable fields go through null-safe areEqual, the two
        // booleans compare directly, and the first differing field ends the check.
        if (!Intrinsics.areEqual(accessToken, cloudSession.accessToken) || !Intrinsics.areEqual(accessTokenExpiresAt, cloudSession.accessTokenExpiresAt) || !Intrinsics.areEqual(refreshToken, cloudSession.refreshToken) || !Intrinsics.areEqual(userId, cloudSession.userId) || !Intrinsics.areEqual(email, cloudSession.email) || emailVerified != cloudSession.emailVerified || !Intrinsics.areEqual(authMethods, cloudSession.authMethods) || !Intrinsics.areEqual(maskedPhone, cloudSession.maskedPhone) || hasPassword != cloudSession.hasPassword) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A 31-multiplier chain in field order: each step adds the next field's hash to the
        // running value and multiplies by 31, and hasPassword is added last without a multiply.
        int hash = accessToken.hashCode() * 31;
        int hash2 = (accessTokenExpiresAt.hashCode() + hash) * 31;
        int hash3 = (refreshToken.hashCode() + hash2) * 31;
        int hash4 = (userId.hashCode() + hash3) * 31;
        String emailValue = email;
        int hash5 = (hash4 + (emailValue == null ? 0 : emailValue.hashCode())) * 31;
        int hash6 = (Boolean.hashCode(emailVerified) + hash5) * 31;
        // authMethods is dereferenced without a null check, so hashing needs it non-null; email
        // and maskedPhone are the only fields that map null to 0.
        int hash7 = (authMethods.hashCode() + hash6) * 31;
        String phoneValue = maskedPhone;
        int hash8 = (hash7 + (phoneValue != null ? phoneValue.hashCode() : 0)) * 31;
        return Boolean.hashCode(hasPassword) + hash8;
    }

    public final String toString() {
        // Fields appear in constructor order.
        return "CloudSession(accessToken=" + accessToken + ", accessTokenExpiresAt=" + accessTokenExpiresAt + ", refreshToken=" + refreshToken + ", userId=" + userId + ", email=" + email + ", emailVerified=" + emailVerified + ", authMethods=" + authMethods + ", maskedPhone=" + maskedPhone + ", hasPassword=" + hasPassword + ')';
    }
}
