// Stand-in for the meeting SDK's photo picker helper (us.zoom.proguard.PhotoPickerHelper), which no registry
// serves: opens the system's image chooser for one or more images.
package us.zoom.proguard;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PhotoPickerHelper {
    public static void openPicker(Fragment fragment, int titleRes, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(titleRes)), requestCode);
    }
}
