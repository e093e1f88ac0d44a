// Stand-in for AndroidX tracing's tag flags, read before a trace section is begun or ended.
package tracing;

public final class TraceTags {
    public static int flags;
}
