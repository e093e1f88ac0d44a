// Stand-in for Firebase transport's SQLiteEventStore.Function over a cursor.
package mapping;

public interface CursorMapper {
    Object apply(Object value);
}
