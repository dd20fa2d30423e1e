// Stand-in for the meeting SDK's UI command registry (us.zoom.proguard.UiCommandRegistry), which no registry
// serves: keeps which handlers take which conference UI commands, and hands each command sent to them.
package us.zoom.proguard;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UiCommandRegistry {
    private static final Map<UiCommandHandlerBase<?>, Set<ZmConfUICmdType>> HANDLERS = new LinkedHashMap<>();

    public static void register(Object owner, ZmUISessionType session, UiCommandHandlerBase<?> handler, Set<ZmConfUICmdType> commands) {
        HANDLERS.put(handler, commands);
    }

    public static void unregister(Object owner, ZmUISessionType session, UiCommandHandlerBase<?> handler, Set<ZmConfUICmdType> commands, boolean all) {
        HANDLERS.remove(handler);
    }

    public static <T> void send(UiCommand<T> command) {
        for (Map.Entry<UiCommandHandlerBase<?>, Set<ZmConfUICmdType>> entry : HANDLERS.entrySet()) {
            if (entry.getValue().contains(command.getCommandInfo().getType())) {
                entry.getKey().handleUICommand(command);
            }
        }
    }
}
