/*
 * Holds a single UTF-8 constant; the private constructor prevents instances.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset stored text is written in. */
public final class TextEncoding {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private TextEncoding() {
    }
}
