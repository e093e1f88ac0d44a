/*
 * Checks the openInAppBrowser platform call under Robolectric. An accepted URL makes MainActivity
 * start DisclosureWebViewActivity, which then loads the page. Refused URLs get an error code and
 * start nothing. A main-frame load error hides the web view and shows the error text. The open
 * helper drives the accepted path end to end: it makes the channel call, takes the started intent
 * and builds the second activity from it, so browser-side tests always pass through the same URL
 * check first.
 */
package app.obrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
    /**
     * The single accepted URL; the refusal test changes its scheme, host or user info one at a
     * time.
     */
    private static final String URL = "https://disclosure.example/ai-privacy";

    @Test
    public void allowedUrlOpensTheBrowserWithThePageLoaded() {
        DisclosureWebViewActivity browser = open(URL);
        assertEquals(URL, shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void httpForeignHostAndUserInfoAreRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each URL differs from URL in exactly one way: plain http, a different host, or user info
        // before the host. All three must give the same code.
        for (String url : new String[] {"http://disclosure.example/ai-privacy", "https://other.example/", "https://me@disclosure.example/"}) {
            Map<String, Object> args = Collections.singletonMap("url", url);
            assertEquals("invalid_disclosure_url", TestChannel.call(activity, "openInAppBrowser", args).code);
        }
        // Checked once after the loop: none of the refused calls may have started any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainFrameErrorShowsTheErrorText() {
        DisclosureWebViewActivity browser = open(URL);
        // The error argument is null, so the outcome here rests only on the request, which reports
        // itself as the main frame.
        shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, new MainFrameRequest(), null);
        assertEquals(View.VISIBLE, browser.errorMessage.getVisibility());
        assertEquals(View.GONE, browser.webView.getVisibility());
    }

    private static DisclosureWebViewActivity open(String url) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestChannel.Reply reply = TestChannel.call(activity, "openInAppBrowser", Collections.singletonMap("url", url));
        // A null code means the call succeeded; only then is a started intent expected.
        assertNull(reply.code);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DisclosureWebViewActivity.class, started).setup().get();
    }

    /**
     * Minimal request describing a main-frame GET of URL. This is what makes the error in
     * mainFrameErrorShowsTheErrorText count for the whole page.
     */
    private static final class MainFrameRequest implements WebResourceRequest {
        public Uri getUrl() {
            return Uri.parse(URL);
        }

        public boolean isForMainFrame() {
            return true;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
