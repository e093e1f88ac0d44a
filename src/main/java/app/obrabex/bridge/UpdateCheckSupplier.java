/*
 * A Function0, so the cancel runs on the invoking thread; each call builds a fresh StartupTask
 * from the application context rather than from the activity.
 */
package app.obrabex.bridge;

import app.obrabex.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Cancels the pending update download and gives the idle status.
 */
public final class UpdateCheckSupplier implements Function0 {
    public final MainActivity activity;

    public UpdateCheckSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        new StartupTask(activity.getApplicationContext()).cancelDownload();
        return StartupTask.idleStatus();
    }
}
