/*
 * Manages a single app update download handled by the system DownloadManager and recorded in a
 * private preferences file. getDownloadStatus turns the download's cursor row into a status map,
 * and when the row reports success it runs verifyDownloadedApk, which checks size, SHA-256,
 * package name, version and signing certificates before the file counts as ready. A failed
 * verification, an expired record or an update already installed leads to cancelDownload. That
 * call removes the system download, deletes the file and wipes every stored key. Status maps
 * report state, byte counts, build number, version name and a message.
 */
package app.obrabex.bridge;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.os.Build;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Tracks one pending update download in the "obrabex_app_update" prefs: download_id, file_path,
 * size_bytes, sha256, build_number, version_name and created_at. These keys are cleared together,
 * never one at a time.
 */
public final class StartupTask {
    /**
     * Seven days, 604,800,000 ms; a record whose created_at is at least this old counts as
     * expired.
     */
    public static final long MAX_DOWNLOAD_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);
    public final Context context;
    public final DownloadManager downloadManager;
    public final SharedPreferences prefs;

    public StartupTask(Context context) {
        this.context = context;
        // Looked up once by class and reused for every query and removal in this instance.
        this.downloadManager = (DownloadManager) context.getSystemService(DownloadManager.class);
        this.prefs = context.getSharedPreferences("obrabex_app_update", Context.MODE_PRIVATE);
    }

    public final void discardIfStale() {
        boolean isVersionTooOld;
        // A missing build_number reads as -1, and any value of zero or less skips the
        // installed-version test, leaving only the expiry test.
        long keyBuildNumber = this.prefs.getLong("build_number", -1L);
        if (keyBuildNumber <= 0) {
            isVersionTooOld = false;
        } else {
            PackageInfo installedInfo = getInstalledPackageInfo();
            // Version codes are read as long from P on and from the int field before; a stored 42
            // with 42 or 43 installed means the update is already in place, so the record is
            // cancelled.
            long installedVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? installedInfo.getLongVersionCode() : installedInfo.versionCode;
            isVersionTooOld = installedVersionCode >= keyBuildNumber;
        }
        if (isVersionTooOld) {
            cancelDownload();
        } else {
            // With no equal or newer build installed, the record is kept unless it is at least
            // seven days old.
            if (!isDownloadExpired()) {
                return;
            }
            cancelDownload();
        }
    }

    public final void cancelDownload() {
        long downloadId = this.prefs.getLong("download_id", -1L);
        // download_id defaults to -1, so removal is skipped when no id was stored; the stored
        // state is cleared either way.
        if (downloadId >= 0) {
            this.downloadManager.remove(downloadId);
        }
        clearDownloadState();
    }

    public final void clearDownloadState() {
        String keyFilePath = this.prefs.getString("file_path", null);
        if (keyFilePath != null) {
            // The file is deleted before the preferences are wiped, since file_path is the only
            // record of where it lives.
            new File(keyFilePath).delete();
        }
        // apply writes to disk asynchronously, but reads through this same SharedPreferences
        // object see the cleared state at once.
        this.prefs.edit().clear().apply();
    }

    public final PackageInfo getInstalledPackageInfo() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String packageName = this.context.getPackageName();
            // The TIRAMISU branch passes the flags object from ApiCompat, the P branch the same
            // signing-certificate flag as an int, and older releases a plain int flag;
            // verifyDownloadedApk reads signingInfo from P on and the signatures array below P.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PackageInfo result = packageManager.getPackageInfo(packageName, ApiCompat.signingPackageFlags());
                // A null result fails here rather than reaching callers, which dereference it
                // without checks.
                Intrinsics.checkNotNull(result);
                return result;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo result2 = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                Intrinsics.checkNotNull(result2);
                return result2;
            } else {
                PackageInfo result3 = packageManager.getPackageInfo(packageName, 64);
                Intrinsics.checkNotNull(result3);
                return result3;
            }
        } catch (Throwable error) {
            // Failures such as an unknown package name leave as the original exception, unchecked,
            // through rethrow.
            throw rethrow(error);
        }
    }

    public final Map getDownloadStatus() {
        // Expiry is handled first, so an expired record is wiped and the call falls through to the
        // idle result.
        if (isDownloadExpired()) {
            cancelDownload();
        }
        long taskId = this.prefs.getLong("download_id", -1L);
        // A negative id, including the -1 default after clearing, means nothing is tracked.
        if (taskId < 0) {
            return idleStatus();
        }
        DownloadManager.Query queryObj = new DownloadManager.Query().setFilterById(taskId);
        // The query filters by this one id, so only the first row is read.
        Cursor cursor = this.downloadManager.query(queryObj);
        Map statusMap;
        try {
            // No row means DownloadManager no longer knows this id, so the stale record is dropped
            // and idle is reported.
            if (!cursor.moveToFirst()) {
                clearDownloadState();
                statusMap = idleStatus();
            } else {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                long keyDownloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                // The clamp keeps the reported count non-negative even if the cursor holds a
                // negative value.
                if (keyDownloadedBytes < 0) {
                    keyDownloadedBytes = 0;
                }
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                long totalSizeKeyValue = this.prefs.getLong("size_bytes", 0L);
                // Falls back to the stored size when the system reports none; total_size of -1 and
                // size_bytes of 5000000 give totalBytes 5000000, and with neither set the result
                // is 0.
                long totalBytes = totalSize > 0 ? totalSize : totalSizeKeyValue;
                // Status 8 is the only code that triggers verification, and the file becomes ready
                // only if every check in verifyDownloadedApk passes.
                if (status == 8) {
                    try {
                        verifyDownloadedApk();
                        statusMap = buildStatus("ready", null, keyDownloadedBytes, totalBytes);
                    } catch (AppStateException failure) {
                        // The record is wiped before the failed map is built, so buildNumber and
                        // versionName in that map come back null; exceptions other than
                        // AppStateException are not caught here and propagate.
                        cancelDownload();
                        String errorState = "failed";
                        String reason = failure.detail;
                        statusMap = buildStatus(errorState, reason, keyDownloadedBytes, totalBytes);
                    }
                } else {
                    // Only status 16 carries a user-facing message; the other states built here
                    // report a null message.
                    String errorMessage = status == 16 ? "下载失败，请重试" : null;
                    String stateValue = "idle";
                    // Codes without a case here report idle, the same state as having no download.
                    switch (status) {
                        case 1:
                            stateValue = "pending";
                            break;
                        case 4:
                            stateValue = "paused";
                            break;
                        case 8:
                            stateValue = "ready";
                            break;
                        case 16:
                            stateValue = "failed";
                            break;
                        case 2:
                            stateValue = "running";
                            break;
                        default:
                            stateValue = "idle";
                            break;
                    }
                    String reason2 = errorMessage;
                    String state = stateValue;
                    statusMap = buildStatus(state, reason2, keyDownloadedBytes, totalBytes);
                }
            }
        } catch (Throwable error) {
            // On any failure the cursor is closed with the error attached and the error is
            // rethrown; on success it is closed after the try.
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(cursor, error);
            }
        }
        cursor.close();
        return statusMap;
    }

    public static Map idleStatus() {
        // Only three keys, unlike the six from buildStatus, so callers see no buildNumber,
        // versionName or message key at all.
        Pair[] entries = new Pair[3];
        entries[0] = new Pair("state", "idle");
        Long zero = 0L;
        entries[1] = new Pair("downloadedBytes", zero);
        entries[2] = new Pair("totalBytes", zero);
        return MapsKt.mapOf(entries);
    }

    public final boolean isDownloadExpired() {
        long createdAt = this.prefs.getLong("created_at", -1L);
        long ageMillis = System.currentTimeMillis() - createdAt;
        // A missing created_at (-1) or a zero never expires; a record created 8 days ago has an
        // age above 604,800,000 ms and returns true, while a clock set back before created_at
        // gives a negative age and false.
        return createdAt > 0 && ageMillis >= MAX_DOWNLOAD_AGE_MILLIS;
    }

    public final File verifyDownloadedApk() {
        try {
            Signature[] fingerprintsStringsFirstUniqueArray = null;
            SharedPreferences keyPreferences = this.prefs;
            String keyFilePath = keyPreferences.getString("file_path", null);
            // Checks run in a fixed order, and each failure throws AppStateException with its own
            // code: missing file path, missing hash, size, checksum, archive parse, package name,
            // exact version, newer than installed, then signers.
            if (keyFilePath != null) {
                File apkFile = new File(keyFilePath);
                // A missing size reads as -1, which no file length matches, so an unset size
                // always fails the size check.
                long keySizeExpected = keyPreferences.getLong("size_bytes", -1L);
                String keySha256 = keyPreferences.getString("sha256", null);
                if (keySha256 == null) {
                    throw new AppStateException("download_invalid", "安装包信息无效");
                }
                long keyBuildNumber = keyPreferences.getLong("build_number", -1L);
                boolean sizeMatches = false;
                // A path that is missing or is a directory leaves sizeMatches false and ends in
                // size_mismatch, not download_missing.
                if (apkFile.isFile()) {
                    long apkFileSizeActual = apkFile.length();
                    sizeMatches = apkFileSizeActual == keySizeExpected;
                }
                if (sizeMatches) {
                    File downloadedApk = apkFile;
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    BufferedInputStream input = new BufferedInputStream(new FileInputStream(downloadedApk), 8192);
                    try {
                        // The file is hashed in 8 KB chunks, so it is never loaded whole into
                        // memory.
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(input, error);
                        }
                    }
                    input.close();
                    byte[] hashBytes = digest.digest();
                    Intrinsics.checkNotNullExpressionValue(hashBytes, "digest(...)");
                    StringBuilder builder = new StringBuilder("");
                    int index = 0;
                    for (byte b : hashBytes) {
                        index++;
                        if (index > 1) {
                            builder.append("");
                        }
                        Object[] arguments = {Byte.valueOf(b)};
                        // The same lowercase two-digit hex as Sha256Utils.sha256Hex.
                        builder.append((CharSequence) String.format("%02x", Arrays.copyOf(arguments, 1)));
                    }
                    builder.append("");
                    String fileChecksum = builder.toString();
                    // Exact string comparison, so a stored hash in uppercase hex never matches.
                    if (Intrinsics.areEqual(fileChecksum, keySha256)) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        PackageManager packageManager = this.context.getPackageManager();
                        PackageInfo archivePackageInfo;
                        // Parses the downloaded archive, choosing flags by API level as
                        // getInstalledPackageInfo does; a file the platform cannot parse yields
                        // null.
                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                            archivePackageInfo = packageManager.getPackageArchiveInfo(downloadedApk.getAbsolutePath(), ApiCompat.signingPackageFlags());
                        } else if (sdkInt >= Build.VERSION_CODES.P) {
                            archivePackageInfo = packageManager.getPackageArchiveInfo(downloadedApk.getAbsolutePath(), 134217728);
                        } else {
                            archivePackageInfo = packageManager.getPackageArchiveInfo(downloadedApk.getAbsolutePath(), 64);
                        }
                        PackageInfo downloadedPackageInfo = archivePackageInfo;
                        if (downloadedPackageInfo != null) {
                            String expectedPackageName = this.context.getPackageName();
                            String downloadedPackageName = downloadedPackageInfo.packageName;
                            if (!Intrinsics.areEqual(downloadedPackageName, expectedPackageName)) {
                                throw new AppStateException("package_mismatch", "安装包与当前应用不匹配");
                            }
                            long downloadedVersionCode;
                            if (sdkInt >= Build.VERSION_CODES.P) {
                                downloadedVersionCode = downloadedPackageInfo.getLongVersionCode();
                            } else {
                                downloadedVersionCode = downloadedPackageInfo.versionCode;
                            }
                            // The archive's version code must equal the stored build_number
                            // exactly, so a stored 42 with an archive of 43 fails as
                            // version_mismatch.
                            if (downloadedVersionCode != keyBuildNumber) {
                                throw new AppStateException("version_mismatch", "安装包版本无效");
                            }
                            PackageInfo installedVersionInfo = getInstalledPackageInfo();
                            long installedVersionCode = sdkInt >= Build.VERSION_CODES.P ? installedVersionInfo.getLongVersionCode() : installedVersionInfo.versionCode;
                            // Only an update strictly newer than the installed app is accepted; a
                            // stored 42 with 42 installed skips the signer checks and throws
                            // version_mismatch.
                            if (keyBuildNumber > installedVersionCode) {
                                PackageInfo installedPackageInfo = getInstalledPackageInfo();
                                // Below P both sides use the legacy signatures array and must have
                                // identical, non-empty sets of SHA-256 fingerprints; duplicates
                                // collapse in the sets, so order and repeats do not matter.
                                if (sdkInt < Build.VERSION_CODES.P) {
                                    Signature[] signatureArray = downloadedPackageInfo.signatures;
                                    if (signatureArray == null) {
                                        signatureArray = new Signature[0];
                                    }
                                    ArrayList fingerprintsToStringArray = new ArrayList(signatureArray.length);
                                    int signatureArrayLength = signatureArray.length;
                                    int i = 0;
                                    while (i < signatureArrayLength) {
                                        byte[] accumulator = signatureArray[i].toByteArray();
                                        Intrinsics.checkNotNullExpressionValue(accumulator, "toByteArray(...)");
                                        // Each certificate is hashed with Sha256Utils.sha256Hex,
                                        // so both sides compare as lowercase hex strings.
                                        fingerprintsToStringArray.add(Sha256Utils.sha256Hex(accumulator));
                                        i++;
                                    }
                                    Set downloadedSet = CollectionsKt.toSet(fingerprintsToStringArray);
                                    Signature[] signatureArray2 = installedPackageInfo.signatures;
                                    if (signatureArray2 == null) {
                                        signatureArray2 = new Signature[0];
                                    }
                                    ArrayList fingerprintsToStringArray2 = new ArrayList(signatureArray2.length);
                                    int signatureArray2Length = signatureArray2.length;
                                    int i2 = 0;
                                    while (i2 < signatureArray2Length) {
                                        byte[] accumulator2 = signatureArray2[i2].toByteArray();
                                        Intrinsics.checkNotNullExpressionValue(accumulator2, "toByteArray(...)");
                                        fingerprintsToStringArray2.add(Sha256Utils.sha256Hex(accumulator2));
                                        i2++;
                                    }
                                    Set installedSet = CollectionsKt.toSet(fingerprintsToStringArray2);
                                    if (downloadedSet.isEmpty() || !downloadedSet.equals(installedSet)) {
                                        throw new AppStateException("signature_mismatch", "安装包签名与当前应用不一致");
                                    }
                                } else {
                                    // Missing signingInfo on either side becomes an empty array,
                                    // which then fails the emptiness check rather than throwing.
                                    SigningInfo iSigningInfo = downloadedPackageInfo.signingInfo;
                                    Signature[] signaturesStringsDefaultSigners = null;
                                    if (iSigningInfo != null) {
                                        signaturesStringsDefaultSigners = iSigningInfo.getApkContentsSigners();
                                    }
                                    if (signaturesStringsDefaultSigners == null) {
                                        signaturesStringsDefaultSigners = new Signature[0];
                                    }
                                    ArrayList fingerprintsToStringArray = new ArrayList(signaturesStringsDefaultSigners.length);
                                    int defaultSignersLength = signaturesStringsDefaultSigners.length;
                                    int i3 = 0;
                                    while (i3 < defaultSignersLength) {
                                        byte[] accumulator3 = signaturesStringsDefaultSigners[i3].toByteArray();
                                        Intrinsics.checkNotNullExpressionValue(accumulator3, "toByteArray(...)");
                                        fingerprintsToStringArray.add(Sha256Utils.sha256Hex(accumulator3));
                                        i3++;
                                    }
                                    Set downloadedSet2 = CollectionsKt.toSet(fingerprintsToStringArray);
                                    SigningInfo iSigningInfo2 = installedPackageInfo.signingInfo;
                                    if (iSigningInfo2 != null) {
                                        fingerprintsStringsFirstUniqueArray = iSigningInfo2.getSigningCertificateHistory();
                                    }
                                    if (fingerprintsStringsFirstUniqueArray == null) {
                                        fingerprintsStringsFirstUniqueArray = new Signature[0];
                                    }
                                    ArrayList signaturesStrings = new ArrayList(fingerprintsStringsFirstUniqueArray.length);
                                    int certificateHistoryLength = fingerprintsStringsFirstUniqueArray.length;
                                    int i4 = 0;
                                    while (i4 < certificateHistoryLength) {
                                        byte[] accumulator4 = fingerprintsStringsFirstUniqueArray[i4].toByteArray();
                                        Intrinsics.checkNotNullExpressionValue(accumulator4, "toByteArray(...)");
                                        signaturesStrings.add(Sha256Utils.sha256Hex(accumulator4));
                                        i4++;
                                    }
                                    Set installedSet2 = CollectionsKt.toSet(signaturesStrings);
                                    // the downloaded signer must appear in the installed app's certificate history
                                    boolean sharesSigner = false;
                                    for (Object fingerprint : downloadedSet2) {
                                        if (installedSet2.contains((String) fingerprint)) {
                                            sharesSigner = true;
                                            break;
                                        }
                                    }
                                    // Both sets must be non-empty; downloaded {a} against history
                                    // {b, a} passes, while {c} against {b, a} fails.
                                    if (downloadedSet2.isEmpty() || installedSet2.isEmpty() || !sharesSigner) {
                                        throw new AppStateException("signature_mismatch", "安装包签名与当前应用不一致");
                                    }
                                }
                                // Returned only after every check passes; getDownloadStatus calls
                                // this for its exceptions and ignores the returned file.
                                return downloadedApk;
                            }
                            throw new AppStateException("version_mismatch", "安装包版本无效");
                        } else {
                            throw new AppStateException("apk_invalid", "安装包格式无效");
                        }
                    } else {
                        throw new AppStateException("checksum_mismatch", "安装包完整性校验失败");
                    }
                } else {
                    throw new AppStateException("size_mismatch", "安装包大小校验失败");
                }
            } else {
                throw new AppStateException("download_missing", "安装包不存在，请重新下载");
            }
        } catch (Throwable error) {
            // AppStateException and the IO and digest exceptions all leave unchanged through
            // rethrow, and getDownloadStatus catches only AppStateException.
            throw rethrow(error);
        }
    }

    public final Map buildStatus(String state, String errorMessage, long downloadedBytes, long totalBytes) {
        Pair stateEntry = new Pair("state", state);
        Pair downloadedEntry = new Pair("downloadedBytes", Long.valueOf(downloadedBytes));
        Pair totalEntry = new Pair("totalBytes", Long.valueOf(totalBytes));
        long buildNumber = this.prefs.getLong("build_number", -1L);
        // A build number of zero or less, including the -1 default after clearing, is reported as
        // null.
        Long buildNumberValue = buildNumber > 0 ? Long.valueOf(buildNumber) : null;
        Pair[] entries = new Pair[6];
        entries[0] = stateEntry;
        entries[1] = downloadedEntry;
        entries[2] = totalEntry;
        entries[3] = new Pair("buildNumber", buildNumberValue);
        String versionName = this.prefs.getString("version_name", null);
        entries[4] = new Pair("versionName", versionName);
        // The map always has six keys; versionName and message may be null values.
        entries[5] = new Pair("message", errorMessage);
        return MapsKt.mapOf(entries);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable propagates unchanged; the method never returns, and the caller's
        // throw only satisfies the compiler.
        throw (T) thrown;
    }
}
