/*
 * Supplies the config resolver stored in a PerfModule. get() forwards to the static proxy, which
 * passes module.getConfigResolver() and a fixed message to jj.b_2.c. Nothing is cached, so each
 * call reads the module again.
 */
package app.perf.inject;

public final class ConfigResolverFactory implements tk.a_2 {
    private final PerfModule module;

    public ConfigResolverFactory(PerfModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfModule module) {
        return new ConfigResolverFactory(module);
    }

    public static nd.e_2 proxyProvideConfigResolver(PerfModule module) {
        return jj.b_2.c(module.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public nd.e_2 get() {
        return proxyProvideConfigResolver(module);
    }
}
