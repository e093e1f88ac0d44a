/*
 * Client-side binder proxy with four module calls, all following one sequence. Each writes the
 * interface token, then its arguments in the order the remote side expects, and transacts with its
 * own code. It then reads a strong binder from the reply, wraps it as a ModuleHandle and recycles
 * the reply. A RemoteException from the transaction reaches the caller.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ModuleHandle;
import dynamic.ObjectWrapper;
import ipc.DynamiteProxy;
import parcels.ParcelUtils;

public final class DynamiteLoaderProxyV2 extends DynamiteProxy {
    public DynamiteLoaderProxyV2(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    /**
     * Transaction 2 carries only context, name and flags; unlike DynamiteLoaderProxyV1.loadModule,
     * it sends no fourth wrapped object.
     */
    public final ModuleHandle loadModule(ObjectWrapper context, String moduleName, int loadFlags) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        obtainAndWriteInterfaceToken.writeInt(loadFlags);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 2);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }

    /**
     * Same argument layout as the DynamiteLoaderProxyV1 method of this name, but sent as
     * transaction 8 instead of 3.
     */
    public final ModuleHandle loadModuleWithContext(ObjectWrapper context, String moduleName, int loadFlags, ObjectWrapper callingContext) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        obtainAndWriteInterfaceToken.writeInt(loadFlags);
        ParcelUtils.write(obtainAndWriteInterfaceToken, callingContext);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 8);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }

    /**
     * Same three-argument layout as loadModule, sent as transaction 4.
     */
    public final ModuleHandle queryModule(ObjectWrapper context, String moduleName, int loadFlags) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        obtainAndWriteInterfaceToken.writeInt(loadFlags);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 4);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }

    public final ModuleHandle loadVersionModule(ObjectWrapper context, String moduleName, boolean dryRun, long timeout) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.write(obtainAndWriteInterfaceToken, context);
        obtainAndWriteInterfaceToken.writeString(moduleName);
        // The boolean travels as an int, 1 for true and 0 for false, followed by the long, so the
        // remote reader must take the int before the long.
        obtainAndWriteInterfaceToken.writeInt(dryRun ? 1 : 0);
        obtainAndWriteInterfaceToken.writeLong(timeout);
        Parcel transact = transact(obtainAndWriteInterfaceToken, 7);
        ModuleHandle loadToken = ObjectWrapper.asInterface(transact.readStrongBinder());
        transact.recycle();
        return loadToken;
    }
}
