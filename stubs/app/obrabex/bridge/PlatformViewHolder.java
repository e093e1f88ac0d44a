// Stand-in for Flutter's PlatformView as a merged factory returns it (marker).
package app.obrabex.bridge;

public interface PlatformViewHolder {
}
