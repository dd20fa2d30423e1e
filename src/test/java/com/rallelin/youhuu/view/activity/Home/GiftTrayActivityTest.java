/*
 * Earns a gift through two QuestionActivity quizzes and checks GiftTrayActivity. Answering the
 * quizzes of videos 1 and 2 makes the second one start the tray; there the star badge row counts
 * 1, the row after it 0, and tapping the star shows its name. A tray opened by a push leads back
 * to ChildDashboardActivity.
 */
package com.rallelin.youhuu.view.activity.Home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.Video.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The toy room: reaching a gift's points opens it, where the gift is counted and shown large when tapped. */
@RunWith(RobolectricTestRunner.class)
public class GiftTrayActivityTest {

    @Test
    public void theEarnedGiftIsCounted() throws Exception {
        AppRun.signedIn("Nila");
        // Keeps the intent the last quiz started; only the second quiz's is checked.
        Intent next = null;
        for (String video : new String[] {"1", "2"}) {
            Activity quiz = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("video_id", video));
            AppRun.settle(2000);
            quiz.findViewById(R.id.answer_1).performClick();
            // 5 s lets the quiz score the answer and start its next screen.
            AppRun.settle(5000);
            next = AppRun.nextStarted(quiz);
        }
        assertEquals(GiftTrayActivity.class.getName(), next.getComponent().getClassName());
        Activity tray = AppRun.open(next);
        AppRun.settle(2000);
        RecyclerView gifts = tray.findViewById(R.id.gift_recycler);
        // With AddGameToyRoom set, the games fill the first gameList.size() rows, so the star
        // badge comes right after them; e.g. three games put it at row 3, otherwise it is row 0.
        int star = AppConstants.AddGameToyRoom ? AppConstants.gameList.size() : 0;
        assertEquals("1", ((TextView) AppRun.row(gifts, star).findViewById(R.id.toy_count)).getText().toString());
        // The row after the star still counts 0, so only one gift was earned.
        assertEquals("0", ((TextView) AppRun.row(gifts, star + 1).findViewById(R.id.toy_count)).getText().toString());
        AppRun.tapRow(gifts, star);
        assertEquals("Star badge", ((TextView) tray.findViewById(R.id.toy_name)).getText().toString());
    }

    @Test
    public void aTrayOpenedByAPushLeadsHome() throws Exception {
        AppRun.signedIn("Nila");
        Activity tray = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), GiftTrayActivity.class).putExtra("from", "PushNotification"));
        AppRun.settle(1000);
        // Back from a tray opened by a push starts the child's home.
        tray.findViewById(R.id.back_button).performClick();
        assertEquals(ChildDashboardActivity.class.getName(), AppRun.nextStarted(tray).getComponent().getClassName());
    }
}
