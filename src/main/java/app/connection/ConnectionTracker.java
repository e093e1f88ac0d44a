/*
 * Starts and stops Android service connections without letting common failures escape. bindSafely
 * first refuses a target whose package carries FLAG_STOPPED. It then binds through ServiceBinder
 * with the executor on Android Q and later when one is supplied, and otherwise through
 * Context.bindService with a fixed flag value. unbindSafely swallows the exceptions unbinding can
 * raise.
 */
package app.connection;

import binding.ServiceBinder;

import services.ServiceConnectionCallback;

import wrappers.ContextHolder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {

    public static volatile ConnectionTracker sInstance;

    public static final Object sInstanceLock = new Object();

    /**
     * Any IllegalArgumentException, IllegalStateException or NoSuchElementException from unbinding
     * is dropped, so a connection that is not currently bound can be passed without an error
     * reaching the caller.
     */
    public final void unbindSafely(Context context, ServiceConnectionCallback callback) {
        try {
            context.unbindService(callback);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public final boolean bindSafely(Context context, String str, Intent intent, ServiceConnectionCallback serviceConnectionCallback, Executor executor) {
        ComponentName component = intent.getComponent();
        // Only intents with an explicit component get the stopped-package check; implicit intents
        // go straight to binding.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                stopped = (ContextHolder.get(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package counts as not stopped, which leaves the outcome to the bind
                // call itself.
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (executor == null) {
            executor = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
            return ServiceBinder.bindWithExecutor(context, intent, executor, serviceConnectionCallback);
        }
        return context.bindService(intent, serviceConnectionCallback, 4225);
    }
}
