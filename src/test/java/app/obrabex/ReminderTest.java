/*
 * Tests ledger reminders end to end. replaceLedgerReminders stores a list through
 * LedgerReminderScheduler and sets one alarm per future entry. The reminder receiver turns a
 * broadcast into a notification, and the restore receiver re-sets the stored alarms on boot.
 * configureWeeklyReview sets or clears a weekly repeating alarm. Channel maps carry the trigger
 * time as UTC text, while LedgerReminderRequest holds it in epoch milliseconds.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.obrabex.bridge.LedgerReminderRequest;
import app.vision.LedgerReminderScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private static Map<String, Object> reminder(String id, String title, long at) {
        // Formats at as whole-second UTC text, dropping the milliseconds; this is why callers
        // round future to a whole second.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("body", "记得记账");
        map.put("triggerAtUtc", utc.format(at));
        return map;
    }

    private static Map<String, Object> reminders(Object... entries) {
        Map<String, Object> args = new HashMap<>();
        args.put("reminders", Arrays.asList(entries));
        return args;
    }

    @Test
    public void replaceStoresAndSchedulesOnlyFutureReminders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf(activity.getApplication().getSystemService(AlarmManager.class));
        // Rounded down to a whole second, then one day ahead, so the formatted text parses back to
        // exactly future.
        long future = (System.currentTimeMillis() / 1000 + 86400) * 1000;

        assertNull(TestChannel.call(activity, "replaceLedgerReminders",
                reminders(reminder("plan-1", "还信用卡", future), reminder("old", "过期", 946684800000L))).code);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(future, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(Arrays.asList(new LedgerReminderRequest("plan-1", "还信用卡", "记得记账", future)),
                LedgerReminderScheduler.loadReminders(activity));

        // A bad entry refuses the whole list and leaves the stored one in place.
        assertEquals("invalid_arguments", TestChannel.call(activity, "replaceLedgerReminders",
                reminders(reminder("x", "  ", future))).code);
        assertEquals(1, LedgerReminderScheduler.loadReminders(activity).size());

        // Replacing cancels the earlier alarm.
        assertNull(TestChannel.call(activity, "replaceLedgerReminders", reminders()).code);
        // An empty list leaves no alarm scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void receiverPostsNotificationAndRestoreResetsStoredAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast goes straight to the receiver with id, title and body extras. The posted
        // notification's title comes from the title extra.
        app.sendBroadcast(new Intent("app.obrabex.LEDGER_REMINDER").setClass(app, LedgerReminderReceiver.class)
                .putExtra("id", "plan-1").putExtra("title", "还信用卡").putExtra("body", "今天到期"));
        // Receivers run on the main looper, so it must idle before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("还信用卡", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        long future = System.currentTimeMillis() + 3600000;
        List<LedgerReminderRequest> stored = new ArrayList<>();
        stored.add(new LedgerReminderRequest("plan-2", "交房租", "月底", future));
        // The stored list mixes one future reminder and one in the past.
        stored.add(new LedgerReminderRequest("old", "过期", "已过", 946684800000L));
        LedgerReminderScheduler.saveReminders(app, stored);
        // saveReminders only stores the list, so the single alarm counted next is the weekly one
        // set for weekday 1 at 20:00.
        LedgerReminderScheduler.scheduleWeekly(app, true, 1, 20, 0);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());

        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED").setClass(app, LedgerReminderRestoreReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // After boot, the weekly alarm plus the one future reminder make two alarms, and the past
        // reminder is gone from storage.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(1, LedgerReminderScheduler.loadReminders(app).size());
    }

    @Test
    public void weeklyReviewIsSetAndCancelled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf(activity.getApplication().getSystemService(AlarmManager.class));
        Map<String, Object> args = new HashMap<>();
        args.put("enabled", true);
        args.put("weekday", 7);
        args.put("hour", 20);
        args.put("minute", 30);
        assertNull(TestChannel.call(activity, "configureWeeklyReview", args).code);
        // 604800000 ms is seven days, the repeat interval of the weekly alarm.
        assertEquals(604800000L, alarms.getScheduledAlarms().get(0).getIntervalMs());
        args.put("enabled", false);
        assertNull(TestChannel.call(activity, "configureWeeklyReview", args).code);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Hour 24 is out of range, and the call is refused even with enabled false.
        args.put("hour", 24);
        assertEquals("invalid_arguments", TestChannel.call(activity, "configureWeeklyReview", args).code);
    }
}
