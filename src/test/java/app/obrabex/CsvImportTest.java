/*
 * Tests the CSV share path from end to end. CsvShareActivity receives a shared file and starts
 * MainActivity, which tells Dart csvInboxChanged and then serves the file through the listPending,
 * readPending and acknowledge calls of the CSV channel. The second test checks that a share with
 * two files, or with an empty file, is refused with a toast.
 */
package app.obrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {
    /**
     * Registers the bytes with Robolectric's content resolver under a fixed content uri and
     * returns a SEND intent of type text/csv that points at it.
     */
    private static Intent share(byte[] bytes) {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://app.test/ledger.csv");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return new Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** Runs the share screen until its background import has handed back to the main thread. */
    private static void runShare(Intent intent) throws InterruptedException {
        // shutdown lets queued work finish but accepts no more, and awaitTermination waits up to
        // five seconds for it; only then does idling the looper run what the import posted.
        CsvShareActivity activity = Robolectric.buildActivity(CsvShareActivity.class, intent).setup().get();
        activity.executor.shutdown();
        activity.executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharedCsvIsListedReadAndAcknowledged() throws Exception {
        // A header and one data row in UTF-8 with non-ASCII header text, so the read-back checks
        // that the bytes come through unchanged.
        byte[] csv = "日期,金额\n2025-01-01,12.50\n".getBytes(StandardCharsets.UTF_8);
        runShare(share(csv));
        // The share screen must hand off by starting MainActivity; that same intent is replayed
        // into a live MainActivity below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<String> dartCalls = new ArrayList<>();
        // Dart is replaced by a handler that only records method names, so the test sees exactly
        // which calls reach it.
        activity.getFlutterEngine().getDartExecutor().setDartHandler(TestChannel.CSV,
                (MethodChannel.MethodCallHandler) (call, result) -> dartCalls.add(call.method));
        // Delivering the intent to the running activity must cause exactly one csvInboxChanged
        // call.
        controller.newIntent(started);
        assertEquals(Collections.singletonList("csvInboxChanged"), dartCalls);

        List<?> pending = (List<?>) TestChannel.call(activity, TestChannel.CSV, "listPending", null).value;
        assertEquals(1, pending.size());
        Map<?, ?> entry = (Map<?, ?>) pending.get(0);
        assertEquals("ledger.csv", entry.get("fileName"));
        // The operationId from the listing names this pending file in the later calls.
        Map<String, Object> op = Collections.singletonMap("operationId", entry.get("operationId"));
        assertArrayEquals(csv, (byte[]) TestChannel.call(activity, TestChannel.CSV, "readPending", op).value);
        assertTrue(TestChannel.call(activity, TestChannel.CSV, "acknowledge", op).done);
        // After acknowledge, the listing is empty and reading the same operation fails with
        // csv_inbox_failed.
        assertEquals(0, ((List<?>) TestChannel.call(activity, TestChannel.CSV, "listPending", null).value).size());
        assertEquals("csv_inbox_failed", TestChannel.call(activity, TestChannel.CSV, "readPending", op).code);
        // An unknown method name must come back as not implemented.
        assertTrue(TestChannel.call(activity, TestChannel.CSV, "rename", null).notImplemented);
    }

    @Test
    public void twoFilesAndEmptyFileAreRefused() throws Exception {
        // EXTRA_STREAM still points at one valid one-byte file; the second item in the clip data
        // is what must cause the refusal.
        Intent two = share(new byte[] {'a'});
        ClipData clip = ClipData.newRawUri("csv", Uri.parse("content://app.test/a.csv"));
        clip.addItem(new ClipData.Item(Uri.parse("content://app.test/b.csv")));
        two.setClipData(clip);
        runShare(two);
        assertEquals("一次只能分享一个 CSV 文件", ShadowToast.getTextOfLatestToast());

        // A single zero-byte file is refused with its own toast text.
        runShare(share(new byte[0]));
        assertEquals("CSV 文件为空", ShadowToast.getTextOfLatestToast());
    }
}
