/*
 * Shows a full-screen time-up screen when the timer has run out. It replays a time-over sound each
 * time the screen resumes, and it ignores the back button. It offers two ways out. OK stops
 * TimerService, updates the static timer flags in AppConstants, plays an exit sound and finishes
 * every activity in the task. The parent-section icon opens LockScreenActivity. The field `in`
 * links the buttons to onStop: if the screen is hidden any other way, onStop runs the same timer
 * shutdown. Each view and button press is logged to both CleverTap and Firebase.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimerService;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class TimeToSleep  extends BaseMarketingActivity implements View.OnClickListener {


    private ImageView parent_section_icon;
    /**
     * Cleared in onResume and set to true by either button before it leaves the screen. onStop
     * reads it to tell a button-driven exit apart from the screen going to the background another
     * way.
     */
    private boolean in=false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView ockypoky_sleep;
    private void init(){

        TextView thankyou_message =findViewById(R.id.thankyou_message_tv) ;
        Button ok=findViewById(R.id.continue_bt);
        ok.setOnClickListener(this);
        parent_section_icon=findViewById(R.id.parent_section_icon);
        ockypoky_sleep=findViewById(R.id.child_pic_iv);
        parent_section_icon.setOnClickListener(this);

        // Sizes are raw pixels taken as a fraction of AppConstants.SCREEN_WIDTH. For example, a
        // width of 1080 gives 1080*3.2/100 = 34.56 px for the message and 27 px for the button.
        thankyou_message.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.2/100));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*2.5/100));
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.continue_bt:
                SoundPlayer.stopMusic();

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(AppConstants.CLEVERTAP_SCREEN_NAME,"TimeUP Screen");
                map.put("Name","Ok Button");
                map.put(AppConstants.CLEVERTAP_STATE,"Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, map,TimeToSleep.this);

                Bundle params = new Bundle();
                params.putString("Location","Parent Corner" );
                params.putString("Button","Ok" );
                mFirebaseAnalytics.logEvent("TimeUP_Screen", params);
                in = true;
                stopService(new Intent(getApplicationContext(), TimerService.class));
            System.out.println("xxxx--stop");
                // These are static fields, so the new state is visible to every other screen in
                // the process.
                AppConstants.TIMER_OFF = true;
                AppConstants.IS_TIMER_ON = false;
                SoundPlayer.stopMusic();
                // The exit sound starts just before finishAffinity, which finishes this activity
                // and every activity below it in the same task.
                SoundPlayer.playMusic(this,AppConstants.EXIT);
              finishAffinity();

                break;

                case R.id.parent_section_icon:
                    // Marks this as a deliberate exit, so the onStop that follows when
                    // LockScreenActivity covers this screen leaves the timer and the task alone.
                    in=true;
                    SoundPlayer.stopMusic();

                    HashMap<String, Object> pro = new HashMap<String, Object>();
                    pro.put(AppConstants.CLEVERTAP_SCREEN_NAME,"TimeUP Screen");
                    pro.put("Name","Parent Section Button");
                    pro.put(AppConstants.CLEVERTAP_STATE,"Clicked");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, pro,TimeToSleep.this);

                    Bundle prof = new Bundle();
                    prof.putString("Location","Parent Corner" );
                    prof.putString("Button","Parent Section" );
                    mFirebaseAnalytics.logEvent("TimeUP_Screen", prof);
                    startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_to_sleep);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        PreferenceStore preferencesStorage = new PreferenceStore(getApplicationContext());
        Intent intent=getIntent();
        String from=intent.getStringExtra("from");
         from.equals("duration");
         init();

        HashMap<String,Object> map = new HashMap<>();
        map.put(AppConstants.CLEVERTAP_SCREEN_NAME,"TimeUp Screen");
        map.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("TimeUp Screen", map,this);

        Bundle params = new Bundle();
        params.putString("Location","Parent Corner" );
        mFirebaseAnalytics.logEvent("TimeUp_Screen", params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return to this screen, so a later onStop with no button press counts as
        // leaving the app. The time-over sound restarts each time.
        in=false;
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this,AppConstants.TIME_OVER);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the only ways out are the two buttons or leaving the screen, which
        // onStop handles.
        return;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hidden without a button press, for example by pressing home. This runs the same timer
        // shutdown as OK, without the exit sound, and closes the whole task.
        if (!in){
            SoundPlayer.stopMusic();
            stopService(new Intent(getApplicationContext(), TimerService.class));
            System.out.println("xxxx--stop");
            AppConstants.TIMER_OFF = true;
            AppConstants.IS_TIMER_ON = false;
            finishAffinity();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Passes the base context through LocaleHelper.onAttach and then ContextWrapperHelper.wrap
        // before attaching it, so every resource lookup in this activity uses the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap( LocaleHelper.onAttach(base) ));

}
}
