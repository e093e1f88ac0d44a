/*
 * Renders the home-screen widgets from a JSON snapshot stored in preferences. updateAllWidgets
 * looks up every placed widget and calls updateWidget for each. updateWidget picks a layout by
 * width, parses the snapshot (accepting schema 2 only), and fills either the content or the empty
 * state. It then wires two taps through createPendingIntent and pushes the views. formatCents
 * turns amounts into yuan text and masks hidden ones.
 */
package app.helpers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import app.obrabex.MainActivity;
import app.obrabex.ObraBexAppWidgetProvider;
import app.obrabex.R;
import app.obrabex.bridge.LayoutSize;
import app.obrabex.bridge.WidgetSnapshot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import runtime.KotlinIntrinsics;

public abstract class WidgetUpdater {
    /**
     * Splits cents into yuan and fen. For example, 12345 gives ¥123.45 and 5 gives ¥0.05. Null,
     * which is passed when amounts are hidden, gives the masked placeholder.
     */
    public static String formatCents(Long cents) {
        if (cents == null) return "••••";
        long yuan = cents.longValue() / 100;
        long fenLong = cents.longValue() % 100;
        String fenStr = String.valueOf(fenLong);
        KotlinIntrinsics.checkNotNullParameter(fenStr, "<this>");
        CharSequence fen;
        // Two or more digits are kept whole, because subSequence over the full length returns the
        // entire string.
        if (2 <= fenStr.length()) {
            fen = fenStr.subSequence(0, fenStr.length());
        } else {
            // Left-pad the cents to two digits.
            StringBuilder padded = new StringBuilder(2);
            // For fenStr '7' the loop runs once, giving '07'.
            for (int i = fenStr.length(); i < 2; i++) {
                padded.append('0');
            }
            padded.append((CharSequence) fenStr);
            fen = padded;
        }
        return "¥" + yuan + "." + fen.toString();
    }

    /**
     * With no widgets placed, the id array is empty and nothing is updated.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ObraBexAppWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(componentName);
        KotlinIntrinsics.checkNotNullExpressionValue(ids, "getAppWidgetIds(...)");
        for (int id : ids) {
            updateWidget(context, manager, id);
        }
    }

    public static PendingIntent createPendingIntent(int requestCode, Context context, String route) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("obrabex://".concat(route)));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        KotlinIntrinsics.checkNotNullExpressionValue(pendingIntent, "getActivity(...)");
        return pendingIntent;
    }

    public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        // The platform reports this width in dp. A width of 250 or more gets the wide layout, so
        // 249, or a missing option read as 0, stays compact.
        int minWidth = manager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        LayoutSize tier = minWidth >= 250 ? LayoutSize.wide : LayoutSize.compact;
        String packageName = context.getPackageName();
        int layoutId = tier == LayoutSize.wide ? R.layout.widget_wide : R.layout.widget_compact;
        RemoteViews views = new RemoteViews(packageName, layoutId);
        // If nothing has been written under snapshot_v2 yet, raw is null and the empty state is
        // shown.
        String raw = context.getSharedPreferences("obrabex_widget", Context.MODE_PRIVATE).getString("snapshot_v2", null);
        WidgetSnapshot snapshot;
        if (raw != null) {
            Object result;
            try {
                JSONObject json = new JSONObject(raw);
                // Only schemaVersion 2 is accepted. A missing field reads as 0, and any other
                // version yields no snapshot.
                if (json.optInt("schemaVersion") != 2) {
                    result = null;
                } else {
                    // A JSON null and an empty string both mean there is no warning.
                    String warningDateValue = json.isNull("warningDate") ? null : json.optString("warningDate");
                    if (warningDateValue != null && warningDateValue.length() <= 0) {
                        warningDateValue = null;
                    }
                    // Missing amounts default to -1 and missing strings to empty. amountVisible
                    // defaults to false, so a snapshot without it hides the amounts.
                    result = WidgetSnapshot.create(json.optString("ledgerId"), json.optString("ledgerName"), json.optString("generatedFor"), json.optLong("safeSpendCents", -1L), json.optLong("todayExpenseCents", -1L), warningDateValue, json.optBoolean("amountVisible", false), json.optString("updatedAt"));
                }
            } catch (Throwable error) {
                // Catches malformed JSON and anything WidgetSnapshot.create throws, so neither can
                // escape the update.
                result = kotlin.ResultKt.createFailure(error);
            }
            // A failed result counts as no snapshot, so the widget shows the empty state instead
            // of failing the update.
            if (result instanceof kotlin.Result.Failure) result = null;
            snapshot = (WidgetSnapshot) result;
        } else {
            snapshot = null;
        }
        if (snapshot == null) {
            views.setViewVisibility(R.id.widget_content, View.GONE);
            views.setViewVisibility(R.id.widget_empty, View.VISIBLE);
        } else {
            boolean amountVisible = snapshot.amountVisible;
            String warningDate = snapshot.warningDate;
            views.setViewVisibility(R.id.widget_content, View.VISIBLE);
            views.setViewVisibility(R.id.widget_empty, View.GONE);
            views.setTextViewText(R.id.widget_ledger_name, snapshot.ledgerName);
            // Without a warning, the caption says the amount is safe to spend over the next 30
            // days. With a warning, it says the balance may not be enough.
            views.setTextViewText(R.id.widget_amount_label, warningDate == null ? "未来 30 天可放心花" : "余额可能不够");
            // With a warning, the amount slot shows the warning date itself. Otherwise it shows
            // the safe-spend amount, masked when amounts are hidden.
            String text = warningDate != null ? warningDate : formatCents(amountVisible ? snapshot.safeSpendCents : null);
            views.setTextViewText(R.id.widget_amount, text);
            Date now = new Date();
            // Today is computed in Asia/Shanghai whatever the device zone is, and Locale.US keeps
            // the digits ASCII, so the string can be compared with generatedFor.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String todayStr = formatter.format(now);
            KotlinIntrinsics.checkNotNullExpressionValue(todayStr, "format(...)");
            // Today's expense only counts for the day the snapshot was generated for. A snapshot
            // from yesterday therefore shows ¥0.00 rather than yesterday's spending.
            boolean matched = KotlinIntrinsics.areEqual(snapshot.generatedFor, todayStr);
            Long expense = null;
            // Hidden amounts leave expense null, which formatCents masks. Visible ones fall back
            // to 0 when the day does not match or the value is null.
            if (amountVisible) {
                Long todaySpent = snapshot.todayExpenseCents;
                expense = matched ? todaySpent : null;
                if (expense == null) expense = 0L;
            }
            views.setTextViewText(R.id.widget_today_expense, formatCents(expense));
        }
        // Offsets of 4100 and 5100 keep each widget's two tap targets apart; for example, widget 7
        // uses 4107 and 5107.
        views.setOnClickPendingIntent(R.id.widget_root, createPendingIntent(4100 + appWidgetId, context, "overview"));
        views.setOnClickPendingIntent(R.id.widget_quick_entry, createPendingIntent(5100 + appWidgetId, context, "quick-entry"));
        // Nothing changes on screen until this call hands the finished views to the widget host.
        manager.updateAppWidget(appWidgetId, views);
    }
}
