/*
 * Turns a reminder broadcast into a notification. It accepts only the ledger-reminder and
 * weekly-review actions, and each needs an id, title and body extra. On API 26 and above it first
 * registers the reminder channel through PlatformHelper. A tap on the notification opens the app's
 * launcher activity when one exists.
 */
package app.obrabex;

import app.obrabex.bridge.PlatformHelper;

import runtime.KotlinIntrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class LedgerReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationManager manager;
        PendingIntent openLauncher;
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        KotlinIntrinsics.checkNotNullParameter(intent, "intent");
        // Any other action, and any missing extra or a missing NotificationManager below, returns
        // without posting anything.
        if (!KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "app.obrabex.LEDGER_REMINDER") && !KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "app.obrabex.WEEKLY_REVIEW")) {
            return;
        }
        String id = intent.getStringExtra("id");
        if (id == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        if (title == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // The channel must exist before a notification that uses it is posted on API 26 and above;
        // creating it again on every broadcast is harmless.
        if (sdkInt >= Build.VERSION_CODES.O) {
            PlatformHelper.prepareReminderChannel();
            NotificationChannel channel = PlatformHelper.createReminderChannel();
            PlatformHelper.setReminderChannelDescription(channel);
            manager.createNotificationChannel(channel);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the notification is still posted, with no content intent, so
        // tapping it only dismisses it through auto-cancel.
        if (launch != null) {
            // Request code 0 means every reminder shares and updates one PendingIntent.
            openLauncher = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            openLauncher = null;
        }
        // API 26 and above get a builder from PlatformHelper; older versions use the plain
        // constructor, which has no channel.
        Notification.Builder builder = sdkInt >= Build.VERSION_CODES.O ? PlatformHelper.createReminderBuilder(context) : new Notification.Builder(context);
        Notification build = builder.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle(title).setContentText(body).setStyle(new Notification.BigTextStyle().bigText(body)).setAutoCancel(true).setContentIntent(openLauncher).build();
        KotlinIntrinsics.checkNotNullExpressionValue(build, "build(...)");
        // The notification id comes from the id string's hash, so a second broadcast with the same
        // id replaces the earlier notification. Two different ids with equal hashes would also
        // replace each other.
        manager.notify(id.hashCode(), build);
    }
}
