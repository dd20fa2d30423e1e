// Stand-in for the meeting SDK's conference context (com.belrozo.videobox.conference.jni.confinst
// .IDefaultConfContext), which no registry serves: the current meeting's id (the meeting SDK stand-in's); the host
// may change every Q&A setting.
package com.belrozo.videobox.conference.jni.confinst;

import us.zoom.sdk.ZoomSDK;

public class IDefaultConfContext {
    public long getMeetingId() {
        return ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingNumber();
    }

    public boolean isAllowAttendeeViewAllQuestionChangable() {
        return true;
    }

    public boolean isAllowAttendeeUpvoteQuestionChangable() {
        return true;
    }

    public boolean isAllowAttendeeAnswerQuestionChangable() {
        return true;
    }
}
