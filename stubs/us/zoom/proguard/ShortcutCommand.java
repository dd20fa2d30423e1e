// Stand-in for the meeting SDK's chat app shortcut command (us.zoom.proguard.ShortcutCommand), which no registry
// serves: what the command names.
package us.zoom.proguard;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the nine values given to the constructor and returns each unchanged; the AtomicReference
 * is kept as passed, so every holder of it sees the same value.
 */
public class ShortcutCommand {
    private final String robotJid;
    private final String sessionId;
    private final String actionId;
    private final String threadId;
    private final AtomicReference<String> valueRef;
    private final String messageId;
    private final String label;
    private final String options;
    private final String extra;

    public ShortcutCommand(String robotJid, String sessionId, String actionId, String threadId, AtomicReference<String> valueRef, String messageId, String label, String options, String extra) {
        this.robotJid = robotJid;
        this.sessionId = sessionId;
        this.actionId = actionId;
        this.threadId = threadId;
        this.valueRef = valueRef;
        this.messageId = messageId;
        this.label = label;
        this.options = options;
        this.extra = extra;
    }

    public String robotJid() {
        return robotJid;
    }

    public String sessionId() {
        return sessionId;
    }

    public String actionId() {
        return actionId;
    }

    public String threadId() {
        return threadId;
    }

    public AtomicReference<String> valueRef() {
        return valueRef;
    }

    public String messageId() {
        return messageId;
    }

    public String label() {
        return label;
    }

    public String options() {
        return options;
    }

    public String extra() {
        return extra;
    }
}
