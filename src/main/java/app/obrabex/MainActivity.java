/*
 * Hosts the Flutter UI and connects it to native Android features over two method channels, one
 * for CSV import and one for platform calls. The public methods below show native action sheets
 * and alerts, save a cloud session, schedule a weekly reminder, queue an APK install, open
 * settings or an in-app browser, and report notification permission. Each native prompt keeps its
 * pending MethodChannel.Result in a field beside its dialog. isNativeUiShowing refuses a second
 * prompt while any of those fields is set, and the dismiss and cancel methods clear the fields
 * before replying, so a second call finds nothing and returns. onStop answers pending sheets and
 * alerts with null. onDestroy also answers biometric and permission requests, detaches the CSV
 * handler and shuts down the executors.
 */
package app.obrabex;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import args.ArgumentReader;
import app.obrabex.bridge.ActivityCancelListener;
import app.obrabex.bridge.ActivityClickListener;
import app.obrabex.bridge.ActionMenuRequest;
import app.obrabex.bridge.AlertButtonListener;
import app.obrabex.bridge.AlertConfirmHandler;
import app.obrabex.bridge.AlertRequest;
import app.obrabex.bridge.BackgroundTask;
import app.obrabex.bridge.ChannelHandler;
import app.obrabex.bridge.CloudSession;
import app.obrabex.bridge.CloudSessionStore;
import app.obrabex.bridge.DialogAction;
import app.obrabex.bridge.DialogActionRole;
import app.obrabex.bridge.DispatchRunnable;
import app.obrabex.bridge.FixedHeightScrollView;
import app.obrabex.bridge.InstallApkStep;
import app.obrabex.bridge.LazyAppServiceFactory;
import app.obrabex.bridge.MainDismissListener;
import app.obrabex.bridge.MultiCallback;
import app.obrabex.bridge.ShareProviderSupplier;
import app.obrabex.bridge.StartupTask;
import cloud.CloudSessionParser;
import app.compat.ui.ActionModeHolder;
import app.csvimport.CsvImportInbox;
import app.vision.LedgerReminderScheduler;

import androidx.core.app.NotificationManagerCompat;

import outcome.ResultSupport;

import androidx.core.view.ViewCompat;
import viewsupport.WindowInsetsHelper;

import com.google.android.material.textview.MaterialTextView;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.common.MethodChannel;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Extends FlutterActivity so that the engine setup and lifecycle callbacks below run around the
 * Flutter view.
 */
public final class MainActivity extends FlutterActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Layout sizes in dp, turned into pixels by dpToPx when the action sheet is built; for
     * example, a 56 dp row at density 2.0 becomes 112 px.
     */
    private static final int ACTION_SHEET_HORIZONTAL_PADDING_DP = 24;
    private static final int ACTION_SHEET_TITLE_TOP_PADDING_DP = 4;
    private static final int ACTION_SHEET_TITLE_BOTTOM_PADDING_DP = 12;
    private static final int ACTION_SHEET_ROW_HEIGHT_DP = 56;
    private static final int ACTION_SHEET_DRAG_HANDLE_HEIGHT_DP = 32;
    /**
     * Each of these executors has a single thread, so tasks queued on it run one at a time in
     * submission order; onDestroy stops both with shutdownNow.
     */
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    // The session store is created on first use.
    public final kotlin.Lazy<CloudSessionStore> sessionStoreLazy = kotlin.LazyKt.lazy(new LazyAppServiceFactory(this, 1));
    /**
     * Set in configureFlutterEngine and nulled in onDestroy; onNewIntent checks it for null
     * because an intent can arrive outside that window.
     */
    public ActionModeHolder csvImportController;
    /**
     * Also nulled in onDestroy, so later notifications to Dart through it are skipped.
     */
    public MethodChannel platformChannel;
    /**
     * Held until onRequestPermissionsResult sees request code 9001 or onDestroy answers it,
     * whichever comes first.
     */
    public MethodChannel.Result notificationPermissionResult;
    /**
     * The sheet dialog and its pending result are set together before show and cleared together by
     * dismissActionSheet.
     */
    public BottomSheetDialog actionSheetDialog;
    public MethodChannel.Result actionSheetResult;
    /**
     * The alert dialog and its pending result are paired in the same way and cleared by
     * dismissAlertDialog.
     */
    public AppCompatDialog alertDialog;
    public MethodChannel.Result alertDialogResult;
    /**
     * The biometric prompt and its result; a non-null result alone is enough to make
     * isNativeUiShowing report busy.
     */
    public BiometricPrompt biometricClient;
    public MethodChannel.Result biometricResult;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        super.configureFlutterEngine(flutterEngine);
        Context appContext = getApplicationContext();
        BinaryMessenger csvMessenger = dartExecutor.getBinaryMessenger();
        // The CSV controller gets its own inbox, its own single-thread executor and a main-looper
        // Handler, so work done off the main thread can post back to it.
        ActionModeHolder csvController = new ActionModeHolder();
        csvController.inbox = new CsvImportInbox(appContext.getApplicationContext());
        csvController.executor = Executors.newSingleThreadExecutor();
        csvController.handler = new Handler(Looper.getMainLooper());
        // The channel name must match the name the Dart side uses, or its calls never arrive here.
        final MethodChannel methodChannel = new MethodChannel(csvMessenger, "app.obrabex.mobile/csv_import");
        csvController.channel = methodChannel;
        // The same ChannelHandler type serves both channels; only the target object and the second
        // argument differ.
        methodChannel.setMethodCallHandler(new ChannelHandler(csvController, 0));
        // Stored so that onNewIntent can notify the CSV side and onDestroy can detach its handler
        // and stop its executor.
        csvImportController = csvController;
        MethodChannel platformChannel = new MethodChannel(dartExecutor.getBinaryMessenger(), "app.obrabex.mobile/platform");
        platformChannel.setMethodCallHandler(new ChannelHandler(this, 1));
        this.platformChannel = platformChannel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The startup work is queued on the single-thread ioExecutor, so it runs off the main
        // thread and ahead of any install task queued later on the same executor.
        ioExecutor.execute(new DispatchRunnable(this, 2));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; Dart is then told on both
        // channels, with no arguments and no reply callback, that its inboxes may have changed.
        setIntent(intent);
        ActionModeHolder csvController = csvImportController;
        if (csvController != null) {
            ((MethodChannel) csvController.channel).invokeMethod("csvInboxChanged", null, null);
        }
        MethodChannel localPlatformChannel = platformChannel;
        if (localPlatformChannel != null) {
            localPlatformChannel.invokeMethod("recognitionInboxChanged", null, null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Completes a pending notification permission request.
        if (requestCode == 9001) {
            // The field is cleared before replying, so onDestroy cannot answer the same request
            // again. Other request codes only reach super.
            MethodChannel.Result callback = notificationPermissionResult;
            if (callback != null) {
                notificationPermissionResult = null;
                callback.success(notificationPermissionStatus());
                return;
            }
        }
    }

    @Override
    public final void onStop() {
        // Sheets and alerts are answered with null and their windows closed when the activity
        // stops; a pending biometric prompt is left for onDestroy.
        dismissActionSheet(null, true);
        dismissAlertDialog(null, true);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        dismissActionSheet(null, true);
        dismissAlertDialog(null, true);
        // Answers a pending biometric request with false and cancels the prompt still on screen.
        cancelBiometric(false, true);
        // A permission request still waiting gets the current status, so the Dart call is answered
        // rather than left open.
        MethodChannel.Result deferredNotification = notificationPermissionResult;
        if (deferredNotification != null) {
            deferredNotification.success(notificationPermissionStatus());
        }
        notificationPermissionResult = null;
        platformChannel = null;
        ActionModeHolder csvController = csvImportController;
        if (csvController != null) {
            ((MethodChannel) csvController.channel).setMethodCallHandler(null);
            csvController.executor.shutdown();
        }
        csvImportController = null;
        ioExecutor.shutdownNow();
        backgroundExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Validates the reminder map before scheduling. Numbers are truncated by intValue, so an hour
     * of 20.9 becomes 20. Weekday must be 1 to 7, hour 0 to 23 and minute 0 to 59, and enabled
     * must be a Boolean. For example, {enabled: true, weekday: 7, hour: 20, minute: 30} is
     * scheduled, while weekday 0 or a missing enabled gives invalid_arguments. A disable request
     * must also carry valid time fields.
     */
    public final void scheduleWeeklyReminder(Object arguments, MethodChannel.Result result) {
        Map source = arguments instanceof Map ? (Map) arguments : null;
        Object enabledValue = source == null ? null : source.get("enabled");
        Boolean enabled = enabledValue instanceof Boolean ? (Boolean) enabledValue : null;
        Object weekdayValue = source == null ? null : source.get("weekday");
        Number weekdayNumber = weekdayValue instanceof Number ? (Number) weekdayValue : null;
        Integer weekday = weekdayNumber == null ? null : Integer.valueOf(weekdayNumber.intValue());
        Object hourValue = source == null ? null : source.get("hour");
        Number hourNumber = hourValue instanceof Number ? (Number) hourValue : null;
        Integer hour = hourNumber == null ? null : Integer.valueOf(hourNumber.intValue());
        Object minuteValue = source == null ? null : source.get("minute");
        Number minuteNumber = minuteValue instanceof Number ? (Number) minuteValue : null;
        Integer minute = minuteNumber == null ? null : Integer.valueOf(minuteNumber.intValue());
        if (enabled == null || weekday == null || weekday < 1 || weekday > 7
                || hour == null || hour < 0 || hour > 23
                || minute == null || minute < 0 || minute > 59) {
          result.error("invalid_arguments", "每周回顾参数无效", null);
          return;
        }
        // The same call handles both enabling and disabling; Dart gets a null success once it
        // returns.
        LedgerReminderScheduler.scheduleWeekly(this, enabled.booleanValue(), weekday.intValue(), hour.intValue(), minute.intValue());
        result.success(null);
    }

    /**
     * Builds a CloudSession from the Dart map and stores it. An authMethods list is the only field
     * required here; every other field may be null and goes to CloudSessionParser.parse. When the
     * map is missing, the list is missing or the parser returns null, the reply is
     * invalid_cloud_session.
     */
    public final void saveCloudSession(Object arguments, MethodChannel.Result result) {
        CloudSession session = null;
        Map source = arguments instanceof Map ? (Map) arguments : null;
        if (source != null) {
          Object methodsValue = source.get("authMethods");
          List methodValues = methodsValue instanceof List ? (List) methodsValue : null;
          if (methodValues != null) {
            Object token = source.get("accessToken");
            String accessToken = token instanceof String ? (String) token : null;
            Object expiresValue = source.get("accessTokenExpiresAt");
            String expiresAt = expiresValue instanceof String ? (String) expiresValue : null;
            Object refreshValue = source.get("refreshToken");
            String refreshToken = refreshValue instanceof String ? (String) refreshValue : null;
            Object userValue = source.get("userId");
            String userId = userValue instanceof String ? (String) userValue : null;
            Object emailValue = source.get("email");
            String email = emailValue instanceof String ? (String) emailValue : null;
            Object verifiedValue = source.get("emailVerified");
            Boolean emailVerified = verifiedValue instanceof Boolean ? (Boolean) verifiedValue : null;
            // Only string entries are collected. For example, ["password", 5] collects one of two
            // entries, so null is passed as authMethods. An empty list collects zero of zero and
            // is passed as an empty list.
            ArrayList methods = new ArrayList();
            Iterator iterator = methodValues.iterator();
            while (iterator.hasNext()) {
              Object method = iterator.next();
              String methodString = method instanceof String ? (String) method : null;
              if (methodString != null) {
                methods.add(methodString);
              }
            }
            // Any non-string entry invalidates the whole list.
            ArrayList authMethods =
                methods.size() == methodValues.size() ? methods : null;
            Object phoneValue = source.get("maskedPhone");
            String maskedPhone = phoneValue instanceof String ? (String) phoneValue : null;
            Object passwordValue = source.get("hasPassword");
            // A missing or non-Boolean hasPassword is passed to the parser as false.
            Boolean hasPassword = passwordValue instanceof Boolean ? (Boolean) passwordValue : null;
            session = CloudSessionParser.parse(
                accessToken,
                expiresAt,
                refreshToken,
                userId,
                email,
                emailVerified,
                authMethods,
                maskedPhone,
                hasPassword != null && hasPassword.booleanValue());
          }
        }
        if (session == null) {
          result.error("invalid_cloud_session", "云会话数据无效", null);
          return;
        }
        // The Kotlin Result convention is used here: the value stays Unit on success and becomes a
        // Failure wrapping the throwable. Since a Failure is exactly the case where
        // exceptionOrNull is non-null, Dart gets either success or cloud_session_failed, never
        // both, and the exception itself is not sent.
        Object storeResult = kotlin.Unit.INSTANCE;
        try {
          sessionStoreLazy.getValue().saveSession(session);
        } catch (Throwable th) {
          storeResult = kotlin.ResultKt.createFailure(th);
        }
        if (!(storeResult instanceof kotlin.Result.Failure)) {
          result.success(null);
        }
        if (ResultSupport.exceptionOrNull(storeResult) != null) {
          result.error("cloud_session_failed", "无法安全保存云会话", null);
        }
    }

    /**
     * Validates the request first, then builds a bottom sheet with a drag handle, a heading and
     * one tappable row per action. A title, an action list and a sourceRect map must all be
     * present. The rect must have finite left, top, width and height with positive width and
     * height, for example {left: 0, top: 10, width: 0, height: 40} is rejected. The rect only
     * decides whether the request is built; ActionMenuRequest receives just the title and actions.
     */
    public final void showActionSheet(Object arguments, MethodChannel.Result result) {
        Map source = arguments instanceof Map ? (Map) arguments : null;
        ActionMenuRequest request = null;
        ArrayList actions;
        if (source != null) {
          String title = ArgumentReader.readString("title", source);
          if (title != null && (actions = ArgumentReader.readActions(source)) != null) {
            Object rectValue = source.get("sourceRect");
            Map rectMap = rectValue instanceof Map ? (Map) rectValue : null;
            if (rectMap != null) {
              List keyList = ArraysKt.asList(new String[]{"left", "top", "width", "height"});
              // collectionSizeOrDefault returns the key list size, so the list is created with
              // capacity 4.
              ArrayList rectValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(keyList, 10));
              for (Iterator rectKeyIterator = keyList.iterator(); rectKeyIterator.hasNext();) {
                Object rawValue = rectMap.get(rectKeyIterator.next());
                Number numericValue = rawValue instanceof Number ? (Number) rawValue : null;
                Double rectNumber = numericValue == null ? null : Double.valueOf(numericValue.doubleValue());
                // The abs <= MAX_VALUE test is false for NaN and for both infinities, so those
                // values clear the whole list and end the loop.
                Double finiteValue = rectNumber == null || !(Math.abs(rectNumber.doubleValue()) <= Double.MAX_VALUE) ? null : rectNumber;
                if (finiteValue == null) {
                  rectValues = null;
                  break;
                } else {
                  rectValues.add(finiteValue);
                }
              }
              // Every edge must be a finite number and the rect must have a positive size.
              boolean validSourceRect = rectValues != null
                  && ((Number) rectValues.get(2)).doubleValue() > 0.0d
                  && ((Number) rectValues.get(3)).doubleValue() > 0.0d;
              if (validSourceRect) {
                request = new ActionMenuRequest(title, actions);
              }
            }
          }
        }
        // Errors are reported in this order: malformed arguments, then another prompt already
        // showing, then an activity that is finishing or destroyed.
        if (request == null) {
          result.error("invalid_arguments", "操作菜单参数无效", null);
          return;
        }
        if (isNativeUiShowing()) {
          result.error("native_dialog_in_progress", "已有菜单或提示正在显示", null);
          return;
        }
        if (isFinishing() || isDestroyed()) {
          result.error("native_dialog_unavailable", "当前无法显示操作菜单", null);
          return;
        }
        final BottomSheetDialog dialog =
            new BottomSheetDialog(this);
        Context context = dialog.getContext();
        // The same surface color is used for the content background and, after show, for the tint
        // of the sheet container.
        int surface = context.getColor(R.color.color_sheet_surface);
        final LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(surface);
        sheet.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        BottomSheetDragHandleView dragHandle = new BottomSheetDragHandleView(context);
        sheet.addView(
            dragHandle,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ACTION_SHEET_DRAG_HANDLE_HEIGHT_DP)));
        MaterialTextView title = new MaterialTextView(context, null);
        title.setText(request.title);
        title.setTextAppearance(R.style.TextAppearance_ObraBex_ActionSheetTitle);
        title.setPadding(
            dpToPx(ACTION_SHEET_HORIZONTAL_PADDING_DP),
            dpToPx(ACTION_SHEET_TITLE_TOP_PADDING_DP),
            dpToPx(ACTION_SHEET_HORIZONTAL_PADDING_DP),
            dpToPx(ACTION_SHEET_TITLE_BOTTOM_PADDING_DP));
        // Marks the title as an accessibility heading.
        ViewCompat.setAccessibilityHeading(title, true);
        sheet.addView(title);
        LinearLayout actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(LinearLayout.VERTICAL);
        Iterator actionItems = request.actions.iterator();
        // Each row's click listener receives the row's zero-based position in request.actions.
        int index = 0;
        while (actionItems.hasNext()) {
          DialogAction action = (DialogAction) actionItems.next();
          MaterialTextView button = new MaterialTextView(context, null);
          button.setText(action.label);
          button.setGravity(Gravity.CENTER_VERTICAL);
          button.setMinHeight(dpToPx(ACTION_SHEET_ROW_HEIGHT_DP));
          button.setPadding(
              dpToPx(ACTION_SHEET_HORIZONTAL_PADDING_DP),
              0,
              dpToPx(ACTION_SHEET_HORIZONTAL_PADDING_DP),
              0);
          button.setTextAppearance(R.style.TextAppearance_ObraBex_ActionSheetItem);
          // Destructive actions get a fixed text color; other rows keep the color from their text
          // appearance.
          if (action.role == DialogActionRole.destructive) {
            button.setTextColor(Color.parseColor("#CF202F"));
          }
          button.setOnClickListener(new ActivityClickListener(this, index, 0));
          actionContainer.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          index += 1;
        }
        // FixedHeightScrollView is given 64% of the display height in pixels, truncated by the
        // cast; for example, 2400 px gives 1536.
        FixedHeightScrollView scrollView = new FixedHeightScrollView(context, (int) (getResources().getDisplayMetrics().heightPixels * 0.64));
        scrollView.addView(actionContainer);
        sheet.addView(scrollView);
        WindowInsetsHelper.setInsetsListener(sheet, new MultiCallback(2));
        dialog.setContentView(sheet);
        // Back or a tap outside cancels the sheet; the cancel and dismiss listeners are both built
        // with selector 0, the alert's with 1.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.expandOnShow = true;
        dialog.setOnCancelListener(new ActivityCancelListener(this, 0));
        dialog.setOnDismissListener(new MainDismissListener(this, 0));
        // The fields are set before show, so isNativeUiShowing already reports busy and any
        // listener fired by the dialog finds the pending result.
        actionSheetDialog = dialog;
        actionSheetResult = result;
        dialog.show();
        // The container view is looked up after show and left untinted if it is not found.
        View sheetView = dialog.findViewById(R.id.design_bottom_sheet);
        if (sheetView != null) {
          sheetView.setBackgroundTintList(ColorStateList.valueOf(surface));
        }
        // Requests an insets pass once the sheet is attached, so the insets listener set above
        // receives current values.
        sheet.requestApplyInsets();
    }

    /**
     * Replies with value, the chosen index or null, at most once. It returns at once when no
     * result is pending, so a cancel followed by a dismiss replies only once. Both fields are
     * cleared before dismiss(), so a dismiss listener that calls back here finds nothing pending.
     * Pass shouldDismissWindow as false when the window is already closing.
     */
    public final void dismissActionSheet(Integer value, boolean shouldDismissWindow) {
        MethodChannel.Result pendingResult = actionSheetResult;
        if (pendingResult == null) {
          return;
        }
        BottomSheetDialog pendingDialog = actionSheetDialog;
        actionSheetResult = null;
        actionSheetDialog = null;
        if (shouldDismissWindow && pendingDialog != null && pendingDialog.isShowing()) {
          pendingDialog.dismiss();
        }
        pendingResult.success(value);
    }

    /**
     * Builds a Material alert from a title, a message string and up to three actions. Dart gets
     * invalid_arguments if any part is missing or there are more than three actions, because there
     * are only three button slots. An empty message becomes null, so no message area is shown.
     */
    public final void showAlertDialog(Object arguments, MethodChannel.Result result) {
        Map source = arguments instanceof Map ? (Map) arguments : null;
        AlertRequest request = null;
        if (source != null) {
          String title = ArgumentReader.readString("title", source);
          if (title != null) {
            Object messageValue = source.get("message");
            String message = messageValue instanceof String ? (String) messageValue : null;
            if (message != null) {
              ArrayList actions = ArgumentReader.readActions(source);
              if (actions != null) {
                request = new AlertRequest(title, message, actions);
              }
            }
          }
        }
        if (request == null || request.actions.size() > 3) {
          result.error("invalid_arguments", "提示框参数无效", null);
          return;
        }
        if (isNativeUiShowing()) {
          result.error("native_dialog_in_progress", "已有菜单或提示正在显示", null);
          return;
        }
        if (isFinishing() || isDestroyed()) {
          result.error("native_dialog_unavailable", "当前无法显示提示", null);
          return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams dialogParams = builder.P;
        dialogParams.mTitle = request.title;
        String messageText = request.message;
        dialogParams.mMessage = messageText.isEmpty() ? null : messageText;
        // Positive, negative and neutral button slots, in action order.
        List buttonTypes = ArraysKt.asList(new Integer[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL});
        // Actions fill the slots by index: the first becomes positive, the second negative, the
        // third neutral.
        int index = 0;
        Iterator actions = request.actions.iterator();
        while (actions.hasNext()) {
          DialogAction action = (DialogAction) actions.next();
          // Each button's handler is created with the activity and the action's index, and wrapped
          // in an AlertButtonListener tagged with the slot's number.
          AlertConfirmHandler clickListener = new AlertConfirmHandler(this, index);
          switch (((Number) buttonTypes.get(index)).intValue()) {
            case DialogInterface.BUTTON_NEUTRAL:
              dialogParams.mNeutralButtonText = action.label;
              dialogParams.mNeutralButtonListener = new AlertButtonListener(clickListener, 2);
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              dialogParams.mNegativeButtonText = action.label;
              dialogParams.mNegativeButtonListener = new AlertButtonListener(clickListener, 1);
              break;
            case DialogInterface.BUTTON_POSITIVE:
              dialogParams.mPositiveButtonText = action.label;
              dialogParams.mPositiveButtonListener = new AlertButtonListener(clickListener, 0);
              break;
            default:
              dialogParams.mNeutralButtonText = action.label;
              dialogParams.mNeutralButtonListener = new AlertButtonListener(clickListener, 2);
              break;
          }
          index += 1;
        }
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new ActivityCancelListener(this, 1));
        dialog.setOnDismissListener(new MainDismissListener(this, 1));
        // As with the sheet, the fields are set before show, so the busy check and the listeners
        // see the pending request.
        alertDialog = dialog;
        alertDialogResult = result;
        dialog.show();
        // Destructive coloring runs after show because AlertController creates its button views
        // only when the dialog is shown. The loop walks the same index-to-slot mapping as above.
        Iterator destructiveIterator = request.actions.iterator();
        int buttonIndex = 0;
        while (destructiveIterator.hasNext()) {
          DialogAction action = (DialogAction) destructiveIterator.next();
          if (action.role == DialogActionRole.destructive) {
            TextView button;
            int whichButton = ((Number) buttonTypes.get(buttonIndex)).intValue();
            AlertController controller = dialog.mAlert;
            switch (whichButton) {
              case DialogInterface.BUTTON_NEUTRAL:
                button = controller.mButtonNeutral;
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                button = controller.mButtonNegative;
                break;
              case DialogInterface.BUTTON_POSITIVE:
                button = controller.mButtonPositive;
                break;
              default:
                button = null;
                break;
            }
            if (button != null) {
              button.setTextColor(Color.parseColor("#CF202F"));
            }
          }
          buttonIndex += 1;
        }
    }

    /**
     * Follows the same rules as dismissActionSheet: one reply at most, fields cleared before the
     * window is dismissed, and a null value when closed without a choice.
     */
    public final void dismissAlertDialog(Integer value, boolean shouldDismissWindow) {
        MethodChannel.Result pendingResult = alertDialogResult;
        if (pendingResult == null) {
          return;
        }
        AppCompatDialog pendingDialog = alertDialog;
        alertDialogResult = null;
        alertDialog = null;
        if (shouldDismissWindow && pendingDialog != null && pendingDialog.isShowing()) {
          pendingDialog.dismiss();
        }
        pendingResult.success(value);
    }

    /**
     * Queues an update install on ioExecutor. automatic is true only for a Boolean true, while
     * requestPermission defaults to true when missing or not a Boolean. For example, {automatic:
     * true} with the install_attempted preference set replies alreadyAttempted without queueing
     * anything. A call without automatic ignores that preference.
     */
    public final void attemptInstallUpdate(Object arguments, MethodChannel.Result result) {
        Map source = arguments instanceof Map ? (Map) arguments : null;
        Object automaticValue = source == null ? null : source.get("automatic");
        boolean automatic = Boolean.TRUE.equals(automaticValue instanceof Boolean ? (Boolean) automaticValue : null);
        Map promptSource = arguments instanceof Map ? (Map) arguments : null;
        Object promptValue = promptSource == null ? null : promptSource.get("requestPermission");
        Boolean requestPermission = promptValue instanceof Boolean ? (Boolean) promptValue : null;
        boolean shouldRequestPermission = requestPermission == null ? true : requestPermission;
        StartupTask installer =
            new StartupTask(getApplicationContext());
        if (automatic && installer.prefs.getBoolean("install_attempted", false)) {
          result.success("alreadyAttempted");
          return;
        }
        InstallApkStep installStep = new InstallApkStep(this, shouldRequestPermission, installer);
        // The task goes on the single-thread ioExecutor, so it runs after the startup work queued
        // in onCreate and after any earlier install task. Dart's result is handed to the task for
        // its reply.
        ioExecutor.execute(
            new BackgroundTask(
                new ShareProviderSupplier(installer, 0),
                this,
                result,
                installStep,
                0));
    }

    /**
     * Uses the same Result pattern as saveCloudSession. Any throwable from startActivity, such as
     * no activity handling the action, gives notification_access_settings_failed.
     */
    public final void openNotificationAccessSettings(MethodChannel.Result result) {
        Object openResult = kotlin.Unit.INSTANCE;
        try {
          startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Throwable th) {
          openResult = kotlin.ResultKt.createFailure(th);
        }
        if (!(openResult instanceof kotlin.Result.Failure)) {
          result.success(null);
        }
        if (ResultSupport.exceptionOrNull(openResult) != null) {
          result.error("notification_access_settings_failed", "无法打开通知使用权设置", null);
        }
    }

    /**
     * The url must be a string that ArgumentReader.normalizeUrl accepts. The normalized value is
     * passed to DisclosureWebViewActivity as the disclosure_url extra, and a failure to start it
     * gives open_in_app_browser_failed.
     */
    public final void openDisclosureInAppBrowser(Object arguments, MethodChannel.Result result) {
        Map source = arguments instanceof Map ? (Map) arguments : null;
        Object urlValue = source == null ? null : source.get("url");
        String url =
            ArgumentReader.normalizeUrl(
                urlValue instanceof String ? (String) urlValue : null);
        if (url == null) {
          result.error("invalid_disclosure_url", "AI 服务隐私说明链接无效", null);
          return;
        }
        Object openResult = kotlin.Unit.INSTANCE;
        try {
          startActivity(new Intent(this, DisclosureWebViewActivity.class).putExtra("disclosure_url", url));
        } catch (Throwable th) {
          openResult = kotlin.ResultKt.createFailure(th);
        }
        if (!(openResult instanceof kotlin.Result.Failure)) {
          result.success(null);
        }
        if (ResultSupport.exceptionOrNull(openResult) != null) {
          result.error("open_in_app_browser_failed", "无法打开 AI 服务隐私说明", null);
        }
    }

    public final String notificationPermissionStatus() {
        // On API 33 and later, a check other than PERMISSION_GRANTED reports denied only if the
        // permission was requested before, otherwise notDetermined. Earlier versions, and a granted
        // check, fall back to whether notifications are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
          // getPreferences reads this activity's private preference file; this method only reads
          // the flag and never sets it.
          boolean requested = getPreferences(MODE_PRIVATE)
              .getBoolean("notification_permission_requested", false);
          return requested ? "denied" : "notDetermined";
        }
        return NotificationManagerCompat.from(this).areNotificationsEnabled() ? "authorized" : "denied";
    }

    /**
     * The result is truncated, so 24 dp at density 2.625 (63.0) gives 63 px, and 1 dp at 0.75
     * gives 0.
     */
    public final int dpToPx(int logicalPixels) {
        return (int) (logicalPixels * getResources().getDisplayMetrics().density);
    }

    /**
     * Any one of the five fields being set blocks a new sheet or alert, so only one native prompt
     * is pending at a time.
     */
    public final boolean isNativeUiShowing() {
        return actionSheetDialog != null
            || actionSheetResult != null
            || alertDialog != null
            || alertDialogResult != null
            || biometricResult != null;
    }

    /**
     * Answers a pending biometric request with success(authenticated). It returns at once if
     * nothing is pending. Both fields are cleared before the reply, so a callback arriving during
     * cancellation finds nothing to answer. When shouldCancelPrompt is set, the on-screen prompt
     * is cancelled through its fragment; a missing fragment manager or fragment is only logged,
     * and the reply is still sent.
     */
    public final void cancelBiometric(boolean authenticated, boolean shouldCancelPrompt) {
        MethodChannel.Result pendingResult = biometricResult;
        if (pendingResult == null) {
          return;
        }
        BiometricPrompt pendingPrompt = biometricClient;
        biometricResult = null;
        biometricClient = null;
        // Stops a prompt that is still on screen through its fragment.
        if (shouldCancelPrompt && pendingPrompt != null) {
          FragmentManager fragmentManager = pendingPrompt.mClientFragmentManager;
          if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
          } else {
            BiometricFragment biometricFragment = (BiometricFragment) fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
            if (biometricFragment == null) {
              Log.e("BiometricPromptCompat", "Unable to cancel authentication. BiometricFragment not found.");
            } else {
              biometricFragment.cancelAuthentication(3);
            }
          }
        }
        pendingResult.success(authenticated);
    }

    /**
     * Sends the error reply for a pending biometric request without touching the prompt on screen;
     * it returns at once if nothing is pending.
     */
    public final void failBiometric(String code, String message) {
        MethodChannel.Result pendingResult = biometricResult;
        if (pendingResult == null) {
          return;
        }
        biometricResult = null;
        biometricClient = null;
        pendingResult.error(code, message, null);
    }

}
