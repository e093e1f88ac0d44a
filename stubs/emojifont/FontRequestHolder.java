// Stand-in for AndroidX emoji2's FontRequestEmojiCompatConfig: holds its metadata loader.
package emojifont;

public final class FontRequestHolder {
    public final MetadataLoader loader;

    public FontRequestHolder(MetadataLoader loader) {
        this.loader = loader;
    }
}
