/*
 * Gates automatic payment recognition for two payment apps on user switches stored in one private
 * preference file, and reports the related system state for diagnostics. isRecognitionEnabled
 * needs both the master switch and the app's own switch. getDiagnostics reads the same three
 * switches raw, then adds notification listener access, notification permission, accessibility
 * service status and the SDK level, returning them as one map.
 */
package app.helpers;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PaymentRecognitionUtils {
    /**
     * The master switch defaults to off and the per-app switches default to on. So a fresh install
     * returns false, and once the master switch is on, both apps count as enabled until one is
     * turned off.
     */
    public static boolean isRecognitionEnabled(Context context, String packageName) {
        if (context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).getBoolean("enabled", false)) {
            String settingKey;
            // This is an exact, case-sensitive match; any other package returns false even when
            // the master switch is on.
            if (packageName.equals("com.tencent.mm")) {
                settingKey = "wechat_enabled";
            } else {
                if (!packageName.equals("com.eg.android.AlipayGphone")) {
                    return false;
                }
                settingKey = "alipay_enabled";
            }
            return context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).getBoolean(settingKey, true);
        }
        return false;
    }

    public static Map getDiagnostics(Context context) {
        // There is one slot per diagnostic key, and each index below is filled exactly once before
        // mapOf.
        Pair[] pairs = new Pair[9];

        pairs[0] = new Pair("supported", true);
        Boolean autoRecognitionEnabled = context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).getBoolean("enabled", false);
        pairs[1] = new Pair("autoRecognitionEnabled", autoRecognitionEnabled);
        // The per-app flags are reported raw, so wechatEnabled can be true while
        // isRecognitionEnabled returns false because the master switch is off.
        Boolean wechatEnabled = context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).getBoolean("wechat_enabled", true);
        pairs[2] = new Pair("wechatEnabled", wechatEnabled);
        Boolean alipayEnabled = context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition", Context.MODE_PRIVATE).getBoolean("alipay_enabled", true);
        pairs[3] = new Pair("alipayEnabled", alipayEnabled);
        // This set holds the packages the user has granted notification listener access; the app
        // counts as granted if its own package name is in it.
        Set enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(context);
        String packageName = context.getPackageName();
        // The set from getEnabledListenerPackages is cast to HashSet, so another Set type would throw here.
        pairs[4] = new Pair("notificationAccessGranted", ((HashSet) enabledListeners).contains(packageName));

        // Below API 33 there is no runtime POST_NOTIFICATIONS permission, so only the app-level
        // notification switch matters. From 33 on, both the permission and that switch must hold.
        boolean notificationPermissionGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                && NotificationManagerCompat.from(context).areNotificationsEnabled();

        pairs[5] = new Pair("notificationPermissionGranted", notificationPermissionGranted);
        pairs[6] = new Pair("accessibilitySupported", true);
        // flattenToString gives the full package/class form, which is the form the system setting
        // lists for enabled accessibility services.
        String flattenedComponent = new ComponentName(context, "app.obrabex.PaymentAccessibilityService").flattenToString();
        Intrinsics.checkNotNullExpressionValue(flattenedComponent, "flattenToString(...)");
        String enabledServicesValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting separates services with colons. A null setting becomes an empty string, and
        // split then yields one empty element that matches nothing.
        List components = StringsKt.split(enabledServicesValue != null ? enabledServicesValue : "", new char[]{':'}, false, 0);
        boolean accessibilityEnabled = false;
        if (!components.isEmpty()) {

            Iterator iterator = components.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String component = (String) iterator.next();
                // The comparison ignores case, and the first match ends the scan. For example,
                // 'a/A:b/B' is split into 'a/A' and 'b/B', and either may match.
                if (component != null && component.equalsIgnoreCase(flattenedComponent)) {
                    accessibilityEnabled = true;
                    break;
                }
            }
        }

        pairs[7] = new Pair("accessibilityEnabled", accessibilityEnabled);
        pairs[8] = new Pair("sdkInt", Build.VERSION.SDK_INT);
        // mapOf keeps the keys in array order; sdkInt is the only non-Boolean value.
        return MapsKt.mapOf(pairs);
    }

}
