/*
 * Routes clicks from several widgets through one listener. The int given at construction picks the
 * action, and the target is cast to the type that action expects, so a mismatched pair fails with
 * ClassCastException on the first click. Type 0 finishes the disclosure web activity, 1 empties an
 * input field, 2 toggles a dropdown, and every other value flips password masking on a text view.
 */
package app.obrabex.bridge;

import android.app.Activity;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.obrabex.DisclosureWebViewActivity;

import inputfield.ClearTextHelper;
import inputfield.DropdownController;
import inputfield.PasswordToggle;

import java.util.Set;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed for the listener's life. Any value above 2, or a negative one, reaches the password
     * branch.
     */
    public final int type;
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                Activity activity = (DisclosureWebViewActivity) target;
                Set allowedHosts = DisclosureWebViewActivity.ALLOWED_HOSTS;
                activity.finish();
                return;
            }
            case 1: {
                ClearTextHelper clearTextHelper = (ClearTextHelper) target;
                EditText editText = clearTextHelper.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    // If the clicked view has focus, focus moves to the edit text before the
                    // clear, so the field keeps it afterwards.
                    if (view.hasFocus()) {
                        clearTextHelper.editText.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Runs after the clear so the end icon matches the now-empty field.
                    clearTextHelper.refreshEndIcon();
                }
                return;
            }
            case 2: {
                ((DropdownController) target).toggleDropdown();
                return;
            }
            default: {
                PasswordToggle passwordToggle = (PasswordToggle) target;
                TextView textView = passwordToggle.textView;
                if (textView != null) {
                    // The caret is read before the method swap and put back afterwards;
                    // getSelectionEnd gives -1 when there is no selection, which the check below
                    // skips.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.textView;
                    // Masked text becomes plain by removing the transformation. Any other state,
                    // including no method at all, gets password masking.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordToggle.textView.setTransformationMethod(null);
                    } else {
                        passwordToggle.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.textView.setSelection(selectionEnd);
                    }
                    passwordToggle.refreshEndIcon();
                }
                return;
            }
        }
    }
}
