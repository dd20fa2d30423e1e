// Stand-in for the meeting SDK's message template service (com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate),
// which no registry serves: keeps the shortcut and button commands sent (no chat server here) and the webhook
// callback id.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

public class ZoomMessageTemplate {
    private final List<String> sentCommands = new ArrayList<>();
    private String webhookCallbackId;

    public void sendShortcutCommand(String robotJid, String sessionId, String actionId, String threadId, String value,
            String messageId, String label, String options, String extra) {
        sentCommands.add("shortcut " + robotJid + " " + sessionId + " " + actionId + " " + value);
    }

    public void sendButtonCommand(String robotJid, String sessionId, String messageId, String actionId, String value,
            String threadId) {
        sentCommands.add("button " + robotJid + " " + sessionId + " " + actionId + " " + value);
    }

    public void clearWebhookCallbackID() {
        webhookCallbackId = null;
    }
}
