// Stand-in for AndroidX emoji2's flatbuffer MetadataList: its buffer (m), table position (g), vtable start (k) and
// vtable size (l).
package metadata;

import java.nio.ByteBuffer;

public final class MetadataList {
    public ByteBuffer m;
    public int g;
    public int k;
    public int l;
}
