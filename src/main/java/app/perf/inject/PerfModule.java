/*
 * Holds the values that the factories in this package hand out. Four values given to the
 * constructor are returned unchanged, while the perf config, RemoteConfigManager and
 * SessionManager come from static accessors each time a provide method runs. These methods are
 * package-private, so only code in app.perf.inject, such as the factories, can call them.
 */
package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class PerfModule {
    private final nd.e_2 configResolver;
    private final gf.e_2 clock;

    private final ff.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;

    private final ff.b_2<x7.g_2> appStateProvider;

    /**
     * No argument is checked here, so any null stored in a field reaches the factories' jj.b_2.c
     * call unchanged.
     */
    public PerfModule(nd.e_2 configResolver, gf.e_2 clock, ff.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider, ff.b_2<x7.g_2> appStateProvider) {
        this.configResolver = configResolver;
        this.clock = clock;
        this.remoteConfigProvider = remoteConfigProvider;
        this.appStateProvider = appStateProvider;
    }

    com.google.firebase.perf.config.a_2 providePerfConfig() {
        return com.google.firebase.perf.config.a_2.g();
    }

    nd.e_2 getConfigResolver() {
        return configResolver;
    }

    gf.e_2 getClock() {
        return clock;
    }

    ff.b_2<com.google.firebase.remoteconfig.c_2> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager provideRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }

    ff.b_2<x7.g_2> getAppStateProvider() {
        return appStateProvider;
    }
}
