// Stand-in for AndroidX lifecycle's androidx.lifecycle.LifecycleOwner (marker).
package androidx.lifecycle;

public interface LifecycleOwner {
}
