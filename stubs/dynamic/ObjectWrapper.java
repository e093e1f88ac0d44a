// Stand-in for Play services' IObjectWrapper.Stub: wraps a binder as a ModuleHandle.
package dynamic;

import android.os.IBinder;

public class ObjectWrapper implements ModuleHandle {
    public final IBinder binder;

    public ObjectWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public static ModuleHandle asInterface(IBinder binder) {
        return binder == null ? null : binder instanceof ModuleHandle ? (ModuleHandle) binder : new ObjectWrapper(binder);
    }
}
