// Stand-in for ML Kit's ModelResource release task: drops one reference, then completes.
package runnables;

import resources.ResourceHandle;
import tasks.CompletionSource;

public final class DelayedRunnable implements Runnable {
    public final ResourceHandle handle;
    public final CompletionSource completion;
    public final int kind;

    public DelayedRunnable(ResourceHandle handle, CompletionSource completion, int kind) {
        this.handle = handle;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public void run() {
        completion.setResult(handle.refCount.decrementAndGet());
    }
}
