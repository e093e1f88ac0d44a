// Stand-in for a library byte-array reader, passed as creation parameters; no member is called.
package app.obrabex.bridge;

public class ByteArrayReader {
}
