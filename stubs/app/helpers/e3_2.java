// Stand-in for a shrunk library value class (e3_2) that ParsedRecord/RecordData hold; no member is called.
package app.helpers;

public class e3_2 {
}
