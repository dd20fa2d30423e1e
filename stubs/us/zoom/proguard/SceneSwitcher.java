// Stand-in for the meeting SDK's conference scene switcher (us.zoom.proguard.SceneSwitcher), which no registry
// serves: the scene the conference shows.
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

public class SceneSwitcher {
    private ZmSceneUIInfo scene;

    public void switchScene(ZmSceneUIInfo scene) {
        this.scene = scene;
    }
}
