/*
 * Runs one of several short jobs picked by kind, with value and target holding that job's two
 * inputs. Kinds 1, 3 and 5 do their work on the current thread, wrap any Throwable as a failure,
 * and then post a success task or an error task to the activity's UI thread. Kinds 2 and 4 are
 * those posted error tasks: they show a toast and close the share activity. Several other kinds
 * answer a Flutter MethodChannel.Result, and the last branch restores a MaterialButton's layout
 * after running a given action.
 */
package app.obrabex.bridge;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.obrabex.CsvShareActivity;
import app.obrabex.ImageShareActivity;
import app.obrabex.MainActivity;

import back.BackGesture;
import back.BackGestureTask;
import io.flutter.plugin.common.MethodChannel;
import app.csvimport.CsvImportInbox;
import fonts.TypefaceCallback;
import helpers.Failures;
import outcome.FailureMarker;
import outcome.ResultSupport;
import outcome.UnitValue;
import runtime.KotlinIntrinsics;
import transition.BackCallbackHost;

import com.google.android.material.button.MaterialButton;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

public final class UiTask implements Runnable {

    /**
     * Selects the branch in run; each branch casts value and target to its own types.
     */
    public final int kind;
    public final Object value;
    public final Object target;



    /**
     * Stores arguments in order, so the first becomes value and the second target. ActionTask and
     * the branches below that post new UiTasks rely on this order.
     */
    public UiTask(Object value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    /**
     * Chosen over the three-Object constructor only when the second argument is statically a
     * MethodChannel.Result. It stores that argument as value, so branches reading the callback from
     * value still work.
     */
    public UiTask(Object target, MethodChannel.Result value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        int k = kind;
        Object v = value;


        switch (k) {
            case 0:
                MethodChannel.Result callback = (MethodChannel.Result) v;
                // Answers success with whatever target holds, null included.
                callback.success(target);
                return;


            case 1:
                CsvShareActivity shareActivity = (CsvShareActivity) v;
                Uri sharedUri = (Uri) target;

                int shareFlags = CsvShareActivity.FLAG_NONE;

                Object importResult;
                try {
                    Context appContext = shareActivity.getApplicationContext();
                    KotlinIntrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                    // Passes the MIME type from the activity's launching intent along with the
                    // shared URI.
                    new CsvImportInbox(appContext).importSharedCsv(sharedUri, shareActivity.getIntent().getType());
                    importResult = UnitValue.INSTANCE;
                } catch (Throwable t) {
                    importResult = Failures.create(t);
                }

                if (!(importResult instanceof FailureMarker)) {
                    // On success the UI thread gets DispatchRunnable kind 0. On failure it gets
                    // UiTask kind 2, with this activity as value and the throwable as target.
                    shareActivity.runOnUiThread(new DispatchRunnable(shareActivity, 0));
                }

                Throwable importError = ResultSupport.exceptionOrNull(importResult);
                if (importError != null) {
                    shareActivity.runOnUiThread(new UiTask(shareActivity, importError, 2));
                }
                return;


            case 2:
                CsvShareActivity csvActivity = (CsvShareActivity) value;
                Throwable error = (Throwable) target;

                int flags = CsvShareActivity.FLAG_NONE;

                String errorMsg = error.getMessage();
                String displayMsg;
                // Only two error messages get their own text. Any other message, null included,
                // gets the general invalid-file text; for example, csv_empty maps to the
                // empty-file text.
                if (KotlinIntrinsics.areEqual(errorMsg, "csv_too_large")) {
                    displayMsg = "CSV 文件不能超过 10 MiB";
                } else if (KotlinIntrinsics.areEqual(errorMsg, "csv_empty")) {
                    displayMsg = "CSV 文件为空";
                } else {
                    displayMsg = "请选择有效的 CSV 文件";
                }

                Context context = csvActivity;
                Toast.makeText(context, displayMsg, Toast.LENGTH_LONG).show();
                // The activity is finished after the toast, whichever message was chosen.
                csvActivity.finish();
                return;


            case 3:
                ImageShareActivity imageActivity = (ImageShareActivity) value;
                Uri uri = (Uri) target;

                int imageFlags = ImageShareActivity.FLAG_NONE;

                Object imageResult;
                try {
                    Object companionNotificationSender = NotificationSender.Companion;
                    Context appCtx = imageActivity.getApplicationContext();
                    KotlinIntrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
                    imageResult = new NotificationSender(appCtx).importSharedImage(uri);
                } catch (Throwable t) {
                    imageResult = Failures.create(t);
                }

                // Success posts DispatchRunnable kind 1 and failure posts UiTask kind 4, both on
                // the image activity's UI thread.
                if (!(imageResult instanceof FailureMarker)) {
                    String scanId = (String) imageResult;
                    imageActivity.runOnUiThread(new DispatchRunnable(imageActivity, 1));
                }

                Throwable imageError = ResultSupport.exceptionOrNull(imageResult);
                if (imageError != null) {
                    imageActivity.runOnUiThread(new UiTask(imageActivity, imageError, 4));
                }
                return;


            case 4:
                ImageShareActivity imgActivity = (ImageShareActivity) value;
                Throwable imgError = (Throwable) target;

                int imgFlags = ImageShareActivity.FLAG_NONE;

                String imgErrorMsg = imgError.getMessage();
                String imgDisplayMsg;
                // Works like kind 2 but for images: image_too_large and image_dimensions_too_large
                // get their own text, anything else gets a general failure text, and then the
                // activity finishes.
                if (KotlinIntrinsics.areEqual(imgErrorMsg, "image_too_large")) {
                    imgDisplayMsg = "图片不能超过 20 MiB";
                } else if (KotlinIntrinsics.areEqual(imgErrorMsg, "image_dimensions_too_large")) {
                    imgDisplayMsg = "图片尺寸过大";
                } else {
                    imgDisplayMsg = "暂时无法识别这张图片";
                }

                Toast.makeText(imgActivity, imgDisplayMsg, Toast.LENGTH_LONG).show();
                imgActivity.finish();
                return;


            case 5:
                MainActivity mainActivity = (MainActivity) target;
                MethodChannel.Result channelCallback = (MethodChannel.Result) value;

                int channelFlags = MainActivity.NO_FLAGS;

                Object channelResult;
                try {
                    Object compNotifSender = NotificationSender.Companion;
                    Context appCtx = mainActivity.getApplicationContext();
                    KotlinIntrinsics.checkNotNullExpressionValue(appCtx, "getApplicationContext(...)");
                    channelResult = new NotificationSender(appCtx).listPendingEntries();
                } catch (Throwable t) {
                    channelResult = Failures.create(t);
                }

                // The pending list goes to kind 6 on the UI thread. A failure instead posts
                // ResultReporter kind 2, which falls into its default image_capture_failed error.
                if (!(channelResult instanceof FailureMarker)) {
                    List pendingEntries = (List) channelResult;
                    // List is not a MethodChannel.Result, so the three-Object constructor runs and
                    // the callback becomes value, as kind 6 expects.
                    mainActivity.runOnUiThread(new UiTask(channelCallback, pendingEntries, 6));
                }

                Throwable channelError = ResultSupport.exceptionOrNull(channelResult);
                if (channelError != null) {
                    mainActivity.runOnUiThread(new ResultReporter(channelCallback, 2));
                }
                return;


            case 6:
                MethodChannel.Result resultCallback = (MethodChannel.Result) v;
                List pendingEntries = (List) target;

                int notifFlags = MainActivity.NO_FLAGS;

                resultCallback.success(pendingEntries);
                return;


            case 7:
                Throwable exception = (Throwable) target;
                MethodChannel.Result errorCallback = (MethodChannel.Result) v;

                int exceptionFlags = MainActivity.NO_FLAGS;

                // An AppStateException supplies its own code and detail; any other throwable gets
                // the fixed update_failed code.
                if (exception instanceof AppStateException) {
                    AppStateException appStateEx = (AppStateException) exception;
                    errorCallback.error(appStateEx.code, appStateEx.detail, null);
                } else {
                    errorCallback.error("update_failed", "更新操作失败", null);
                }
                return;


            case 8:
                TypefaceCallback fontRequestCallback = (TypefaceCallback) v;
                fontRequestCallback.deliver((Typeface) target);
                return;


            case 9:
                BackCallbackHost host = (BackCallbackHost) v;
                BackGesture backEvent = (BackGesture) target;
                // Does not handle the gesture here; it hands a BackGestureTask wrapping the
                // gesture and the host to the host's dispatcher.
                host.dispatcher.dispatch(new BackGestureTask(backEvent, host));
                return;


            case 10:
                callbacks.LoginResultCallback resultWrapper = (callbacks.LoginResultCallback) v;
                // Unwraps the delegate result held by the wrapper and answers it with success.
                MethodChannel.Result chainedCallback = (MethodChannel.Result) resultWrapper.delegate;
                Object resultObj = target;
                chainedCallback.success(resultObj);
                return;


            case 11:
                // Kinds 11 to 13 only cast value and target and pass them, in that order, to a
                // static helper.
                ExternalParser.b((Process) v, (InputStream) target);
                return;


            case 12:
                AsyncProcessor.a((AsyncProcessor) v, (TotalCounter) target);
                return;


            case 13:
                ExternalEmbedder.a((InputStream) v, (OutputStream) target);
                return;


            default:
                MaterialButton button = (MaterialButton) v;
                Runnable revertAction = (Runnable) target;

                int[] iconStateSet = MaterialButton.CHECKED_STATE_SET;
                // The given action runs first, and the saved layout is restored only afterwards.
                revertAction.run();

                LinearLayout.LayoutParams savedParams = button.originalLayoutParams;
                // Saved params are applied once and then cleared, so a later run finds none and
                // only requests layout.
                if (savedParams != null) {
                    button.setLayoutParams(savedParams);
                    button.originalLayoutParams = null;
                    button.originalWidth = Integer.MIN_VALUE;
                }

                // Layout is requested whether or not params were restored.
                button.requestLayout();
                return;
        }
    }
}
