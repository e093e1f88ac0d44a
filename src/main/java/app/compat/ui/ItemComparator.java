/*
 * Compares objects by a kind fixed at construction: kind 2 casts both to LedgerReminderRequest and
 * compares triggerAtMillis, and every other kind throws at its first compare, for example when
 * sorting two or more items.
 */
package app.compat.ui;

import app.obrabex.bridge.LedgerReminderRequest;

import java.util.Comparator;

/**
 * Comparator chosen by kind. Kind 2 orders ledger reminders by trigger time, earliest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 2:
                return Long.compare(((LedgerReminderRequest) first).triggerAtMillis, ((LedgerReminderRequest) second).triggerAtMillis);
            default:
                throw new IllegalStateException("Unknown comparator kind " + kind);
        }
    }
}
