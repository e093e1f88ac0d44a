/*
 * Client-side binder proxy with two module-load calls. Each method writes the interface token,
 * then its arguments in a fixed order that the remote side must read back the same way, and sends
 * the parcel with its own transaction code. It then wraps the returned strong binder as a
 * ModuleHandle through ObjectWrapper.asInterface.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ModuleHandle;
import dynamic.ObjectWrapper;
import ipc.DynamiteProxy;
import parcels.ParcelUtils;

public final class DynamiteLoaderProxyV1 extends DynamiteProxy {
    public DynamiteLoaderProxyV1(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    /**
     * Sent as transaction 2, with the two wrapped objects written through ParcelUtils.write around
     * the name and flags. The reply is recycled once its binder is read, so it must not be touched
     * afterwards.
     */
    public final ModuleHandle loadModule(ObjectWrapper context, String moduleName, int loadFlags, ObjectWrapper cursorAdapterFactory) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        obtainAndWriteInterfaceToken.writeInt(loadFlags);
        ParcelUtils.write(obtainAndWriteInterfaceToken, cursorAdapterFactory);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 2);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }

    /**
     * Same argument layout as loadModule, sent as transaction 3.
     */
    public final ModuleHandle loadModuleWithContext(ObjectWrapper context, String moduleName, int loadFlags, ObjectWrapper callingContext) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        obtainAndWriteInterfaceToken.writeInt(loadFlags);
        ParcelUtils.write(obtainAndWriteInterfaceToken, callingContext);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 3);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }
}
