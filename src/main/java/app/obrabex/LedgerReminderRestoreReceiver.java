/*
 * Rebuilds reminder alarms after a reboot or an app update, since alarms set before then are gone.
 * It loads the stored reminders, keeps and saves only those still in the future, and sets an alarm
 * for each. It then reapplies the weekly schedule from preferences.
 */
package app.obrabex;

import app.obrabex.bridge.LedgerReminderRequest;

import runtime.KotlinIntrinsics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.vision.LedgerReminderScheduler;

import java.util.ArrayList;

public final class LedgerReminderRestoreReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        KotlinIntrinsics.checkNotNullParameter(intent, "intent");
        if (!KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.BOOT_COMPLETED")
                && !KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.MY_PACKAGE_REPLACED")) {
            return;
        }
        Iterable iterable = LedgerReminderScheduler.loadReminders(context);
        ArrayList<LedgerReminderRequest> pending = new ArrayList<>();
        for (Object item : iterable) {
            LedgerReminderRequest reminder = (LedgerReminderRequest) item;
            // The time is read for each item. A reminder due exactly now or in the past is
            // dropped, both from the alarms and from storage.
            if (reminder.triggerAtMillis > System.currentTimeMillis()) {
                pending.add(reminder);
            }
        }
        // The pruned list is saved before any alarm is set, so expired entries are removed even
        // when no AlarmManager is available.
        LedgerReminderScheduler.saveReminders(context, pending);
        for (LedgerReminderRequest reminder : pending) {
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            if (alarmManager == null) {
                continue;
            }
            PendingIntent pendingIntent = LedgerReminderScheduler.buildReminderIntent(context, reminder);
            // A wall-clock time that wakes the device. setAndAllowWhileIdle also lets it fire
            // while the device is idle.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.triggerAtMillis, pendingIntent);
        }
        SharedPreferences preferences = context.getSharedPreferences("obrabex_ledger_reminders", Context.MODE_PRIVATE);
        // The defaults apply when the values were never stored: weekly off, weekday value 2, and
        // 20:00.
        LedgerReminderScheduler.scheduleWeekly(context, preferences.getBoolean("weekly_enabled", false),
                preferences.getInt("weekly_weekday", 2), preferences.getInt("weekly_hour", 20),
                preferences.getInt("weekly_minute", 0));
    }
}
