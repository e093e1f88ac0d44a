// Stand-in for Firebase encoders' ValueEncoderContext (shrunk name S1.g_2): takes one string or boolean.
package S1;

import java.io.IOException;

public interface g_2 {
    g_2 a(String value) throws IOException;

    g_2 b(boolean value) throws IOException;
}
