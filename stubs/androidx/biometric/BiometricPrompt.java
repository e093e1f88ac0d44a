// Stand-in for AndroidX's androidx.biometric.BiometricPrompt: shows the platform BiometricPrompt (API 28+)
// through a BiometricFragment kept in the client's FragmentManager, and hands the outcome to the callback on the
// given executor.
package androidx.biometric;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    public final FragmentManager mClientFragmentManager = new FragmentManager();
    private final Activity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(Activity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info) {
        // A new fragment replaces any under the tag on each call, and the platform prompt is
        // always used; AndroidX reuses an existing fragment.
        BiometricFragment fragment = new BiometricFragment();
        mClientFragmentManager.add(fragment, "androidx.biometric.BiometricFragment");
        android.hardware.biometrics.BiometricPrompt.Builder builder =
                new android.hardware.biometrics.BiometricPrompt.Builder(activity).setTitle(info.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(info.allowedAuthenticators);
        }
        builder.build()
                .authenticate(fragment.cancellationSignal, executor,
                        new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString) {
                                callback.onAuthenticationError(errorCode, errString);
                            }

                            @Override
                            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                                // The result is empty here, whereas AndroidX carries the crypto
                                // object and authentication type.
                                callback.onAuthenticationSucceeded(new AuthenticationResult());
                            }
                        });
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }
    }

    public static class AuthenticationResult {
    }

    public static class PromptInfo {
        final CharSequence title;
        final int allowedAuthenticators;

        PromptInfo(CharSequence title, int allowedAuthenticators) {
            this.title = title;
            this.allowedAuthenticators = allowedAuthenticators;
        }

        public static class Builder {
            private CharSequence title;
            private int allowedAuthenticators;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setAllowedAuthenticators(int allowedAuthenticators) {
                this.allowedAuthenticators = allowedAuthenticators;
                return this;
            }

            public PromptInfo build() {
                // No validation here; AndroidX throws for an empty title.
                return new PromptInfo(title, allowedAuthenticators);
            }
        }
    }
}
