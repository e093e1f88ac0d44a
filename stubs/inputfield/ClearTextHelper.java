// Stand-in for Material's text field clear-text end icon: shown while the edit text has text.
package inputfield;

import android.view.View;
import android.widget.EditText;

public final class ClearTextHelper {
    public EditText editText;
    public final View endIcon;

    public ClearTextHelper(View endIcon) {
        this.endIcon = endIcon;
    }

    public void animateIcon(boolean show) {
        // Set at once; Material animates the icon.
        endIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void refreshEndIcon() {
        animateIcon(editText != null && editText.length() > 0);
    }
}
