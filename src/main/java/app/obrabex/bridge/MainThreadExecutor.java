/*
 * Adapts a Handler to Executor. A post the handler refuses, as when its looper is quitting,
 * becomes the RejectedExecutionException that Executor uses for rejected work.
 */
package app.obrabex.bridge;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs each task on the handler's thread (the main thread for the biometric prompt).
 */
public final class MainThreadExecutor implements Executor {
    public final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
