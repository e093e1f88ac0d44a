/*
 * Shows one externally supplied page in a WebView inside a layout built in code. The layout has a
 * back button, a centered title, a thin progress bar, and an error text that sits behind the
 * WebView. onCreate sanitizes the URL from the "disclosure_url" extra and finishes if the result
 * is null. It then builds the views, restricts WebView settings, installs ProgressChromeClient and
 * DisclosureWebViewClient, and loads the page. showErrorState is the static switch from page to
 * error message that other classes can call. onDestroy tears the WebView down before the activity
 * goes away.
 */
package app.obrabex;

import app.obrabex.bridge.ClickDispatcher;
import app.obrabex.bridge.DisclosureWebViewClient;
import app.obrabex.bridge.MultiCallback;
import app.obrabex.bridge.PlatformHelper;
import app.obrabex.bridge.ProgressChromeClient;

import viewsupport.ViewRegistry;
import viewsupport.WindowInsetsHelper;

import runtime.KotlinIntrinsics;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import urls.UrlSanitizer;

import helpers.ResourceColors;
import helpers.SetUtils;
import helpers.WindowStyler;

import java.util.Set;
import java.util.WeakHashMap;

public final class DisclosureWebViewActivity extends Activity {
    public static final Set<String> ALLOWED_HOSTS = SetUtils.setOf(new String[]{"disclosure.example", "disclosure-app.example"});
    public TextView errorMessage;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Usable only after onCreate has assigned all three views. Before that, each lateinit check
     * throws an uninitialized-property exception. The progress bar and the WebView go GONE, and
     * the error text becomes VISIBLE in the space they leave.
     */
    public static final void showErrorState(DisclosureWebViewActivity activity) {
        ProgressBar progressBar2 = activity.progressBar;
        if (progressBar2 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("progress");
        }
        progressBar2.setVisibility(8);
        WebView webView2 = activity.webView;
        if (webView2 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        webView2.setVisibility(8);
        TextView textView = activity.errorMessage;
        if (textView == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("errorMessage");
        }
        textView.setVisibility(0);
    }

    /**
     * Scales by display density and truncates toward zero: 56 dp at density 2.75 gives 154.0, so
     * 154 px.
     */
    public final int dpToPx(int dp) {
        return (int) (((float) dp) * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onBackPressed() {
        WebView view = this.webView;
        if (view == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        // Back first walks the WebView's own history; the activity closes only when there is no
        // earlier page.
        if (view.canGoBack()) {
            WebView view2 = this.webView;
            if (view2 == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
            }
            view2.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or a URL that the sanitizer rejects ends the activity before any view
        // exists, so webView stays unassigned.
        String url = UrlSanitizer.sanitize(getIntent().getStringExtra("disclosure_url"));
        if (url == null) {
            finish();
            return;
        }
        // The status and navigation bars become transparent over the root's background color, with
        // light-status-bar styling turned off.
        WindowStyler.setLightStatusBars(getWindow(), false);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        int backgroundColor = getColor(R.color.color_background);
        int textColor = getColor(R.color.color_page_text);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(backgroundColor);
        MultiCallback multiCallback = new MultiCallback(0);
        WeakHashMap viewMap = ViewRegistry.viewMap;
        // The insets listener on the root lets MultiCallback react to system bar insets, since the
        // bars are drawn over the content.
        WindowInsetsHelper.setInsetsListener(root, multiCallback);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(16);
        header.setOrientation(0);
        header.setBackgroundColor(backgroundColor);
        ImageButton backButton = new ImageButton(this);
        backButton.setContentDescription("返回");
        backButton.setImageResource(R.drawable.ic_arrow_back);
        backButton.setImageTintList(ResourceColors.getColorStateList(this, R.color.color_page_text));
        backButton.setBackgroundColor(0);
        backButton.setOnClickListener(new ClickDispatcher(this, 0));
        header.addView(backButton, new LinearLayout.LayoutParams(dpToPx(56), dpToPx(56)));
        TextView title = new TextView(this);
        title.setText("AI 服务隐私说明");
        title.setGravity(17);
        title.setTextColor(textColor);
        title.setTextSize(18.0f);
        title.setTypeface(Typeface.create(title.getTypeface(), 1));
        header.addView(title, new LinearLayout.LayoutParams(0, dpToPx(56), 1.0f));
        // The empty view matches the back button's 56 dp width, so the weighted title between them
        // stays centered in the header.
        View spacer = new View(this);
        header.addView(spacer, new LinearLayout.LayoutParams(dpToPx(56), dpToPx(56)));
        root.addView(header, new LinearLayout.LayoutParams(-1, dpToPx(56)));
        // The bar is determinate and runs from 0 to 100 at 2 dp tall; nothing in this file sets
        // its progress.
        ProgressBar progressBar2 = new ProgressBar(this, null, 16842872);
        progressBar2.setMax(100);
        progressBar2.setIndeterminate(false);
        progressBar2.setProgressTintList(ResourceColors.getColorStateList(this, R.color.color_brand_blue));
        this.progressBar = progressBar2;
        root.addView(progressBar2, new LinearLayout.LayoutParams(-1, dpToPx(2)));
        // The frame gets height 0 with weight 1 in the vertical root, so it fills whatever the 56
        // dp header and 2 dp bar leave. The WebView and the error text overlap in it, and the
        // error text starts GONE.
        FrameLayout content = new FrameLayout(this);
        WebView webView2 = new WebView(this);
        webView2.setBackgroundColor(backgroundColor);
        this.webView = webView2;
        content.addView(webView2, new FrameLayout.LayoutParams(-1, -1));
        TextView errorText = new TextView(this);
        errorText.setText("页面暂时无法加载，请稍后重试");
        errorText.setGravity(17);
        errorText.setTextColor(textColor);
        errorText.setTextSize(16.0f);
        errorText.setVisibility(8);
        errorText.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
        this.errorMessage = errorText;
        content.addView(errorText, new FrameLayout.LayoutParams(-1, -1));
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setContentView(root);
        WebView view = this.webView;
        if (view == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        // JavaScript, DOM storage, file and content access, extra windows and all zoom are turned
        // off before anything loads.
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(1);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Safe browsing is switched on through the helper only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformHelper.enableSafeBrowsing(settings);
        }
        WebView view2 = this.webView;
        if (view2 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        // Both clients are installed before loadUrl, so the first load already reports progress
        // and navigation through them.
        view2.setWebChromeClient(new ProgressChromeClient(this));
        WebView view3 = this.webView;
        if (view3 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        view3.setWebViewClient(new DisclosureWebViewClient(this));
        WebView view4 = this.webView;
        if (view4 == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
        }
        view4.loadUrl(url);
    }

    @Override
    public final void onDestroy() {
        // The null check covers the early finish in onCreate, where the WebView was never created.
        // The accessor throws if the field is unassigned, so the field itself must be checked.
        if (this.webView != null) {
            WebView view = this.webView;
            if (view == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
            }
            view.stopLoading();
            WebView view2 = this.webView;
            if (view2 == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
            }
            view2.setWebChromeClient(null);
            WebView view3 = this.webView;
            if (view3 == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
            }
            // A plain WebViewClient replaces DisclosureWebViewClient, so late callbacks no longer
            // reach it. destroy then releases the view before super.onDestroy runs.
            view3.setWebViewClient(new WebViewClient());
            WebView view4 = this.webView;
            if (view4 == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
            }
            view4.destroy();
        }
        super.onDestroy();
    }
}
