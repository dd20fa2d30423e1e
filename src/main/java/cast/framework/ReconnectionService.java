/*
 * Binder interface that mirrors service lifecycle calls. ReconnectionServiceProxy sends each call
 * with its own integer code.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    IBinder onBind(Intent intent) throws RemoteException;

    int onStartCommand(Intent intent, int startFlags, int startId) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
