/*
 * Base for closable vision clients that share a reference-counted resource. The constructor takes
 * a reference and queues a preload on the given executor, with VisionModelPreloader logging any
 * failure. close, which also runs on lifecycle ON_DESTROY, cancels the task holder and submits the
 * resource release to the resource's task queue on the same executor.
 */
package app.vision;

import scheduling.Scheduler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import runnables.DelayedRunnable;

import common.MLKitLogger;
import common.TaskHolder;

import detection.ResourceFactory;

import resources.ResourceHandle;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.CompletionSource;
import tasks.ForwardingListener;
import tasks.ListenerHolder;
import tasks.TaskRunner;

public abstract class VisionBase implements Closeable, LifecycleObserver {
    public static final MLKitLogger logger = new MLKitLogger("MobileVisionBase");
    public final Executor executor;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final ResourceHandle resource;
    public final TaskHolder task;

    public VisionBase(ResourceFactory resourceFactory, Executor executor) {
        this.resource = resourceFactory;
        this.task = new TaskHolder();
        this.executor = executor;
        // The count is raised before the preload is created, and close requires it to still be
        // positive.
        resourceFactory.refCount.incrementAndGet();
        ForwardingListener token = (ForwardingListener) this.task.token;
        TaskRunner preload = resourceFactory.create(executor, PreloadTask.instance, token);
        VisionModelPreloader failureListener = VisionModelPreloader.instance;
        Scheduler direct = tasks.Executor.DIRECT;
        ListenerHolder holder = new ListenerHolder(direct, failureListener);
        preload.queue.enqueue(holder);
        preload.notifyListeners();
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        // getAndSet makes close run once; later calls, including a second ON_DESTROY, return at
        // once. The flag stays set even if the check below throws.
        if (this.closed.getAndSet(true)) {
            return;
        }
        this.task.cancel();
        ResourceHandle handle = this.resource;
        Executor releaseExecutor = this.executor;
        if (handle.refCount.get() <= 0) {
            throw new IllegalStateException();
        }
        CompletionSource completion = new CompletionSource();
        DelayedRunnable release = new DelayedRunnable(handle, completion, 12);
        handle.taskQueue.submit(releaseExecutor, release);
    }
}
