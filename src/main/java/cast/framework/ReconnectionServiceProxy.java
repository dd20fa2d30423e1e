/*
 * Implements ReconnectionService over an IBinder, giving each method its own code for W2 or X2: 1
 * for start, 2 for onStartCommand, 3 for onBind and 4 for stop. Methods with results read them
 * from the returned Parcel and recycle it. Start and stop read nothing back.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.a_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void stop() throws RemoteException {
        X2(4, q1());
    }

    @Override
    public final void start() throws RemoteException {
        X2(1, q1());
    }

    @Override
    public final int onStartCommand(Intent intent, int startFlags, int startId) throws RemoteException {
        Parcel data = q1();
        // The Intent is written first, then startFlags and startId. This order fixes the layout
        // the receiving side must read.
        com.google.android.gms.internal.cast.l_2.c(data, intent);
        data.writeInt(startFlags);
        data.writeInt(startId);
        Parcel reply = W2(2, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel data = q1();
        com.google.android.gms.internal.cast.l_2.c(data, intent);
        Parcel reply = W2(3, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
