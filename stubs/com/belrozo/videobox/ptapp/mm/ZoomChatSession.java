// Stand-in for the meeting SDK's chat session (com.belrozo.videobox.ptapp.mm.ZoomChatSession), which no registry
// serves: keeps the add-on commands sent in it (no chat server here).
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

public class ZoomChatSession {
    private final List<String> addonCommands = new ArrayList<>();

    public boolean sendAddonCommand(String commandName, String params) {
        return addonCommands.add(commandName + " " + params);
    }
}
