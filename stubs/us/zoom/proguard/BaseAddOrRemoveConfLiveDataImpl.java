// Stand-in for the meeting SDK's conference command live data (the type of BaseConfFragment's
// mBaseAddOrRemoveConfLiveDataImpl), which no registry serves: one live data per conference UI command; the
// observers given follow it for the owner's life (the native conference that posts commands is absent here).
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.EnumMap;
import java.util.Map;

public class BaseAddOrRemoveConfLiveDataImpl {
    private static final Map<ZmConfUICmdType, MutableLiveData<Object>> COMMANDS = new EnumMap<>(ZmConfUICmdType.class);

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addConfUICmdLiveData(FragmentActivity activity, LifecycleOwner owner, Map<ZmConfUICmdType, ? extends Observer> observers) {
        if (activity == null || owner == null) {
            return;
        }
        for (Map.Entry<ZmConfUICmdType, ? extends Observer> entry : observers.entrySet()) {
            MutableLiveData<Object> command = COMMANDS.get(entry.getKey());
            if (command == null) {
                command = new MutableLiveData<>();
                COMMANDS.put(entry.getKey(), command);
            }
            command.observe(owner, entry.getValue());
        }
    }
}
