// Stand-in for AndroidX's androidx.fragment.app.Fragment: only a type that a FragmentManager holds under a tag.
package androidx.fragment.app;

public class Fragment {
}
