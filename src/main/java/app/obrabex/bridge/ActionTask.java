/*
 * Runs one of several unrelated jobs, picked by kind when run is called, with payload, extra and
 * callback holding that job's inputs. Kind 0 serves CSV inbox method calls and posts each answer
 * back through a Handler. Kind 1 runs an update action and answers its channel result. Kind 2
 * records a payment notification, kind 3 starts font metadata loading on a given executor, and
 * kind 4 ends a view transition. Callers must give each kind fields of the exact types its branch
 * casts to, or run throws ClassCastException.
 */
package app.obrabex.bridge;

import android.content.Context;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import app.obrabex.MainActivity;
import app.obrabex.PaymentNotificationListenerService;

import io.flutter.plugin.common.MethodChannel;
import app.compat.ui.ActionModeHolder;
import app.csvimport.CsvImportInbox;
import emoji.FontLoaderConfig;
import emojifont.FontMetadataLoader;
import emojifont.FontRequestHolder;
import emojifont.LoaderCallback;
import emojifont.MetadataLoader;
import functions.UnaryFunction;
import helpers.Failures;
import app.helpers.FontCallback;
import helpers.FontRequestFactory;
import io.flutter.plugin.common.MethodCall;
import outcome.FailureMarker;
import outcome.ResultSupport;
import app.payment.recognition.PaymentRecognitionNotifier;
import runtime.KotlinIntrinsics;
import strings.StringConcat;
import transition.EffectController;
import transition.SpecialEffect;

import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

public final class ActionTask implements Runnable {

    /**
     * Selects the branch in run; what payload, extra and callback mean depends entirely on this
     * value.
     */
    public final int kind;
    public final Object payload;
    public final Object extra;
    public final Object callback;



    public ActionTask(Object payload, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * Fixes kind to 1, storing the action as payload and its input as extra, which kind 1 passes
     * to the action.
     */
    public ActionTask(MainActivity activity, MethodChannel.Result callback, UnaryFunction action, Object intent) {
        this.kind = 1;
        this.callback = callback;
        this.payload = action;
        this.extra = intent;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MethodCall action = (MethodCall) payload;
                ActionModeHolder holder = (ActionModeHolder) extra;
                // Replies are posted through this handler, so each MethodChannel.Result call in
                // this branch happens on the handler's thread rather than on the one running the
                // task.
                Handler mainThreadHandler = (Handler) holder.handler;
                CsvImportInbox inbox = (CsvImportInbox) holder.inbox;
                MethodChannel.Result callback = (MethodChannel.Result) this.callback;

                try {
                    String actionName = (String) action.method;
                    // A call with no method name is answered as not implemented, the same as an
                    // unknown name.
                    if (actionName == null) {
                        mainThreadHandler.post(new ResultReporter(callback, 0));
                        return;
                    }

                    switch (actionName) {
                        case "listPending":
                            Object inboxEntries = inbox.listInboxEntries();
                            // The second argument is not statically a MethodChannel.Result, so
                            // UiTask's three-Object constructor keeps the callback as value, and
                            // kind 0 answers success with the entries.
                            mainThreadHandler.post(new UiTask(callback, (Serializable) inboxEntries, 0));
                            break;


                        case "readPending":
                            Object operationId = action.argument("operationId");
                            // A missing operationId throws here and is caught below, so the caller
                            // gets the csv_inbox_failed error from ResultReporter kind 1 instead
                            // of a crash.
                            if (operationId == null) throw new IllegalArgumentException("Required value was null.");
                            Object csvBytes = inbox.readCsvBytes((String) operationId);
                            mainThreadHandler.post(new UiTask(callback, (Serializable) csvBytes, 0));
                            break;


                        case "acknowledge":
                            Object opId = action.argument("operationId");
                            if (opId == null) throw new IllegalArgumentException("Required value was null.");
                            inbox.deleteCsvFiles((String) opId);
                            // Acknowledging removes the CSV files for that id and answers success
                            // with null.
                            mainThreadHandler.post(new UiTask(callback, (Serializable) null, 0));
                            break;


                        default:
                            mainThreadHandler.post(new ResultReporter(callback, 0));
                            break;
                    }
                } catch (Exception e) {
                    // Catches Exception only, so a failed inbox step, cast or argument check
                    // inside the try ends in ResultReporter kind 1.
                    mainThreadHandler.post(new ResultReporter(callback, 1));
                }
                return;


            case 1:
                MethodChannel.Result resultCallback = (MethodChannel.Result) this.callback;
                UnaryFunction updateAction = (UnaryFunction) this.payload;
                Object actionInput = this.extra;

                int flags = MainActivity.NO_FLAGS;

                Object result;
                try {
                    // Runs on the thread executing this task, and any Throwable, Error included,
                    // becomes a failure value instead of propagating.
                    result = updateAction.invoke(actionInput);
                } catch (Throwable t) {
                    result = Failures.create(t);
                }

                // A normal result is sent as success. The error branch below answers with code
                // update_action_failed and the throwable's message when exceptionOrNull yields
                // one.
                if (!(result instanceof FailureMarker)) {
                    resultCallback.success(result);
                }

                Throwable throwable = ResultSupport.exceptionOrNull(result);
                if (throwable != null) {
                    resultCallback.error("update_action_failed", throwable.getMessage(), null);
                }
                return;


            case 2:
                PaymentNotificationListenerService service = (PaymentNotificationListenerService) this.payload;
                StatusBarNotification sbn = (StatusBarNotification) this.extra;
                String text = (String) this.callback;

                int defaultFlag = PaymentNotificationListenerService.defaultFlag;

                Context appContext = service.getApplicationContext();
                KotlinIntrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");

                String packageName = sbn.getPackageName();
                KotlinIntrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");

                // Builds the record id from the notification key; for example, a key abc gives
                // notification:abc.
                String uniqueId = StringConcat.concat("notification:", sbn.getKey());

                long postTime = sbn.getPostTime();
                // A post time of zero or less counts as unknown, and the current time is recorded
                // instead. For example, 0 gives System.currentTimeMillis().
                Object occurredAt = (postTime > 0L) ? postTime : null;

                PaymentRecognitionNotifier.recordAndNotify(
                        appContext,
                        packageName,
                        occurredAt != null ? (Long) occurredAt : System.currentTimeMillis(),
                        uniqueId,
                        text
                );
                return;


            case 3:
                FontLoaderConfig preloadConfig = (FontLoaderConfig) this.payload;
                FontCallback fontCallback = (FontCallback) this.extra;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) this.callback;

                try {
                    // A null holder means no font provider could be resolved for the config's
                    // context. That throw lands in the catch below like any other failure.
                    FontRequestHolder fontProviderHelper = FontRequestFactory.create(preloadConfig.context);
                    if (fontProviderHelper == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) fontProviderHelper.loader;
                    // Assigns the loader's executor under the loader's own lock, before load is
                    // called with a callback bound to the same executor.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    ((MetadataLoader) fontProviderHelper.loader).load(new LoaderCallback(fontCallback, executor));
                } catch (Throwable t) {
                    // On any failure the font callback is told and the executor is shut down here.
                    // On the normal path the executor is passed on to the LoaderCallback and left
                    // running.
                    fontCallback.onFailed(t);
                    executor.shutdown();
                }
                return;


            case 4:
                ViewGroup container = (ViewGroup) this.payload;
                View overlayView = (View) this.extra;
                SpecialEffect effect = (SpecialEffect) this.callback;

                KotlinIntrinsics.checkNotNullParameter(container, "$container");
                KotlinIntrinsics.checkNotNullParameter(effect, "this$0");

                // Ends the overlay view's transition on the container before the controller is
                // told the effect is complete.
                container.endViewTransition(overlayView);

                ((EffectController) effect.state.controller).complete(effect);
                return;


            default:
                // Every kind other than 0 to 4 falls through to here, so such tasks must carry a
                // parser, an input stream and metadata in that field order.
                ExternalParser parser = (ExternalParser) this.payload;
                InputStream errorStream = (InputStream) this.extra;
                Metadata metadata = (Metadata) this.callback;

                ExternalParser.c(parser, errorStream, metadata);
        }
    }
}
