/*
 * An immutable holder of four int sizes, set once by the constructor; WindowInsetsCompat.Impl
 * builds one from the platform Insets.
 */
package graphics;

/** The four inset sizes of a window edge set, in pixels. */
public final class WindowInsetsSides {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public WindowInsetsSides(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
