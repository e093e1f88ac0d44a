package app.obrabex.bridge;

import runtime.KotlinIntrinsics;
import runtime.RegexPattern;

/**
 * Immutable reminder value; equals and hashCode cover all four fields.
 */
public final class LedgerReminderRequest {
    /**
     * Accepts 1 to 128 letters, digits, underscores or hyphens; an empty or longer id fails.
     */
    public static final RegexPattern ID_PATTERN = new RegexPattern("^[A-Za-z0-9_-]{1,128}$");
    public final String requestId;
    public final String title;
    public final String body;
    public final long triggerAtMillis;

    public LedgerReminderRequest(String id, String title, String body, long triggerAtMillis) {
        this.requestId = id;
        this.title = title;
        this.body = body;
        this.triggerAtMillis = triggerAtMillis;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LedgerReminderRequest)) {
            return false;
        }
        LedgerReminderRequest ledgerReminderRequest = (LedgerReminderRequest) obj;
        if (!KotlinIntrinsics.areEqual(this.requestId, ledgerReminderRequest.requestId)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.title, ledgerReminderRequest.title)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.body, ledgerReminderRequest.body)) {
            return false;
        }
        return this.triggerAtMillis == ledgerReminderRequest.triggerAtMillis;
    }

    public final int hashCode() {
        // Folds id, title, body, then trigger with multiplier 31; keep this field set in step with
        // equals.
        int hash = (this.body.hashCode() + ((this.title.hashCode() + (this.requestId.hashCode() * 31)) * 31)) * 31;
        Long trigger = this.triggerAtMillis;
        return trigger.hashCode() + hash;
    }

    public final String toString() {
        return "LedgerReminderRequest(id=" + this.requestId + ", title=" + this.title + ", body=" + this.body + ", triggerAtMillis=" + this.triggerAtMillis + ")";
    }
}
