/*
 * A plain Thread subclass, created in a given thread group with a given name.
 */
package app.dynamite;

/** The "GmsDynamite" thread whose context class loader DynamiteLoader caches. */
public final class DynamiteThread extends Thread {
    public DynamiteThread(ThreadGroup group, String name) {
        super(group, name);
    }
}
