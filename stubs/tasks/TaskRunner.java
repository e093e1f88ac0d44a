// Stand-in for Play services' task: once complete, queued failure listeners are told of its failure.
package tasks;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskRunner {
    public final Queue queue = new Queue();
    public volatile Exception failure;
    public volatile Object result;
    public volatile boolean complete;

    public void notifyListeners() {
        if (!complete) {
            return;
        }
        for (ListenerHolder holder; (holder = queue.items.poll()) != null; ) {
            ListenerHolder h = holder;
            Exception e = failure;
            if (e != null) {
                h.scheduler.execute(() -> h.listener.onError(e));
            }
        }
    }

    public static final class Queue {
        public final ConcurrentLinkedQueue<ListenerHolder> items = new ConcurrentLinkedQueue<>();

        public void enqueue(ListenerHolder holder) {
            items.add(holder);
        }
    }
}
