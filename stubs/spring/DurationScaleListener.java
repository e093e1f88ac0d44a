// Stand-in for AndroidX dynamicanimation's duration-scale listener: keeps the handler's scale current.
package spring;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final FrameAnimationScheduler scheduler;

    public DurationScaleListener(FrameAnimationScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onChanged(float scale) {
        scheduler.durationScale = scale;
    }
}
