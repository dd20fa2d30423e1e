/*
 * Annotation-module service registered under a route. It reports the annotation module's name and
 * creates no module. When write-external-storage permission is granted for request code 1031, it
 * saves the page snapshots to the album, and it ignores module messages.
 */
package com.belrozo.annotate;

import android.Manifest;
import android.content.pm.PackageManager;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.annoter.IZmAnnoterService;
import us.zoom.proguard.ModuleMessage;

@ZmRoute(group = "annoter", name = "IZmAnnoterService", path = "/whiteboard/AnnoterService")
public class ZmAnnoterServiceImpl implements IZmAnnoterService {
    private static final String TAG = "ZmAnnoterServiceImpl";

    @Override
    public IModule createModule(ZmMainboardType mainboardType) {
        // Returns null for every mainboard type, so this service never supplies a module instance.
        return null;
    }

    @Override
    public String getModuleName() {
        return ZmModules.MODULE_ANNOTER.toString();
    }

    @Override
    public void handleRequestPermission(int requestCode, String permission, int grantResult) {
        ZMLog.d(TAG, "handleRequestPermission() called with: requestCode = [" + requestCode + "], permission = [" + permission + "], grantResult = [" + grantResult + "]");
        // All three must match before anything is saved: the request code, this exact permission
        // string, and a granted result. Any other combination only logs.
        if (requestCode != 1031 || !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || grantResult != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ZmAnnotateGlobalInst.getInstance().savePageSnapShotsToAlbum();
    }

    @Override
    public <T> void onMessageReceived(ModuleMessage<T> message) {
    }
}
