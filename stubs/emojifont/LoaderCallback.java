// Stand-in for AndroidX emoji2's background-init loader callback: passes the outcome on, then shuts the executor down.
package emojifont;

import app.compat.ui.ActionModeHolder;
import app.helpers.FontCallback;

import java.util.concurrent.ExecutorService;

public final class LoaderCallback implements FontCallback {
    public final FontCallback callback;
    public final ExecutorService executor;

    public LoaderCallback(FontCallback callback, ExecutorService executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(ActionModeHolder holder) {
        try {
            callback.onLoaded(holder);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
