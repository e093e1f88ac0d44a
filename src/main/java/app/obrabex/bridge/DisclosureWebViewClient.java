package app.obrabex.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.obrabex.DisclosureWebViewActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import outcome.ResultSupport;

/**
 * WebView client for the disclosure page: only https main-frame loads on ALLOWED_HOSTS stay in the
 * WebView, and any other link is sent to an outside app.
 */
public final class DisclosureWebViewClient extends WebViewClient {
    public final DisclosureWebViewActivity activity;

    public DisclosureWebViewClient(DisclosureWebViewActivity disclosureWebViewActivity) {
        this.activity = disclosureWebViewActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        DisclosureWebViewActivity disclosureWebViewActivity = this.activity;
        View view = disclosureWebViewActivity.errorMessage;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("errorMessage");
            throw null;
        }
        view.setVisibility(8);
        View view2 = disclosureWebViewActivity.webView;
        if (view2 != null) {
            view2.setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // Only a main-frame failure switches to the error state; a failed image or script leaves
        // the page on screen.
        if (webResourceRequest.isForMainFrame()) {
            DisclosureWebViewActivity.showErrorState(this.activity);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        // Cancelling refuses the certificate, so a page with a TLS error never loads.
        sslErrorHandler.cancel();
        DisclosureWebViewActivity.showErrorState(this.activity);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // Subframe navigations are never intercepted and load in place.
        if (!webResourceRequest.isForMainFrame()) {
            return false;
        }
        Uri url = webResourceRequest.getUrl();
        // Returning false lets the WebView load the URL itself; the scheme must equal "https"
        // exactly.
        if (Intrinsics.areEqual(url.getScheme(), "https") && kotlin.collections.CollectionsKt.contains(DisclosureWebViewActivity.ALLOWED_HOSTS, url.getHost())) {
            return false;
        }
        Context context = this.activity;
        Set allowedHosts = DisclosureWebViewActivity.ALLOWED_HOSTS;
        // Links outside the allowed hosts are handed to an external app
        Object result;
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", url));
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // If no app can open the link, the failure is caught and a toast is shown instead of a
        // crash.
        if (ResultSupport.exceptionOrNull(result) != null) {
            Toast.makeText(context, "无法打开外部链接", 0).show();
        }
        // True in both outcomes, so the WebView never loads an outside link itself.
        return true;
    }
}
