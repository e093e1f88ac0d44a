/*
 * A Function1 step that runs after StartupTask has verified the downloaded APK. It either opens
 * the unknown-sources setting and replies permissionRequested, or starts the package installer on
 * the download's content uri. In the installer case it records install_attempted in the
 * installer's preferences and replies installerStarted.
 */
package app.obrabex.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.obrabex.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Hands the verified APK to the system package installer. Without the "install unknown apps"
 * grant it opens that setting instead when requestPermission allows it; otherwise the installer
 * itself asks. The reply is a short state string.
 */
public final class InstallApkStep implements Function1 {
    public final MainActivity activity;
    public final boolean requestPermission;
    public final StartupTask installer;

    public InstallApkStep(MainActivity activity, boolean requestPermission, StartupTask installer) {
        this.activity = activity;
        this.requestPermission = requestPermission;
        this.installer = installer;
    }

    @Override
    public Object invoke(Object verifiedApk) {
        // The per-app grant check exists only from Android O on; below it, or when
        // requestPermission is false, the installer is started straight away.
        if (requestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
            return "permissionRequested";
        }
        // The installer reads the file through DownloadManager's content uri for this download.
        Uri apkUri = installer.downloadManager.getUriForDownloadedFile(installer.prefs.getLong("download_id", -1L));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Without this read grant, the installer activity could not open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        // The flag is written only after startActivity returns, so it stays unset if starting the
        // installer throws.
        installer.prefs.edit().putBoolean("install_attempted", true).apply();
        return "installerStarted";
    }
}
