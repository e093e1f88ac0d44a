// Stand-in for ML Kit's ModelResource: a reference count and the queue its load/release tasks run through.
package resources;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceHandle {
    public final AtomicInteger refCount = new AtomicInteger();
    public final TaskQueue taskQueue = new TaskQueue();

    public static final class TaskQueue {
        public void submit(Executor executor, Runnable task) {
            executor.execute(task);
        }
    }
}
