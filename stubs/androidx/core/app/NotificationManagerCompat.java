// Stand-in for AndroidX core's androidx.core.app.NotificationManagerCompat: the platform NotificationManager
// behind the members used.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public final class NotificationManagerCompat {
    public final NotificationManager mNotificationManager;

    private NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }

    public void cancel(String tag, int id) {
        mNotificationManager.cancel(tag, id);
    }

    /** Packages of the notification listeners the user has enabled, read from the secure setting. */
    public static Set<String> getEnabledListenerPackages(Context context) {
        Set<String> packages = new HashSet<>();
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled != null) {
            for (String component : enabled.split(":")) {
                int slash = component.indexOf('/');
                if (slash > 0) {
                    packages.add(component.substring(0, slash));
                }
            }
        }
        return packages;
    }
}
