// Stand-in for AndroidX core's androidx.core.view.ViewCompat: the platform calls behind the members used.
package androidx.core.view;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setAccessibilityHeading(View view, boolean heading) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setAccessibilityHeading(heading);
        } else {
            view.setTag(app.obrabex.R.id.tag_accessibility_heading, heading);
        }
    }

    /** Hands the content to the view; returns what it did not consume, or null. */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        // Calls the API 31 platform method at any level; AndroidX has a fallback below 31.
        ContentInfo remaining = view.performReceiveContent(payload.info);
        return remaining == null ? null : new ContentInfoCompat(remaining);
    }
}
