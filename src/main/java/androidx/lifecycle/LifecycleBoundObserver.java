/*
 * Ties an Observer's active state to a FragmentHost's lifecycle. Each lifecycle event either
 * removes the observer from its LiveData, once the host is DESTROYED, or recomputes whether it
 * should be active. Being active requires STARTED or a later state. detachObserver unregisters
 * this object from the host lifecycle, and removal from the LiveData calls it, so the two
 * registrations are dropped together.
 */
package androidx.lifecycle;

import host.FragmentHost;

public final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
    public final LiveData owningLiveData;
    public final FragmentHost owner;

    public LifecycleBoundObserver(LiveData liveData, FragmentHost owner, Observer observer) {
        super(liveData, observer);
        this.owningLiveData = liveData;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        FragmentHost fragmentHost = this.owner;
        Lifecycle.State state = fragmentHost.lifecycle.state;
        // Removal is keyed by the wrapped observer and not by this wrapper. It then detaches from
        // the lifecycle and forces the wrapper inactive, so the LiveData's active count drops by
        // one.
        if (state == Lifecycle.State.DESTROYED) {
            LiveData.assertMainThread("removeObserver");
            ObserverWrapper removed = (ObserverWrapper) this.owningLiveData.mObservers.remove(this.observer);
            if (removed != null) {
                removed.detachObserver();
                removed.activeStateChanged(false);
            }
            return;
        }
        // prev starts as null, so the loop always runs at least once. It repeats only if the
        // lifecycle state moved during activeStateChanged, for example if dispatching a value led
        // to a stop. The loop ends once the state is the same before and after a pass.
        Lifecycle.State prev = null;
        while (prev != state) {
            activeStateChanged(shouldBeActive());
            Lifecycle.State state2 = fragmentHost.lifecycle.state;
            Lifecycle.State prev2 = state;
            prev = prev2;
            state = state2;
        }
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final void detachObserver() {
        this.owner.lifecycle.removeObserver(this);
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final boolean isAttachedTo(FragmentHost owner) {
        return this.owner == owner;
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final boolean shouldBeActive() {
        // Relies on the enum order of Lifecycle.State: STARTED and RESUMED count as active;
        // CREATED, INITIALIZED and DESTROYED do not.
        return this.owner.lifecycle.state.compareTo(Lifecycle.State.STARTED) >= 0;
    }
}
