/*
 * Mirrors a WebView's loading progress onto the disclosure activity's progress bar, showing the
 * bar while loading and hiding it once progress reaches 100.
 */
package app.obrabex.bridge;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.obrabex.DisclosureWebViewActivity;

import runtime.KotlinIntrinsics;

public final class ProgressChromeClient extends WebChromeClient {
    public final DisclosureWebViewActivity activity;

    public ProgressChromeClient(DisclosureWebViewActivity disclosureWebViewActivity) {
        this.activity = disclosureWebViewActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        DisclosureWebViewActivity activity = this.activity;
        ProgressBar progressBar = activity.progressBar;
        // The bar must be set up before any progress event arrives; otherwise an
        // uninitialized-property exception naming the field is thrown.
        if (progressBar == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        progressBar.setProgress(progress);
        View progressView = activity.progressBar;
        if (progressView == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        // Visibility switches at 100: any lower value sets 0 and 100 or more sets 8, so for
        // example 99 keeps the bar and 100 removes it.
        progressView.setVisibility(progress >= 100 ? 8 : 0);
    }
}
