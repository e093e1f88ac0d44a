/*
 * An immutable record that NotificationHandler stores in pending after it arrives as the obj of a
 * message whose what is 0.
 */
package notifications;

import android.app.Notification;

/** A notification handed to the side channel: the posting package, its id and the notification. */
public final class NotificationMessage {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public NotificationMessage(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
