// Stand-in for Play services' BaseProxy: a binder proxy that writes its interface token and transacts.
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DynamiteProxy {
    public final IBinder remote;
    public final String descriptor;
    public final int code;

    public DynamiteProxy(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    public final Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
