/*
 * A Function0 that defers StartupTask.verifyDownloadedApk until invoked, so the check runs on
 * whichever thread calls it; kind does not change the call.
 */
package app.obrabex.bridge;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 gives the verified downloaded APK for the install step.
 */
public final class ShareProviderSupplier implements Function0 {
    public final StartupTask installer;
    public final int kind;

    public ShareProviderSupplier(StartupTask installer, int kind) {
        this.installer = installer;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return installer.verifyDownloadedApk();
    }
}
