/*
 * Snapshots the eleven fields of an i4 holder into final fields. Only k is cast, to T4; the others
 * are copied as they stand.
 */
package app.helpers;

public final class RecordData {
    public final String key;
    public final String label;
    public final String token;
    public final String note;
    public final T4 meta;
    public final String extra;
    public final Boolean enabledFlag;
    public final Boolean activeFlag;
    public final Boolean pendingFlag;
    public final Integer count;
    public final Integer total;

    public RecordData(i4 holder) {
        this.key = holder.a;
        this.label = holder.b;
        this.token = holder.c;
        this.note = holder.d;
        // meta comes from holder.k, not from the a-to-j run. A null k passes the cast, but any
        // non-null value other than a T4 throws ClassCastException.
        this.meta = (T4) holder.k;
        this.extra = holder.e;
        this.enabledFlag = holder.f;
        this.activeFlag = holder.g;
        this.pendingFlag = holder.h;
        this.count = holder.i;
        this.total = holder.j;
    }
}
