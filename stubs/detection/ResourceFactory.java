// Stand-in for ML Kit's ModelResource as a detector sees it: runs a task on an executor unless cancelled.
package detection;

import resources.ResourceHandle;
import tasks.ForwardingListener;
import tasks.TaskRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class ResourceFactory extends ResourceHandle {
    public TaskRunner create(Executor executor, Callable task, ForwardingListener token) {
        TaskRunner runner = new TaskRunner();
        executor.execute(() -> {
            try {
                if (token.cancelled) {
                    throw new CancellationException();
                }
                runner.result = task.call();
            } catch (Exception e) {
                runner.failure = e;
            }
            runner.complete = true;
            runner.notifyListeners();
        });
        return runner;
    }
}
