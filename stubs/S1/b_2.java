// Stand-in for Firebase encoders' EncodingException (shrunk name S1.b_2).
package S1;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
