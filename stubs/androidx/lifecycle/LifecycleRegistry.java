// Stand-in for AndroidX lifecycle's LifecycleRegistry: an owner's current state; handleLifecycleEvent moves it.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        // Observers are not notified here; AndroidX dispatches each event to them.
        state = event == Lifecycle.Event.ON_PAUSE ? Lifecycle.State.STARTED
                : event == Lifecycle.Event.ON_STOP ? Lifecycle.State.CREATED : Lifecycle.State.DESTROYED;
    }

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
