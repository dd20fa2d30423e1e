package com.rallelin.youhuu.view.activity.Liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jaldevex.sdk.meeting.WiseMeetingActivity;
import com.rallelin.youhuu.AppRun;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: a live class joined through the live-class SDK opens its meeting screen; leaving ends the meeting. */
@RunWith(RobolectricTestRunner.class)
public class ZoomMeetingActivityTest {

    @Test
    public void joinsTheClassMeeting() throws Exception {
        AppRun.signedIn("Ira");
        Activity join = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ZoomMeetingActivity.class)
                .putExtra("type", true).putExtra("meeting_id", "501"));
        AppRun.settle(3000);
        Intent meeting = AppRun.nextStarted(join);
        assertEquals(WiseMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        Activity inClass = AppRun.open(meeting);
        AppRun.settle(3000);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());

        AppRun.tapText(inClass, "Leave");
        AppRun.settle(2000);
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        assertTrue(inClass.isFinishing());
    }
}
