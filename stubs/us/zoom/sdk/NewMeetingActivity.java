package us.zoom.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the video-meeting SDK's meeting screen, which an app subclasses and registers with
 * ZoomUIService.setNewMeetingUI. It shows the subclass's getLayout() (if any) under a "Leave"
 * button; the button and the back key leave the meeting, and the stand-in closes the screen once
 * the meeting is over.
 */
public class NewMeetingActivity extends AppCompatActivity {

    // A layout resource to show in the meeting screen; 0 for none.
    public int getLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        if (getLayout() != 0) {
            getLayoutInflater().inflate(getLayout(), root, true);
        }
        Button leave = new Button(this);
        leave.setText("Leave");
        leave.setOnClickListener(v -> ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false));
        root.addView(leave, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setContentView(root);
        ZoomSDK.getInstance().setMeetingActivity(this);
    }

    @Override
    public void onBackPressed() {
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
    }

    @Override
    protected void onDestroy() {
        if (ZoomSDK.getInstance().meetingActivity() == this) {
            ZoomSDK.getInstance().setMeetingActivity(null);
        }
        super.onDestroy();
    }
}
