// Stand-in for AndroidX emoji2's EmojiCompatInitializer loader config: the context the emoji font is loaded for.
package emoji;

import android.content.Context;

public final class FontLoaderConfig {
    public final Context context;

    public FontLoaderConfig(Context context) {
        this.context = context;
    }
}
