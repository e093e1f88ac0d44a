// Stand-in for AndroidX lifecycle's ProcessLifecycleOwner: its started and resumed counts, the pause-sent and
// stop-sent flags, and its registry.
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
