/*
 * Base class for providers that create AppState sessions for one category. Subclasses supply
 * createSession and isEnabled. getBinder exposes a ProviderBinder that forwards calls back to this
 * provider.
 */
package cast.framework;

import android.content.Context;
import android.os.IBinder;

public abstract class SessionProvider {
    private final String category;
    private final Context context;
    /**
     * This is built during field initialization, before the constructor body sets category.
     * ProviderBinder reads getCategory only when it is called.
     */
    private final ProviderBinder binder = new ProviderBinder(this, null);

    protected SessionProvider(Context context, String category) {
        // Only the application context is kept, so a shorter-lived Context passed in is not
        // retained.
        this.context = util.Checks.notNull(context).getApplicationContext();
        this.category = util.Checks.notEmpty(category);
    }

    public abstract AppState createSession(String id);

    public final String getCategory() {
        return this.category;
    }

    public final Context getContext() {
        return this.context;
    }

    public abstract boolean isEnabled();

    public final IBinder getBinder() {
        return this.binder;
    }
}
