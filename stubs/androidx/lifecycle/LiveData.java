// Stand-in for AndroidX lifecycle's androidx.lifecycle.LiveData: a versioned value delivered to active observers.
package androidx.lifecycle;

import android.os.Looper;

import java.util.HashMap;

public class LiveData {
    public final HashMap mObservers = new HashMap();
    public int mActiveCount;
    public boolean mChangingActiveState;
    public Object mData;
    public int mVersion = -1;

    public static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public void dispatchingValue(ObserverWrapper wrapper) {
        // Notifies only this wrapper; AndroidX, given null, notifies every observer.
        if (wrapper.active && wrapper.lastVersion < mVersion) {
            wrapper.lastVersion = mVersion;
            wrapper.observer.onChanged(mData);
        }
    }
}
