// Stand-in for the shrunk library class F1.c_2: a platform back callback (API 33+); only its type is used.
package F1;

import android.window.OnBackInvokedCallback;

public abstract class c_2 implements OnBackInvokedCallback {
}
