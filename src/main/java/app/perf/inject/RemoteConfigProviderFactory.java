/*
 * Supplies the remote-config provider given to the PerfModule constructor. get() and the static
 * proxy both return it after passing it with a fixed message through jj.b_2.c, and create() is a
 * static form of the constructor.
 */
package app.perf.inject;

public final class RemoteConfigProviderFactory implements tk.a_2 {
    private final PerfModule module;

    public RemoteConfigProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static ff.b_2<com.google.firebase.remoteconfig.c_2> proxyProvideRemoteConfigProvider(PerfModule module) {
        return jj.b_2.c(module.getRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ff.b_2<com.google.firebase.remoteconfig.c_2> get() {
        return proxyProvideRemoteConfigProvider(module);
    }
}
