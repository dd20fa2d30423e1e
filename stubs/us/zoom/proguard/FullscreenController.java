// Stand-in for the meeting SDK's conference fullscreen helper (us.zoom.proguard.FullscreenController), which no
// registry serves: whether the conference shows fullscreen.
package us.zoom.proguard;

public class FullscreenController {
    private boolean fullscreen;

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
