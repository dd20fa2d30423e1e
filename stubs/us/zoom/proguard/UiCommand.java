// Stand-in for the meeting SDK's UI command (us.zoom.proguard.UiCommand), which no registry serves: a command's
// kind and its data.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

public class UiCommand<T> {
    private final CommandInfo commandInfo;
    private final T data;

    public UiCommand(ZmConfUICmdType type, T data) {
        this.commandInfo = new CommandInfo(type);
        this.data = data;
    }

    public CommandInfo getCommandInfo() {
        return commandInfo;
    }

    public T getData() {
        return data;
    }

    public static class CommandInfo {
        private final ZmConfUICmdType type;

        CommandInfo(ZmConfUICmdType type) {
            this.type = type;
        }

        public ZmConfUICmdType getType() {
            return type;
        }
    }
}
