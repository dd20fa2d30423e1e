// Stand-in for the meeting SDK's addon command payload (us.zoom.proguard.AddonCommandPayload), which no registry
// serves: carries the command.
package us.zoom.proguard;

public class AddonCommandPayload implements RobotCommandPayload {
    private final AddonCommand command;

    public AddonCommandPayload(AddonCommand command) {
        this.command = command;
    }

    public AddonCommand command() {
        return command;
    }
}
