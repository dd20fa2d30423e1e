// Stand-in for the meeting SDK's robot command (us.zoom.proguard.RobotCommandBo), which no registry serves: a type
// (0, 1 shortcut, 2 add-on, 3 button) and its payload.
package us.zoom.proguard;

public class RobotCommandBo<T extends RobotCommandPayload> {
    private final int type;
    private final T payload;

    public RobotCommandBo(int type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public int type() {
        return type;
    }

    public T payload() {
        return payload;
    }
}
