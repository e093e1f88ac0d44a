/*
 * Responds only to the app's own package-replaced broadcast. It builds a StartupTask on the
 * application context and calls discardIfStale on it; any other action is ignored.
 */
package app.obrabex;

import app.obrabex.bridge.StartupTask;

import runtime.KotlinIntrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AppUpdateCleanupReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Context applicationContext;
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        KotlinIntrinsics.checkNotNullParameter(intent, "intent");
        if (KotlinIntrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.MY_PACKAGE_REPLACED")) {
            applicationContext = context.getApplicationContext();
            KotlinIntrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            new StartupTask(applicationContext).discardIfStale();
        }
    }
}
