// Stand-in for Play services' failure-listener entry: the listener and the executor it runs on.
package tasks;

import scheduling.Scheduler;

public final class ListenerHolder {
    public final Scheduler scheduler;
    public final LoadCallback listener;

    public ListenerHolder(Scheduler scheduler, LoadCallback listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }
}
