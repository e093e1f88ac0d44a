/*
 * Immutable request for a selection menu: a title, the option labels, an optional selected index
 * and the on-screen rectangle it comes from, compared by value.
 */
package app.obrabex.bridge;

import java.util.List;

public final class SelectionMenuRequest {
    public final List<String> labels;
    /**
     * Null when no option is preselected; it is the only field that equals and hashCode treat as
     * nullable.
     */
    public final Integer selectedIndex;
    public final SourceRect sourceRect;
    public final String title;

    public SelectionMenuRequest(String title, List<String> labels, Integer selectedIndex, SourceRect sourceRect) {
        this.title = title;
        this.labels = labels;
        this.selectedIndex = selectedIndex;
        this.sourceRect = sourceRect;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SelectionMenuRequest(title=" + this.title + ", labels=" + this.labels + ", selectedIndex=" + this.selectedIndex + ", sourceRect=" + this.sourceRect + ")";
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectionMenuRequest)) {
            return false;
        }
        SelectionMenuRequest selectionMenuRequest = (SelectionMenuRequest) other;
        // title, labels and sourceRect are compared with equals called on this side, so they must
        // be non-null; selectedIndex goes through null-safe areEqual.
        if (!this.title.equals(selectionMenuRequest.title) || !this.labels.equals(selectionMenuRequest.labels) || !kotlin.jvm.internal.Intrinsics.areEqual(this.selectedIndex, selectionMenuRequest.selectedIndex) || !this.sourceRect.equals(selectionMenuRequest.sourceRect)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int titleHash = this.title.hashCode() * 31;
        int labelsHash = (this.labels.hashCode() + titleHash) * 31;
        Integer index = this.selectedIndex;
        // A null selectedIndex contributes 0 at its step of the 31-multiplier chain.
        return this.sourceRect.hashCode() + ((labelsHash + (index == null ? 0 : index.hashCode())) * 31);
    }
}
