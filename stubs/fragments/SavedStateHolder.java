// Stand-in for AndroidX savedstate's SavedStateRegistryController: the registry that takes restored state.
package fragments;

import android.os.Bundle;

public final class SavedStateHolder {
    public final Registry registry = new Registry();

    public static final class Registry {
        public Bundle restoredState;

        public void restore(Bundle state) {
            restoredState = state;
        }
    }
}
