/*
 * Supplies the app-state provider held by a PerfModule through tk.a_2. get() calls the static
 * proxy method, which passes module.getAppStateProvider() and a fixed message to jj.b_2.c and
 * returns that result.
 */
package app.perf.inject;

public final class AppStateProviderFactory implements tk.a_2 {
    private final PerfModule module;

    public AppStateProviderFactory(PerfModule module) {

        this.module = module;
    }

    public static AppStateProviderFactory create(PerfModule module) {
        return new AppStateProviderFactory(module);
    }

    public static ff.b_2<x7.g_2> proxyProvideAppStateProvider(PerfModule module) {
        return jj.b_2.c(module.getAppStateProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ff.b_2<x7.g_2> get() {
        return proxyProvideAppStateProvider(module);
    }
}
