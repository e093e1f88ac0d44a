// Stand-in for Firebase encoders' ObjectEncoderContext (shrunk name S1.e_2).
package S1;

public interface e_2 {
}
