/*
 * Exercises the native dialogs that MainActivity shows for platform-channel calls: action menu,
 * alert and selection menu. It also covers argument checks, dismissal on stop and the biometric
 * app lock. Calls go through send, which hands a MethodCall to the engine's Dart executor and
 * idles the main looper once without waiting, so a Reply that is not done means a dialog is still
 * open. checkTapCancelAndBusy drives one dialog through a full cycle: a second call is refused
 * while it is open, a tap answers with its index, and a cancel answers null. The clickables walk
 * finds the dialog's buttons by click listener, not by id.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeUiTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume; controller is kept so the
        // stop test can later pause and stop it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void actionMenuAnswersTapCancelAndRefusesSecond() {
        // Tap 1 clicks the second clickable view found, which must answer 1.
        checkTapCancelAndBusy("showActionMenu", args("actions", Arrays.asList(action("编辑", "normal"), action("删除", "destructive"))),
                "native_dialog_in_progress", 1);
    }

    @Test
    public void alertAnswersTapCancelAndRefusesSecond() {
        Map<String, Object> alert = args("actions", Arrays.asList(action("取消", "normal"), action("删除", "destructive")));
        alert.put("message", "确定删除？");
        checkTapCancelAndBusy("showAlert", alert, "native_dialog_in_progress", 1);
    }

    @Test
    public void selectionMenuAnswersTapCancelAndRefusesSecond() {
        Map<String, Object> menu = args("labels", Arrays.asList("日", "周", "月"));
        menu.put("selectedIndex", 0);
        // The selection menu has its own busy code. Tap 2 clicks the third clickable view, so the
        // reply must be 2.
        checkTapCancelAndBusy("showSelectionMenu", menu, "selection_menu_in_progress", 2);
    }

    @Test
    public void badArgumentsAreRefused() {
        // Each map breaks one thing on otherwise valid arguments: a zero-height sourceRect, four
        // actions with null roles plus an empty message, and a fractional selectedIndex.
        Map<String, Object> flat = args("actions", Arrays.asList(action("编辑", "normal")));
        flat.put("sourceRect", rect(0));
        Map<String, Object> four = args("actions", Arrays.asList(action("a", null), action("b", null), action("c", null), action("d", null)));
        four.put("message", "");
        Map<String, Object> fraction = args("labels", Arrays.asList("日", "周"));
        fraction.put("selectedIndex", 1.5);
        assertEquals("invalid_arguments", send("showActionMenu", flat).code);
        assertEquals("invalid_arguments", send("showAlert", four).code);
        assertEquals("invalid_arguments", send("showSelectionMenu", fraction).code);
    }

    @Test
    public void stopAnswersPendingSheetWithNull() {
        TestChannel.Reply reply = send("showActionMenu", args("actions", Arrays.asList(action("编辑", "normal"))));
        // Pausing and stopping the activity while the sheet is open must finish the pending call
        // with null and dismiss the dialog.
        controller.pause().stop();
        assertTrue(reply.done);
        assertNull(reply.value);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appLockAnswersTrueOnSuccessAndUnavailableWithoutEnrolment() {
        Map<String, Object> reason = new HashMap<>();
        reason.put("reason", "解锁账本");
        ShadowBiometricManager biometrics = Shadow.extract(activity.getSystemService(BiometricManager.class));
        // While biometrics are reported unavailable the call fails at once. Once they are
        // available, the reply stays open until the prompt session succeeds.
        biometrics.setCanAuthenticate(false);
        assertEquals("app_lock_unavailable", send("authenticateAppLock", reason).code);
        biometrics.setCanAuthenticate(true);
        TestChannel.Reply reply = send("authenticateAppLock", reason);
        assertFalse(reply.done);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The success callback reaches the Reply only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, reply.value);
    }

    private void checkTapCancelAndBusy(String method, Map<String, Object> arguments, String busyCode, int tap) {
        TestChannel.Reply tapped = send(method, arguments);
        // Not done yet: the dialog is waiting for a tap, so the reply is held open.
        assertFalse(tapped.done);
        // A second call to the same method while the first is pending gets the busy code straight
        // away.
        assertEquals(busyCode, send(method, arguments).code);
        // Clicks the tap-th clickable view, counted depth-first through the latest dialog's decor
        // view. The asserted reply equals tap, so the visit order must match the order of the
        // arguments.
        clickables(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).get(tap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tap, tapped.value);
        // A fresh call opens a new dialog, because the tapped one has already answered. Cancelling
        // it must finish the reply with null instead of an index.
        TestChannel.Reply cancelled = send(method, arguments);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.done);
        assertNull(cancelled.value);
    }

    private TestChannel.Reply send(String method, Object arguments) {
        TestChannel.Reply reply = new TestChannel.Reply();
        activity.getFlutterEngine().getDartExecutor().dartSend(TestChannel.PLATFORM, new MethodCall(method, arguments), reply);
        // Idles only once and does not poll, so callers can observe a reply that is still pending;
        // TestChannel.call would wait for it instead.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * Collects visible views that have a click listener into out, parent before children, in
     * depth-first visit order.
     */
    private static List<View> clickables(View view, List<View> out) {
        if (view.getVisibility() == View.VISIBLE && view.hasOnClickListeners()) {
            out.add(view);
        }
        // The instanceof check in the loop condition ends the recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickables(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Every request gets the same title and a sourceRect of height 10, so each test varies only
     * its own key. Callers may overwrite sourceRect afterwards, as the zero-height case does.
     */
    private static Map<String, Object> args(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", "账单");
        map.put(key, value);
        map.put("sourceRect", rect(10));
        return map;
    }

    /**
     * Left, top and width are fixed; only height varies, and 0 gives the flat rectangle that must
     * be refused.
     */
    private static Map<String, Object> rect(double height) {
        Map<String, Object> rect = new HashMap<>();
        rect.put("left", 0);
        rect.put("top", 0);
        rect.put("width", 10);
        rect.put("height", height);
        return rect;
    }

    /**
     * role may be null, and it is then stored as a null entry.
     */
    private static Map<String, Object> action(String label, String role) {
        Map<String, Object> action = new HashMap<>();
        action.put("label", label);
        action.put("role", role);
        return action;
    }
}
