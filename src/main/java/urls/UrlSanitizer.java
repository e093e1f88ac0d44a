/*
 * Trims the input, parses it with Uri.parse, and checks its scheme, user info and host against
 * DisclosureWebViewActivity.ALLOWED_HOSTS.
 */
package urls;

import android.net.Uri;

import app.obrabex.DisclosureWebViewActivity;

/**
 * The one rule for links the disclosure browser opens: https, a host in ALLOWED_HOSTS, no user info.
 */
public final class UrlSanitizer {
    private UrlSanitizer() {
    }

    /** The trimmed url when it passes the rule, else null. */
    public static String sanitize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        // The scheme comparison is case-sensitive, so HTTPS is refused; any user info is refused
        // even when the host is allowed.
        if (!"https".equals(uri.getScheme()) || uri.getUserInfo() != null
                || !DisclosureWebViewActivity.ALLOWED_HOSTS.contains(uri.getHost())) {
            return null;
        }
        return trimmed;
    }
}
