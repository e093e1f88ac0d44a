// Stand-in for AndroidX emoji2's FontRequestEmojiCompatConfig metadata loader: fetches the emoji font from its
// provider on the executor (DispatchRunnable kind 11 builds the metadata) and reports to the callback.
package emojifont;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontRequest;
import android.provider.FontsContract;

import app.helpers.FontCallback;
import app.obrabex.bridge.DispatchRunnable;
import fonts.FontFetchResult;

import java.util.concurrent.Executor;

public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public FontCallback callback;
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void load(FontCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
        // No executor is made when none was set, unlike AndroidX, which creates a background one.
        executor.execute(new DispatchRunnable(this, 11));
    }

    public FontFetchResult fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        // Failures give a result code here; AndroidX throws instead.
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            return new FontFetchResult(result.getStatusCode(), null);
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        return fonts.length == 0 ? new FontFetchResult(FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND, null) : new FontFetchResult(fonts[0].getResultCode(), fonts[0].getUri());
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
