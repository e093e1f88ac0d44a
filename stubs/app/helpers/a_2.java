// Stand-in for Firebase encoders' AtProtobuf value (shrunk name a_2): a protobuf field tag.
package app.helpers;

public final class a_2 implements e_2 {
    public final int tag;

    public a_2(int tag) {
        this.tag = tag;
    }
}
