/*
 * Static one-line wrappers around platform calls from newer Android releases, each keeping one
 * newer type or constant inside its own method. No method checks the API level, so callers guard
 * first; StartupTask, for instance, calls signingPackageFlags only after its own TIRAMISU check.
 */
package app.obrabex.bridge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.net.Uri;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class ApiCompat {
	public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
		return new ImageReader.Builder(width, height);
	}

	public static void setPrivateImageFormat(ImageReader.Builder builder) {
		builder.setImageFormat(ImageFormat.PRIVATE);
	}

	public static void setGpuSampledUsage(ImageReader.Builder builder) {
		builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
	}

	public static void limitMaxImages(ImageReader.Builder builder) {
		builder.setMaxImages(7);
	}

	public static PackageManager.PackageInfoFlags signingPackageFlags() {
		return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
	}

	public static PackageManager.PackageInfoFlags permissionsPackageFlags() {
		return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
	}

	public static PackageManager.ResolveInfoFlags defaultResolveFlags() {
		return PackageManager.ResolveInfoFlags.of(0);
	}

	public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
		// Registers at overlay priority, so this callback is offered back events ahead of
		// default-priority callbacks on the same dispatcher.
		dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
	}

	public static OnBackInvokedCallback asBackCallback(Object value) {
		// A value that is not an OnBackInvokedCallback fails here with ClassCastException, while
		// null passes through as null.
		return (OnBackInvokedCallback) value;
	}

	public static void awaitFenceForever(SyncFence fence) {
		// Blocks the calling thread with no timeout until the fence signals.
		fence.awaitForever();
	}

	public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
		// Unlike defaultResolveFlags, which passes 0, this restricts resolution to
		// MATCH_DEFAULT_ONLY.
		return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
	}

	public static Object getStreamExtra(Intent intent) {
		return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
	}

	public static void noOp() {
	}
}
