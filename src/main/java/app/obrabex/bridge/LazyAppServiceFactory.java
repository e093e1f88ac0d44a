package app.obrabex.bridge;

import android.content.Context;

import app.obrabex.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 returns the current update status, any other kind builds a CloudSessionStore; both
 * receive the application context, not the activity.
 */
public final class LazyAppServiceFactory implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public LazyAppServiceFactory(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                Context context = mainActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
                return new StartupTask(context).getDownloadStatus();
            default:
                int noFlagsDefault = MainActivity.NO_FLAGS;
                Context applicationContext = mainActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                return new CloudSessionStore(applicationContext);
        }
    }
}
