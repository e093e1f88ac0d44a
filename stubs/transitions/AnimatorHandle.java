// Stand-in for AndroidX transition's TransitionListener: told of start, end, cancel, pause and resume.
package transitions;

public interface AnimatorHandle {
    void onStart(TransitionValues values);

    void onEnd(TransitionValues values);

    void onCancel(TransitionValues values);

    void onPause();

    void onResume();
}
