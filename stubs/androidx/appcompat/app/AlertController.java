// Stand-in for AndroidX appcompat's androidx.appcompat.app.AlertController: lays out the alert's title, message
// and up to three buttons; a button click reaches its listener and then closes the dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertController {
    private final AlertDialog dialog;
    public Button mButtonPositive;
    public Button mButtonNegative;
    public Button mButtonNeutral;

    AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    void installContent(AlertParams params) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (params.mTitle != null) {
            TextView title = new TextView(context);
            title.setText(params.mTitle);
            root.addView(title);
        }
        if (params.mMessage != null) {
            TextView message = new TextView(context);
            message.setText(params.mMessage);
            root.addView(message);
        }
        LinearLayout buttons = new LinearLayout(context);
        // A button is hidden only for null text, so empty text stays visible; appcompat also hides
        // empty text, and it inflates its alert layout rather than building views in code.
        mButtonPositive = button(buttons, params.mPositiveButtonText, params.mPositiveButtonListener, DialogInterface.BUTTON_POSITIVE);
        mButtonNegative = button(buttons, params.mNegativeButtonText, params.mNegativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        mButtonNeutral = button(buttons, params.mNeutralButtonText, params.mNeutralButtonListener, DialogInterface.BUTTON_NEUTRAL);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private Button button(LinearLayout parent, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        });
        parent.addView(button);
        return button;
    }

    /** What the builder collects before the dialog is created. */
    public static class AlertParams {
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
    }
}
