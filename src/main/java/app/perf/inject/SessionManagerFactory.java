/*
 * Supplies a SessionManager through tk.a_2. get() forwards to the static proxy, which takes the
 * module's SessionManager.getInstance() result and returns it after passing it through jj.b_2.c
 * with a fixed message.
 */
package app.perf.inject;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements tk.a_2 {
    private final PerfModule module;

    public SessionManagerFactory(PerfModule module) {
        this.module = module;
    }

    public static SessionManagerFactory create(PerfModule module) {
        return new SessionManagerFactory(module);
    }

    public static SessionManager proxyProvideSessionManager(PerfModule module) {
        return jj.b_2.c(module.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionManager get() {
        return proxyProvideSessionManager(module);
    }
}
