/*
 * Copies a C.n_2 builder's k, l and m_3 into typed final fields. A non-null value of the wrong
 * type throws ClassCastException.
 */
package app.helpers;

public final class ParsedRecord {
    public final RecordData info;
    public final j3_2 summary;
    public final e3_2 limits;

    public ParsedRecord(C.n_2 builder) {
        this.info = (RecordData) builder.k;
        this.summary = (j3_2) builder.l;
        this.limits = (e3_2) builder.m_3;
    }
}
