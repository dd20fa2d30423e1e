/*
 * Shows a parent-section screen that leads to the voice history or video history screens. onCreate
 * sets the layout, goes fullscreen, logs one screen-view event to CleverTapTracker and one to
 * Firebase Analytics, then calls init. init looks up the views, sizes their text from the screen
 * width and registers this activity as their click listener. onClick maps the clicked view's id to
 * a sound and then either closes the screen or starts the matching history activity, with each
 * icon and its text label going to the same place.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class HistoryActivity extends BaseMarketingActivity implements View.OnClickListener {

    /************
     * for find id of view
     ******************/
    private ImageView back_button,voicehistory_icon,videohistory_icon;
    private TextView notificationheader,voicehistory_text,videohistory_text;
    /********  for FireBase   ****************/
    private FirebaseAnalytics mFirebaseAnalytics;
    /*********    for find Ids of view who want to start other activity.  ****************/
    @Override
    public void onClick(View v) {
        // The icon and text label of each history type lead to the same activity, so either tap
        // works. Each branch stops the current sound before playing the next one. Ids with no
        // case, such as the header, do nothing.
        switch (v.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(HistoryActivity.this, AppConstants.CANCEL_BUTTON);
                // Back plays the cancel sound and closes this screen, returning to whichever
                // screen started it.
                finish();
                break;
            case R.id.voicehistory_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(HistoryActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(HistoryActivity.this, VoiceHistoryActivity.class));
                break;
            case R.id.videohistory_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(HistoryActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(HistoryActivity.this, VideoHistoryActivity.class));
                break;
            case R.id.voicehistory_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(HistoryActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(HistoryActivity.this, VoiceHistoryActivity.class));
                break;
            case R.id.videohistory_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(HistoryActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(HistoryActivity.this, VideoHistoryActivity.class));
                break;

        }
    }

    /*********************    mandatory method of activity (onCreate)  **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init runs, because init's findViewById calls would
        // otherwise find no views.
        this.setContentView(R.layout.activity_history);
        /*****        for  firebase   ******/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HistoryActivity.this);
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("History Screen", prop, this);
        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("History_Screen", bundle);
        // init comes last, after the layout is set and the analytics instance exists.
        init();
    }

    /*********** for find ids , set sizes of view***************************/
    private void init() {
        back_button=(ImageView)findViewById(R.id.back_button);
        voicehistory_icon=(ImageView)findViewById(R.id.voicehistory_icon);
        videohistory_icon=(ImageView)findViewById(R.id.videohistory_icon);
        voicehistory_text=(TextView)findViewById(R.id.voicehistory_text);
        videohistory_text=(TextView)findViewById(R.id.videohistory_text);
        notificationheader=(TextView)findViewById(R.id.notificationheader);
        // Sizes are raw pixels taken as a percentage of AppConstants.SCREEN_WIDTH, so text scales
        // with the screen. At a width of 1080, the labels get 32.4px and the header, at 3.7%, gets
        // 39.96px.
        voicehistory_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*3.0)/100));
        videohistory_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*3.0)/100));
        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*3.7)/100));
        // notificationheader is only resized and gets no listener.
        back_button.setOnClickListener(this);
        voicehistory_icon.setOnClickListener(this);
        videohistory_icon.setOnClickListener(this);
        voicehistory_text.setOnClickListener(this);
        videohistory_text.setOnClickListener(this);
    }
    /********************  for language change at run time  ******************/
    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper applies the chosen language to the base context first, and ViewPump then
        // wraps the result, so views inflated here see both.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
