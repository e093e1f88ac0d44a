/*
 * Asks the package manager for the content providers that answer the emoji font load intent, and
 * takes the first one that belongs to a system app. It builds a FontRequest from that provider's
 * authority and package, then wraps it in a FontMetadataLoader inside a FontRequestHolder.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

import emojifont.FontMetadataLoader;
import emojifont.FontRequestHolder;

/** Finds a system emoji font provider and makes a loader for its font; null when the device has none. */
public final class FontRequestFactory {
    public static FontRequestHolder create(Context context) {
        // The loop returns at the first match, so when there are several system providers, the
        // order the package manager returns decides which one is used.
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            // Entries with no provider info or no application info are skipped, and so are apps
            // without FLAG_SYSTEM.
            if (provider != null && provider.applicationInfo != null && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
                return new FontRequestHolder(new FontMetadataLoader(context, request));
            }
        }
        return null;
    }
}
