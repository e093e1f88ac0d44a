// Stand-in for AndroidX dynamicanimation's Choreographer frame callback: runs the handler's frame task.
package spring;

import android.view.Choreographer;

public final class FrameCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
