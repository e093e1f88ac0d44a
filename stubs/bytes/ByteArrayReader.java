// Stand-in for a library byte-array reader, passed as creation parameters; no member is called.
package bytes;

public class ByteArrayReader {
}
