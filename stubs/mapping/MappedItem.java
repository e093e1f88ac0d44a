// Stand-in for a Firebase transport event metadata pair (name, value).
package mapping;

public final class MappedItem {
    public final String name;
    public final String value;

    public MappedItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
