/*
 * Holds one ledger's display values: an id, a name, a date, two cent amounts, an optional warning
 * date, a visibility flag and an update time, all immutable. create is the checked way to build
 * one and returns null for invalid input, while the constructor takes its values as given. equals,
 * hashCode and toString all cover the same eight fields.
 */
package app.obrabex.bridge;

import runtime.KotlinIntrinsics;
import runtime.RegexPattern;
import strings.StringConcat;

public final class WidgetSnapshot {

    /**
     * Accepts 1 to 128 characters, each a letter, digit, underscore or hyphen, so an empty id or
     * one of 129 characters fails.
     */
    public static final RegexPattern LEDGER_ID_PATTERN = new RegexPattern("^[A-Za-z0-9_-]{1,128}$");
    /**
     * Checks only the shape of four, two and two digits joined by hyphens, not whether the month
     * and day are in range.
     */
    public static final RegexPattern DATE_PATTERN = new RegexPattern("^\\d{4}-\\d{2}-\\d{2}$");

    public final String ledgerId;
    public final String ledgerName;
    public final String generatedFor;
    /**
     * Amounts are whole cents; create rejects negatives but accepts zero.
     */
    public final long safeSpendCents;
    public final long todayExpenseCents;
    public final String warningDate;
    public final boolean amountVisible;
    public final String updatedAt;

    /**
     * Does no checking of its own. hashCode assumes that every field except warningDate is
     * non-null, which create ensures.
     */
    public WidgetSnapshot(String ledgerId, String ledgerName, String generatedFor, long safeSpendCents, long todayExpenseCents, String warningDate, boolean amountVisible, String updatedAt) {
        this.ledgerId = ledgerId;
        this.ledgerName = ledgerName;
        this.generatedFor = generatedFor;
        this.safeSpendCents = safeSpendCents;
        this.todayExpenseCents = todayExpenseCents;
        this.warningDate = warningDate;
        this.amountVisible = amountVisible;
        this.updatedAt = updatedAt;
    }

    /**
     * The snapshot, or null when a field is missing or fails its check: ids and dates by their
     * patterns (warningDate may be absent), names and times not blank, amounts not negative.
     */
    public static WidgetSnapshot create(String ledgerId, String ledgerName, String generatedFor, Long safeSpendCents, Long todayExpenseCents, String warningDate, boolean amountVisible, String updatedAt) {
        // Null-checks the boxed amounts before comparing them with zero, so unboxing cannot throw.
        // A name made only of spaces fails the trim test.
        if (ledgerId == null || !LEDGER_ID_PATTERN.matches(ledgerId)
                || ledgerName == null || ledgerName.trim().isEmpty()
                || generatedFor == null || !DATE_PATTERN.matches(generatedFor)
                || safeSpendCents == null || safeSpendCents < 0
                || todayExpenseCents == null || todayExpenseCents < 0
                || (warningDate != null && !DATE_PATTERN.matches(warningDate))
                || updatedAt == null || updatedAt.trim().isEmpty()) {
            return null;
        }
        return new WidgetSnapshot(ledgerId, ledgerName, generatedFor, safeSpendCents, todayExpenseCents, warningDate, amountVisible, updatedAt);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WidgetSnapshot)) {
            return false;
        }
        WidgetSnapshot snapshot = (WidgetSnapshot) other;
        // All eight fields must match, with the amounts and the flag compared by value.
        return KotlinIntrinsics.areEqual(ledgerId, snapshot.ledgerId)
                && KotlinIntrinsics.areEqual(ledgerName, snapshot.ledgerName)
                && KotlinIntrinsics.areEqual(generatedFor, snapshot.generatedFor)
                && safeSpendCents == snapshot.safeSpendCents
                && todayExpenseCents == snapshot.todayExpenseCents
                && KotlinIntrinsics.areEqual(warningDate, snapshot.warningDate)
                && amountVisible == snapshot.amountVisible
                && KotlinIntrinsics.areEqual(updatedAt, snapshot.updatedAt);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, covering the same fields that
        // equals compares. A null warningDate contributes 0.
        int result = ledgerId.hashCode() * 31;
        result = (ledgerName.hashCode() + result) * 31;
        result = (generatedFor.hashCode() + result) * 31;
        result = (Long.hashCode(safeSpendCents) + result) * 31;
        result = (Long.hashCode(todayExpenseCents) + result) * 31;
        result = (result + (warningDate == null ? 0 : warningDate.hashCode())) * 31;
        result = (Boolean.hashCode(amountVisible) + result) * 31;
        return updatedAt.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Output looks like ObraBexWidgetSnapshot(ledgerId=..., updatedAt=...). The prefix differs
        // from the class name.
        StringBuilder builder = new StringBuilder("ObraBexWidgetSnapshot(ledgerId=")
                .append(ledgerId)
                .append(", ledgerName=").append(ledgerName)
                .append(", generatedFor=").append(generatedFor)
                .append(", safeSpendCents=").append(safeSpendCents)
                .append(", todayExpenseCents=").append(todayExpenseCents)
                .append(", warningDate=").append(warningDate)
                .append(", amountVisible=").append(amountVisible)
                .append(", updatedAt=");
        return StringConcat.finish(builder, updatedAt, ")");
    }
}
