/*
 * Supplies the object from PerfModule.providePerfConfig, which calls the static g() of
 * com.google.firebase.perf.config.a_2 on every request. get() forwards to the static proxy, which
 * passes that value through jj.b_2.c, and nothing is cached.
 */
package app.perf.inject;

public final class PerfConfigFactory implements tk.a_2 {
    private final PerfModule module;

    public PerfConfigFactory(PerfModule module) {
        this.module = module;
    }

    public static PerfConfigFactory create(PerfModule module) {
        return new PerfConfigFactory(module);
    }

    public static com.google.firebase.perf.config.a_2 proxyProvidePerfConfig(PerfModule module) {
        return jj.b_2.c(module.providePerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.firebase.perf.config.a_2 get() {
        return proxyProvidePerfConfig(module);
    }
}
