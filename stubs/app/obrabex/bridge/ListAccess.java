// Stand-in for a list access in a merged library branch whose element type is not in this build.
package app.obrabex.bridge;

import java.util.List;

public final class ListAccess {
    /** The element at index is of a kind this build cannot handle: the exception that says so. */
    public static RuntimeException failure(List list, int index) {
        return new ClassCastException("Unsupported element at " + index + ": " + list.get(index));
    }
}
