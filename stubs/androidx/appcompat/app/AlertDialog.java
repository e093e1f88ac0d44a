// Stand-in for AndroidX appcompat's androidx.appcompat.app.AlertDialog and its Builder: the builder's params
// become the dialog's title, message and buttons when the dialog is first shown.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

public class AlertDialog extends AppCompatDialog {
    public final AlertController mAlert = new AlertController(this);
    private final AlertController.AlertParams params;

    protected AlertDialog(Context context, AlertController.AlertParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.installContent(params);
    }

    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog create() {
            // P is read only at the first show, so later edits still apply; appcompat copies P
            // into the controller inside create.
            return new AlertDialog(context, P);
        }
    }
}
