// Stand-in for the meeting SDK's UI command listener helper (us.zoom.proguard.UICommandListenerHelper), which no
// registry serves: (un)registers the listener with UiCommandRegistry for the given commands.
package us.zoom.proguard;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.Set;

public class UICommandListenerHelper {
    public static void addListener(Object owner, ZmUISessionType session, BaseUICommandListener<?> listener,
            Set<ZmConfUICmdType> commands) {
        UiCommandRegistry.register(owner, session, listener, commands);
    }

    public static void removeListener(Object owner, ZmUISessionType session, BaseUICommandListener<?> listener,
            Set<ZmConfUICmdType> commands) {
        UiCommandRegistry.unregister(owner, session, listener, commands, false);
    }
}
