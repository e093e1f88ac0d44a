// Stand-in for AndroidX dynamicanimation's SpringAnimation: one property of a target driven by a SpringForce.
package spring;

import android.util.Property;

import java.util.ArrayList;

public class SpringAnimationItem {
    private static final ThreadLocal<FrameAnimationScheduler> HANDLER = ThreadLocal.withInitial(FrameAnimationScheduler::new);

    public final Object target;
    public final Property property;
    public final SpringForce spring = new SpringForce();
    public final ArrayList endListeners = new ArrayList();
    public long lastFrameTime;
    public float value;
    public float velocity;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    public float pendingPosition = Float.MAX_VALUE;
    public boolean endRequested;
    public boolean running;
    public boolean startValueIsSet;

    public SpringAnimationItem(Object target, Property property) {
        this.target = target;
        this.property = property;
    }

    public static FrameAnimationScheduler getAnimationHandler() {
        return HANDLER.get();
    }

    public void setPropertyValue(float value) {
        property.set(target, value);
    }
}
