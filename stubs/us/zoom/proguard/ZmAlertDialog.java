// Stand-in for the meeting SDK's alert dialog (us.zoom.proguard.ZmAlertDialog), which no registry serves: its
// builder makes an appcompat alert dialog in the theme given.
package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ZmAlertDialog {
    public static class Builder {
        private final Context context;
        private int theme;
        private boolean cancelable = true;
        private View view;
        private int negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog.Builder(context, theme).setCancelable(cancelable).setView(view)
                    .setNegativeButton(negativeText, negativeListener).create();
        }
    }
}
