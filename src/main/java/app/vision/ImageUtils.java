/*
 * Holds one shared logger tagged MLKitImageUtils and one shared instance.
 */
package app.vision;

import common.MLKitLogger;

public final class ImageUtils {
    public static final MLKitLogger logger = new MLKitLogger("MLKitImageUtils");
    public static final ImageUtils instance = new ImageUtils();
}
