// Stand-in for the meeting SDK's clipboard helper (us.zoom.libtools.utils.ZmMimeTypeUtils), which no registry
// serves: puts the text (with its HTML form and an intent, when given) on the clipboard.
package us.zoom.libtools.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

public class ZmMimeTypeUtils {
    public static void copyToClipboard(Context context, CharSequence label, CharSequence text, String htmlText,
            Intent intent, boolean sensitive) {
        if (context == null) {
            return;
        }
        ClipData clip = new ClipData(label, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item(text, htmlText, intent, null));
        if (sensitive) {
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            clip.getDescription().setExtras(extras);
        }
        context.getSystemService(ClipboardManager.class).setPrimaryClip(clip);
    }
}
