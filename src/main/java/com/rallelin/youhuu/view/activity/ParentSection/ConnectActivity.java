/*
 * Parent hub screen that opens appreciation, recommendation and lullaby recording, each reachable
 * from either its icon or its label, and has a back button that closes it. init reads the stored
 * child name and builds the header and appreciation label from it. The name goes before or after
 * the localized phrase depending on language. The appreciation label's final text is passed as the
 * "name" extra to AppreciationActivity. onCreate logs the view to CleverTap and Firebase before
 * calling init.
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
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ConnectActivity extends BaseMarketingActivity implements View.OnClickListener {


    private ImageView back_button;
    private ImageView appreciate_icon,recommend_icon,lullaby_icon;
    private TextView appreciate_text,recommend_text,lullaby_text,notificationheader;
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    String childname = "";
    private void init()
    {
        // Preferences are created inside init rather than in onCreate, so init does not depend on
        // an earlier step having set them up.
        preferencesStorage = new PreferenceStore(this);
        childname = preferencesStorage.getStringData("add_name");
        back_button = (ImageView)findViewById(R.id.back_button);
        appreciate_icon = (ImageView)findViewById(R.id.appreciate_icon);
        recommend_icon = (ImageView)findViewById(R.id.recommend_icon);
        lullaby_icon = (ImageView)findViewById(R.id.lullaby_icon);
        appreciate_text = (TextView)findViewById(R.id.appreciate_text);
        recommend_text = (TextView)findViewById(R.id.recommend_text);
        lullaby_text = (TextView)findViewById(R.id.lullaby_text);
        notificationheader = (TextView)findViewById(R.id.notificationheader);

        // A stored name of "your child", in any letter case, switches to the generic strings,
        // which carry no name.
        if(childname.equalsIgnoreCase("your child"))
        {
            childname = "Your Child";
            notificationheader.setText(R.string.connect_child_def);
            appreciate_text.setText(R.string.appreciate_child_def);

        }else {
            childname = preferencesStorage.getStringData("add_name");
            // Hindi and Marathi put the child's name before the phrase
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("hi")|| preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi") || preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi")) {
                notificationheader.setText(childname+getString(R.string.connect_child_cust));
                appreciate_text.setText(childname + getString(R.string.appreciate_child_cust));
            } else {
                // Other languages put the name last, so the text reads as the localized phrase
                // followed by the name.
                notificationheader.setText(getString(R.string.connect_child_cust) + childname);
                appreciate_text.setText(getString(R.string.appreciate_child_cust) + childname);
            }
        }
        // Labels are 3% and the header 3.7% of the screen width in pixels, for example 32.4 px and
        // 39.96 px on a 1080-pixel-wide screen.
        appreciate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (3.0*AppConstants.SCREEN_WIDTH/100));
        recommend_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.0* AppConstants.SCREEN_WIDTH/100)));
        lullaby_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.0* AppConstants.SCREEN_WIDTH/100)));
        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.7* AppConstants.SCREEN_WIDTH/100)));
        // Icon and label of each destination share this listener, and onClick sends both to the
        // same screen.
        back_button.setOnClickListener(this);
        appreciate_icon.setOnClickListener(this);
        recommend_icon.setOnClickListener(this);
        lullaby_icon.setOnClickListener(this);
        appreciate_text.setOnClickListener(this);
        recommend_text.setOnClickListener(this);
        lullaby_text.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Each destination stops the current sound, plays the select sound and starts its screen
        // without finishing this one, so going back returns here; only the back button finishes
        // this screen.
        switch (view.getId())
        {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.appreciate_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                // The extra is the label exactly as displayed, so it carries either the localized
                // phrase with the name or the generic default text.
                startActivity(new Intent(ConnectActivity.this,AppreciationActivity.class).putExtra("name",appreciate_text.getText().toString()));
                break;
            case R.id.appreciate_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ConnectActivity.this,AppreciationActivity.class).putExtra("name",appreciate_text.getText().toString()));
                break;
            case R.id.recommend_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ConnectActivity.this, ParentRecommendation.class));
                break;
            case R.id.recommend_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ConnectActivity.this, ParentRecommendation.class));
                break;
            case R.id.lullaby_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ConnectActivity.this, LullabyRecordActivity.class));
                break;
            case R.id.lullaby_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ConnectActivity.this, AppConstants.SELECT_BUTTON);
                startActivity(new Intent(ConnectActivity.this, LullabyRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        HashMap<String, Object> wizMap = new HashMap<>();
        wizMap.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Connect Screen", wizMap, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Connect_Screen", bundle);
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
