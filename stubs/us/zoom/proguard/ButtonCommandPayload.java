// Stand-in for the meeting SDK's button command payload (us.zoom.proguard.ButtonCommandPayload), which no registry
// serves: carries the command.
package us.zoom.proguard;

public class ButtonCommandPayload implements RobotCommandPayload {
    private final ButtonCommand command;

    public ButtonCommandPayload(ButtonCommand command) {
        this.command = command;
    }

    public ButtonCommand command() {
        return command;
    }
}
