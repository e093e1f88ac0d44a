// Stand-in for AndroidX emoji2's flatbuffer MetadataList: its buffer (bb), table position (bb_pos), vtable start (vtable_start) and
// vtable size (vtable_size).
package metadata;

import java.nio.ByteBuffer;

public final class MetadataList {
    public ByteBuffer bb;
    public int bb_pos;
    public int vtable_start;
    public int vtable_size;
}
