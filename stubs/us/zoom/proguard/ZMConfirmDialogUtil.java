// Stand-in for the meeting SDK's confirm dialog helper (us.zoom.proguard.ZMConfirmDialogUtil), which no registry
// serves: an alert with the message and an OK button, shown and returned.
package us.zoom.proguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class ZMConfirmDialogUtil {
    public static Dialog show(Activity activity, CharSequence message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
