// Stand-in for AndroidX lifecycle's androidx.lifecycle.Lifecycle: its events and states (states in lifecycle order).
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event { ON_PAUSE, ON_STOP, ON_DESTROY }

    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }
}
