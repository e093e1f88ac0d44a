// Stand-in for a shrunk library builder (C.n_2) whose fields ParsedRecord reads.
package C;

public class n_2 {
    public Object k;
    public Object l;
    public Object m_3;
}
