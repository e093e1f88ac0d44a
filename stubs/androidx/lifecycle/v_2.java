// Stand-in for AndroidX lifecycle's LifecycleRegistry (shrunk name v_2): an owner's current state; e handles an event.
package androidx.lifecycle;

import java.util.ArrayList;

public class v_2 {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public void e(Lifecycle.Event event) {
        state = event == Lifecycle.Event.ON_PAUSE ? Lifecycle.State.STARTED
                : event == Lifecycle.Event.ON_STOP ? Lifecycle.State.CREATED : Lifecycle.State.DESTROYED;
    }

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
