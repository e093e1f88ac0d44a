/*
 * Tests the in-app update download through the platform channel. startUpdateDownload checks the
 * request, enqueues it with DownloadManager and records download_id and file_path in the
 * obrabex_app_update preferences. getUpdateDownloadStatus reports the shadowed request's progress,
 * and cancelUpdateDownload removes it. installDownloadedUpdate checks the stored file before going
 * further. AppUpdateCleanupReceiver clears the stored state. Each test reads the same preferences
 * to see what the calls left behind.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    /**
     * Hex digest sent with every request; the test relies only on the bytes written later not
     * matching it.
     */
    private static final String SHA = "9f64a747e1b97f131fabb6b447296c9b6f0201e79fb3c5356e6c77e89b6a806a";
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = activity.getSharedPreferences("obrabex_app_update", 0);
    }

    /**
     * The padded versionName checks trimming. sizeBytes 4 is both the total the status reports and
     * the size the install check expects.
     */
    private Map<String, Object> download(String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("versionName", " 1.4.0 ");
        args.put("buildNumber", 140);
        args.put("sha256", SHA);
        args.put("sizeBytes", 4);
        return args;
    }

    @Test
    public void downloadStatusCancelRoundTrip() {
        // Plain http is refused; the request count checked later stays at one.
        assertEquals("invalid_arguments", TestChannel.call(activity, "startUpdateDownload", download("http://example.com/a.apk")).code);
        Map started = (Map) TestChannel.call(activity, "startUpdateDownload", download("https://example.com/a.apk")).value;
        // buildNumber comes back as a long and versionName trimmed, and the stored file name is
        // built from both.
        assertEquals(140L, started.get("buildNumber"));
        assertEquals("1.4.0", started.get("versionName"));
        long id = prefs.getLong("download_id", -1);
        assertTrue(prefs.getString("file_path", "").endsWith("updates/ObraBex-1.4.0-140.apk"));

        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        // The shadow request's status and byte count drive the status answer: running, with 2 of 4
        // bytes.
        shadowOf(manager.getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(manager.getRequest(id)).setBytesSoFar(2);
        Map status = (Map) TestChannel.call(activity, "getUpdateDownloadStatus", null).value;
        assertEquals("running", status.get("state"));
        assertEquals(2L, status.get("downloadedBytes"));
        assertEquals(4L, status.get("totalBytes"));
        // The same build while running is not enqueued again.
        TestChannel.call(activity, "startUpdateDownload", download("https://example.com/a.apk"));
        assertEquals(1, manager.getRequestCount());

        // Cancel removes the request and resets download_id to absent.
        assertEquals("idle", ((Map) TestChannel.call(activity, "cancelUpdateDownload", null).value).get("state"));
        assertEquals(0, manager.getRequestCount());
        assertEquals(-1L, prefs.getLong("download_id", -1));
    }

    @Test
    public void installRefusals() throws Exception {
        TestChannel.call(activity, "startUpdateDownload", download("https://example.com/a.apk"));
        File apk = new File(prefs.getString("file_path", null));
        Map<String, Object> automatic = new HashMap<>();
        automatic.put("automatic", true);
        // With install_attempted set, an automatic install answers alreadyAttempted instead of
        // checking the file.
        prefs.edit().putBoolean("install_attempted", true).commit();
        assertEquals("alreadyAttempted", TestChannel.call(activity, "installDownloadedUpdate", automatic).value);

        // A call with null arguments still checks the file, and it does not yet hold the expected
        // 4 bytes.
        assertEquals("size_mismatch", TestChannel.call(activity, "installDownloadedUpdate", null).code);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Now the size matches, so the check reaches the digest, which these bytes fail; the
            // message is the text shown to the user.
            out.write(new byte[] {1, 2, 3, 5});
        }
        TestChannel.Reply reply = TestChannel.call(activity, "installDownloadedUpdate", null);
        assertEquals("checksum_mismatch", reply.code);
        assertEquals("安装包完整性校验失败", reply.message);
    }

    @Test
    public void cleanupDropsInstalledOrExpiredDownload() {
        // The stored build 3 is no higher than the build number getAppBuildInfo reports, and the
        // receiver empties the preferences.
        prefs.edit().putLong("download_id", 7).putLong("build_number", 3).commit();
        new AppUpdateCleanupReceiver().onReceive(activity, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertTrue(prefs.getAll().isEmpty());

        // Build 140 is newer, but created_at is eight days back (8 × 86400000 ms), and the
        // preferences are still emptied.
        prefs.edit().putLong("build_number", 140).putLong("created_at", System.currentTimeMillis() - 8 * 86400000L).commit();
        new AppUpdateCleanupReceiver().onReceive(activity, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertTrue(prefs.getAll().isEmpty());
    }
}
