/*
 * For each posted notification from an allowed package, it flattens the notification's text fields
 * into one newline-separated string. When that string is not empty, it queues an ActionTask on a
 * single-thread executor, so recognition runs off the listener callback one notification at a
 * time. notificationText is static and holds no state. The executor is the service's only state
 * and is shut down with it.
 */
package app.obrabex;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.obrabex.bridge.ActionTask;
import app.obrabex.bridge.AllowedPackages;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands the text of each WeChat or Alipay notification to payment recognition (ActionTask kind 2)
 * on its own thread.
 */
public final class PaymentNotificationListenerService extends NotificationListenerService {
    public static final int defaultFlag = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A null record and any package outside AllowedPackages.ALLOWED are ignored before any
        // text is read.
        if (sbn == null || !AllowedPackages.ALLOWED.contains(sbn.getPackageName())) {
            return;
        }
        String text = notificationText(sbn.getNotification());
        // A notification whose fields are all blank or absent queues nothing.
        if (!text.isEmpty()) {
            executor.execute(new ActionTask(this, sbn, text, 2));
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Title, text, big text, sub and summary text, inbox lines and ticker, one a line, repeats once. */
    public static String notificationText(Notification notification) {
        // The LinkedHashSet keeps first-seen order and drops exact repeats after trimming, so a
        // title equal to the ticker text appears once, in the title's place.
        LinkedHashSet<String> lines = new LinkedHashSet<>();
        Bundle extras = notification.extras;
        if (extras != null) {
            for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_BIG_TEXT, Notification.EXTRA_SUB_TEXT, Notification.EXTRA_SUMMARY_TEXT}) {
                CharSequence value = extras.getCharSequence(key);
                if (value != null) {
                    lines.add(value.toString().trim());
                }
            }
            CharSequence[] inboxLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (inboxLines != null) {
                for (CharSequence line : inboxLines) {
                    lines.add(String.valueOf(line).trim());
                }
            }
        }
        if (notification.tickerText != null) {
            lines.add(notification.tickerText.toString().trim());
        }
        // Blank fields all trim to the empty string, and the set holds that string at most once,
        // so one removal clears them all.
        lines.remove("");
        return String.join("\n", lines);
    }
}
