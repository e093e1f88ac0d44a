// Stand-in for Play services' CancellationTokenSource.
package common;

import tasks.ForwardingListener;

public final class TaskHolder {
    public final Object token = new ForwardingListener();

    public void cancel() {
        ((ForwardingListener) token).cancel();
    }
}
