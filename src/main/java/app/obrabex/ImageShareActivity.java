/*
 * Imports one shared image. It shows a centered spinner while it checks the SEND intent, then
 * passes a content URI to a UiTask on a private single-thread executor. Any intent that fails a
 * check ends in a long toast and finish.
 */
package app.obrabex;

import bridge.IntentHelper;
import app.obrabex.bridge.UiTask;

import outcome.FailureMarker;

import collections.CollectionUtils;

import runtime.KotlinIntrinsics;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import helpers.ResultFailures;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageShareActivity extends Activity {
    public static final int FLAG_NONE = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String imageType;
        Uri singleUri;
        super.onCreate(savedInstanceState);
        // The spinner is 144 by 144 pixels, centered by gravity 17, and is the only content while
        // the intent is checked.
        FrameLayout content = new FrameLayout(this);
        View indicator = new ProgressBar(content.getContext());
        indicator.setContentDescription("正在导入分享图片");
        content.addView(indicator, new FrameLayout.LayoutParams(144, 144, 17));
        setContentView(content);
        Intent intent = getIntent();
        KotlinIntrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        ClipData clipData = intent.getClipData();
        // More than one clip item means no single URI, so the later scheme check fails and the
        // toast is shown.
        if (clipData != null && clipData.getItemCount() > 1) {
            singleUri = null;
        } else {
            Uri streamUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                streamUri = (Uri) IntentHelper.getParcelableStream(intent);
            } else {
                Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
                streamUri = parcelableExtra instanceof Uri ? (Uri) parcelableExtra : null;
            }
            ClipData clipData2 = intent.getClipData();
            ClipData.Item itemAt;
            Uri clipUri;
            if (clipData2 != null && (itemAt = clipData2.getItemAt(0)) != null) {
                clipUri = itemAt.getUri();
            } else {
                clipUri = null;
            }
            // The stream extra and the first clip item's URI are deduplicated, so the same URI
            // given both ways counts once.
            Uri[] candidates = {streamUri, clipUri};
            LinkedHashSet<Uri> unique = new LinkedHashSet<>();
            for (Uri candidate : candidates) {
                if (candidate != null) {
                    unique.add(candidate);
                }
            }
            singleUri = CollectionUtils.singleOrNull(unique);
        }
        if (singleUri != null) {
            Object typeResult;
            // A resolver exception is wrapped as a failure value and becomes a null type, the same
            // as a provider that reports no type.
            try {
                typeResult = getContentResolver().getType(singleUri);
            } catch (Throwable e) {
                typeResult = ResultFailures.createFailure(e);
            }
            imageType = (String) (typeResult instanceof FailureMarker ? null : typeResult);
        } else {
            imageType = null;
        }
        if (KotlinIntrinsics.areEqual((Object) getIntent().getAction(), (Object) "android.intent.action.SEND")) {
            String sharedType = getIntent().getType();
            // All four conditions must hold. The action is SEND, the declared type starts with
            // "image/", the URI scheme is "content", and the resolver type is null or also
            // "image/". For example, declared "image/png" with a resolver type of
            // "application/pdf" is rejected.
            if (sharedType != null && sharedType.startsWith("image/")
                    && KotlinIntrinsics.areEqual((Object) (singleUri != null ? singleUri.getScheme() : null), (Object) "content")
                    && (imageType == null || imageType.startsWith("image/"))) {
                // UiTask receives the activity, the URI and mode value 3.
                this.executor.execute(new UiTask(this, singleUri, 3));
                return;
            }
        }
        Toast.makeText(this, "请选择一张图片", 1).show();
        finish();
    }

    @Override
    public final void onDestroy() {
        // shutdownNow also interrupts an import already running when the activity is destroyed.
        this.executor.shutdownNow();
        super.onDestroy();
    }
}
