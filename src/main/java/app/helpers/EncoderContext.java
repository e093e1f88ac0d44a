/*
 * Accepts exactly one value, either a string or a boolean, and forwards it with the current field
 * and nullable flag to the wrapped encoder. kind picks the cast: 0 sends the call to g_2, and any
 * other value sends it to j1.J. Each instance is single-use.
 */
package app.helpers;

import java.io.IOException;

public final class EncoderContext implements S1.g_2 {
    /**
     * The constructor does not set this field. Assign it before the first a or b call, or null is
     * passed on to the encoder.
     */
    public S1.c_2 field;
    public final int kind;
    /**
     * This flag is set before the encoder runs, so even a call whose encoder throws uses up the
     * instance. Nothing in this class clears it.
     */
    public boolean encoded;
    public boolean nullable;
    public final S1.e_2 encoder;

    public EncoderContext(S1.e_2 encoder, int t) {
        this.kind = t;
        this.encoded = false;
        this.nullable = false;
        this.encoder = encoder;
    }

    @Override
    public final S1.g_2 a(String value) throws IOException {
        switch (kind) {
            case  0 -> {
                if (encoded) {
                    throw new S1.b_2("Cannot encode a second value in the ValueEncoderContext");
                } else {
                    encoded = true;
                    ((g_2) encoder).a(field, value, nullable);
                    return this;
                }
            }
            default -> {
                if (encoded) {
                    throw new S1.b_2("Cannot encode a second value in the ValueEncoderContext");
                } else {
                    encoded = true;
                    j1.J j = (j1.J) encoder;
                    j.a(field, value, nullable);
                    return this;
                }
            }
        }
    }

    @Override
    public final S1.g_2 b(boolean value) throws IOException {
        switch (kind) {
            case  0 -> {
                if (encoded) {
                    throw new S1.b_2("Cannot encode a second value in the ValueEncoderContext");
                } else {
                    encoded = true;
                    ((g_2) encoder).b(field, value ? 1 : 0, nullable);
                    return this;
                }
            }
            default -> {
                if (encoded) {
                    throw new S1.b_2("Cannot encode a second value in the ValueEncoderContext");
                } else {
                    encoded = true;
                    ((j1.J) encoder).b(field, value ? 1 : 0, nullable);
                    return this;
                }
            }
        }
    }
}
