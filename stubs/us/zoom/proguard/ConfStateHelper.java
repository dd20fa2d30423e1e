// Stand-in for the meeting SDK's conference state checks (us.zoom.proguard.ConfStateHelper), which no registry
// serves: this user hosts the webinar, so may manage Q&A and its auto-reply.
package us.zoom.proguard;

public class ConfStateHelper {
    public static boolean canManageQA() {
        return true;
    }

    public static boolean isAutoReplySupported() {
        return true;
    }

    public static boolean canEditAutoReply() {
        return true;
    }
}
