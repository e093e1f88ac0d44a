// Stand-in for AndroidX lifecycle's androidx.lifecycle.LifecycleObserver (marker).
package androidx.lifecycle;

public interface LifecycleObserver {
}
