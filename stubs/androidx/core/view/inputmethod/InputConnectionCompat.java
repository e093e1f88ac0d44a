// Stand-in for AndroidX core's androidx.core.view.inputmethod.InputConnectionCompat: its flag constant.
package androidx.core.view.inputmethod;

import android.view.inputmethod.InputConnection;

public final class InputConnectionCompat {
    public static final int INPUT_CONTENT_GRANT_READ_URI_PERMISSION = InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;

    private InputConnectionCompat() {
    }
}
