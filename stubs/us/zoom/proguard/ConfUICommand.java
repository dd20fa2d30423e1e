// Stand-in for the meeting SDK's conference UI command (us.zoom.proguard.ConfUICommand), which no registry serves:
// a UI command sent through UiCommandRegistry.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

public class ConfUICommand<T> extends UiCommand<T> {
    public ConfUICommand(ZmConfUICmdType type, T data) {
        super(type, data);
    }

    public CommandInfo getCmdInfo() {
        return getCommandInfo();
    }
}
