// Stand-in for the meeting SDK's shortcut command payload (us.zoom.proguard.ShortcutCommandPayload), which no registry
// serves: carries the command.
package us.zoom.proguard;

public class ShortcutCommandPayload implements RobotCommandPayload {
    private final ShortcutCommand command;

    public ShortcutCommandPayload(ShortcutCommand command) {
        this.command = command;
    }

    public ShortcutCommand command() {
        return command;
    }
}
