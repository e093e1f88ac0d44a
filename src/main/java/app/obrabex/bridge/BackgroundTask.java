/*
 * Runs on whatever thread executes it and calls supplier there. It then posts to the main looper,
 * where step turns the value into the reply and result.success sends it. A throw from either stage
 * goes to UiTask kind 7 on the main thread, so result is always answered from the main thread.
 */
package app.obrabex.bridge;

import android.os.Handler;
import android.os.Looper;

import app.obrabex.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs supplier on the executor it is given to, then answers result on the main thread: the value
 * through step, or a failure through UiTask kind 7.
 */
public final class BackgroundTask implements Runnable {
    public final Function0 supplier;
    public final MainActivity activity;
    public final MethodChannel.Result result;
    public final Function1 step;
    public final int kind;

    public BackgroundTask(Function0 supplier, MainActivity activity, MethodChannel.Result result, Function1 step, int kind) {
        this.supplier = supplier;
        this.activity = activity;
        this.result = result;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The handler is bound to the main looper explicitly, so the task can run on any worker
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final Object value;
        try {
            value = supplier.invoke();
        } catch (Throwable failure) {
            // The supplier failed, so step is never called and only the failure is posted.
            mainHandler.post(new UiTask(result, failure, 7));
            return;
        }
        mainHandler.post(() -> {
            Object reply;
            try {
                reply = step.invoke(value);
            } catch (Throwable failure) {
                // This already runs on the main thread, so the failure task is run directly rather
                // than posted again.
                new UiTask(result, failure, 7).run();
                return;
            }
            result.success(reply);
        });
    }
}
