/*
 * Runs the app on the JVM under Robolectric, with one JUnit test acting as the device and its
 * user. main hands the input path over through a system property and runs the test. run signs the
 * package, starts MainActivity, answers calls bound for Dart, places a widget, and then reads JSON
 * lines one at a time. handle takes each line by the first key it recognises and feeds the app a
 * channel call, share, broadcast, notification, download, accessibility window or gesture. After
 * every line the main looper is drained and printState reports what changed, keeping the screen,
 * replies, toast and widget texts between lines.
 */
package app.obrabex.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningDetails;
import android.content.pm.SigningInfo;
import android.content.pm.parsing.result.ParseInput;
import android.content.pm.parsing.result.ParseResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.util.apk.ApkSignatureVerifier;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.TextView;

import app.obrabex.CsvShareActivity;
import app.obrabex.ImageShareActivity;
import app.obrabex.MainActivity;
import app.obrabex.PaymentAccessibilityService;
import app.obrabex.ObraBexAppWidgetProvider;
import app.obrabex.PaymentNotificationListenerService;
import app.obrabex.TestChannel;
import app.obrabex.testing.AndroidKeyStoreProvider;

import com.android.apksig.ApkVerifier;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The start console: runs the app under Robolectric as the host would, launching MainActivity (which opens
 * both channels) and playing one JSON object a line from a file (first argument) or standard input.
 * It does the host's part and no more; see the README for the line forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {StartConsole.SystemDownloads.class, StartConsole.SystemApkVerifier.class, StartConsole.SystemSigningInfo.class})
public final class StartConsole {
    // MainActivity's controller; printState sends later intents aimed at MainActivity to it with
    // newIntent rather than building a second instance.
    private ActivityController<MainActivity> main;
    private Application app;
    private int widgetId;
    // Together with lastWidget and lastScreen, this holds the last text printed, so printState
    // repeats a toast, widget or screen only when its text changes.
    private String lastToast;
    private String lastWidget;
    // The permission request already answered, compared by identity: handle's wait loop stops as
    // soon as the activity's latest request is a different object, and printState grants it and
    // stores it here.
    private Object lastRequest;
    // Channel replies that were not done when handle stopped waiting; printState prints and
    // removes each one once it is done.
    private final List<TestChannel.Reply> pending = new ArrayList<>();
    // The app activity other than MainActivity that was started most recently, built by printState
    // and torn down once it finishes; tap and back act on it.
    private ActivityController<? extends Activity> screen;
    private String lastScreen;
    // Created on the first accessibility line and reused afterwards, so every window reaches the
    // same service instance and its executor.
    private PaymentAccessibilityService accessibility;

    /** The system's APK signature check, which Robolectric can't run on the JVM: apksig verifies the archive. */
    @Implements(value = ApkSignatureVerifier.class, isInAndroidSdk = false)
    public static class SystemApkVerifier {
        @Implementation
        protected static ParseResult<SigningDetails> verify(ParseInput input, String apkPath, int minSignatureSchemeVersion) throws Exception {
            // apksig checks the whole archive at the given path.
            ApkVerifier.Result result = new ApkVerifier.Builder(new File(apkPath)).build().verify();
            // Takes the strongest scheme that verified, v3 over v2, else 1. For example, an APK
            // signed with v2 only gives 2, and a caller asking for at least 3 gets the error
            // below.
            int scheme = result.isVerifiedUsingV3Scheme() ? 3 : result.isVerifiedUsingV2Scheme() ? 2 : 1;
            if (!result.isVerified() || scheme < minSignatureSchemeVersion) {
                // Failure comes back as an error ParseResult rather than an exception, so callers
                // test the result.
                return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES, "No signature scheme v" + minSignatureSchemeVersion + " signers in " + apkPath);
            }
            return input.success(new SigningDetails(signatures(result.getSignerCertificates()), scheme));
        }
    }

    /** A SigningInfo keeps the signers it is made from, as the framework's does. */
    @Implements(SigningInfo.class)
    public static class SystemSigningInfo extends ShadowSigningInfo {
        @Implementation
        protected void __constructor__(SigningDetails details) {
            // Copies the signers and past certificates into the shadow, so the SigningInfo's
            // getters return what it was built from.
            setSignatures(details.getSignatures());
            setPastSigningCertificates(details.getPastSigningCertificates());
        }
    }

    /** The system's download manager: a new request is pending until the download finishes. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // The status is set before the base enqueue records the request, so queries see it
            // pending until download() marks it successful.
            shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
            return super.enqueue(request);
        }
    }

    public static void main(String[] args) {
        // The path goes through a system property because JUnitCore builds the test class itself
        // and passes it no arguments; "-" means standard input.
        System.setProperty("console.input", args.length > 0 ? args[0] : "-");
        org.junit.runner.Result result = new JUnitCore().run(StartConsole.class);
        // Prints every failure's trace; the exit code is 0 only when the test passed.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's keystore provider, which Robolectric lacks.
        AndroidKeyStoreProvider.install();
        // The installed app is the debug build, signed with the debug keystore when there is one.
        File debugKeystore = new File(System.getProperty("user.home"), ".android/debug.keystore");
        // With no keystore file, this step is skipped and no signing info is set here.
        if (debugKeystore.isFile()) {
            Certificate certificate = KeyStore.getInstance(debugKeystore, "android".toCharArray()).getCertificate("androiddebugkey");
            SigningInfo signingInfo = new SigningInfo();
            shadowOf(signingInfo).setSignatures(signatures(Collections.singletonList(certificate)));
            // Writes into the package manager's own PackageInfo, so when the app reads its own
            // signature it sees the debug certificate.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
        }
        // setup takes MainActivity through create, start, resume and visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (String channel : new String[] {TestChannel.PLATFORM, TestChannel.CSV}) {
            // Each Dart-side handler logs the call and answers success with null, so calls from
            // the app into Dart complete instead of hanging.
            main.get().getFlutterEngine().getDartExecutor().setDartHandler(channel, (call, result) -> {
                System.out.println("app -> dart: invokeMethod " + call.method + " " + call.arguments);
                result.success(null);
            });
        }
        // The launcher supports pinning widgets, as common launchers do.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        // createWidget returns the id that printState and press later use to read the widget's
        // views.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ObraBexAppWidgetProvider.class, 2131492978);
        System.out.println("MainActivity started; a widget is placed.");
        String input = System.getProperty("console.input", "-");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                input.equals("-") ? System.in : new FileInputStream(input), StandardCharsets.UTF_8));
        // Blank lines are skipped. Every other line is echoed, handled, idled and reported even
        // when handling threw, so one bad line does not end the session.
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A line that is not valid JSON throws here and is reported as failed, the same as
                // any other error.
                handle(new JSONObject(line));
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            idle();
            printState();
        }
    }

    // Branches are tested in order and the first match wins, so "tap" and "cancel" act on a
    // showing biometric prompt before they reach a dialog or screen.
    private void handle(JSONObject line) throws Exception {
        if (line.has("channel")) {
            TestChannel.Reply reply = new TestChannel.Reply();
            // JSON arguments are turned into maps, lists and nulls for the MethodCall.
            Object arguments = toJava(line.opt("arguments"));
            main.get().getFlutterEngine().getDartExecutor().dartSend(line.getString("channel"),
                    new io.flutter.plugin.common.MethodCall(line.getString("method"), arguments), reply);
            // Waits up to 10 seconds, but stops early once a dialog, biometric prompt or new
            // permission request appears, because those wait on a later line. A reply that is not
            // done yet is moved to pending.
            long end = System.currentTimeMillis() + 10000;
            while (!reply.done && !dialogShowing() && ShadowBiometricPrompt.getCurrentPrompt() == null
                    && shadowOf(main.get()).getLastRequestedPermission() == lastRequest && System.currentTimeMillis() < end) {
                idle();
            }
            if (reply.done) {
                System.out.println("  reply: " + show(reply));
            } else {
                pending.add(reply);
                System.out.println("  reply: (waiting)");
            }
        } else if (line.has("share")) {
            share(line);
        } else if (line.has("broadcast")) {
            // A boot line clears every alarm first, so the boot receiver schedules from nothing,
            // as after a real restart.
            if (line.getString("broadcast").equals(Intent.ACTION_BOOT_COMPLETED)) {
                // A restart drops every scheduled alarm.
                app.getSystemService(AlarmManager.class).cancelAll();
            }
            Intent intent = new Intent(line.getString("broadcast"));
            JSONObject extras = line.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = extras.get(key);
                    // Whole numbers become long extras, booleans stay booleans, and decimals and
                    // everything else become strings. For example, {"n": 5} puts long 5 and {"n":
                    // 5.5} puts "5.5".
                    if (value instanceof Number && !(value instanceof Double)) {
                        intent.putExtra(key, ((Number) value).longValue());
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else {
                        intent.putExtra(key, String.valueOf(value));
                    }
                }
            }
            // Every receiver that declares the action gets its own explicit copy of the intent.
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                app.sendBroadcast(new Intent(intent).setClassName(app, info.activityInfo.name));
            }
        } else if (line.has("notification")) {
            JSONObject n = line.getJSONObject("notification");
            Bundle extras = new Bundle();
            extras.putString(Notification.EXTRA_TITLE, n.optString("title"));
            extras.putString(Notification.EXTRA_TEXT, n.optString("text"));
            Notification notification = new Notification();
            notification.extras = extras;
            String pkg = n.getString("package");
            // The id is the low 16 bits of nanoTime, so successive posts usually get different
            // ids. The notification is posted with a null tag, as this process's user, at the
            // current time.
            StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, (int) (System.nanoTime() & 0xffff), null,
                    Process.myUid(), 0, 0, notification, UserHandle.getUserHandleForUid(Process.myUid()),
                    System.currentTimeMillis());
            // A fresh listener service is set up for each notification line.
            Robolectric.setupService(PaymentNotificationListenerService.class).onNotificationPosted(sbn);
        } else if (line.has("download")) {
            download(new File(line.getString("download")));
        } else if (line.has("accessibility")) {
            JSONObject window = line.getJSONObject("accessibility");
            // Builds a one-level tree: a root with one child per text, in the order given.
            AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
            JSONArray texts = window.getJSONArray("texts");
            for (int i = 0; i < texts.length(); i++) {
                AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
                node.setText(texts.getString(i));
                shadowOf(root).addChild(node);
            }
            if (accessibility == null) {
                accessibility = Robolectric.setupService(PaymentAccessibilityService.class);
            }
            shadowOf(accessibility).setRootInActiveWindow(root);
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(window.getString("package"));
            accessibility.onAccessibilityEvent(event);
            // The service reads on its own thread; wait for what it was handed.
            accessibility.executor.submit(() -> { }).get();
        } else if (line.has("press")) {
            press(line.getString("press"));
        } else if (line.has("back")) {
            // back only ever goes to the tracked screen, never to MainActivity.
            if (screen == null) {
                System.out.println("  no screen to go back from");
            } else {
                screen.get().onBackPressed();
            }
        } else if (line.has("tap") && ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else if (line.has("cancel") && ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.cancelCurrentSession();
        } else if (line.has("tap")) {
            List<View> entries = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Tap targets come from the showing dialog if there is one, else from the current
            // screen; with neither, the list is empty and any index reports 0 shown.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : screen != null ? screen.get().getWindow().getDecorView() : null;
            for (View view : root == null ? new ArrayList<View>() : visible(root)) {
                if (view.hasOnClickListeners()) {
                    entries.add(view);
                }
            }
            // The index counts clickable visible views in the depth-first order that visible
            // walks, so tap 0 hits the first clickable view in that walk.
            int index = line.getInt("tap");
            if (index < 0 || index >= entries.size()) {
                System.out.println("  no entry " + index + " (" + entries.size() + " shown)");
            } else {
                entries.get(index).performClick();
            }
        } else if (line.has("cancel")) {
            // Without a prompt, cancel closes only the latest dialog, and only if it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } else {
            System.out.println("  unknown line");
        }
    }

    private void share(JSONObject line) throws Exception {
        File file = new File(line.getString("file"));
        // The uri's last segment is the file's encoded name.
        Uri uri = Uri.parse("content://app.obrabex.console/" + Uri.encode(file.getName()));
        // Each open of the uri reads the file afresh.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The suffix is appended to the standard prefix: "VIEW" gives android.intent.action.VIEW,
        // and the default is SEND.
        String action = "android.intent.action." + line.optString("action", "SEND");
        Intent intent = new Intent(action);
        String type = line.optString("type", null);
        // A SEND action carries the uri in EXTRA_STREAM; any other action carries it as the intent
        // data.
        if (action.endsWith("SEND")) {
            intent.setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        // "image" goes to ImageShareActivity; any other share value goes to CsvShareActivity.
        Class<? extends Activity> target = "image".equals(line.getString("share"))
                ? ImageShareActivity.class : CsvShareActivity.class;
        Robolectric.buildActivity(target, intent).setup();
    }

    /** Finishes the app's pending download with the bytes of the given file, as the download manager would. */
    private void download(File file) throws Exception {
        // Reads the id the app stored under download_id in obrabex_app_update. When none is
        // stored, the default -1 finds no request.
        long id = app.getSharedPreferences("obrabex_app_update", 0).getLong("download_id", -1L);
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id);
        if (request == null) {
            System.out.println("  no pending download");
            return;
        }
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // The bytes are copied into the destination, replacing any earlier copy, before the status
        // becomes successful, so an app that sees success finds the file complete.
        Files.copy(file.toPath(), new File(shadow.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.setBytesSoFar(file.length());
        shadow.setTotalSize(file.length());
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        System.out.println("  download " + id + " finished: " + file.length() + " bytes");
    }

    // Makes one Signature per certificate from its encoded bytes, in list order.
    private static Signature[] signatures(List<? extends Certificate> certificates) throws Exception {
        Signature[] signatures = new Signature[certificates.size()];
        for (int i = 0; i < signatures.length; i++) {
            signatures[i] = new Signature(certificates.get(i).getEncoded());
        }
        return signatures;
    }

    /** Sends the notification action or notification with that title, or clicks the widget view with that text. */
    private void press(String text) throws Exception {
        // Tries the sources in order and the first match wins: action titles across all
        // notifications, then notification titles that have a content intent, then widget text
        // views.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification sbn : notifications.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                if (text.equals(String.valueOf(action.title))) {
                    action.actionIntent.send();
                    return;
                }
            }
        }
        for (StatusBarNotification sbn : notifications.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) && n.contentIntent != null) {
                n.contentIntent.send();
                // Auto-cancel notifications are removed after their content intent is sent, as
                // happens when one is tapped.
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications.cancel(sbn.getTag(), sbn.getId());
                }
                return;
            }
        }
        View view = null;
        for (View shown : visible(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId))) {
            if (shown instanceof TextView && text.equals(((TextView) shown).getText().toString())) {
                view = shown;
                break;
            }
        }
        // Walks up from the matched text to the nearest ancestor with a click listener, since the
        // click may sit on a container.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            System.out.println("  nothing to press: " + text);
        } else {
            view.performClick();
        }
    }

    /** A reply's text; a byte array is shown as its UTF-8 text. */
    private static String show(TestChannel.Reply reply) {
        // Other values print through the reply's own toString.
        return reply.value instanceof byte[] ? "success " + new String((byte[]) reply.value, StandardCharsets.UTF_8) : reply.toString();
    }

    // Converts JSON recursively: objects keep their key order through LinkedHashMap, arrays become
    // lists, and JSONObject.NULL becomes null.
    private static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toJava(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    // Twenty rounds of draining the main looper with 10 ms sleeps, about 200 ms in all, leave
    // background threads time to post results between rounds.
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    // Reports what changed after a line. Permissions are answered first, so their results are
    // handled before screens and replies are read.
    private void printState() throws ClassNotFoundException {
        // The host's permission dialog: the user allows what the app asks for.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            lastRequest = request;
            // Grants everything asked for. The new int array is all zeros, which equals
            // PERMISSION_GRANTED, so every permission reports as allowed.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            System.out.println("  permission allowed: " + java.util.Arrays.toString(request.requestedPermissions));
            main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        for (Iterator<TestChannel.Reply> it = pending.iterator(); it.hasNext(); ) {
            TestChannel.Reply reply = it.next();
            if (reply.done) {
                System.out.println("  reply: " + show(reply));
                it.remove();
            }
        }
        Intent started;
        // Drains every started intent. Intents for MainActivity go to newIntent, other app
        // activities replace screen, and intents for other packages are only printed.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started);
            ComponentName component = started.getComponent();
            if (component != null && component.getClassName().equals(MainActivity.class.getName())) {
                main.newIntent(started);
            } else if (component != null && component.getPackageName().equals(app.getPackageName())) {
                // The app's other activities are created as the system does.
                screen = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), started).setup();
                // Cleared so the new screen is always printed once.
                lastScreen = null;
            }
        }
        // A finishing screen is driven to destroy and forgotten, so back and tap no longer reach
        // it.
        if (screen != null && screen.get().isFinishing()) {
            System.out.println("  closed: " + screen.get().getClass().getSimpleName());
            screen.pause().stop().destroy();
            screen = null;
        }
        if (screen != null) {
            View decor = screen.get().getWindow().getDecorView();
            // The screen summary is its class name, visible texts and any WebView's last loaded
            // URL.
            String shown = screen.get().getClass().getSimpleName() + " " + texts(decor);
            for (View view : visible(decor)) {
                if (view instanceof WebView) {
                    shown += " loads " + shadowOf((WebView) view).getLastLoadedUrl();
                }
            }
            if (!shown.equals(lastScreen)) {
                System.out.println("  screen: " + shown);
            }
            lastScreen = shown;
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications and alarms are printed in full after every line, unlike the change-only
        // toast, screen and widget.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            List<String> actions = new ArrayList<>();
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                actions.add(String.valueOf(action.title));
            }
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + (actions.isEmpty() ? "" : " actions " + actions));
        }
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("  alarm at " + new java.util.Date(alarm.getTriggerAtMs()));
        }
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            System.out.println("  showing: biometric prompt " + ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  showing: " + texts(dialog.getWindow().getDecorView()));
        }
        // Widget texts are compared as their joined string and printed only when they change.
        List<String> widgetTexts = texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId));
        if (!widgetTexts.toString().equals(lastWidget)) {
            System.out.println("  widget: " + widgetTexts);
        }
        lastWidget = widgetTexts.toString();
    }

    /** The view and its visible descendants, in screen order. */
    private static List<View> visible(View view) {
        List<View> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            out.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(visible(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View shown : visible(view)) {
            // Only non-empty texts are kept.
            if (shown instanceof TextView && ((TextView) shown).getText().length() > 0) {
                out.add(((TextView) shown).getText().toString());
            }
        }
        return out;
    }
}
