// Stand-in for AndroidX dynamicanimation's SpringForce: a damped spring pulling toward finalPosition.
package spring;

public final class SpringForce {
    public double finalPosition;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    public double valueThreshold = 0.001;
    public double velocityThreshold = 0.0625;

    /** The state after dtMs milliseconds, starting from value and velocity (closed-form damped oscillator). */
    public SpringState updateValues(double value, double velocity, long dtMs) {
        double t = dtMs / 1000.0, x0 = value - finalPosition, w = Math.sqrt(stiffness), z = dampingRatio, x, v;
        if (z > 1) {
            double r = w * Math.sqrt(z * z - 1), g1 = -z * w - r, g2 = -z * w + r;
            double b = (g1 * x0 - velocity) / (g1 - g2), a = x0 - b, e1 = Math.exp(g1 * t), e2 = Math.exp(g2 * t);
            x = a * e1 + b * e2;
            v = a * g1 * e1 + b * g2 * e2;
        } else if (z == 1) {
            double c = velocity + w * x0, e = Math.exp(-w * t);
            x = (x0 + c * t) * e;
            v = c * e - w * x;
        } else {
            double wd = w * Math.sqrt(1 - z * z), b = (z * w * x0 + velocity) / wd, e = Math.exp(-z * w * t);
            double cos = Math.cos(wd * t), sin = Math.sin(wd * t);
            x = e * (x0 * cos + b * sin);
            v = -z * w * x + e * wd * (b * cos - x0 * sin);
        }
        return new SpringState((float) (x + finalPosition), (float) v);
    }
}
