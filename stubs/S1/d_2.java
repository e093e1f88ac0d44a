// Stand-in for Firebase encoders' ObjectEncoder (shrunk name S1.d_2).
package S1;

public interface d_2 {
    void a(Object value, Object encoderContext);
}
