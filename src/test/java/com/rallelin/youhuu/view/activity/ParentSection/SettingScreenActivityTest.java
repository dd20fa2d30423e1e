/*
 * Two checks on the settings screen against the live backend. Flipping the download switch on a
 * free account must start the subscription screen and leave the stored switch value empty.
 * Confirming the clear-favourites dialog must empty the favourites list while the watch history
 * keeps its entry.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: downloads are for paid plans; on the free plan the switch leads to the plans and stays off. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenActivityTest {

    @Test
    public void downloadsNeedAPaidPlan() throws Exception {
        AppRun.signedIn("Noor");
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SettingScreenActivity.class));
        AppRun.settle(1000);
        settings.findViewById(R.id.download_switch).performClick();
        AppRun.settle(500);
        // The switch click must start the plans screen rather than turn downloads on, and the next
        // assertion shows nothing was saved under the switch key.
        assertEquals(SubscriptionActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());
        assertEquals("", new PreferenceStore(settings).getStringData(AppConstants.DOWNLOAD_SWITCH));
    }

    @Test
    public void clearingTheFavouritesKeepsTheHistory() throws Exception {
        AppRun.signedIn("Zoya");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        String token = prefs.getStringData("token");
        String child = prefs.getStringData("childid");
        // the child watched Cat and Dog (1) and made it a favourite
        AppRun.backend("POST", "content/video/child/stats/", token,
                "{\"child_id\":\"" + child + "\",\"video\":\"1\",\"is_history\":\"True\",\"is_explicit_fav\":\"True\"}");
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SettingScreenActivity.class));
        AppRun.settle(1000);
        settings.findViewById(R.id.clear_all_favourite_text).performClick();
        // The clear runs only after the dialog's OK, so the latest dialog is the confirmation that
        // the click above opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bv).performClick();
        AppRun.settle(2000);
        // A single stats record marked as both history and favourite backs both lists. After the
        // clear, the favourites count must be 0 and the history count must still be 1.
        assertEquals(0, AppRun.backend("GET", "content/video/fav/list/?child_id=" + child, token, null).get("count").getAsInt());
        assertEquals(1, AppRun.backend("GET", "content/video/history/list/?child_id=" + child, token, null).get("count").getAsInt());
    }
}
