/*
 * Supplies the clock stored in a PerfModule. Each get() call delegates to proxyProvideClock, which
 * passes module.getClock() and a fixed message to jj.b_2.c and returns its result.
 */
package app.perf.inject;

public final class ClockFactory implements tk.a_2 {
    private final PerfModule module;

    public ClockFactory(PerfModule module) {
        this.module = module;
    }

    public static ClockFactory create(PerfModule module) {
        return new ClockFactory(module);
    }

    public static gf.e_2 proxyProvideClock(PerfModule module) {
        return jj.b_2.c(module.getClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public gf.e_2 get() {
        return proxyProvideClock(module);
    }
}
