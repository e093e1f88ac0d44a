/*
 * Drives the app's widget-snapshot call through TestChannel on a fully set-up MainActivity, then
 * reads what Robolectric's shadow AppWidgetManager rendered for a freshly created
 * ObraBexAppWidgetProvider widget. Each test sends a map built by snapshot() and checks texts and
 * visibilities by view id. A refused snapshot must return the code "invalid_arguments" and leave
 * the earlier rendering untouched.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView, and with a
     * NullPointerException if no view has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> snapshot(String ledgerId, boolean amountVisible, String warningDate) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Map<String, Object> args = new HashMap<>();
        args.put("ledgerId", ledgerId);
        args.put("ledgerName", "日常账本");
        // Today's date in the Asia/Shanghai zone, taken at call time, so the value follows the
        // real clock rather than a fixed day; Locale.US keeps the digits ASCII.
        args.put("generatedFor", day.format(new Date()));
        args.put("safeSpendCents", 12345);
        args.put("todayExpenseCents", 7L);
        args.put("warningDate", warningDate);
        args.put("amountVisible", amountVisible);
        args.put("updatedAt", "2025-01-01T08:00:00Z");
        return args;
    }

    @Test
    public void snapshotShowsInWidgetAndBadLedgerIdIsRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int id = widgets.createWidget(ObraBexAppWidgetProvider.class, 2131492978);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(2131296803).getVisibility());

        // A null error code means the call accepted the snapshot.
        assertNull(TestChannel.call(activity, "updateWidgetSnapshot", snapshot("ledger_1", true, null)).code);
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(2131296801).getVisibility());
        assertEquals(View.GONE, view.findViewById(2131296803).getVisibility());
        assertEquals("日常账本", text(view, 2131296804));
        assertEquals("未来 30 天可放心花", text(view, 2131296806));
        // 12345 cents render as ¥123.45 and 7 cents as ¥0.07, so amounts get two decimals and a
        // leading zero.
        assertEquals("¥123.45", text(view, 2131296807));
        assertEquals("¥0.07", text(view, 2131296808));

        Map<String, Object> bad = snapshot("bad id!", true, null);
        // A different name lets the later check show that the refused snapshot did not reach the
        // widget.
        bad.put("ledgerName", "别的账本");
        assertEquals("invalid_arguments", TestChannel.call(activity, "updateWidgetSnapshot", bad).code);
        assertEquals("日常账本", text(widgets.getViewFor(id), 2131296804));
    }

    @Test
    public void warningDateHiddenAmountsAndInvalidSnapshot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int id = widgets.createWidget(ObraBexAppWidgetProvider.class, 2131492978);

        // A warning date replaces the headline and amount with the warning text and the date, and
        // amountVisible false masks the second amount.
        TestChannel.call(activity, "updateWidgetSnapshot", snapshot("ledger_1", false, "2025-02-03"));
        View view = widgets.getViewFor(id);
        assertEquals("余额可能不够", text(view, 2131296806));
        assertEquals("2025-02-03", text(view, 2131296807));
        assertEquals("••••", text(view, 2131296808));

        Map<String, Object> negative = snapshot("ledger_1", true, null);
        negative.put("safeSpendCents", -1);
        // A negative amount is refused, and the widget keeps the date from the last accepted
        // snapshot.
        assertEquals("invalid_arguments", TestChannel.call(activity, "updateWidgetSnapshot", negative).code);
        assertEquals("2025-02-03", text(widgets.getViewFor(id), 2131296807));

        widgets.setRequestPinAppWidgetSupported(false);
        // With pinning unsupported, the call must return Boolean.FALSE rather than null.
        assertEquals(Boolean.FALSE, TestChannel.call(activity, "requestPinWidget", null).value);
    }
}
