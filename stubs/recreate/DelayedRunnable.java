// Stand-in for AndroidX core's ActivityRecreator posted tasks: mode 0 hands the token to the callbacks, mode 1
// unregisters the callbacks from the application.
package recreate;

import android.app.Application;

public final class DelayedRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int mode;

    public DelayedRunnable(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    public DelayedRunnable(Object first, Object second, int mode, boolean unused) {
        this(first, second, mode);
    }

    @Override
    public void run() {
        if (mode == 0) {
            ((RecreateCallbacks) first).token = second;
        } else {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}
