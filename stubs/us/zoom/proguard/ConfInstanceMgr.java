// Stand-in for the meeting SDK's conference instance (us.zoom.proguard.ConfInstanceMgr), which no registry serves:
// its status, audio session and context.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

public class ConfInstanceMgr {
    private static final ConfInstanceMgr INSTANCE = new ConfInstanceMgr();
    private final IDefaultConfStatus confStatus = new IDefaultConfStatus();
    private final AudioSessionMgr audioSessionMgr = new AudioSessionMgr();
    private final IDefaultConfContext confContext = new IDefaultConfContext();

    public static ConfInstanceMgr getInstance() {
        return INSTANCE;
    }

    public IDefaultConfStatus getConfStatus() {
        return confStatus;
    }

    public AudioSessionMgr getAudioSessionMgr() {
        return audioSessionMgr;
    }

    public IDefaultConfContext getConfContext() {
        return confContext;
    }
}
