// Stand-in for the meeting SDK's chat session (com.belrozo.videobox.ptapp.mm.ZoomChatSession), which no registry
// serves: keeps the add-on commands sent in it (no chat server here); a named chat with its threads, keeping the
// messages sent in it.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ZoomChatSession {
    private final List<String> addonCommands = new ArrayList<>();

    public boolean sendAddonCommand(String commandName, String params) {
        return addonCommands.add(commandName + " " + params);
    }

    private String sessionId = "";
    private String sessionName = "";
    private final Set<String> threadIds = new LinkedHashSet<>();
    private final List<String> sentMessages = new ArrayList<>();

    public ZoomChatSession() {
    }

    public ZoomChatSession(String sessionId, String sessionName, String... threadIds) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.threadIds.addAll(List.of(threadIds));
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public boolean hasThread(String threadId) {
        return threadIds.contains(threadId);
    }

    /** Sends a message to the chat (to a thread when one is named); answers the new message's id. */
    public String sendMessage(String text, String threadId) {
        sentMessages.add(threadId == null || threadId.isEmpty() ? text : threadId + ": " + text);
        return sessionId + "/m" + sentMessages.size();
    }

    public List<String> getSentMessages() {
        return sentMessages;
    }
}
