// Stand-in for Flutter's PlatformViewFactory: gives the platform view for creation parameters.
package app.obrabex.bridge;

public interface PlatformViewProvider {
    PlatformViewHolder getPlatformView(ByteArrayReader creationParams);
}
