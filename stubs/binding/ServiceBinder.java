// Stand-in for Play services' API 29 bind helper: binds a service with callbacks on an executor.
package binding;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public final class ServiceBinder {
    public static boolean bindWithExecutor(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND | Context.BIND_INCLUDE_CAPABILITIES, executor, connection);
    }
}
