/*
 * Opens LiveClassActivity as the child's home does and follows a row's join button down two paths.
 * A live free class starts ZoomMeetingActivity for meeting 501, and the backend records a Join
 * Success for class 501. A class of the paid course first raises the parent-gate dialog, answered
 * with helpers from ChildVoiceCategoryActivityTest, and then starts OffersActivity with offerprice
 * liveclass3M.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live classes, opened from the child's home: a free class that is live is joined in the app's meeting screen; a class
 * of a course not bought is offered once a grown-up answers the parent gate.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassActivityTest {

    @Test
    public void joiningAFreeClassOpensTheMeeting() throws Exception {
        AppRun.signedIn("Ira");
        Activity classes = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(classes).toString().contains("Class is Live"));
        RecyclerView list = classes.findViewById(R.id.classDetails);
        // Row 0 is the live free class; its view holder exists once the list has been laid out
        // during the settle above.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.joinclass).performClick();
        AppRun.settle(1000);

        Intent meeting = AppRun.nextStarted(classes);
        assertEquals(ZoomMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        // The meeting intent carries type true and the class id as its meeting_id.
        assertTrue(meeting.getBooleanExtra("type", false));
        assertEquals("501", meeting.getStringExtra("meeting_id"));
        // The backend keeps the join event the app posted under socialform; it must say Join
        // Success and name class 501.
        String joined = AppRun.backend("GET", "backend/records/socialform", new PreferenceStore(classes).getStringData("token"), null).toString();
        assertTrue(joined, joined.contains("Join Success") && joined.contains("\"class_id\":\"501\""));
    }

    @Test
    public void aClassOfACourseNotBoughtIsOfferedPastTheParentGate() throws Exception {
        AppRun.signedIn("Veda");
        Activity classes = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        AppRun.settle(2000);
        // English Speaking (503), of the paid course
        AppRun.row(classes.findViewById(R.id.classDetails), 2).findViewById(R.id.joinclass).performClick();
        // The gate is the latest dialog; asked reads its question and answer enters the reply that
        // lets a grown-up through.
        Dialog gate = ShadowDialog.getLatestDialog();
        ChildVoiceCategoryActivityTest.answer(gate, ChildVoiceCategoryActivityTest.asked(gate));
        Intent offer = AppRun.nextStarted(classes);
        assertEquals(OffersActivity.class.getName(), offer.getComponent().getClassName());
        // The offer is named by the same liveclass3M key that OffersActivityTest opens.
        assertEquals("liveclass3M", offer.getStringExtra("offerprice"));
    }
}
