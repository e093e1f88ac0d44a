/*
 * Finds an embedded block in a memory-mapped file and returns a MetadataList pointing at its root.
 * First, a big-endian header directory is scanned for one table tag. Next, the dictionary inside
 * that table is scanned for either of two entry tags. Finally, the matching entry's data is read
 * as a little-endian, offset-based root, and its vtable position and size are stored on the list.
 * If the table or entry is missing, or the buffer runs short, the original exception is thrown
 * unchecked.
 */
package app.helpers;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

import metadata.MetadataList;

public abstract class MetadataReader {
    public static MetadataList readMetadata(MappedByteBuffer buffer) {
        try {
            // duplicate has its own position and byte order, so the caller's buffer is neither
            // moved nor switched to little-endian.
            ByteBuffer slice = buffer.duplicate();
            slice.order(ByteOrder.BIG_ENDIAN);
            ((Buffer) slice).position(slice.position() + 4);
            int tablesCount = slice.getShort() & 0xffff;
            // A count above 100 is rejected as unreadable input before any entries are read.
            if (tablesCount > 100) throw new IOException("Cannot read metadata.");
            ((Buffer) slice).position(slice.position() + 6);
            long metaOffset = -1;
            // Each directory entry is 16 bytes: a tag, 4 skipped bytes, an unsigned 32-bit offset
            // and 4 more skipped bytes. The first matching tag wins.
            for (int i = 0; i < tablesCount; i++) {
                int tag = slice.getInt();
                ((Buffer) slice).position(slice.position() + 4);
                long tableOffset = slice.getInt() & 0xffffffffL;
                ((Buffer) slice).position(slice.position() + 4);
                if (1835365473 == tag) {
                    metaOffset = tableOffset;
                    break;
                }
            }
            if (metaOffset != -1) {
                ((Buffer) slice).position(slice.position() + ((int) (metaOffset - slice.position())));
                ((Buffer) slice).position(slice.position() + 12);
                // Each dictionary entry is 12 bytes: a tag, an unsigned offset and one int that is
                // read and ignored.
                long dictEntries = slice.getInt() & 0xffffffffL;
                for (int i2 = 0; i2 < dictEntries; i2++) {
                    int tag2 = slice.getInt();
                    long dataOffset = slice.getInt() & 0xffffffffL;
                    slice.getInt();
                    if (1164798569 == tag2 || 1701669481 == tag2) {
                        ((Buffer) slice).position((int) (dataOffset + metaOffset));
                        MetadataList metadataList = new MetadataList();
                        slice.order(ByteOrder.LITTLE_ENDIAN);
                        int offsetVal = slice.getInt(slice.position());
                        // The root is the current position plus the int stored there. For example,
                        // position 200 holding 16 gives bb_pos = 216, and if 216 holds 8 then vtable_start = 208.
                        int offset = slice.position() + offsetVal;
                        metadataList.bb = slice;
                        metadataList.bb_pos = offset;
                        metadataList.vtable_start = offset - slice.getInt(offset);
                        metadataList.vtable_size = metadataList.bb.getShort(metadataList.vtable_start);
                        return metadataList;
                    }
                }
            }
            throw new IOException("Cannot read metadata.");
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
