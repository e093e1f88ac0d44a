/*
 * Immutable rectangle of left, top, width and height as doubles, compared and hashed by exact
 * value.
 */
package app.obrabex.bridge;

public final class SourceRect {
    public final double height;
    public final double left;
    public final double top;
    public final double width;

    public SourceRect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SourceRect(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourceRect)) {
            return false;
        }
        SourceRect sourceRect = (SourceRect) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode, so a rect with left -0.0 is not equal to one with left 0.0.
        if (Double.compare(this.left, sourceRect.left) != 0 || Double.compare(this.top, sourceRect.top) != 0 || Double.compare(this.width, sourceRect.width) != 0 || Double.compare(this.height, sourceRect.height) != 0) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The same 31-multiplier chain as the other value types, starting from left and ending
        // with height.
        return Double.hashCode(this.height) + ((Double.hashCode(this.width) + ((Double.hashCode(this.top) + (Double.hashCode(this.left) * 31)) * 31)) * 31);
    }
}
