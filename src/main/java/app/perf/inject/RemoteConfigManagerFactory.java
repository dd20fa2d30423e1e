/*
 * Supplies a RemoteConfigManager through tk.a_2. get() forwards to the static proxy, which asks
 * the module, and the module calls RemoteConfigManager.getInstance() on every request; the proxy
 * then passes that result and a fixed message to jj.b_2.c.
 */
package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements tk.a_2 {
    private final PerfModule module;

    public RemoteConfigManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager proxyProvideRemoteConfigManager(PerfModule module) {
        return jj.b_2.c(module.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfigManager get() {
        return proxyProvideRemoteConfigManager(module);
    }
}
