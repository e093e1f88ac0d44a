/*
 * Declares two version lookups for a module by id, and only the remote lookup takes forceStaging.
 */
package app.dynamite;

import android.content.Context;

/** Reports a dynamite module's version on the device (local) and from its provider (remote). */
public interface ModuleVersionSource {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
