/*
 * Base class for ReconnectionService implementations. Its asInterface turns an IBinder into a
 * ReconnectionService.
 */
package cast.framework;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReconnectionServiceStub extends com.google.android.gms.internal.cast.k_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process that implements the interface is returned as is. Any other
        // binder is wrapped in a ReconnectionServiceProxy, and a null binder gives null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        if (queryLocalInterface instanceof ReconnectionService) {
            return (ReconnectionService) queryLocalInterface;
        }
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super(null);
    }
}
