/*
 * Checks that opening ChildDashboardActivity pulls the voice progress kept on the server into
 * local state. The first test has the parent add a second child, picks that one, posts a right
 * answer for it, and expects home to keep the picked child id in PreferenceStore and store the
 * server's childscore as the Score. The second posts one answer from outside the app and expects
 * two openings of home to leave exactly one VoiceQuestionStats row in the local LitePal database.
 */
package com.rallelin.youhuu.view.activity.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The child's home syncs the voice progress kept on the server: the picked child's points and answers, once. */
@RunWith(RobolectricTestRunner.class)
public class ChildDashboardActivityTest {

    /**
     * Template for one correct answer to question q101; %s takes the child id.
     */
    private static final String RIGHT_ANSWER = "{\"child_id\":\"%s\",\"question_id\":\"q101\",\"is_correct\":\"True\",\"answer_selected\":\"apple\"}";

    @Test
    public void thePickedChildKeepsItsPoints() throws Exception {
        AppRun.signedIn("Asha");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        String token = prefs.getStringData("token");
        // Adds a second child so the parent has two, letting the test pick one that is not first.
        AppRun.backend("POST", "user/child/", token, "{\"name\":\"Ravi\",\"age_group\":\"Young_Children\"}");
        // The parent's second child in the server's answer is picked (as the child picker stores it) and plays.
        JsonArray children = AppRun.backend("GET", "voice/sync/?last_sync_time=0", token, null).getAsJsonArray("childs");
        // The sync answer lists children under "childs", each with "child_id"; index 1 is the
        // second.
        String picked = children.get(1).getAsJsonObject().get("child_id").getAsString();
        prefs.saveStringData("childid", picked);
        // The POST answers with the child's new total, kept to compare with what home stores.
        int points = AppRun.backend("POST", "voice/saveAssignmentStatsV2/", token, String.format(RIGHT_ANSWER, picked)).get("childscore").getAsInt();

        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildDashboardActivity.class));
        AppRun.settle(3000);
        // Home must not replace the picked child with another one from the sync.
        assertEquals(picked, prefs.getStringData("childid"));
        assertEquals(points, prefs.getIntData(AppConstants.Score));
    }

    @Test
    public void eachAnswerIsKeptOnce() throws Exception {
        AppRun.signedIn("Asha");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        String token = prefs.getStringData("token");
        // The child list answers under "children", each child carrying "id".
        String child = AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
        // The child answered on another device; the home syncs each time it opens.
        AppRun.backend("POST", "voice/saveAssignmentStatsV2/", token, String.format(RIGHT_ANSWER, child));
        // Two openings, so the second sync meets the same answer again.
        for (int start = 0; start < 2; start++) {
            AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildDashboardActivity.class));
            AppRun.settle(3000);
        }
        // One row after two syncs: the repeated answer was not stored twice.
        assertEquals(1, DataSupport.findAll(VoiceQuestionStats.class).size());
    }
}
