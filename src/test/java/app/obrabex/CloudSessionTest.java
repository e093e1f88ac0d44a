/*
 * Drives the cloud session calls of a running MainActivity through TestChannel. A valid session
 * map is saved, read back equal and cleared, and malformed sessions are refused with
 * invalid_cloud_session. The device id must be stable lowercase hex.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.obrabex.testing.AndroidKeyStoreProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Installed before the activity is built, so anything the activity sets up at start
        // already finds this key store provider.
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds a session map with fixed values; only the expiry text and the second auth method vary
     * between tests.
     */
    private static Map<String, Object> session(String expiresAt, String method) {
        Map<String, Object> session = new HashMap<>();
        session.put("accessToken", "access");
        session.put("accessTokenExpiresAt", expiresAt);
        session.put("refreshToken", "refresh");
        session.put("userId", "user-1");
        session.put("email", "a@example.com");
        session.put("emailVerified", true);
        session.put("authMethods", Arrays.asList("email", method));
        session.put("maskedPhone", null);
        session.put("hasPassword", false);
        return session;
    }

    @Test
    public void saveLoadClear() {
        Map<String, Object> session = session("2030-01-02T03:04:05.123+08:00", "phone");
        TestChannel.Reply saved = TestChannel.call(activity, "saveCloudSession", session);
        assertTrue(saved.done && saved.code == null);
        // The loaded map must equal the saved one, including the null maskedPhone and the expiry
        // with fractional seconds.
        assertEquals(session, TestChannel.call(activity, "loadCloudSession", null).value);

        TestChannel.call(activity, "clearCloudSession", null);
        assertNull(TestChannel.call(activity, "loadCloudSession", null).value);
    }

    @Test
    public void invalidSessionIsRefused() {
        // An expiry whose offset has no colon is refused.
        assertEquals("invalid_cloud_session", TestChannel.call(activity, "saveCloudSession", session("2030-01-02T03:04:05+0800", "phone")).code);
        // A second auth method of github is refused even with a Z offset; the load after it shows
        // that neither call stored anything.
        assertEquals("invalid_cloud_session", TestChannel.call(activity, "saveCloudSession", session("2030-01-02T03:04:05Z", "github")).code);
        assertNull(TestChannel.call(activity, "loadCloudSession", null).value);
    }

    @Test
    public void deviceIdIsStable() {
        Object id = TestChannel.call(activity, "getOrCreateDeviceId", null).value;
        // The id must be exactly 32 lowercase hex characters, and a second call must return the
        // same id.
        assertTrue(((String) id).matches("[0-9a-f]{32}"));
        assertEquals(id, TestChannel.call(activity, "getOrCreateDeviceId", null).value);
    }
}
