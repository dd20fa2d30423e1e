// Stand-in for the meeting SDK's annotation service interface (us.zoom.module.api.annoter.IZmAnnoterService),
// which no registry serves.
package us.zoom.module.api.annoter;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.ModuleMessage;

public interface IZmAnnoterService {
    IModule createModule(ZmMainboardType mainboardType);

    String getModuleName();

    void handleRequestPermission(int requestCode, String permission, int grantResult);

    <T> void onMessageReceived(ModuleMessage<T> message);
}
