// Stand-in for AndroidX transition's listener notifier: passes one event to a listener.
package transitions;

public interface TransitionListener {
    void onEvent(AnimatorHandle handle, TransitionValues values, boolean reversed);
}
