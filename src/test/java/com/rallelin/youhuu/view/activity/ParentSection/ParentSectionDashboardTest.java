/*
 * Opens the parent corner for a signed-in parent and checks which screen each of its controls
 * starts. The helper tap clicks a view, waits briefly and returns the class name of the next
 * started intent. Five buttons are checked in turn. Then other_button shows the icon grid, and
 * each non-null entry of expected is tapped by its position in the grid.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Liveclass.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent corner, opened by the parent gate: its buttons and grid open the parent's screens. */
@RunWith(RobolectricTestRunner.class)
public class ParentSectionDashboardTest {

    /**
     * If the click starts nothing, getComponent is called on a null intent and the test fails with
     * a NullPointerException.
     */
    private static String tap(Activity corner, int id) throws Exception {
        corner.findViewById(id).performClick();
        AppRun.settle(300);
        return AppRun.nextStarted(corner).getComponent().getClassName();
    }

    @Test
    public void opensTheParentsScreens() throws Exception {
        AppRun.signedIn("Kavi");
        Activity corner = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ParentSectionDashboard.class));
        AppRun.settle(2000);
        // Each control is matched by the class it starts, not by its id name: progress_layout, for
        // example, must open UserDetailForSubscriptionActivity.
        assertEquals(AllChildProfileActivity.class.getName(), tap(corner, R.id.editchild_layout));
        assertEquals(UserDetailForSubscriptionActivity.class.getName(), tap(corner, R.id.progress_layout));
        assertEquals(UserSubscriptionActivity.class.getName(), tap(corner, R.id.notification_layout));
        assertEquals(HistoryActivity.class.getName(), tap(corner, R.id.others_layout));
        assertEquals(WalletActivity.class.getName(), tap(corner, R.id.wallet_button));
        corner.findViewById(R.id.other_button).performClick();
        RecyclerView grid = corner.findViewById(R.id.icon_recycler_view);
        // The array index is the grid position. The null entries at positions 1 and 3 are skipped,
        // which leaves four of the six positions checked.
        Class<?>[] expected = {TimerScreenActivity.class, null, SettingScreenActivity.class, null, ConnectActivity.class,
                HelpScreenActivity.class};
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != null) {
                // Each tap is checked against the next started intent before the next tap.
                AppRun.tapRow(grid, i);
                assertEquals(expected[i].getName(), AppRun.nextStarted(corner).getComponent().getClassName());
            }
        }
    }
}
