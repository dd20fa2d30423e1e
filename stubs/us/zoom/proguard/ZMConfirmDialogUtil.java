// Stand-in for the meeting SDK's confirm dialog helper (us.zoom.proguard.ZMConfirmDialogUtil), which no registry
// serves: an alert with the message and an OK button, shown and returned; confirm alerts with their two buttons.
package us.zoom.proguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class ZMConfirmDialogUtil {
    public static Dialog show(Activity activity, CharSequence message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String message, int positiveText,
            int negativeText, DialogInterface.OnClickListener onPositive) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showTwoActionDialog(Activity activity, String title, String message, int positiveText,
            int negativeText, boolean cancelable, DialogInterface.OnClickListener onPositive,
            DialogInterface.OnClickListener onNegative) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative)
                .create();
        dialog.show();
        return dialog;
    }

    /** A titled alert with one button (its text resource), closed only by it unless cancelable. */
    public static Dialog show(Activity activity, String title, String message, int buttonRes, boolean cancelable,
            DialogInterface.OnClickListener onButton) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonRes, onButton)
                .create();
        dialog.show();
        return dialog;
    }
}
