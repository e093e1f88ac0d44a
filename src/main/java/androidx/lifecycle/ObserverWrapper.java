/*
 * Base state for one observer registered on a LiveData. It records whether the observer is active
 * and which value version it last saw, and keeps the LiveData's active-observer count in step with
 * its own flag.
 */
package androidx.lifecycle;

import host.FragmentHost;

public abstract class ObserverWrapper {
    public boolean active;
    public final LiveData liveData;
    public int lastVersion;
    public final Observer observer;

    public ObserverWrapper(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        // -1 is below any version the LiveData can hold, so the first dispatch is never treated as
        // already seen.
        this.lastVersion = -1;
        this.observer = observer;
    }

    public final void activeStateChanged(boolean newActive) {
        // Repeated calls with the same value do nothing, so the count changes only on a real flip.
        // For example, a count of 2 becomes 3 on activation and goes back to 2 on the matching
        // deactivation.
        if (newActive != this.active) {
            this.active = newActive;
            int change = newActive ? 1 : -1;
            LiveData liveData = this.liveData;
            int previousActiveCount = liveData.mActiveCount;
            liveData.mActiveCount = change + previousActiveCount;
            // Only the outermost call runs the loop; a nested call sees the flag set and only
            // adjusts the count.
            if (!liveData.mChangingActiveState) {
                liveData.mChangingActiveState = true;
                try {
                    // Re-read until the active count stops changing.
                    while (previousActiveCount != liveData.mActiveCount) {
                        previousActiveCount = liveData.mActiveCount;
                    }
                } finally {
                    liveData.mChangingActiveState = false;
                }
            }
            // Becoming active pushes the current value to this observer at once; becoming inactive
            // sends nothing.
            if (this.active) {
                liveData.dispatchingValue(this);
            }
        }
    }

    public void detachObserver() {
    }

    public boolean isAttachedTo(FragmentHost owner) {
        return false;
    }

    public abstract boolean shouldBeActive();
}
