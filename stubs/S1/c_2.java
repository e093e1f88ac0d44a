// Stand-in for Firebase encoders' FieldDescriptor (shrunk name S1.c_2): a named field.
package S1;

public final class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}
