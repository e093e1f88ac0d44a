/*
 * An immutable value read by NotificationBuilder.build, which makes an Icon from a non-zero
 * resource id and uses null for 0.
 */
package notifications;

import android.app.PendingIntent;

/** One action button of a notification: icon resource (0 for none), title and the intent it fires. */
public final class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
