/*
 * Opens the Q&A settings the way a meeting does and checks them against the conference object.
 * QaMoreDialog.show runs on a bare host activity, and the intent it starts is then built into the
 * Q&A activity, so the order show, getNextStartedActivity, build matters. Each tap is checked
 * twice, once on the conference's setting and once on the row that mirrors it, and back must
 * remove the dialog fragment.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;

import us.zoom.feature.qa.ZmQAActivity;
import us.zoom.proguard.ConfInstHelper;
import us.zoom.proguard.QaMoreDialog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * More of the meeting SDK's own screens, opened as the SDK opens them (no app screen leads there): each in a host
 * activity, on the SDK stand-ins' data.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkMoreScreensTest {

    @Test
    public void theSdkScreensShowWhatTheConferenceHolds() {
        // Q&A settings, opened from the meeting in the Q&A host screen: each row shows the conference's setting,
        // a tap sends the conference command and the row follows the new setting.
        ZMActivity meeting = Robolectric.buildActivity(ZMActivity.class).setup().get();
        QaMoreDialog.show(meeting);
        Intent toQa = shadowOf(meeting).getNextStartedActivity();
        ZmQAActivity qa = Robolectric.buildActivity(ZmQAActivity.class, toQa).setup().get();
        // Idling runs the work posted while the activity was set up, so the settings rows are
        // filled in before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every assertion after a tap reads this conference object, so the test proves that the
        // rows follow the settings this object holds.
        IDefaultConfInst conference = ConfInstHelper.getInstance().getDefaultConfInst();
        CheckedTextView allowSubmit = qa.findViewById(R.id.chkAllowSubmitQA);
        assertEquals("Allow attendees to submit questions", ((TextView) qa.findViewById(R.id.txtAllowSubmitQA)).getText().toString());
        assertTrue(allowSubmit.isChecked());
        assertEquals(View.VISIBLE, qa.findViewById(R.id.optionChkAllowAskQA).getVisibility());
        assertEquals(View.GONE, qa.findViewById(R.id.optionChkCanComment).getVisibility());
        assertEquals("Off", ((TextView) qa.findViewById(R.id.txtAutoReply)).getText().toString());

        // Turning submission off also hides the optionChkAllowAskQA row, which shows only while
        // submitting is allowed.
        qa.findViewById(R.id.optionAllowSubmitQA).performClick();
        assertFalse(conference.isAllowAttendeeSubmitQuestion());
        assertFalse(allowSubmit.isChecked());
        assertEquals(View.GONE, qa.findViewById(R.id.optionChkAllowAskQA).getVisibility());

        // Choosing all questions reveals the comment row, whose upvote box comes up checked and
        // whose comment box comes up unchecked.
        qa.findViewById(R.id.llAllQuestions).performClick();
        assertTrue(conference.isAllowAttendeeViewAllQuestion());
        assertEquals(View.VISIBLE, qa.findViewById(R.id.imgSelectedAllQuestions).getVisibility());
        assertEquals(View.VISIBLE, qa.findViewById(R.id.optionChkCanComment).getVisibility());
        assertTrue(((CheckedTextView) qa.findViewById(R.id.chkCanUpVote)).isChecked());
        assertFalse(((CheckedTextView) qa.findViewById(R.id.chkCanComment)).isChecked());

        qa.findViewById(R.id.btnBack).performClick();
        // The fragment manager removes the dialog on the looper, so without this idle the tag
        // lookup could still find it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(qa.getSupportFragmentManager().findFragmentByTag(QaMoreDialog.class.getName()));
    }
}
