/*
 * Groups cursor rows into sets of MappedItem pairs, keyed by the Long id in column 0, and
 * accumulates them into the map held by the instance. apply consumes the cursor from its current
 * position to the end, leaves it open and returns null, so callers read the grouped result from
 * the map field.
 */
package app.payment.recognition;

import mapping.CursorMapper;
import mapping.CursorMapperDefaults;
import mapping.MappedItem;

import diagnostics.Diagnostics;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CursorGroupMapper implements CursorMapper {

    public static CursorGroupMapper instance;

    public final HashMap map;

    public CursorGroupMapper(HashMap map) {
        this.map = map;
    }

    public CursorGroupMapper() {
        this.map = new HashMap();
    }

    public CursorGroupMapper(Set set) {
        this.map = new HashMap();
        // Every entry is stored under the same class key, so after the loop only the value of the
        // last entry iterated remains.
        for (RegistryEntry entry : (Set<RegistryEntry>) set) {
            entry.getClass();
            this.map.put(PaymentRecognitionNotifier.class, entry.value);
        }
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Diagnostics diagnostics = CursorMapperDefaults.diagnostics;
        // Groups the rows' (column 1, column 2) pairs by the id in column 0
        while (cursor.moveToNext()) {
            long groupId = cursor.getLong(0);
            Set items = (Set) this.map.get(Long.valueOf(groupId));
            // The first row seen for an id creates its set; later rows for that id add to the same
            // set, including rows from repeated calls on one instance.
            if (items == null) {
                items = new HashSet();
                this.map.put(Long.valueOf(groupId), items);
            }
            items.add(new MappedItem(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
