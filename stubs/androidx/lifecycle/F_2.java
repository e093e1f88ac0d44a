// Stand-in for AndroidX lifecycle's ProcessLifecycleOwner (shrunk name F_2): started (g) and resumed (k) counts,
// pause-sent (l) and stop-sent (m) flags, and its registry (o).
package androidx.lifecycle;

public final class F_2 implements LifecycleOwner {
    public int g;
    public int k;
    public boolean l;
    public boolean m;
    public final v_2 o = new v_2();
}
