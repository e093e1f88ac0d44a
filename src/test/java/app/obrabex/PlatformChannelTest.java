/*
 * Covers the smaller platform-channel methods, each on a fresh MainActivity: build info, unknown
 * methods, notification permission, the settings screen, external URL checks and the one-time
 * hand-over of a stored sign-in code. Most calls use TestChannel.call and read its Reply. The
 * permission test instead sends directly, so it can see the reply still open while the system
 * request is pending.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buildInfoAndUnknownMethods() {
        Map<?, ?> info = (Map<?, ?>) TestChannel.call(activity, "getAppBuildInfo", null).value;
        // buildNumber arrives as an Integer, so it compares equal to the int 3 and not to a long.
        assertEquals(Arrays.asList("1.0.0", 3, "app.obrabex"), Arrays.asList(info.get("versionName"), info.get("buildNumber"), info.get("packageName")));
        // An unknown method name answers notImplemented, not an error.
        assertTrue(TestChannel.call(activity, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void notificationPermissionIsAnsweredThroughTheRequestResult() {
        assertEquals("notDetermined", TestChannel.call(activity, "getNotificationAuthorizationStatus", null).value);
        TestChannel.Reply reply = new TestChannel.Reply();
        activity.getFlutterEngine().getDartExecutor().dartSend(TestChannel.PLATFORM,
                new io.flutter.plugin.common.MethodCall("requestNotificationAuthorization", null), reply);
        // The reply stays open until the permission result comes back.
        assertFalse(reply.done);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);
        // The result is delivered with request code 9001 and a denied grant, and the pending reply
        // then reads denied.
        activity.onRequestPermissionsResult(9001, asked, new int[] {-1});
        assertEquals("denied", reply.value);
        // After the permission is granted, the status reads authorized, so it follows the current
        // grant and not the earlier denial.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("authorized", TestChannel.call(activity, "getNotificationAuthorizationStatus", null).value);
    }

    @Test
    public void settingsScreenStarts() {
        assertNull(TestChannel.call(activity, "openNotificationSettings", null).code);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void externalUrlRefusesNonStoreLinks() {
        Map<String, Object> args = Collections.singletonMap("url", "https://example.com/app");
        // An https link that is not a store link is refused, and nothing is started.
        assertEquals("invalid_url", TestChannel.call(activity, "openExternalUrl", args).code);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wechatHandsOverStoredCodeOnce() {
        // commit writes synchronously, so the code is in place before the call reads it.
        activity.getSharedPreferences("obrabex_wechat_auth", Context.MODE_PRIVATE).edit().putString("pending_code", "c0de").commit();
        assertEquals(Collections.singletonMap("code", "c0de"), TestChannel.call(activity, "signInWithWechat", null).value);
        // The first call consumes the stored code; the second finds none and gets the unavailable
        // code.
        assertEquals("wechat_unavailable", TestChannel.call(activity, "signInWithWechat", null).code);
    }
}
