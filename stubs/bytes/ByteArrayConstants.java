// Stand-in for a library's shared empty byte array.
package bytes;

public final class ByteArrayConstants {
    public static final byte[] EMPTY = new byte[0];
}
