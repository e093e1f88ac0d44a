/*
 * Callers set the public fields and fill actions, then call build. Build copies the fields into a
 * platform Notification.Builder, adds a big-text style when style is set, and turns each
 * NotificationAction into a platform action. From the notification field, only icon, when and
 * flags are read.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.csvimport.CsvImportInbox;

import java.util.ArrayList;

/**
 * Collects a notification's parts in public fields and builds the platform notification. The
 * small icon and flags are set on notification directly.
 */
public final class NotificationBuilder {
    private static final int MAX_TEXT_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public CsvImportInbox style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // when defaults to the time of construction; build reads it at that point, so a value set
        // on notification before build replaces it.
        this.notification.when = System.currentTimeMillis();
    }

    /** Texts longer than 5120 characters are cut there. */
    public static CharSequence limitLength(CharSequence text) {
        // For example, a 6000-character text comes back as its first 5120 characters; null and
        // shorter texts are returned as they are.
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    /** A big-text style: its big text shows when the notification is expanded. */
    public NotificationBuilder setStyle(CsvImportInbox style) {
        this.style = style;
        return this;
    }

    public Notification build() {
        // Notification channels exist only from Android 8 (API 26), so older releases build
        // without the channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent);
        if (style != null) {
            // Only the big text of style is used.
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        for (NotificationAction action : actions) {
            Icon icon = action.icon != 0 ? Icon.createWithResource(context, action.icon) : null;
            builder.addAction(new Notification.Action.Builder(icon, action.title, action.intent).build());
        }
        Notification built = builder.build();
        // Flags are ORed in after build, so bits the builder set itself are kept alongside those
        // set on notification.
        built.flags |= notification.flags;
        return built;
    }
}
