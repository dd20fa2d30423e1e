// Stand-in for the meeting SDK's add-on command (us.zoom.proguard.AddonCommand), which no registry
// serves: what the command names.
package us.zoom.proguard;

public class AddonCommand {
    private final String sessionId;
    private final String commandName;
    private final String params;

    public AddonCommand(String sessionId, String commandName, String params) {
        this.sessionId = sessionId;
        this.commandName = commandName;
        this.params = params;
    }

    public String sessionId() {
        return sessionId;
    }

    public String commandName() {
        return commandName;
    }

    public String params() {
        return params;
    }
}
