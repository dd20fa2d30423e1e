package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.Sync.AppSyncConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update the server asks for at start: a soft one may wait, a forced one may not; Update leads to the store. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    /** As the app's start-up sync opens it for the update type the server sent. */
    private static Activity update(String type) throws Exception {
        AppSyncConfig data = new AppSyncConfig();
        data.setUpdate_type(type);
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("data", data));
    }

    @Test
    public void aSoftUpdateMayWaitAndLeadsToTheStore() throws Exception {
        Activity screen = update("soft");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.later).getVisibility());
        screen.findViewById(R.id.update).performClick();
        Intent store = AppRun.nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aForcedUpdateCannotWait() throws Exception {
        Activity screen = update("force");
        assertEquals(View.GONE, screen.findViewById(R.id.later).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update).getVisibility());
        // back closes the app instead of going on to it
        screen.onBackPressed();
        AppRun.settle(1000);
        assertEquals(null, AppRun.nextStarted(screen));
        assertTrue(screen.isFinishing());
    }
}
