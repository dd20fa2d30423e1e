// Stand-in for the meeting SDK's conference command status (us.zoom.proguard.ConfCmdStatus), which no registry
// serves: which command's status changed.
package us.zoom.proguard;

public class ConfCmdStatus {
    private final int cmd;

    public ConfCmdStatus(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
