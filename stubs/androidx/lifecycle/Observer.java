// Stand-in for AndroidX lifecycle's androidx.lifecycle.Observer.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
