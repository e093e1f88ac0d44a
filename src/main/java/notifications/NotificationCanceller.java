/*
 * Keeps the system NotificationManager fetched from the context at construction. The static lock
 * and handler are one per process and shared by every instance, not held per object.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts and cancels this app's notifications through the system manager; handler is the shared
 * side-channel worker, created once under lock.
 */
public final class NotificationCanceller {
    public static final Object lock = new Object();
    public static NotificationHandler handler;

    public final NotificationManager manager;

    public NotificationCanceller(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
