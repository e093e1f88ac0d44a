// Stand-in for AndroidX dynamicanimation's AnimationHandler: running springs, delayed start times, the duration scale
// and the Choreographer frame callback that steps them.
package spring;

import android.view.Choreographer;

import app.obrabex.bridge.DispatchRunnable;
import collections.LongArrayMap;
import holders.ObjectHolder;

import java.util.ArrayList;

public final class FrameAnimationScheduler {
    public final Dispatcher callbackDispatcher = new Dispatcher(this);
    public final ArrayList animationCallbacks = new ArrayList();
    public final LongArrayMap delayedStartTimes = new LongArrayMap();
    public final ObjectHolder durationScaleHolder = new ObjectHolder();
    public final ObjectHolder frameScheduler = new ObjectHolder();
    public final DispatchRunnable frameRunnable = new DispatchRunnable(this, 10);
    public boolean listDirty;
    public float durationScale = 1.0F;

    public FrameAnimationScheduler() {
        frameScheduler.primary = Choreographer.getInstance();
    }

    public static final class Dispatcher {
        public final Object scheduler;

        Dispatcher(Object scheduler) {
            this.scheduler = scheduler;
        }
    }
}
