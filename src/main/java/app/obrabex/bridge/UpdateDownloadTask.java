package app.obrabex.bridge;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import app.obrabex.MainActivity;

import io.flutter.plugin.common.MethodCall;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Deferred task chosen by kind: 0 starts or resumes an APK update download for the given call, any
 * other value runs a regex search on a string.
 */
public final class UpdateDownloadTask implements Function0 {
    public final int kind;
    public final Object input;
    public final Object params;

    public UpdateDownloadTask(Object input, Object params, int kind) {
        this.kind = kind;
        this.input = input;
        this.params = params;
    }

    @Override // Function0
    public final Object invoke() {
        MatchResult matchResult;
        int kind = this.kind;
        Object noResult = null;
        Object params = this.params;
        Object input = this.input;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) input;
                MethodCall call = (MethodCall) params;
                int noFlags = MainActivity.NO_FLAGS;
                Context applicationContext = mainActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                StartupTask updateManager = new StartupTask(applicationContext);
                Object arguments = call.arguments;
                if (updateManager.isDownloadExpired()) {
                    updateManager.cancelDownload();
                }
                PackageInfo packageInfo = updateManager.getInstalledPackageInfo();
                Regex sha256Pattern = Sha256Utils.HEX_SHA256_PATTERN;
                // getLongVersionCode exists only from API 28; older releases fall back to the int
                // versionCode.
                long installedVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                // A missing or mistyped field becomes null here, so bad input fails the checks
                // below rather than throwing a ClassCastException.
                Map<?, ?> map = (Map) (arguments instanceof Map ? arguments : null);
                if (map == null) {
                    throw new AppStateException("invalid_arguments", "更新下载参数无效");
                }
                Object urlValue = map.get("url");
                String str = (String) (urlValue instanceof String ? urlValue : null);
                Object versionNameValue = map.get("versionName");
                String rawVersionName = (String) (versionNameValue instanceof String ? versionNameValue : null);
                String versionName = rawVersionName != null ? StringsKt.trim(rawVersionName).toString() : null;
                // An absent versionName becomes empty and is then rejected by the length check.
                if (versionName == null) {
                    versionName = "";
                }
                Object buildNumberValue = map.get("buildNumber");
                Number number = (Number) (buildNumberValue instanceof Number ? buildNumberValue : null);
                Long buildNumber = number != null ? Long.valueOf(number.longValue()) : null;
                Object sha256Value = map.get("sha256");
                String sha256 = (String) (sha256Value instanceof String ? sha256Value : null);
                Object sizeBytesValue = map.get("sizeBytes");
                Number sizeNumber = (Number) (sizeBytesValue instanceof Number ? sizeBytesValue : null);
                Long sizeBytes = sizeNumber != null ? Long.valueOf(sizeNumber.longValue()) : null;
                Uri uri = str != null ? Uri.parse(str) : null;
                if (uri == null) {
                    throw new AppStateException("invalid_arguments", "更新下载参数无效");
                }
                String string = uri.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                Object parsed;
                // Re-parsing as java.net.URI rejects malformed strings; a parse failure leaves
                // null and ends in invalid_arguments.
                try {
                    parsed = new URI(string);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (parsed instanceof Result.Failure) {
                    parsed = null;
                }
                URI javaUri = (URI) parsed;
                String host;
                // Only https downloads of a newer build with a valid checksum and size are accepted
                if (javaUri == null || !Intrinsics.areEqual(javaUri.getScheme(), "https") || (host = javaUri.getHost()) == null || StringsKt.isBlank(host) || javaUri.getUserInfo() != null || versionName.length() == 0 || versionName.length() > 32 || buildNumber == null || buildNumber.longValue() <= installedVersionCode || buildNumber.longValue() > 2100000000L || sha256 == null || !Sha256Utils.HEX_SHA256_PATTERN.matches(sha256) || sizeBytes == null || sizeBytes.longValue() <= 0 || sizeBytes.longValue() > 262144000) {
                    // Also rejected: user info in the URL, a versionName outside 1..32 chars, a
                    // build not above the installed one or above 2,100,000,000, and a size outside
                    // 1..262,144,000 bytes (250 × 1024 × 1024).
                    throw new AppStateException("invalid_arguments", "更新下载参数无效");
                }
                long buildNumberLong = buildNumber.longValue();
                long sizeBytesLong = sizeBytes.longValue();
                SharedPreferences sharedPreferences = updateManager.prefs;
                // For the same build, a download that is not idle or failed is returned as is, so
                // repeated calls never enqueue a duplicate; any other case clears the old state
                // first.
                if (sharedPreferences.getLong("build_number", -1L) != buildNumberLong) {
                    updateManager.cancelDownload();
                } else {
                    Map status = updateManager.getDownloadStatus();
                    if (!Intrinsics.areEqual(status.get("state"), "idle") && !Intrinsics.areEqual(status.get("state"), "failed")) {
                        return status;
                    }
                    updateManager.cancelDownload();
                }
                // Example: versionName "1.4.0" and build 140 give "ObraBex-1.4.0-140.apk".
                String fileName = "ObraBex-" + versionName + "-" + buildNumberLong + ".apk";
                File externalFilesDir = updateManager.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // getExternalFilesDir returns null when shared storage is unavailable.
                if (externalFilesDir == null) {
                    throw new AppStateException("storage_unavailable", "当前无法保存安装包");
                }
                File file = new File(externalFilesDir, "updates/" + fileName);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Removes any file left at the target path so the new download starts from
                // nothing.
                file.delete();
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle("ObraBex ".concat(versionName));
                request.setDescription("正在下载安装包");
                request.setMimeType("application/vnd.android.package-archive");
                // No download while roaming; visibility 1 keeps the notification shown during the
                // download and after it completes.
                request.setAllowedOverRoaming(false);
                request.setNotificationVisibility(1);
                request.setDestinationUri(Uri.fromFile(file));
                long downloadId = updateManager.downloadManager.enqueue(request);
                // Records the download id with the expected checksum, size and path so later
                // status calls can find this download; install_attempted starts false.
                sharedPreferences.edit().putLong("download_id", downloadId).putString("version_name", versionName).putLong("build_number", buildNumberLong).putString("sha256", sha256).putLong("size_bytes", sizeBytesLong).putString("file_path", file.getAbsolutePath()).putLong("created_at", System.currentTimeMillis()).putBoolean("install_attempted", false).apply();
                return updateManager.getDownloadStatus();
            default:
                // Finds the first match anywhere in the text, starting at index 0; returns null
                // when nothing matches.
                Regex regex = (Regex) input;
                String text = (String) params;
                regex.getClass();
                Matcher matcher = regex.toPattern().matcher(text);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                if (matcher.find(0)) {
                    matchResult = regex.find(text, 0);
                } else {
                    matchResult = null;
                }
                return matchResult != null ? matchResult : noResult;
        }
    }
}
