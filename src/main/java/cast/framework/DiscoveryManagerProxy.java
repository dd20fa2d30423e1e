/*
 * Client-side DiscoveryManager over an IBinder, bound to the descriptor string passed to the
 * superclass.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.a_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryWrapper() throws RemoteException {
        // Passes code 5 and q1()'s parcel to W2. The returned Parcel's strong binder is turned
        // into an IObjectWrapper, and that Parcel is recycled before returning, so it must not be
        // read afterwards.
        Parcel obtain = W2(5, q1());
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(obtain.readStrongBinder());
        obtain.recycle();
        return asInterface;
    }
}
