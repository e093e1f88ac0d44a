/*
 * Preload task that only reads VisionBase.logger, which initializes VisionBase if needed, and
 * returns null.
 */
package app.vision;

import common.MLKitLogger;

import java.util.concurrent.Callable;

public final class PreloadTask implements Callable {
    public static final PreloadTask instance = new PreloadTask();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MLKitLogger logger = VisionBase.logger;
        return null;
    }
}
