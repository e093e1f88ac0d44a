// Stand-in for Flutter's PlatformViewFactory: gives the platform view for creation parameters.
package app.obrabex.bridge;

import bytes.ByteArrayReader;

public interface PlatformViewProvider {
    PlatformViewHolder getPlatformView(ByteArrayReader creationParams);
}
