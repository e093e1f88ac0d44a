// Stand-in for AndroidX dynamicanimation's spring MassState: a value and its velocity.
package spring;

public final class SpringState {
    public final float value;
    public final float velocity;

    public SpringState(float value, float velocity) {
        this.value = value;
        this.velocity = velocity;
    }
}
