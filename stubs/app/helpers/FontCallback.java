// Stand-in for AndroidX emoji2's MetadataRepoLoaderCallback: told when the emoji metadata loaded or failed.
package app.helpers;

import app.compat.ui.ActionModeHolder;

public interface FontCallback {
    void onLoaded(ActionModeHolder holder);

    void onFailed(Throwable throwable);
}
