/*
 * Posts one correct voice answer to the server for the signed-in child, then opens the progress
 * tracker and checks its weekly list, the first week's summary and the classes preview. The answer
 * is posted before the screen opens so that the tracker's load includes it.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The progress tracker: week by week, what the child answered and the classes it came from. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTrackerTest {

    @Test
    public void thisWeeksAnswersAreShown() throws Exception {
        AppRun.signedIn("Asha");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // the child said apple right, on the Fruits and Toys card (q101)
        AppRun.backend("POST", "voice/saveAssignmentStatsV2/", prefs.getStringData("token"), "{\"child_id\":\""
                + prefs.getStringData("childid") + "\",\"question_id\":\"q101\",\"answer_selected\":\"apple\",\"is_correct\":\"True\"}");
        Activity tracker = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ProgressTracker.class));
        AppRun.settle(2000);
        assertEquals(4, AppRun.list(tracker).getAdapter().getItemCount());
        assertTrue(AppRun.texts(tracker).toString(), AppRun.texts(tracker).contains("This week"));

        AppRun.tapRow(AppRun.list(tracker), 0);
        // With only the one answer posted, row 0's summary reads one question and 10 points, which
        // ties row 0 to this week's data.
        assertEquals("1 questions answered, 10 points", ((TextView) tracker.findViewById(R.id.activity)).getText().toString());
        AppRun.row(AppRun.list(tracker), 0).findViewById(R.id.bubbleup).performClick();
        String classes = ((TextView) tracker.findViewById(R.id.previewtext)).getText().toString();
        // The preview puts class names on lines after its first line, and the posted question's
        // class must be the last of them.
        assertTrue(classes, classes.endsWith("\nFruits and Toys"));
    }
}
