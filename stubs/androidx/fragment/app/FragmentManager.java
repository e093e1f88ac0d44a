// Stand-in for AndroidX's androidx.fragment.app.FragmentManager: fragments kept under their tags.
package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    private final Map<String, Fragment> fragments = new HashMap<>();

    public void add(Fragment fragment, String tag) {
        fragments.put(tag, fragment);
    }

    public Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }
}
