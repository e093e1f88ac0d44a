// Stand-in for a fragment's lifecycle owner as LiveData's lifecycle-bound observers see it.
package host;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.v_2;

public class FragmentHost implements LifecycleOwner {
    public final v_2 lifecycle = new v_2();
}
