// Stand-in for the meeting SDK's chat instance (us.zoom.proguard.ZoomInstance), which no registry serves: holds
// the messenger and the message template service.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class ZoomInstance {
    private final ZoomMessenger messenger = new ZoomMessenger();
    private final ZoomMessageTemplate messageTemplate = new ZoomMessageTemplate();

    public ZoomMessenger getZoomMessenger() {
        return messenger;
    }

    public ZoomMessageTemplate getZoomMessageTemplate() {
        return messageTemplate;
    }
}
