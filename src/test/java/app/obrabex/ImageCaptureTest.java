/*
 * Tests the image share path. ImageShareActivity stages a shared PNG, starts MainActivity and
 * finishes, and processImageCaptures then lists the staged image until clearLocalArtifacts removes
 * it. A share with two images in its clip data is refused with a toast and stages nothing.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageCaptureTest {
    /**
     * Encodes a blank 30 by 20 PNG with ImageIO and registers it under a content uri with the
     * given name, which gives the width check below a known value.
     */
    private static Uri image(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://app.test.share/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private static ImageShareActivity share(Intent intent) throws Exception {
        // Only create is run, not full setup, and the type is forced to image/png; the executor is
        // then drained and the main looper idled so the staged result is in place.
        ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class, intent.setType("image/png")).create().get();
        activity.executor.shutdown();
        activity.executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharedImageIsStagedListedAndCleared() throws Exception {
        // MainActivity is built before the share so the test can call its channel afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageShareActivity activity = share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, image("shot.png")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<?> pending = (List<?>) TestChannel.call(main, "processImageCaptures", null).value;
        assertEquals(1, pending.size());
        Map<?, ?> entry = (Map<?, ?>) pending.get(0);
        assertEquals("image", entry.get("type"));
        // 30 is the width of the PNG that image encodes.
        assertEquals(30, ((Number) entry.get("width")).intValue());

        // This is TestChannel's reply text for a success with a null value.
        assertEquals("success null", TestChannel.call(main, "clearLocalArtifacts", null).toString());
        assertEquals(0, ((List<?>) TestChannel.call(main, "processImageCaptures", null).value).size());
    }

    @Test
    public void secondImageInOneShareIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipData clip = ClipData.newRawUri("", image("a.png"));
        clip.addItem(new ClipData.Item(image("b.png")));
        // EXTRA_STREAM points at the first image only; the second item in the clip data is what
        // must trigger the refusal.
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, clip.getItemAt(0).getUri());
        intent.setClipData(clip);
        ImageShareActivity activity = share(intent);
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The refused share must leave nothing staged.
        assertEquals(0, ((List<?>) TestChannel.call(main, "processImageCaptures", null).value).size());
    }
}
