// Stand-in for a shrunk library value class (j3_2) that ParsedRecord/RecordData hold; no member is called.
package app.helpers;

public class j3_2 {
}
