/*
 * Bundles the CastOptions, an a_2 reference and a PrecacheHelper, all passed in at construction
 * and kept final. It also holds its own CastLog tagged "PrecacheManager".
 */
package cast.framework;

import com.google.android.gms.cast.framework.CastOptions;

public class PrecacheCoordinator {
    private final CastOptions options;
    private final com.google.android.gms.cast.framework.a_2 sessionManager;

    private final castcore.PrecacheHelper precacheHelper;

    private final castcore.CastLog logger = new castcore.CastLog("PrecacheManager");

    public PrecacheCoordinator(CastOptions options, com.google.android.gms.cast.framework.a_2 sessionManager, castcore.PrecacheHelper precacheHelper) {
        this.options = options;
        this.sessionManager = sessionManager;
        this.precacheHelper = precacheHelper;
    }
}
