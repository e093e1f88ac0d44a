package app.obrabex.bridge;

import android.content.Context;

import app.obrabex.MainActivity;

/**
 * Kind 0 returns the current update status, any other kind builds an AppContextService; both
 * receive the application context, not the activity.
 */
public final class LazyAppServiceFactory implements T2.a_2 {
    public final int kind;
    public final MainActivity activity;

    public LazyAppServiceFactory(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // T2.a_2
    public final Object a() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                Context context = mainActivity.getApplicationContext();
                U2.h_2.d(context, "getApplicationContext(...)");
                return new ApkUpdateManager(context).getStatus();
            default:
                int noFlagsDefault = MainActivity.NO_FLAGS;
                Context applicationContext = mainActivity.getApplicationContext();
                U2.h_2.d(applicationContext, "getApplicationContext(...)");
                return new AppContextService(applicationContext);
        }
    }
}
