package us.zoom.sdk;

import android.app.Activity;

/**
 * Stand-in for the video-meeting SDK's UI service: which activity shows the meeting, and the
 * screen options the app sets. The stand-in's meeting screen has no invite link or
 * picture-in-picture, so those options are only kept.
 */
public class ZoomUIService {

    private Class<? extends Activity> newMeetingUI;
    private boolean inviteUrlHidden;
    private boolean pipModeDisabled;
    private SimpleZoomUIDelegate delegate;

    public void setNewMeetingUI(Class<? extends NewMeetingActivity> activityClass) {
        newMeetingUI = activityClass;
    }

    Class<? extends Activity> getNewMeetingUI() {
        return newMeetingUI;
    }

    public void hideMeetingInviteUrl(boolean hide) {
        inviteUrlHidden = hide;
    }

    public void disablePIPMode(boolean disable) {
        pipModeDisabled = disable;
    }

    public void setZoomUIDelegate(SimpleZoomUIDelegate delegate) {
        this.delegate = delegate;
    }
}
