/*
 * Listeners only ever get onSharingStatus and onShareActiveUser here, and only for this user's own
 * screen share; the SDK also reports other users' shares, receiving status and share-setting
 * changes.
 */
package us.zoom.sdk;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video-meeting SDK's share controller. A screen share needs the screen-capture
 * permission's result intent; nothing is captured, only the state changes and is reported.
 */
public class InMeetingShareController {

    public interface InMeetingShareListener {
        void onSharingStatus(SharingStatus status, long userId);

        void onShareActiveUser(long userId);

        void onShareUserReceivingStatus(long userId);

        void onShareSettingTypeChanged(ShareSettingType type);
    }

    private final InMeetingService service;
    private final List<InMeetingShareListener> listeners = new CopyOnWriteArrayList<>();
    private boolean sharingScreen;
    private boolean sharingContent;

    InMeetingShareController(InMeetingService service) {
        this.service = service;
    }

    public void addListener(InMeetingShareListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingShareListener listener) {
        listeners.remove(listener);
    }

    public boolean startShareScreenSession(Intent projectionData) {
        long me = service.getMyUserID();
        if (projectionData == null || service.getMyUserInfo() == null || sharingScreen) {
            return false;
        }
        sharingScreen = true;
        for (InMeetingShareListener listener : listeners) {
            listener.onSharingStatus(SharingStatus.Sharing_Self_Send_Begin, me);
        }
        for (InMeetingShareListener listener : listeners) {
            listener.onShareActiveUser(me);
        }
        return true;
    }

    public boolean startShareScreenContent() {
        if (!sharingScreen) {
            return false;
        }
        sharingContent = true;
        return true;
    }

    public boolean isSharingScreen() {
        return sharingScreen;
    }

    // This user is the one sending the share; the stand-in only shares screens.
    public boolean isSharingOut() {
        return sharingScreen;
    }

    public boolean stopShareScreen() {
        if (!sharingScreen) {
            return false;
        }
        reset();
        long me = service.getMyUserID();
        for (InMeetingShareListener listener : listeners) {
            listener.onSharingStatus(SharingStatus.Sharing_Self_Send_End, me);
        }
        return true;
    }

    void reset() {
        sharingScreen = false;
        sharingContent = false;
    }
}
