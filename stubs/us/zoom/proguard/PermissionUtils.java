// Stand-in for the meeting SDK's permission helper (us.zoom.proguard.PermissionUtils), which no registry serves:
// checks and asks for the storage (or, from Android 13, images) permission through the fragment.
package us.zoom.proguard;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import us.zoom.libtools.utils.ZmOsUtils;

public class PermissionUtils {
    private static String storagePermission() {
        return ZmOsUtils.isAtLeastT() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static boolean hasStoragePermission(Fragment fragment) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Fragment fragment, String permission) {
        fragment.requestPermissions(new String[]{permission}, 0);
    }

    public static boolean checkOrRequest(Fragment fragment, int requestCode) {
        if (hasStoragePermission(fragment)) {
            return true;
        }
        fragment.requestPermissions(new String[]{storagePermission()}, requestCode);
        return false;
    }
}
