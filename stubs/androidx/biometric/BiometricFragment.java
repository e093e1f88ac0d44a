// Stand-in for AndroidX's androidx.biometric.BiometricFragment: runs one platform BiometricPrompt and can cancel it.
package androidx.biometric;

import android.os.CancellationSignal;

import androidx.fragment.app.Fragment;

public class BiometricFragment extends Fragment {
    final CancellationSignal cancellationSignal = new CancellationSignal();

    /** canceledFrom says who cancelled (3: the client); the prompt closes and reports ERROR_CANCELED. */
    public void cancelAuthentication(int canceledFrom) {
        // canceledFrom is ignored here; AndroidX records it.
        cancellationSignal.cancel();
    }
}
