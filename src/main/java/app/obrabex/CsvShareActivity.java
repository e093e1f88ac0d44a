package app.obrabex;

import bridge.IntentHelper;
import app.obrabex.bridge.UiTask;

import collections.CollectionUtils;

import runtime.KotlinIntrinsics;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Accepts exactly one CSV URI, from a VIEW intent's data or a SEND intent's stream and clip data.
 * It hands that URI to a UiTask on a private single-thread executor, or shows a long toast and
 * finishes.
 */
public final class CsvShareActivity extends Activity {
    public static final int FLAG_NONE = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance does not re-import; it finishes at once, so the share is handled
        // only on first creation.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        KotlinIntrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        Uri csvUri = null;
        ClipData clipData = intent.getClipData();
        // Clip data with more than one item leaves csvUri null, which shows the toast. So does any
        // action other than VIEW or SEND.
        if (clipData == null || clipData.getItemCount() <= 1) {
            if (KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.VIEW")) {
                csvUri = intent.getData();
            } else if (KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.SEND")) {
                Uri data;
                // API 33 and above read the stream extra through a typed helper. Older versions
                // use the untyped getParcelableExtra and keep the result only if it is a Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data = (Uri) IntentHelper.getParcelableStream(intent);
                } else {
                    Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
                    data = parcelableExtra instanceof Uri ? (Uri) parcelableExtra : null;
                }
                Uri clipUri = null;
                ClipData clipData2 = intent.getClipData();
                if (clipData2 != null) {
                    ClipData.Item itemAt = clipData2.getItemAt(0);
                    if (itemAt != null) {
                        clipUri = itemAt.getUri();
                    }
                }
                // When the stream extra and the first clip item carry the same URI, the
                // LinkedHashSet keeps it once, so the two references count as a single file.
                Uri[] candidates = {data, clipUri};
                LinkedHashSet<Uri> unique = new LinkedHashSet<>();
                for (Uri candidate : candidates) {
                    if (candidate != null) {
                        unique.add(candidate);
                    }
                }
                csvUri = CollectionUtils.singleOrNull(unique);
            }
        }
        if (csvUri == null) {
            Toast.makeText(this, "一次只能分享一个 CSV 文件", 1).show();
            finish();
            return;
        }
        // The work runs off the main thread. UiTask gets the activity, the URI and the mode value
        // 1.
        this.executor.execute(new UiTask(this, csvUri, 1));
    }

    @Override
    public final void onDestroy() {
        // shutdown refuses new tasks but lets an already submitted UiTask finish after the
        // activity is destroyed.
        this.executor.shutdown();
        super.onDestroy();
    }
}
