// Stand-in for a library holder of one object (a Choreographer, a listener).
package holders;

public final class ObjectHolder {
    public Object primary;
}
