// Stand-in for Material's text field dropdown-menu end icon: checked while the popup shows.
package inputfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropdownController {
    public final AutoCompleteTextView autoCompleteTextView;
    public final View endIcon;
    public boolean popupShowing;

    public DropdownController(AutoCompleteTextView autoCompleteTextView, View endIcon) {
        this.autoCompleteTextView = autoCompleteTextView;
        this.endIcon = endIcon;
    }

    public void setChecked(boolean checked) {
        endIcon.setActivated(checked);
    }

    public void toggleDropdown() {
        // Unlike Material, this leaves the end icon's checked state unchanged.
        if (autoCompleteTextView.isPopupShowing()) {
            autoCompleteTextView.dismissDropDown();
        } else {
            autoCompleteTextView.showDropDown();
        }
    }
}
