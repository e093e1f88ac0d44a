// Stand-in for AndroidX's androidx.biometric.BiometricManager: asks the platform whether the allowed
// authenticators are enrolled (BiometricManager from API 30, the keyguard before).
package androidx.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public final class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;

    public interface Authenticators {
        int BIOMETRIC_STRONG = 0x000F;
        int BIOMETRIC_WEAK = 0x00FF;
        int DEVICE_CREDENTIAL = 0x8000;
    }

    private final Context context;

    private BiometricManager(Context context) {
        this.context = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    public int canAuthenticate(int authenticators) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.getSystemService(android.hardware.biometrics.BiometricManager.class).canAuthenticate(authenticators);
        }
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        // Below API 30 only the credential bit counts, so a biometric-only mask always gives
        // NONE_ENROLLED here; AndroidX also checks fingerprint hardware.
        boolean credential = (authenticators & Authenticators.DEVICE_CREDENTIAL) != 0;
        return credential && keyguard != null && keyguard.isDeviceSecure() ? BIOMETRIC_SUCCESS : BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
