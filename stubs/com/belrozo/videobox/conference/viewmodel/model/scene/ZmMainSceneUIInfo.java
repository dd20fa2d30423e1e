// Stand-in for the meeting SDK's main conference scene (com.belrozo.videobox.conference.viewmodel.model.scene
// .ZmMainSceneUIInfo), which no registry serves: a main scene kind and its extra data.
package com.belrozo.videobox.conference.viewmodel.model.scene;

public class ZmMainSceneUIInfo {
    private final int mainSceneType;
    private final Object extra;

    public ZmMainSceneUIInfo(int mainSceneType, Object extra) {
        this.mainSceneType = mainSceneType;
        this.extra = extra;
    }
}
