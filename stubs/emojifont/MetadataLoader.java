// Stand-in for AndroidX emoji2's EmojiCompat.MetadataRepoLoader: loads the emoji metadata and reports to a callback.
package emojifont;

import app.helpers.FontCallback;

public interface MetadataLoader {
    void load(FontCallback callback);
}
