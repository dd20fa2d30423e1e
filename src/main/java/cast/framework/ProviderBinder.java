/*
 * Exposes a SessionProvider through ProviderCallbacks. The category and enabled checks are read
 * from the provider on every call.
 */
package cast.framework;

import dynamic.IObjectWrapper;

final class ProviderBinder extends ProviderCallbacks {
    final SessionProvider provider;

    @Override
    public final String getCategory() {
        return this.provider.getCategory();
    }

    @Override
    public final IObjectWrapper createSession(String id) {
        // A null session from the provider yields a null wrapper instead of a call to getWrapper.
        AppState state = this.provider.createSession(id);
        if (state == null) {
            return null;
        }
        return state.getWrapper();
    }

    @Override
    public final boolean isEnabled() {
        return this.provider.isEnabled();
    }

    ProviderBinder(SessionProvider provider, ProviderMarker marker) {
        this.provider = provider;
    }
}
