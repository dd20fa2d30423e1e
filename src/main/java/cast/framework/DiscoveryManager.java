/*
 * Binder interface with one call that returns an IObjectWrapper. DiscoveryManagerProxy implements
 * it.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryWrapper() throws RemoteException;
}
