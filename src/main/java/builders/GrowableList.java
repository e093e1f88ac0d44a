/*
 * Only adds a capacity constructor to ArrayList, and the capacity presizes storage without
 * changing the list's size.
 */
package builders;

import java.util.ArrayList;

/** A list filled item by item before it is finished by ListBuilders.build. */
public final class GrowableList<T> extends ArrayList<T> {
    public GrowableList(int initialCapacity) {
        super(initialCapacity);
    }
}
