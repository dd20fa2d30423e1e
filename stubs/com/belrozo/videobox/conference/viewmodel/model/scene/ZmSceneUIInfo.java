// Stand-in for the meeting SDK's conference scene (com.belrozo.videobox.conference.viewmodel.model.scene
// .ZmSceneUIInfo), which no registry serves: a scene kind and its main scene.
package com.belrozo.videobox.conference.viewmodel.model.scene;

public class ZmSceneUIInfo {
    private final int sceneType;
    private final ZmMainSceneUIInfo mainScene;

    public ZmSceneUIInfo(int sceneType, ZmMainSceneUIInfo mainScene) {
        this.sceneType = sceneType;
        this.mainScene = mainScene;
    }
}
