// Stand-in for AndroidX fragment's saved-state restore step: the host's saved state and where it is restored to.
package fragments;

import android.os.Bundle;

public final class FragmentHost {
    public final SavedStateHolder savedStateHolder = new SavedStateHolder();
    public Bundle savedState;
}
