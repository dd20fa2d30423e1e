package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.LullabySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lullaby the parent records and uploads is in the child's lullabies, where it plays. */
@RunWith(RobolectricTestRunner.class)
public class LullabyRecordActivityTest {

    @Test
    public void aRecordedLullabyPlaysForTheChild() throws Exception {
        AppRun.signedIn("Mira");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity connect = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class));
        connect.findViewById(R.id.lullaby_icon).performClick();
        Activity record = AppRun.open(AppRun.nextStarted(connect));
        ((EditText) record.findViewById(R.id.lullaby_title)).setText("Hush little one");
        record.findViewById(R.id.record_button).performClick();
        AppRun.settle(1000);
        record.findViewById(R.id.record_button).performClick();
        record.findViewById(R.id.upload_button).performClick();
        AppRun.settle(2000);
        assertTrue(record.isFinishing());

        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        AppRun.settle(2000);
        AppRun.tapRow(hub.findViewById(R.id.category_list_recycler_view), 4);
        Intent lullabies = AppRun.nextStarted(hub);
        assertEquals(LullabySelectionActivity.class.getName(), lullabies.getComponent().getClassName());
        Activity list = AppRun.open(lullabies);
        AppRun.settle(2000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Hush little one"));
        AppRun.tapRow(AppRun.list(list), 0);
        Intent play = AppRun.nextStarted(list);
        assertEquals(SproutVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("lullaby", play.getStringExtra("from"));
    }
}
