// Stand-in for Play services' IObjectWrapper: an object passed across the dynamite binder interface.
package dynamic;

import android.os.IInterface;

public interface ModuleHandle extends IInterface {
}
