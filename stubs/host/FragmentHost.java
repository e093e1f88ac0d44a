// Stand-in for a fragment's lifecycle owner as LiveData's lifecycle-bound observers see it.
package host;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class FragmentHost implements LifecycleOwner {
    public final LifecycleRegistry lifecycle = new LifecycleRegistry();
}
