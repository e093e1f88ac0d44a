/*
 * Receives BiometricPrompt results and forwards each one to the activity, which owns the pending
 * request; the callback keeps no state beyond the activity.
 */
package app.obrabex.bridge;

import androidx.biometric.BiometricPrompt;

import app.obrabex.MainActivity;

/**
 * Answers the pending app-lock request: true on success, false when the user or the system cancels,
 * app_lock_failed for any other error. A single failed attempt leaves the prompt open.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final MainActivity activity;

    public BiometricAuthCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        activity.cancelBiometric(true, false);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Three codes count as cancellation: a system cancel, a user cancel and the negative
        // button. Lockouts, timeouts and hardware errors fall to the else branch.
        if (errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            activity.cancelBiometric(false, false);
        } else {
            // String.valueOf turns a null errString into the text "null" instead of throwing.
            activity.failBiometric("app_lock_failed", String.valueOf(errString));
        }
    }
}
