/*
 * Turns on the app's static offline flag, opens the children's list, and taps the first child to
 * start the profile editor. It then changes the name and saves. The check reads the device
 * database: the first stored profile must carry the new name and have is_dirty set to the string
 * "True". The splash sync test gives timers changed offline that same marker.
 */
package com.rallelin.youhuu.view.activity.Unused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.ParentSection.AllChildProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline, a child's profile edited from the children's list is kept on the device, marked to be synced. */
@RunWith(RobolectricTestRunner.class)
public class EditChildProfileActivityTest {

    @Test
    public void anOfflineEditIsKeptForTheSync() throws Exception {
        AppRun.signedIn("Noor");
        // A static field, so it stays set for everything that runs after it in the same process.
        AppConstants.OFFLINE_MODE = true;
        Activity children = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AllChildProfileActivity.class));
        AppRun.settle(1000);
        AppRun.tapRow(AppRun.list(children), 0);
        Intent edit = AppRun.nextStarted(children);
        assertEquals(EditChildProfileActivity.class.getName(), edit.getComponent().getClassName());
        Activity profile = AppRun.open(edit);
        AppRun.settle(1000);
        ((EditText) profile.findViewById(R.id.child_name)).setText("Noor Jahan");
        profile.findViewById(R.id.save_button).performClick();
        AppRun.settle(1000);
        // Saving alone closes the editor while offline.
        assertTrue(profile.isFinishing());
        ChildProfile kept = DataSupport.findAll(ChildProfile.class).get(0);
        assertEquals("Noor Jahan", kept.getName());
        assertEquals("True", kept.getIs_dirty());
    }
}
