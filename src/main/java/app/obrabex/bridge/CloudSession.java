package app.obrabex.bridge;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * accessToken, accessTokenExpiresAt, refreshToken and userId are passed to U2.h_2.e with their
 * names on construction. email and maskedPhone are optional.
 */
public final class CloudSession {
    /**
     * Requires whole seconds, an optional fraction of 1 to 9 digits, and a zone of either Z or a
     * signed hh:mm offset. An offset written without a colon does not match.
     */
    public static final U2.k_2 ISO_TIMESTAMP_PATTERN = new U2.k_2("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(?:\\.\\d{1,9})?(?:Z|[+-]\\d{2}:\\d{2})$");
    /**
     * The four login method names, listed as plain strings.
     */
    public static final Set LOGIN_METHODS = app.helpers.I_2.a(new String[]{"email", "apple", "phone", "wechat"});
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
        U2.h_2.e(accessToken, "accessToken");
        U2.h_2.e(accessTokenExpiresAt, "accessTokenExpiresAt");
        U2.h_2.e(refreshToken, "refreshToken");
        U2.h_2.e(userId, "userId");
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

    /**
     * One entry per field, keyed by the field name.
     */
    public final Map toMap() {
        H2.b_2[] entries = new H2.b_2[9];
        entries[0] = new H2.b_2("accessToken", accessToken);
        entries[1] = new H2.b_2("accessTokenExpiresAt", accessTokenExpiresAt);
        entries[2] = new H2.b_2("refreshToken", refreshToken);
        entries[3] = new H2.b_2("userId", userId);
        entries[4] = new H2.b_2("email", email);
        entries[5] = new H2.b_2("emailVerified", Boolean.valueOf(emailVerified));
        entries[6] = new H2.b_2("maskedPhone", maskedPhone);
        entries[7] = new H2.b_2("hasPassword", Boolean.valueOf(hasPassword));
        entries[8] = new H2.b_2("authMethods", authMethods);
        return I2.q_2.c(entries);
    }

    /**
     * All nine fields take part, so two sessions that differ only in token expiry or authMethods
     * are unequal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloudSession)) {
            return false;
        }
        CloudSession cloudSession = (CloudSession) other;
        if (!U2.h_2.a(accessToken, cloudSession.accessToken) || !U2.h_2.a(accessTokenExpiresAt, cloudSession.accessTokenExpiresAt) || !U2.h_2.a(refreshToken, cloudSession.refreshToken) || !U2.h_2.a(userId, cloudSession.userId) || !U2.h_2.a(email, cloudSession.email) || emailVerified != cloudSession.emailVerified || !U2.h_2.a(authMethods, cloudSession.authMethods) || !U2.h_2.a(maskedPhone, cloudSession.maskedPhone) || hasPassword != cloudSession.hasPassword) {
            return false;
        }
        return true;
    }

    /**
     * authMethods is dereferenced here and must be non-null, while a null email or maskedPhone
     * contributes 0. Fields are combined in declaration order, multiplying each running total by
     * 31.
     */
    public final int hashCode() {
        int hash = accessToken.hashCode() * 31;
        int hash2 = (accessTokenExpiresAt.hashCode() + hash) * 31;
        int hash3 = (refreshToken.hashCode() + hash2) * 31;
        int hash4 = (userId.hashCode() + hash3) * 31;
        String emailValue = email;
        int hash5 = (hash4 + (emailValue == null ? 0 : emailValue.hashCode())) * 31;
        int hash6 = (Boolean.hashCode(emailVerified) + hash5) * 31;
        int hash7 = (authMethods.hashCode() + hash6) * 31;
        String phoneValue = maskedPhone;
        int hash8 = (hash7 + (phoneValue != null ? phoneValue.hashCode() : 0)) * 31;
        return Boolean.hashCode(hasPassword) + hash8;
    }

    public final String toString() {
        return "CloudSession(accessToken=" + accessToken + ", accessTokenExpiresAt=" + accessTokenExpiresAt + ", refreshToken=" + refreshToken + ", userId=" + userId + ", email=" + email + ", emailVerified=" + emailVerified + ", authMethods=" + authMethods + ", maskedPhone=" + maskedPhone + ", hasPassword=" + hasPassword + ')';
    }
}
