/*
 * Shows a full-screen campaign card built from intent extras: a heading, button text, an image URL
 * and a target screen. It reports each way the user leaves the card to both CleverTap and Firebase
 * Analytics. onCreate sets the layout and the shared AppConstants flag, then init binds the views,
 * fills them and logs a 'Viewed' event. A tap on the card or its button opens the activity named
 * by the 'screen' extra. The cross, the back key and any touch outside the card each log their own
 * event and close the task. dispatchTouchEvent and isWithinFrameBounds need noti_frame and
 * mFirebaseAnalytics, which init sets.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.SplashActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class OnScreenCampaignActivity extends AppCompatActivity implements View.OnClickListener {
    ConstraintLayout noti_frame;
    TextView heading, button;
    ImageView image, cross;
    /**
     * Limits the 'Outside' analytics to the first outside touch. One gesture delivers several
     * touch events (down, move, up) before the activity has actually finished, so without this
     * flag the event would be logged more than once.
     */
    boolean once = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        noti_frame = findViewById(R.id.noti_frame);
        heading = findViewById(R.id.heading);
        button = findViewById(R.id.button);
        image = findViewById(R.id.image);
        cross = findViewById(R.id.cross);

        noti_frame.setOnClickListener(this);
        cross.setOnClickListener(this);
        button.setOnClickListener(this);

        // Each text extra replaces the layout text only when it is present; a missing extra keeps
        // the layout default.
        if (getIntent().getStringExtra("heading") != null)
            heading.setText(getIntent().getStringExtra("heading"));
        if (getIntent().getStringExtra("button") != null)
            button.setText(getIntent().getStringExtra("button"));
        // A null or empty image URL hides the view with GONE so it takes no space. Otherwise
        // Picasso loads the image asynchronously and shows progress_image until it arrives.
        if (getIntent().getStringExtra("image") != null && !getIntent().getStringExtra("image").isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(getIntent().getStringExtra("image")).placeholder(R.drawable.progress_image).into(image);
        } else
            image.setVisibility(View.GONE);

        //CleverTap Event
        HashMap<String, Object> OnScreenTrack = new HashMap<>();
        // Both trackers get the same 'Viewed' event under their own name. The Firebase name uses
        // an underscore because Firebase event names may not contain spaces.
        OnScreenTrack.put("Notification", "Viewed");
        CleverTapTracker.CleverTapEventTrack("OnScreen Notification", OnScreenTrack, this);

        //Firebase Event
        Bundle firebaseOnScreenViewed = new Bundle();
        firebaseOnScreenViewed.putString("Notification", "Viewed");
        mFirebaseAnalytics.logEvent("OnScreen_Notification", firebaseOnScreenViewed);


    }


    /**
     * Receives every touch before any child view does, so a touch outside the card closes the task
     * even when it lands on empty window area. getRawX and getRawY are screen coordinates, which
     * match getLocationOnScreen in isWithinFrameBounds.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isWithinFrameBounds(event.getRawX(), event.getRawY())) {
            if (once) {
                once = false;
                //CleverTap Event
                HashMap<String, Object> OnScreenTrack = new HashMap<>();
                OnScreenTrack.put("Clicked", "Outside");
                CleverTapTracker.CleverTapEventTrack("OnScreen Notification", OnScreenTrack, this);

                //Firebase Event
                Bundle firebaseOnScreenClicked = new Bundle();
                firebaseOnScreenClicked.putString("Clicked", "Outside");
                mFirebaseAnalytics.logEvent("OnScreen_Notification", firebaseOnScreenClicked);
            }

            // Runs for every outside event, not just the first; only the analytics are guarded by
            // once. The event is still handed to super afterwards.
            finishAndRemoveTask();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Counts the edges as inside. Example: a frame at (100, 200) that is 300 wide and 400 high
     * accepts x from 100 to 400 and y from 200 to 600, so a touch at (401, 250) is outside.
     */
    boolean isWithinFrameBounds(float x, float y) {
        int location[] = new int[2];
        noti_frame.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

// point is outside view if too left, too right, too high or too low
        int width = noti_frame.getWidth();
        int height = noti_frame.getHeight();

        return !(x < viewX || x > viewX + width || y < viewY || y > viewY + height);
    }

    /**
     * Does not call super. finishAndRemoveTask closes this activity and also removes its task from
     * the recent-apps list.
     */
    @Override
    public void onBackPressed() {
        //CleverTap Event
        HashMap<String, Object> OnScreenTrack = new HashMap<>();
        OnScreenTrack.put("Clicked", "Back button");
        CleverTapTracker.CleverTapEventTrack("OnScreen Notification", OnScreenTrack, this);

        //Firebase Event
        Bundle firebaseOnScreenClicked = new Bundle();
        firebaseOnScreenClicked.putString("Clicked", "Back Button");
        mFirebaseAnalytics.logEvent("OnScreen_Notification", firebaseOnScreenClicked);

        finishAndRemoveTask();
    }

    @Override
    public void onClick(View v) {
        // The button and the card share one branch, so a tap on either opens the same target and
        // logs 'Content'.
        switch (v.getId()) {

            case R.id.button:
            case R.id.noti_frame:
                // The 'screen' extra is compared case-insensitively. Each match opens a different
                // activity, marked as opened from a notification, and any unmatched value falls
                // back to SplashActivity.
                if (getIntent() != null) {
                    if (getIntent().getStringExtra("screen").equalsIgnoreCase("Matching")) {
                        // Matching passes an empty learningblock_id and forwards class_id and
                        // class_name as the subcategory extras.
                        Intent intent = new Intent(getApplicationContext(), IdentifyAndUnderstandAssignmentActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", "").putExtra("subcategory_id", getIntent().getStringExtra("class_id")).
                                putExtra("subcategory_name", getIntent().getStringExtra("class_name"));
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("Subscription")) {
                        Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from2", "notification");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("contactus")) {
                        Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class).putExtra("from2", "notification");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("leaderboard")) {
                        // Leaderboard tags its origin under the 'from' key with 'Notification'
                        // instead of using 'from2'.
                        Intent intent = new Intent(getApplicationContext(), LeaderboardActivity.class).putExtra("from", "Notification");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("video")) {
                        // Video forwards video_id as 'id' and starts at position 0.
                        Intent intent = new Intent(getApplicationContext(), SproutVideoPlayerActivity.class).putExtra("id", getIntent().getStringExtra("video_id")).
                                putExtra("position", 0).putExtra("from", "ockypoky_screen").putExtra("from2", "notification");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("MatchingLB")) {
                        // The four LB values all open ChildVoiceCategoryActivity with the
                        // forwarded learningblock_id; only the learningblock_name they pass
                        // differs.
                        Intent intent = new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id")).
                                putExtra("learningblock_name", "Matching");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("Listen and LearnLB")) {
                        Intent intent = new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id")).
                                putExtra("learningblock_name", "Listen and Learn");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("ReadLB")) {
                        Intent intent = new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id")).
                                putExtra("learningblock_name", "Read");
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase("SpeakLB")) {
                        Intent intent = new Intent(getApplicationContext(), ChildVoiceCategoryActivity.class).putExtra("from2", "notification").putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id")).
                                putExtra("learningblock_name", "Speak");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                    }
                }
                //CleverTap Event
                HashMap<String, Object> OnScreenTrack = new HashMap<>();
                // Logged after the target activity has been started, whichever branch ran, and
                // also when getIntent() is null.
                OnScreenTrack.put("Clicked", "Content");
                CleverTapTracker.CleverTapEventTrack("OnScreen Notification", OnScreenTrack, this);

                //Firebase Event
                Bundle firebaseOnScreenClickedContent = new Bundle();
                firebaseOnScreenClickedContent.putString("Clicked", "Content");
                mFirebaseAnalytics.logEvent("OnScreen_Notification", firebaseOnScreenClickedContent);

                break;

            // Closing with the cross removes the whole task, as the back key and an outside touch
            // do.
            case R.id.cross:
                //CleverTap Event
                HashMap<String, Object> OnScreenTrackCross = new HashMap<>();
                OnScreenTrackCross.put("Clicked", "Cross");
                CleverTapTracker.CleverTapEventTrack("OnScreen Notification", OnScreenTrackCross, this);

                //Firebase Event
                Bundle firebaseOnScreenClickedCross = new Bundle();
                firebaseOnScreenClickedCross.putString("Clicked", "Cross");
                mFirebaseAnalytics.logEvent("OnScreen_Notification", firebaseOnScreenClickedCross);
                finishAndRemoveTask();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_screen_campaign);
        // FLAG_FULLSCREEN hides the status bar, so the card covers the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before init in a static field, recording that an on-screen notification has been
        // shown.
        AppConstants.OnScreenNotificationShown = true;
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context first with LocaleHelper.onAttach and then with
        // ContextWrapperHelper.wrap. This has to happen here because the activity resolves its
        // resources and strings from this base context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));

    }
}
