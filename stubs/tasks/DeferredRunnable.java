// Stand-in for a library task slot holding one pending runnable.
package tasks;

public final class DeferredRunnable {
    public Runnable pending;
}
