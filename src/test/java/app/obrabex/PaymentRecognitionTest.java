/*
 * Tests payment recognition, from bill text to draft notifications. The first two tests call
 * BillParser.parseBill directly with text lines, the reference time AT and a source package. They
 * compare direction, amount in cents, counterparty, time and status. The remaining tests go
 * through MainActivity's channel. setAndroidRecognitionEnabled must be called first; then
 * notifications or an accessibility screen are fed to the services. Each service's background
 * executor is shut down and awaited before the posted notifications are counted. Drafts are then
 * read with processImageCaptures and acknowledged, or dropped through the notification action.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.obrabex.bridge.BillParser;
import app.obrabex.bridge.BillResult;
import app.obrabex.bridge.ParseStatus;
import app.obrabex.bridge.TransactionDirection;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentRecognitionTest {
    // 2025-03-01 12:30:45 in Asia/Shanghai
    private static final long AT = 1740803445000L;

    /**
     * Parses the lines as coming from the second supported package, with AT as the reference for
     * relative dates such as 昨天.
     */
    private static BillResult parse(String... lines) {
        return BillParser.INSTANCE.parseBill(Arrays.asList(lines), AT, "com.eg.android.AlipayGphone");
    }

    @Test
    public void parseBillReadsWechatAndAlipayBills() {
        // The reference time is 0 here, yet happenedAt must equal AT, so the full date and time in
        // the text are used as written. 35.00 becomes 3500 cents, and status stays null for a
        // plain success.
        BillResult wechat = BillParser.INSTANCE.parseBill(Collections.singletonList("微信支付 收款方 星巴克 ¥35.00，支付成功 2025-03-01 12:30:45"), 0L, "com.tencent.mm");
        assertEquals(Arrays.asList(TransactionDirection.expense, 3500L, "星巴克", AT, "wechat", null),
                Arrays.asList(wechat.direction, wechat.amountCents, wechat.counterparty, wechat.happenedAt, wechat.paymentMethod, wechat.status));
        // The comma in 1,234.50 is a thousands separator, giving 123450 cents.
        BillResult paid = parse("支付宝", "付款金额 ¥1,234.50", "收款方 瑞幸咖啡", "支付成功", "昨天 08:15");
        // 昨天 08:15 resolves to one day before AT, minus the 4 h 15 min 45 s between 08:15:00 and
        // AT's 12:30:45.
        assertEquals(Arrays.asList(TransactionDirection.expense, 123450L, "瑞幸咖啡", AT - 86_400_000L - (4 * 3600 + 15 * 60 + 45) * 1000L),
                Arrays.asList(paid.direction, paid.amountCents, paid.counterparty, paid.happenedAt));
        // 3月1日 09:00 has no year and falls on AT's own day, 3 h 30 min 45 s earlier; the direction
        // is income.
        BillResult received = parse("支付宝到账提醒", "收款金额 +88.00", "收款成功 3月1日 09:00");
        assertEquals(Arrays.asList(TransactionDirection.income, 8800L, AT - (3 * 3600 + 30 * 60 + 45) * 1000L),
                Arrays.asList(received.direction, received.amountCents, received.happenedAt));
        // A refund is income. The note prefixes the merchant name with 退款：, and the category is
        // set to 返款.
        BillResult refund = parse("退款成功", "商户全称 京东商城", "退款金额 ¥59.90");
        assertEquals(Arrays.asList(TransactionDirection.income, 5990L, "退款：京东商城", "返款"),
                Arrays.asList(refund.direction, refund.amountCents, refund.note, refund.merchantCategory));
    }

    @Test
    public void failedTransferAndUnclearTextsGiveTheirStatus() {
        // Each text carries one cue: a failure word, a transfer phrase, or two different amounts.
        // Each gets its own status, and with two amounts no amount is chosen, so amountCents is
        // null.
        assertEquals(ParseStatus.failed, parse("微信支付", "支付失败", "¥12.00").status);
        assertEquals(ParseStatus.transfer, parse("转账给 李四", "¥200.00").status);
        BillResult twoAmounts = parse("支付成功", "¥10.00", "¥20.00");
        assertEquals(ParseStatus.ambiguous, twoAmounts.status);
        assertNull(twoAmounts.amountCents);
    }

    /**
     * Wraps text in a notification titled as a payment notice and posts it from the package
     * enabled in postPayments. id keeps posts with identical text distinct.
     */
    private static void post(PaymentNotificationListenerService service, int id, String text) {
        Notification notification = new Notification();
        notification.extras = new Bundle();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, "微信支付");
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", id, null, 1, 1, 0,
                notification, UserHandle.getUserHandleForUid(0), System.currentTimeMillis()));
    }

    /**
     * packages is always a list; it is empty when recognition is only being turned off.
     */
    private static Map<String, Object> recognitionArgs(boolean enabled, String... packages) {
        Map<String, Object> args = new HashMap<>();
        args.put("enabled", enabled);
        args.put("packages", Arrays.asList(packages));
        return args;
    }

    /**
     * Sets recognition, grants the notification permission, posts each text, then drains the
     * service's executor. This ensures all parsing and posting has finished before the shown
     * notifications are read.
     */
    private static List<Notification> postPayments(MainActivity activity, boolean enabled, String... texts) throws InterruptedException {
        Map<?, ?> status = (Map<?, ?>) TestChannel.call(activity, "setAndroidRecognitionEnabled",
                enabled ? recognitionArgs(true, "com.tencent.mm") : recognitionArgs(false)).value;
        // Only the first package is enabled, so alipayEnabled stays false even when recognition is
        // on.
        assertEquals(Arrays.asList(enabled, enabled, false), Arrays.asList(status.get("autoRecognitionEnabled"), status.get("wechatEnabled"), status.get("alipayEnabled")));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        PaymentNotificationListenerService service = Robolectric.buildService(PaymentNotificationListenerService.class).create().get();
        for (int i = 0; i < texts.length; i++) {
            post(service, i, texts[i]);
        }
        // shutdown lets queued work finish, and awaitTermination blocks for up to 5 s. The
        // executor cannot take new work afterwards, so this runs once per service.
        service.executor.shutdown();
        service.executor.awaitTermination(5, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void paymentNotificationPostsOneDraftNotificationAndIgnoreRemovesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A package outside the supported ones is refused outright.
        assertEquals("invalid_arguments", TestChannel.call(activity, "setAndroidRecognitionEnabled", recognitionArgs(true, "com.example")).code);
        // The first two texts are identical, and only two notifications result, so the repeat of
        // the same bill is dropped.
        List<Notification> posted = postPayments(activity, true, "收款方 星巴克 ¥35.00 支付成功", "收款方 星巴克 ¥35.00 支付成功", "收款方 瑞幸咖啡 ¥12.00 支付成功");
        assertEquals(2, posted.size());
        assertEquals("识别到待确认账单", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        List<?> drafts = (List<?>) TestChannel.call(activity, "processImageCaptures", null).value;
        assertEquals(2, drafts.size());
        // Draft order is not fixed, so the index of the draft with the first counterparty is
        // found, and the other draft is taken at 1 minus that index.
        int starbucks = "星巴克".equals(((Map<?, ?>) drafts.get(0)).get("counterparty")) ? 0 : 1;
        Map<?, ?> first = (Map<?, ?>) drafts.get(starbucks);
        Map<?, ?> second = (Map<?, ?>) drafts.get(1 - starbucks);
        assertEquals(Arrays.asList("draft", 3500L, "expense", "星巴克"), Arrays.asList(first.get("type"), ((Number) first.get("amountCents")).longValue(), first.get("kind"), first.get("counterparty")));
        // Acknowledging the first draft removes its notification, leaving one.
        assertNull(TestChannel.call(activity, "ackImageCaptureDraft", Collections.singletonMap("operationId", first.get("operationId"))).code);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());

        // Fires the first action of the remaining notification. After the looper runs, no
        // notification is left, one draft is returned, and the second draft's operationId is
        // refused as invalid.
        shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(1, ((List<?>) TestChannel.call(activity, "processImageCaptures", null).value).size());
        assertEquals("invalid_operation_id", TestChannel.call(activity, "ackImageCaptureDraft", Collections.singletonMap("operationId", second.get("operationId"))).code);
    }

    @Test
    public void paymentScreenReadByAccessibilityPostsDraftNotification() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestChannel.call(activity, "setAndroidRecognitionEnabled", recognitionArgs(true, "com.tencent.mm"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The root node's text stands for the whole screen content the service reads.
        PaymentAccessibilityService service = Robolectric.setupService(PaymentAccessibilityService.class);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setText("收款方 星巴克 ¥35.00 支付成功");
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        // A window-state change from the enabled package triggers a read of the root; the executor
        // is then drained, as in postPayments.
        service.onAccessibilityEvent(event);
        service.executor.shutdown();
        service.executor.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void recognitionOffPostsNothing() throws Exception {
        // With recognition off nothing is posted, even though the permission is granted and the
        // text would parse.
        assertEquals(0, postPayments(Robolectric.buildActivity(MainActivity.class).setup().get(), false, "收款方 星巴克 ¥35.00 支付成功").size());
    }
}
