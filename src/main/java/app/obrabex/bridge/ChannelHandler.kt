/*
 * Bridges Flutter platform-channel calls, and several other callbacks, to Android platform code
 * for the app. The class holds an untyped owner and each interface method casts it to the type
 * that method needs, so an instance only works for the callbacks whose cast matches its owner. For
 * method calls, kind 0 hands the call to an executor, and any other kind treats the owner as
 * MainActivity and switches on the method name. Each branch validates its arguments and answers
 * the Result with success or a coded error, or passes the Result to an activity method or task.
 * Requests that finish later (biometric prompt, notification permission, selection sheet) park the
 * Result on the activity, and in-progress checks reject a second request while one is pending.
 */
package app.obrabex.bridge

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.view.RoundedCorner
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.compat.ui.ActionModeHolder
import app.compat.ui.ItemComparator
import app.helpers.MapNumbers
import app.helpers.PaymentRecognitionUtils
import app.helpers.WidgetUpdater
import app.vision.LedgerReminderScheduler
import bytes.ByteArrayReader
import app.obrabex.MainActivity
import app.obrabex.R
import app.obrabex.ObraBexAppWidgetProvider
import args.ArgumentReader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import viewsupport.WindowInsetsHelper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * Which owner type is needed depends on the entry point: MainActivity for method calls of a
 * non-zero kind, ActionModeHolder for kind 0, and IconHolder, PlatformViewHolder,
 * BottomSheetDragHandleView, ChannelHandler, ViewWrapper, View or MessageSink for the other
 * callbacks; a mismatch throws ClassCastException.
 */
class ChannelHandler(val owner: Any, val kind: Int) :
    MethodChannel.MethodCallHandler,
    IconDescriptionUpdater,
    BasicMessageChannel.Reply<Any?>,
    OnApplyWindowInsetsListener,
    PlatformViewProvider,
    MessageDispatcher,
    TouchedViewGetter {

    /**
     * Kind 0 does no work on the calling thread: an ActionTask carrying the call and the Result
     * runs on the holder's executor, which must reply later.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            0 -> { val holder = owner as ActionModeHolder; holder.executor.execute(ActionTask(call, holder, result, 0)) }
            else -> handleCall(call, result)
        }
    }

    /**
     * The three update-download queries run on the activity's ioExecutor inside a BackgroundTask
     * that also gets the Result and a ValueConverter, so the channel thread is not blocked.
     */
    private fun handleCall(call: MethodCall, result: MethodChannel.Result) {
        val act = owner as app.obrabex.MainActivity
        when (call.method) {
            "startUpdateDownload" -> act.ioExecutor.execute(BackgroundTask(UpdateDownloadTask(act, call, 0), act, result, ValueConverter(0), 0))
            "cancelUpdateDownload" -> act.ioExecutor.execute(BackgroundTask(UpdateCheckSupplier(act), act, result, ValueConverter(0), 0))
            "getUpdateDownloadStatus" -> act.ioExecutor.execute(BackgroundTask(LazyAppServiceFactory(act, 0), act, result, ValueConverter(0), 0))
            "installDownloadedUpdate" -> act.attemptInstallUpdate(call.arguments, result)
            "requestPinWidget" -> {
                // Widget pinning needs API 26, so older devices get false rather than an error and
                // the caller always receives a boolean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result.success(false)
                } else {
                    val mgr = act.getSystemService(AppWidgetManager::class.java)!!
                    if (!mgr.isRequestPinAppWidgetSupported) {
                        result.success(false)
                    } else {
                        // The reply is whatever boolean PlatformHelper returns for a pin request
                        // naming this app's widget provider component.
                        result.success(
                            PlatformHelper.requestPinWidget(
                                mgr,
                                ComponentName(act, ObraBexAppWidgetProvider::class.java),
                            ),
                        )
                    }
                }
            }

            "getAppBuildInfo" -> result.success(mapOf(
                "versionName" to "1.0.0",
                "buildNumber" to 3,
                "packageName" to act.packageName,
            ))

            "isWechatAvailable" -> result.success(false)
            "signInWithWechat" -> WechatLoginCallbackHolder.startWeChatSignIn(act, result)
            "saveCloudSession" -> act.saveCloudSession(call.arguments, result)
            "loadCloudSession" -> result.success(act.sessionStoreLazy.value.loadSession()?.toMap())
            "clearCloudSession" -> { act.sessionStoreLazy.value.prefs.edit().remove("session_iv").remove("session_payload").apply(); result.success(null) }
            "getOrCreateDeviceId" -> {
                // The device id lives in the same preferences file as the cloud session, but under
                // its own key, so clearCloudSession leaves it in place.
                val prefs = act.sessionStoreLazy.value.prefs
                val existing = prefs.getString("device_id", null)
                // An existing id is reused. Otherwise a random UUID loses its hyphens, so
                // "123e4567-e89b-12d3-a456-426614174000" becomes the 32-character
                // "123e4567e89b12d3a456426614174000".
                val id = existing ?: UUID.randomUUID().toString().replace("-", "").also {
                    // commit writes synchronously and its result is checked, so a newly made id is
                    // only returned once saved; a failed write throws IllegalStateException.
                    check(prefs.edit().putString("device_id", it).commit()) { "Unable to persist device id" }
                }
                result.success(id)
            }

            "updateWidgetSnapshot" -> {
                val args = call.arguments as? Map<*, *>
                val ledgerId = args?.get("ledgerId") as? String
                // The ledger id must match LEDGER_ID_PATTERN before anything is written, so a
                // missing or malformed id changes no stored state.
                if (ledgerId == null || !WidgetSnapshot.LEDGER_ID_PATTERN.matches(ledgerId)) {
                    result.error("invalid_arguments", "当前账本标识无效", null)
                } else {
                    // The active ledger id is stored before the snapshot is built, so it remains
                    // saved even when the later snapshot checks reply with an error.
                    act.applicationContext.getSharedPreferences("obrabex_ledger_context", Context.MODE_PRIVATE).edit().putString("active_ledger_id", ledgerId).apply()
                    val snap = args?.let {
                        // Numeric fields go through Number.toLong, so Int or Long values from the
                        // channel are both accepted. amountVisible is true only for a real Boolean
                        // true. A null from create means the fields were rejected.
                        WidgetSnapshot.create(
                            it["ledgerId"] as? String,
                            it["ledgerName"] as? String,
                            it["generatedFor"] as? String,
                            (it["safeSpendCents"] as? Number)?.toLong(),
                            (it["todayExpenseCents"] as? Number)?.toLong(),
                            it["warningDate"] as? String,
                            it["amountVisible"] as? Boolean == true,
                            it["updatedAt"] as? String,
                        )
                    }
                    if (snap == null) {
                        result.error("invalid_arguments", "小组件快照参数无效", null)
                    } else {
                        // The snapshot is stored as JSON tagged with schemaVersion 2. A null
                        // warningDate becomes JSON null so the key is always present.
                        val json = org.json.JSONObject()
                            .put("schemaVersion", 2)
                            .put("ledgerId", snap.ledgerId).put("ledgerName", snap.ledgerName)
                            .put("generatedFor", snap.generatedFor).put("safeSpendCents", snap.safeSpendCents)
                            .put("todayExpenseCents", snap.todayExpenseCents)
                            .put("warningDate", snap.warningDate ?: org.json.JSONObject.NULL)
                            .put("amountVisible", snap.amountVisible).put("updatedAt", snap.updatedAt)
                            .toString()
                        // commit is used instead of apply so the snapshot is on disk before
                        // widgets are asked to redraw.
                        if (act.applicationContext.getSharedPreferences("obrabex_widget", Context.MODE_PRIVATE).edit()
                                .putString("snapshot_v2", json)
                                .commit()
                        ) {
                            WidgetUpdater.updateAllWidgets(act.applicationContext)
                            result.success(null)
                        } else {
                            result.error("invalid_arguments", "小组件快照参数无效", null)
                        }
                    }
                }
            }

            "processImageCaptures" -> act.backgroundExecutor.execute(UiTask(act, result, 5))
            "ackImageCaptureDraft" -> {
                val opId = (call.arguments as? Map<*, *>)?.get("operationId") as? String
                // The notification is cancelled only when NotificationSender still holds a draft
                // for this operation id; an unknown or missing id gets invalid_operation_id.
                if (opId != null && NotificationSender(act.applicationContext).hasDraft(opId)) {
                    // The cancel uses a null tag and the id's String.hashCode as the notification
                    // id, so it only removes a notification posted with that same tag and id.
                    NotificationManagerCompat.from(act.applicationContext).cancel(null, opId.hashCode())
                    result.success(null)
                } else result.error("invalid_operation_id", "识别草稿标识无效", null)
            }

            "replaceLedgerReminders" -> {
                val args = call.arguments as? Map<*, *>
                val raw = args?.get("reminders") as? List<*>
                // More than 48 entries, or a non-list value, rejects the whole request before any
                // alarm is touched.
                if (raw == null || raw.size > 48) result.error("invalid_arguments", "提醒列表参数无效", null) else {
                    val reminders = raw.mapNotNull { app.dynamite.DynamiteLoader.fromMap(it) }
                    // fromMap returns null for an entry it cannot convert, so a size mismatch
                    // means at least one bad entry, and the whole list is refused rather than
                    // partly applied.
                    if (reminders.size != raw.size) result.error("invalid_arguments", "提醒列表参数无效", null) else {
                        val ctx = act.applicationContext
                        // 先取消已排程的全部提醒，再只为未来的提醒重新排程。
                        for (reminder in LedgerReminderScheduler.loadReminders(ctx)) {
                            // Reminders saved earlier are cancelled by rebuilding their intents,
                            // so cancelling depends on buildReminderIntent producing a matching
                            // intent for the same reminder.
                            ctx.getSystemService(AlarmManager::class.java)?.cancel(LedgerReminderScheduler.buildReminderIntent(ctx, reminder))
                        }
                        // Reminders already due are dropped, then the rest are ordered by
                        // ItemComparator(2) and capped at 48. For example, three reminders with
                        // one in the past leave two to save and schedule.
                        val active = reminders.filter { it.triggerAtMillis > System.currentTimeMillis() }.sortedWith(ItemComparator(2)).take(48)
                        // The stored list is replaced before scheduling, so the next call cancels
                        // exactly these reminders.
                        LedgerReminderScheduler.saveReminders(ctx, active)
                        for (reminder in active) {
                            // When AlarmManager is unavailable nothing is scheduled, but the
                            // reminders stay saved.
                            val alarmManager = ctx.getSystemService(AlarmManager::class.java) ?: continue
                            val intent = LedgerReminderScheduler.buildReminderIntent(ctx, reminder)
                            // setAndAllowWhileIdle with RTC_WAKEUP can fire during idle mode and
                            // wakes the device, though the system may defer the exact time.
                            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.triggerAtMillis, intent)
                        }
                        result.success(null)
                    }
                }
            }

            "showSelectionMenu" -> {
                // Arguments are checked first, then whether native UI is already showing, then the
                // activity lifecycle, and each case has its own error code.
                val menu = parseSelectionMenu(call.arguments as? Map<*, *>)
                if (menu == null) result.error("invalid_arguments", "选择菜单参数无效", null)
                else if (act.isNativeUiShowing()) result.error("selection_menu_in_progress", "已有选择菜单正在显示", null)
                else if (act.isFinishing || act.isDestroyed) result.error("native_selection_unavailable", "当前无法显示选择菜单", null)
                else act.showSelectionSheet(menu, result)
            }

            "showActionMenu" -> act.showActionSheet(call.arguments, result)
            "showAlert" -> act.showAlertDialog(call.arguments, result)
            "setAndroidRecognitionEnabled" -> {
                val map = call.arguments as? Map<*, *>
                val enabled = map?.get("enabled") as? Boolean
                // Non-string entries are dropped and duplicates merge into the set, so comparing
                // sizes with the raw list rejects both. For example, ["a","a"] gives a set of size
                // 1 against a list of 2.
                val packages = (map?.get("packages") as? List<*>)?.mapNotNull { it as? String }?.toSet()
                // Every package must be in the allowed set, and enabling also requires at least
                // one package. Disabling with an empty list is accepted.
                if (enabled == null || packages == null || packages.size != (map?.get("packages") as? List<*>)?.size || packages.any { it !in AllowedPackages.ALLOWED } || enabled && (packages.isEmpty() || packages.all { it !in AllowedPackages.ALLOWED }))
                    result.error("invalid_arguments", "自动识别设置无效", null)
                else {
                    // Both per-package flags are written even when recognition is disabled, and
                    // they reflect only membership in the submitted set.
                    act.applicationContext.applicationContext.getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).putBoolean("wechat_enabled", "com.tencent.mm" in packages).putBoolean("alipay_enabled", "com.eg.android.AlipayGphone" in packages).apply()
                    // The reply is the current diagnostics instead of an echo of the input, so the
                    // caller sees the state actually in effect.
                    result.success(PaymentRecognitionUtils.getDiagnostics(act.applicationContext))
                }
            }

            "getAndroidRecognitionStatus" -> result.success(PaymentRecognitionUtils.getDiagnostics(act.applicationContext))
            "openAndroidAccessibilitySettings" -> runCatching { act.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) }.onSuccess { result.success(null) }.onFailure { result.error("accessibility_settings_failed", "无法打开无障碍设置", null) }
            "openAndroidNotificationAccessSettings" -> act.openNotificationAccessSettings(result)
            "authenticateAppLock" -> {
                // ArgumentReader supplies the prompt title, and a missing reason is rejected
                // before any state is checked.
                val reason = (call.arguments as? Map<*, *>)?.let { ArgumentReader.readString("reason", it) }
                if (reason == null) result.error("invalid_arguments", "缺少认证原因", null)
                else if (act.biometricResult != null) result.error("app_lock_in_progress", "身份验证正在进行", null)
                else if (act.isNativeUiShowing() || act.isFinishing || act.isDestroyed) result.error("app_lock_unavailable", "当前无法进行身份验证", null)
                else {
                    // API 30+ 允许强生物识别或设备凭据；更低版本允许弱生物识别或设备凭据。
                    val authenticators = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    else BiometricManager.Authenticators.BIOMETRIC_WEAK or
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    // The device must report BIOMETRIC_SUCCESS for exactly the authenticator set
                    // the prompt will use, otherwise the prompt would have no usable method.
                    if (BiometricManager.from(act).canAuthenticate(authenticators) != BiometricManager.BIOMETRIC_SUCCESS)
                        result.error("app_lock_unavailable", "此设备未配置可用的身份验证方式", null)
                    else {
                        // Activity.getMainExecutor exists only from API 28, so older versions get
                        // a Handler-backed executor on the main looper.
                        val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) act.mainExecutor else MainThreadExecutor(
                            Handler(act.mainLooper))
                        val client = BiometricPrompt(act, executor, BiometricAuthCallback(act))
                        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle(reason)
                            .setAllowedAuthenticators(authenticators)
                            .build()
                        // The Result and client are stored before authenticate so
                        // BiometricAuthCallback, and failBiometric when authenticate throws, can
                        // complete the pending request.
                        act.biometricResult = result
                        act.biometricClient = client
                        try {
                            client.authenticate(promptInfo)
                        } catch (_: RuntimeException) { act.failBiometric("app_lock_failed", "身份验证失败") }
                    }
                }
            }

            "requestNotificationAuthorization" -> {
                // Android 13 以下没有运行时通知权限。
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(act, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) result.success(act.notificationPermissionStatus())
                else if (act.notificationPermissionResult != null) result.error("notification_in_progress", "通知权限请求正在进行", null)
                else {
                    // The Result is parked before the permission request so the activity's
                    // permission callback can answer it. The preference records that the request
                    // has been shown at least once.
                    act.notificationPermissionResult = result
                    act.getPreferences(Activity.MODE_PRIVATE).edit().putBoolean(
                        "notification_permission_requested",
                        true,
                    ).apply()
                    // 9001 is the request code the activity's permission callback receives for
                    // this request.
                    ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 9001)
                }
            }

            "getNotificationAuthorizationStatus" -> result.success(act.notificationPermissionStatus())
            "openNotificationSettings" -> runCatching {
                // EXTRA_APP_PACKAGE makes the settings screen open on this app's notification
                // page. Any failure to start it is reported as notification_settings_failed.
                act.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    act.packageName,
                ))
            }.onSuccess { result.success(null) }.onFailure { result.error("notification_settings_failed", "无法打开通知设置", null) }

            "configureWeeklyReview" -> act.scheduleWeeklyReminder(call.arguments, result)
            "clearLocalArtifacts" -> {
                // The draft and staging files are deleted while holding a lock on the sender
                // object. listFiles returns null for a missing directory, which is then skipped.
                NotificationSender(act.applicationContext).also { sender ->
                    synchronized(sender) {
                        sender.draftDir.listFiles()?.forEach { file -> file.delete() }
                        sender.stagingDir.listFiles()?.forEach { file -> file.delete() }
                    }
                }
                // Removing the stored snapshot and refreshing widgets straight away keeps widgets
                // from showing cleared data.
                act.applicationContext.getSharedPreferences("obrabex_widget", Context.MODE_PRIVATE).edit().remove("snapshot_v2").apply()
                WidgetUpdater.updateAllWidgets(act.applicationContext)
                result.success(null)
            }

            "openInAppBrowser" -> act.openDisclosureInAppBrowser(call.arguments, result)
            "openExternalUrl" -> {
                val url = (call.arguments as? Map<*, *>)?.get("url") as? String; val uri = url?.let(Uri::parse)
                // Only https URLs on the single allowed store host pass. Anything else, including
                // a URL that does not parse to a scheme and host, gets invalid_url.
                if (uri == null || uri.scheme != "https" || uri.host != "play.google.com") result.error("invalid_url", "商店链接无效", null) else {
                    // A missing or blank id query parameter falls back to this app's own package
                    // name.
                    val id = uri.getQueryParameter("id")?.takeUnless { it.isBlank() } ?: act.packageName
                    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")).setPackage("com.android.vending")
                    // The market intent is pinned to the store app's package. If starting it
                    // fails, recoverCatching opens the original https URI instead, and an error is
                    // reported only if both fail.
                    runCatching { act.startActivity(market) }.recoverCatching { act.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            uri,
                        ),
                    ) }.onSuccess { result.success(null) }.onFailure { result.error("open_url_failed", "无法打开应用商店", null) }
                }
            }

            "getScreenCorners" -> {
                // 仅 API 31+ 才有 RoundedCorner；顶部任一角缺失时返回 null。半径由 px 换算成 dp。
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    result.success(null)
                } else {
                    val insets = act.window.decorView.rootWindowInsets
                    val topLeft: RoundedCorner? = insets?.let { PlatformApiHelper.getTopLeftCorner(it) }
                    val topRight: RoundedCorner? = insets?.let { PlatformApiHelper.getTopRightCorner(it) }
                    val density = act.resources.displayMetrics.density
                    // A zero or negative density would make the division meaningless, so it is
                    // treated like missing corners.
                    if (topLeft == null || topRight == null || density <= 0f) {
                        result.success(null)
                    } else {
                        // 底部角缺失时对应值为 null。
                        val bottomLeft: RoundedCorner? = insets?.let { PlatformApiHelper.getBottomLeftCorner(it) }
                        val bottomRight: RoundedCorner? = insets?.let { PlatformApiHelper.getBottomRightCorner(it) }
                        // Radii are converted from pixels to dp by dividing by density, for
                        // example 84 px at density 2.75 gives about 30.55 dp.
                        result.success(
                            mapOf(
                                "topLeft" to topLeft.radius / density.toDouble(),
                                "topRight" to topRight.radius / density.toDouble(),
                                "bottomLeft" to bottomLeft?.radius?.let { it / density.toDouble() },
                                "bottomRight" to bottomRight?.radius?.let { it / density.toDouble() },
                            ),
                        )
                    }
                }
            }

            else -> result.notImplemented()
        }
    }

    /**
     * The description is recomputed from the holder's stored description and the button's current
     * contentDescription.
     */
    override fun updateIconDescription() { val holder = owner as IconHolder; holder.iconButton.let { AccessibilityHelper.updateDescription(it, holder.description, it.contentDescription) } }

    /**
     * creationParams are ignored; the owner itself is returned as the platform view.
     */
    override fun getPlatformView(creationParams: ByteArrayReader): PlatformViewHolder = owner as PlatformViewHolder

    /**
     * The result is the drag handle's own pending-touch state, and the view argument is not
     * consulted.
     */
    override fun hasTouchedView(v: View) = (owner as BottomSheetDragHandleView).hasPendingTouch()

    /**
     * The owner is another ChannelHandler whose own owner receives the key-event verdict. A null
     * message or a JSON error leaves handled false, so the event is reported unhandled.
     */
    override fun reply(message: Any?) {
        val keyEventHandler = owner as ChannelHandler
        var handled = false
        if (message != null) {
            try { handled = (message as JSONObject).getBoolean("handled") } catch (e: JSONException) { Log.e("KeyEventChannel", "Unable to unpack JSON message: $e") }
        }; (keyEventHandler.owner as KeyEventReceiver).reply(handled)
    }

    /**
     * Converts an input-method commitContent call into the receive-content API on the owner view.
     * It returns true only when performReceiveContent returns null, meaning the view used all of
     * the content.
     */
    fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val host = owner as View
        val supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
        var opts = opts
        // Read permission is requested only on API 25 and above when the grant flag is set. If the
        // request throws, the content is refused with false.
        if (supported && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val delegated = inputContentInfo.unwrap() as Parcelable?
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", delegated)
        }
        val contentInfoBuilder = ContentInfoCompat.Builder(ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri)), ContentInfoCompat.SOURCE_INPUT_METHOD)
        contentInfoBuilder.setLinkUri(inputContentInfo.linkUri)
        contentInfoBuilder.setExtras(opts)
        return ViewCompat.performReceiveContent(host, contentInfoBuilder.build()) == null
    }

    /**
     * Insets are stored and sent on only when they change. The unchanged insets are returned, so
     * this listener never consumes them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val wrapper = owner as ViewWrapper; val items = wrapper.items
        // visibleInsets uses the insets currently visible and insetsIgnoringVisibility uses the
        // insets ignoring visibility. Each is the larger of the two type masks.
        val visibleInsets = Insets.max(insets.getInsets(519), insets.getInsets(64))
        val insetsIgnoringVisibility = Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64))
        // The stored insets are updated only when either value actually changes.
        if (visibleInsets != wrapper.visibleInsets || insetsIgnoringVisibility != wrapper.insetsIgnoringVisibility) {
            wrapper.visibleInsets = visibleInsets; wrapper.insetsIgnoringVisibility = insetsIgnoringVisibility
            // Entries are walked from last to first, and each entry's views from last to first,
            // and every view gets the same converted insets.
            var index = items.size - 1
            while (index >= 0) {
                val views = (items[index] as ViewWrapperEntry).views
                val last = views.size - 1
                if (last >= 0) {
                    for (i in last downTo 0) (views[i] as View).dispatchApplyWindowInsets(insets.toWindowInsets())
                }
                index--
            }
        }
        return insets
    }

    override fun dispatchMessage(message: Any?) { (owner as MessageSink).send(message) }

    // 解析选择菜单参数；任一字段无效时返回 null。
    private fun parseSelectionMenu(map: Map<*, *>?): SelectionMenuRequest? {
        if (map == null) return null
        // A missing title becomes empty and fails the check below, the same as an all-blank title.
        val title = (map["title"] as? String)?.trim().orEmpty()
        val rawLabels = map["labels"] as? List<*> ?: return null
        val labels = rawLabels.mapNotNull { (it as? String)?.trim()?.ifEmpty { null } }
        if (title.isEmpty() || labels.isEmpty()) return null
        // 任一元素类型非法（非字符串 / 空白）即判无效参数，而非静默过滤成另一份列表。
        if (labels.size != rawLabels.size) return null
        // selectedIndex 为可选：缺失/null 表示 none_selected（无任何已选行）。
        // 提供时必须是落在列表内的整数。
        val selectedIndex = when (val raw = map["selectedIndex"]) {
            null -> null
            is Number -> {
                val value = raw.toInt()
                // Non-integral or out-of-range indexes are rejected. With three labels, 1.5 fails
                // because 1.0 differs from 1.5, 3 fails the range check, and 2.0 is accepted as 2.
                if (raw.toDouble() != value.toDouble() || value !in labels.indices) return null
                value
            }

            else -> return null
        }
        // sourceRect and all four numbers are required. Only width and height must be positive, so
        // left and top may be zero or negative.
        val source = map["sourceRect"] as? Map<*, *> ?: return null
        val left = MapNumbers.getDouble("left", source) ?: return null
        val top = MapNumbers.getDouble("top", source) ?: return null
        val width = MapNumbers.getDouble("width", source) ?: return null
        val height = MapNumbers.getDouble("height", source) ?: return null
        if (width <= 0.0 || height <= 0.0) return null
        return SelectionMenuRequest(title, labels, selectedIndex, SourceRect(left, top, width, height))
    }

    // 底部选择面板：拖拽把手、标题和单选列表；列表区域最高为屏幕高度的 64%。
    private fun MainActivity.showSelectionSheet(menu: SelectionMenuRequest, result: MethodChannel.Result) {
        // The sheet surface colour is read once and reused for the root background and, after
        // show, for the bottom sheet container tint.
        val sheetDialog = BottomSheetDialog(this)
        val background = sheetDialog.context.getColor(R.color.color_sheet_surface)
        val root = LinearLayout(sheetDialog.context).apply {
            orientation = LinearLayout.VERTICAL
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            setBackgroundColor(background)
            addView(
                BottomSheetDragHandleView(sheetDialog.context),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(32)),
            )
            addView(
                MaterialTextView(sheetDialog.context, null).apply {
                    text = menu.title
                    setTextAppearance(R.style.TextAppearance_ObraBex_ActionSheetTitle)
                    setPadding(dpToPx(24), dpToPx(4), dpToPx(24), dpToPx(16))
                    ViewCompat.setAccessibilityHeading(this, true)
                },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
            )
            val group = RadioGroup(sheetDialog.context).apply {
                orientation = RadioGroup.VERTICAL
                menu.labels.forEachIndexed { index, label ->
                    addView(
                        MaterialRadioButton(sheetDialog.context, null).apply {
                            id = View.generateViewId()
                            text = label
                            // Only the row at selectedIndex starts checked, so a null index shows
                            // no selection.
                            isChecked = menu.selectedIndex == index
                            minHeight = dpToPx(56)
                            setPadding(dpToPx(24), 0, dpToPx(24), 0)
                            setTextAppearance(R.style.TextAppearance_ObraBex_ActionSheetItem)
                            // Each row's click listener gets the row index, so choosing a row goes
                            // through ActivityClickListener with that index.
                            setOnClickListener(ActivityClickListener(this@showSelectionSheet, index, 0))
                        },
                        RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT),
                    )
                }
            }
            val screenHeight = this@showSelectionSheet.resources.displayMetrics.heightPixels
            // The list's height is capped at 64% of screen height, for example 2400 px gives a
            // 1536 px limit, and rows beyond it scroll.
            val scroll = FixedHeightScrollView(sheetDialog.context, (screenHeight * 0.64).toInt()).apply {
                isFillViewport = true
                addView(group)
            }
            addView(
                scroll,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
            )
            // The insets listener is attached to the root so the sheet content can react to system
            // bars and cutouts.
            WindowInsetsHelper.setInsetsListener(this, MultiCallback(1))
        }
        sheetDialog.setContentView(root); sheetDialog.setTitle(menu.title)
        sheetDialog.setCancelable(true)
        sheetDialog.setCanceledOnTouchOutside(true)
        sheetDialog.expandOnShow = true
        // Cancel and dismiss go to separate activity listeners, so taps outside, back presses and
        // dismissals all reach code that can complete the parked Result.
        sheetDialog.setOnCancelListener(ActivityCancelListener(this, 0))
        sheetDialog.setOnDismissListener(MainDismissListener(this, 0))
        // The dialog and Result are stored on the activity before show, so the listeners can find
        // the pending request when they run.
        actionSheetDialog = sheetDialog; actionSheetResult = result; sheetDialog.show()
        (sheetDialog.findViewById<View>(R.id.design_bottom_sheet))?.let {
            it.clipToOutline = true; it.backgroundTintList = ColorStateList.valueOf(background)
        }
        // A fresh insets pass is requested so the root's insets listener runs against the
        // now-attached sheet.
        root.requestApplyInsets()
    }
}
