// Stand-in for the meeting SDK's message button command (us.zoom.proguard.ButtonCommand), which no registry
// serves: what the command names.
package us.zoom.proguard;

public class ButtonCommand {
    private final String robotJid;
    private final String sessionId;
    private final String messageId;
    private final String actionId;
    private final String value;
    private final String threadId;

    public ButtonCommand(String robotJid, String sessionId, String messageId, String actionId, String value, String threadId) {
        this.robotJid = robotJid;
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.actionId = actionId;
        this.value = value;
        this.threadId = threadId;
    }

    public String robotJid() {
        return robotJid;
    }

    public String sessionId() {
        return sessionId;
    }

    public String messageId() {
        return messageId;
    }

    public String actionId() {
        return actionId;
    }

    public String value() {
        return value;
    }

    public String threadId() {
        return threadId;
    }
}
