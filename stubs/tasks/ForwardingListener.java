// Stand-in for Play services' CancellationToken.
package tasks;

public final class ForwardingListener {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
