// Stand-in for BlurView (eightbitlab.com.blurview): the settings that setupWith(..) returns.
// The library is not served by Maven Central.
package eightbitlab.com.blurview;

public interface BlurViewFacade {

    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setBlurRadius(float radius);
}
