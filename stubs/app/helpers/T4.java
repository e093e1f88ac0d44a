// Stand-in for a shrunk library value class (T4) that ParsedRecord/RecordData hold; no member is called.
package app.helpers;

public class T4 {
}
