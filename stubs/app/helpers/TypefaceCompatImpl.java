// Stand-in for AndroidX core's TypefaceCompatApi29Impl: builds a typeface from the first fetched font file.
package app.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontFetchResult;

import java.io.IOException;

public final class TypefaceCompatImpl {
    public Typeface createFromFontInfo(Context context, FontFetchResult[] fonts, int style) {
        // Only fonts[0] is read; AndroidX builds a family from all fonts.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r", null)) {
            return pfd == null ? null : Typeface.create(new Typeface.Builder(pfd.getFileDescriptor()).build(), style);
        } catch (IOException e) {
            return null;
        }
    }
}
