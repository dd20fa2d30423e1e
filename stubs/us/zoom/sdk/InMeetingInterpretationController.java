package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's language-interpretation controller; the stand-in's meetings
 * have no interpreters.
 */
public class InMeetingInterpretationController {

    public boolean isInterpreter() {
        return false;
    }
}
