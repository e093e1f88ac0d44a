/*
 * Reads the share stream through the class-typed getParcelableExtra overload, asking for a Uri,
 * and returns it as Object.
 */
package bridge;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent calls that need API 33.
 */
public abstract class IntentHelper {
    /**
     * The EXTRA_STREAM uri of a share, or null when there is none.
     */
    public static Object getParcelableStream(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }
}
