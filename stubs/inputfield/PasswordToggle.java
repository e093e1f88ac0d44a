// Stand-in for Material's text field password-toggle end icon: checked while the password shows plainly.
package inputfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggle {
    public EditText textView;
    public final View endIcon;

    public PasswordToggle(View endIcon) {
        this.endIcon = endIcon;
    }

    public void refreshEndIcon() {
        endIcon.setActivated(textView != null && !(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
