package app.obrabex.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obrabex.CsvShareActivity;
import app.obrabex.ImageShareActivity;
import app.obrabex.MainActivity;
import app.obrabex.ObraBexAppWidgetProvider;
import app.obrabex.PaymentNotificationListenerService;
import app.obrabex.TestChannel;
import app.obrabex.testing.AndroidKeyStoreProvider;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start console: runs the app under Robolectric as the host would, launching MainActivity (which opens
 * both channels) and playing one JSON object a line from a file (first argument) or standard input.
 * It does the host's part and no more; see the README for the line forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public final class StartConsole {
    private ActivityController<MainActivity> main;
    private Application app;
    private int widgetId;
    private String lastToast;
    private String lastWidget;
    private Object lastRequest;
    private final List<TestChannel.Reply> pending = new ArrayList<>();

    public static void main(String[] args) {
        System.setProperty("console.input", args.length > 0 ? args[0] : "-");
        org.junit.runner.Result result = new JUnitCore().run(StartConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's keystore provider, which Robolectric lacks.
        AndroidKeyStoreProvider.install();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (String channel : new String[] {TestChannel.PLATFORM, TestChannel.CSV}) {
            main.get().getFlutterEngine().getDartExecutor().setDartHandler(channel, (call, result) -> {
                System.out.println("app -> dart: invokeMethod " + call.method + " " + call.arguments);
                result.success(null);
            });
        }
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ObraBexAppWidgetProvider.class, 2131492978);
        System.out.println("MainActivity started; a widget is placed.");
        String input = System.getProperty("console.input", "-");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                input.equals("-") ? System.in : new FileInputStream(input), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                handle(new JSONObject(line));
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            idle();
            printState();
        }
    }

    private void handle(JSONObject line) throws Exception {
        if (line.has("channel")) {
            TestChannel.Reply reply = new TestChannel.Reply();
            Object arguments = toJava(line.opt("arguments"));
            main.get().getFlutterEngine().getDartExecutor().dartSend(line.getString("channel"),
                    new io.flutter.plugin.common.MethodCall(line.getString("method"), arguments), reply);
            long end = System.currentTimeMillis() + 10000;
            while (!reply.done && !dialogShowing() && ShadowBiometricPrompt.getCurrentPrompt() == null
                    && shadowOf(main.get()).getLastRequestedPermission() == lastRequest && System.currentTimeMillis() < end) {
                idle();
            }
            if (reply.done) {
                System.out.println("  reply: " + reply);
            } else {
                pending.add(reply);
                System.out.println("  reply: (waiting)");
            }
        } else if (line.has("share")) {
            share(line);
        } else if (line.has("broadcast")) {
            Intent intent = new Intent(line.getString("broadcast"));
            JSONObject extras = line.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = extras.get(key);
                    if (value instanceof Number && !(value instanceof Double)) {
                        intent.putExtra(key, ((Number) value).longValue());
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else {
                        intent.putExtra(key, String.valueOf(value));
                    }
                }
            }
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
            StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, (int) (System.nanoTime() & 0xffff), null,
                    Process.myUid(), 0, 0, notification, UserHandle.getUserHandleForUid(Process.myUid()),
                    System.currentTimeMillis());
            Robolectric.setupService(PaymentNotificationListenerService.class).onNotificationPosted(sbn);
        } else if (line.has("tap") && ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else if (line.has("cancel") && ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.cancelCurrentSession();
        } else if (line.has("tap")) {
            List<View> entries = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                clickable(dialog.getWindow().getDecorView(), entries);
            }
            int index = line.getInt("tap");
            if (index < 0 || index >= entries.size()) {
                System.out.println("  no entry " + index + " (" + entries.size() + " shown)");
            } else {
                entries.get(index).performClick();
            }
        } else if (line.has("cancel")) {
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
        Uri uri = Uri.parse("content://app.obrabex.console/" + Uri.encode(file.getName()));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String action = "android.intent.action." + line.optString("action", "SEND");
        Intent intent = new Intent(action);
        String type = line.optString("type", null);
        if (action.endsWith("SEND")) {
            intent.setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        Class<? extends Activity> target = "image".equals(line.getString("share"))
                ? ImageShareActivity.class : CsvShareActivity.class;
        Robolectric.buildActivity(target, intent).setup();
    }

    private static void clickable(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickable(group.getChildAt(i), out);
            }
        }
    }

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

    private void printState() {
        // The host's permission dialog: the user allows what the app asks for.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            lastRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            System.out.println("  permission allowed: " + java.util.Arrays.toString(request.requestedPermissions));
            main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        for (Iterator<TestChannel.Reply> it = pending.iterator(); it.hasNext(); ) {
            TestChannel.Reply reply = it.next();
            if (reply.done) {
                System.out.println("  reply: " + reply);
                it.remove();
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started);
            ComponentName component = started.getComponent();
            if (component != null && component.getClassName().equals(MainActivity.class.getName())) {
                main.newIntent(started);
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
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
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  showing: " + texts);
        }
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        List<String> widgetTexts = new ArrayList<>();
        texts(widget, widgetTexts);
        if (!widgetTexts.toString().equals(lastWidget)) {
            System.out.println("  widget: " + widgetTexts);
        }
        lastWidget = widgetTexts.toString();
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
