/*
 * Schedules broadcasts to LedgerReminderReceiver and keeps reminder data in the
 * obrabex_ledger_reminders preferences. scheduleWeekly stores the weekly settings and cancels any
 * earlier weekly alarm. When enabled, it sets an inexact repeating alarm at the next matching
 * Shanghai-time slot. buildReminderIntent makes a PendingIntent for each reminder. loadReminders
 * and saveReminders convert the reminders_v1 JSON array to and from LedgerReminderRequest objects,
 * using a timestamp format that DynamiteLoader.fromMap parses.
 */
package app.vision;

import app.obrabex.bridge.LedgerReminderRequest;

import collections.EmptyList;
import collections.ListBuilders;

import builders.GrowableList;

import outcome.FailureMarker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.obrabex.LedgerReminderReceiver;

import app.dynamite.DynamiteLoader;

import app.helpers.CrashLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LedgerReminderScheduler {

    /**
     * weekday is taken modulo 7 and mapped onto Calendar's Sunday=1 to Saturday=7 scale, so 0 and
     * 7 both mean Sunday and 1 means Monday.
     */
    public static void scheduleWeekly(Context context, boolean enabled, int weekday, int hour, int minute) {
        Context applicationContext = context.getApplicationContext();
        // Settings are saved before the AlarmManager check, so they persist even when no alarm can
        // be set.
        applicationContext.getSharedPreferences("obrabex_ledger_reminders", Context.MODE_PRIVATE).edit().putBoolean("weekly_enabled", enabled).putInt("weekly_weekday", weekday).putInt("weekly_hour", hour).putInt("weekly_minute", minute).apply();
        AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(applicationContext, LedgerReminderReceiver.class);
        intent.setAction("app.obrabex.WEEKLY_REVIEW");
        intent.setData(Uri.parse("obrabex://weekly-review"));
        intent.putExtra("id", "weekly-review");
        intent.putExtra("title", "本周现金流回顾");
        intent.putExtra("body", "花一分钟确认账目和未来 30 天的现金流");
        // The same request code and intent make cancel match the alarm set earlier.
        PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first means that disabling removes the alarm and re-enabling replaces it
        // instead of adding a second one.
        alarmManager.cancel(broadcast);
        if (enabled) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            // Fields 13, 14, 11 and 12 are SECOND, MILLISECOND, HOUR_OF_DAY and MINUTE, giving
            // today at hour:minute:00.000 Shanghai time.
            calendar.set(13, 0);
            calendar.set(14, 0);
            calendar.set(11, hour);
            calendar.set(12, minute);
            // days until the next matching weekday; a time already passed today moves to next week
            int daysAhead = ((weekday % 7) + 1) - calendar.get(7);
            // Example: weekday 3 maps to 4 (Wednesday). On a Friday, field 7 is 6, so daysAhead is
            // 4 - 6 = -2 and becomes 5. On a Wednesday it stays 0 unless that time has passed, in
            // which case it becomes 7.
            if (daysAhead < 0 || (daysAhead == 0 && calendar.getTimeInMillis() <= System.currentTimeMillis())) {
                daysAhead += 7;
            }
            calendar.add(6, daysAhead);
            // Wall-clock alarm that wakes the device, repeating every 604800000 ms, which is 7
            // days. Inexact, so delivery may drift.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 604800000L, broadcast);
        }
    }

    /**
     * The reminder id is part of the intent data, so different ids give distinct PendingIntents
     * even though all share request code 0. FLAG_UPDATE_CURRENT refreshes the extras of an
     * existing one with the same id.
     */
    public static PendingIntent buildReminderIntent(Context context, LedgerReminderRequest request) {
        Intent intent = new Intent(context, LedgerReminderReceiver.class);
        intent.setAction("app.obrabex.LEDGER_REMINDER");
        intent.setData(Uri.parse("obrabex://ledger-reminder/".concat(request.requestId)));
        intent.putExtra("id", request.requestId);
        intent.putExtra("title", request.title);
        intent.putExtra("body", request.body);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }

    public static List<LedgerReminderRequest> loadReminders(Context context) {
        // Entries that fail fromJson validation are skipped, but one non-object entry or malformed
        // JSON makes the whole call return the empty list.
        String string = context.getSharedPreferences("obrabex_ledger_reminders", Context.MODE_PRIVATE).getString("reminders_v1", null);
        List empty = EmptyList.INSTANCE;
        if (string == null) {
            return empty;
        }
        Object result;
        try {
            JSONArray array = new JSONArray(string);
            GrowableList reminders = new GrowableList(10);
            int length = array.length();
            for (int index = 0; index < length; index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                LedgerReminderRequest request = DynamiteLoader.fromJson(jsonObject);
                if (request != null) {
                    reminders.add(request);
                }
            }
            result = ListBuilders.build(reminders);
        } catch (Throwable e) {
            result = CrashLogger.createFailure(e);
        }
        // an unreadable stored list falls back to the empty list
        return (List) (!(result instanceof FailureMarker) ? result : empty);
    }

    /**
     * Rewrites the whole reminders_v1 array from the given list, so any reminder absent from the
     * list is dropped from storage.
     */
    public static void saveReminders(Context context, List reminders) {
        try {
            JSONArray array = new JSONArray();
            for (LedgerReminderRequest request : (List<LedgerReminderRequest>) reminders) {
                JSONObject object = new JSONObject().put("id", request.requestId).put("title", request.title).put("body", request.body);
                long triggerAt = request.triggerAtMillis;
                // Writes UTC with milliseconds, which matches the first pattern fromMap tries, so
                // saved trigger times parse back.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formatted = format.format(Long.valueOf(triggerAt));
                JSONObject entry = object.put("triggerAtUtc", formatted);
                array.put(entry);
            }
            // apply writes asynchronously. A JSON error before this line is rethrown as it is, and
            // nothing is stored.
            context.getSharedPreferences("obrabex_ledger_reminders", Context.MODE_PRIVATE).edit().putString("reminders_v1", array.toString()).apply();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
