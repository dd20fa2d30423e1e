// Stand-in for the meeting SDK's chat instance (us.zoom.proguard.ZoomInstance), which no registry serves: holds
// the messenger, its file store, listeners and file storage callback, the settings it keeps (the files sort
// type, sessions' auto-delete times), and the message template service; its deep links are videobox: links.
package us.zoom.proguard;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class ZoomInstance {
    private final ZoomMessenger messenger = new ZoomMessenger();
    private final ZoomFileContentMgr fileContentMgr = new ZoomFileContentMgr();
    private final MessengerUIListenerMgr messengerUIListenerMgr = new MessengerUIListenerMgr();
    private final EmbeddedFileIntegrationUICallback embeddedFileIntegrationUICallback =
            new EmbeddedFileIntegrationUICallback();
    private final Map<String, Long> autoDeleteTimes = new HashMap<>();
    private int allFilesSortType;

    public ZoomMessenger getZoomMessenger() {
        return messenger;
    }

    public ZoomFileContentMgr getZoomFileContentMgr() {
        return fileContentMgr;
    }

    public MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return messengerUIListenerMgr;
    }

    public EmbeddedFileIntegrationUICallback getEmbeddedFileIntegrationUICallback() {
        return embeddedFileIntegrationUICallback;
    }

    public Map<String, Long> getAutoDeleteTimes() {
        return autoDeleteTimes;
    }

    public int getAllFilesSortType() {
        return allFilesSortType;
    }

    public void setAllFilesSortType(int type) {
        allFilesSortType = type;
    }

    public static class MessengerUIListenerMgr {
        private final Set<IZoomMessengerUIListener> listeners = new LinkedHashSet<>();

        public void addListener(IZoomMessengerUIListener listener) {
            listeners.add(listener);
        }

        public void removeListener(IZoomMessengerUIListener listener) {
            listeners.remove(listener);
        }

        public Set<IZoomMessengerUIListener> getListeners() {
            return listeners;
        }
    }

    private final ZoomMessageTemplate messageTemplate = new ZoomMessageTemplate();

    public ZoomMessageTemplate getZoomMessageTemplate() {
        return messageTemplate;
    }

    /** A deep link is a link the chat opens itself, in the videobox: scheme. */
    public boolean isDeepLink(String url) {
        return url != null && url.startsWith("videobox:");
    }
}
