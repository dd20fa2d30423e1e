// Stand-in for the meeting SDK's conference instance helper (us.zoom.proguard.ConfInstHelper), which no registry
// serves: the one conference instance, and the conference's context and status.
package us.zoom.proguard;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

public class ConfInstHelper {
    private static final ConfInstHelper INSTANCE = new ConfInstHelper();
    private final IDefaultConfInst confInst = new IDefaultConfInst();

    public static ConfInstHelper getInstance() {
        return INSTANCE;
    }

    public IDefaultConfInst getDefaultConfInst() {
        return confInst;
    }

    public IDefaultConfInst getConfInst() {
        return confInst;
    }

    public IDefaultConfContext getDefaultConfContext() {
        return ConfInstanceMgr.getInstance().getConfContext();
    }

    public IDefaultConfStatus getDefaultConfStatus() {
        return ConfInstanceMgr.getInstance().getConfStatus();
    }
}
