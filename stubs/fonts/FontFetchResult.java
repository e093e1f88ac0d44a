// Stand-in for AndroidX core's FontsContractCompat.FontInfo as the emoji loader reads it: result code and font uri.
package fonts;

import android.net.Uri;

public final class FontFetchResult {
    public final int resultCode;
    public final Uri uri;

    public FontFetchResult(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
