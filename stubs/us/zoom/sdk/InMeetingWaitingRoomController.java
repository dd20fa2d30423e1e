/*
 * No listener callback is ever made here, and admitToMeeting always returns false because
 * waitingUsers is never filled; the SDK admits waiting users.
 */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video-meeting SDK's waiting-room controller. Users enter the stand-in's
 * meetings directly, so its waiting room stays empty.
 */
public class InMeetingWaitingRoomController {

    public interface InMeetingWaitingRoomListener {
        void onWatingRoomUserJoin(long userId);

        void onWatingRoomUserLeft(long userId);

        void onWaitingRoomUserNameChanged(long userId, String userName);

        void onWaitingRoomPresetVideoStatusChanged(boolean videoOn);

        void onWaitingRoomPresetAudioStatusChanged(boolean audioOn);

        void onCustomWaitingRoomDataUpdated(CustomWaitingRoomData data, IWaitingRoomDataDownloadHandler handler);
    }

    public static class CustomWaitingRoomData {
    }

    public interface IWaitingRoomDataDownloadHandler {
    }

    private final List<InMeetingWaitingRoomListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Long> waitingUsers = new ArrayList<>();

    public void addListener(InMeetingWaitingRoomListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingWaitingRoomListener listener) {
        listeners.remove(listener);
    }

    public boolean admitToMeeting(long userId) {
        return waitingUsers.remove(Long.valueOf(userId));
    }
}
