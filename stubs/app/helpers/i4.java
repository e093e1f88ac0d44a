// Stand-in for a shrunk library builder (i4) whose fields RecordData copies.
package app.helpers;

public class i4 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public Boolean f;
    public Boolean g;
    public Boolean h;
    public Integer i;
    public Integer j;
    public Object k;
}
