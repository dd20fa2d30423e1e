// Stand-in for the meeting SDK's conference instance (com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst),
// which no registry serves: the webinar's Q&A settings, kept as the conference commands (138 to 147) set them.
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfInst {
    private boolean allowSubmitQuestion = true;
    private boolean allowAskAnonymously;
    private boolean allowViewAllQuestion;
    private boolean allowUpvoteQuestion = true;
    private boolean allowAnswerQuestion;

    public boolean isAllowAttendeeSubmitQuestion() {
        return allowSubmitQuestion;
    }

    public boolean isAllowAskQuestionAnonymously() {
        return allowAskAnonymously;
    }

    public boolean isAllowAttendeeViewAllQuestion() {
        return allowViewAllQuestion;
    }

    public boolean isAllowAttendeeUpvoteQuestion() {
        return allowUpvoteQuestion;
    }

    public boolean isAllowAttendeeAnswerQuestion() {
        return allowAnswerQuestion;
    }

    /** Each even command turns a setting on, the odd one after it turns it off. */
    public boolean handleConfCmd(int command) {
        boolean on = command % 2 == 0;
        switch (command) {
            case 138: case 139: allowSubmitQuestion = on; return true;
            case 140: case 141: allowAskAnonymously = on; return true;
            case 142: case 143: allowViewAllQuestion = on; return true;
            case 144: case 145: allowUpvoteQuestion = on; return true;
            case 146: case 147: allowAnswerQuestion = on; return true;
            default: return false;
        }
    }
}
