/*
 * Single-method callback over Object; callers must handle the IOException it declares.
 */
package functions;

import java.io.IOException;

/** Takes one value and may throw IOException. */
public interface ThrowingConsumer {
    void accept(Object value) throws IOException;
}
