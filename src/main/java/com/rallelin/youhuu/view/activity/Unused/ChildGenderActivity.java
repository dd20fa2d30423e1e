/*
 * Lets the user pick boy or girl, storing "1" or "2" under "add_gender", and then continues to the
 * name screen. Skipping sends an add-child request with no gender, plus the age group stored
 * earlier, through AddChildPresenter. dataFromServer takes a ChildItem, writes a local
 * ChildProfile and a default ChildTimer under its id using the stored preferences, and opens the
 * login screen. The presenter is created in init, and its dialog is dismissed in onDestroy.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.presenter.AddChildPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.child.AddChildRequest;
import app.childprofile.ChildItem;
import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * ChildGenderActivity lets the user pick the gender of the child
 * during on-boarding, or skip it and add the child right away.
 */

public class ChildGenderActivity extends BaseMarketingActivity implements View.OnClickListener{

    private Button skip_button,next_button;
    private ImageView girl_avatar,boy_avatar;
    /**
     * Becomes true on either avatar tap and is never reset. The next button checks it, not the
     * stored "add_gender", so a value left from earlier does not count as a choice.
     */
    private boolean gender_selection = false;
    private PreferenceStore preferencesStorage;
    private TextView girl_tv,boy_tv;
    private AddChildPresenter addChildPresenter;

    /**
     * init method is used to initialize all the variables, In this we assign the particular
     * widget type to their respective variable.
     * It also sets the text size of the widgets based on the screen width, in percent.
     */
    private void init() {
        preferencesStorage=new PreferenceStore(this);
        addChildPresenter=new AddChildPresenter();

        girl_avatar = findViewById(R.id.girl_avatar);
        girl_avatar.setOnClickListener(this);

        boy_avatar = findViewById(R.id.boy_avatar);
        boy_avatar.setOnClickListener(this);

        girl_tv = findViewById(R.id.girl_tv);
        skip_button=(Button)findViewById(R.id.skip_button);
        skip_button.setOnClickListener(this);

        next_button=(Button)findViewById(R.id.next_button);
        next_button.setOnClickListener(this);

        boy_tv = findViewById(R.id.boy_tv);

        // The unit is pixels. Labels get 3.5% of the screen width and buttons get 2.5%. For example,
        // 1080 px gives 37.8 px and 27 px.
        boy_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 3.5)/100));
        girl_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 3.5)/100));
        skip_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 2.5)/100));
        next_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 2.5)/100));
    }

    /**
     * Builds the local profile from the item's id plus gender, age group and parent id read from
     * preferences, with the language fixed to English. It saves the profile first, then a default
     * timer for the same id, and then opens login.
     */
    public void dataFromServer(ChildItem response) {

        ChildProfile childProfile = new ChildProfile();
        childProfile.setChild_id(response.getId());
        childProfile.setIs_dirty("False");

        // An empty "add_gender" is saved as "0"; avatar taps store "1" or "2".
        if(preferencesStorage.getStringData("add_gender").equals("")) {
            childProfile.setGender("0");
        }else{
            childProfile.setGender(preferencesStorage.getStringData("add_gender"));
        }
        childProfile.setAge_group(preferencesStorage.getStringData("add_age_group"));
        childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
        childProfile.setLanguage("English");

        // Locale.US keeps the digits ASCII under any device locale. Replacing the space with "T"
        // yields an ISO 8601 style local date-time with milliseconds.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Date d = new Date();
        String strDate = f.format(d);

        childProfile.setTimestamp(strDate.replace(" ","T"));

        // The profile is saved before the timer, and both are saved before navigation, so the
        // login screen starts with them already stored.
        childProfile.save();


        /// Saving default child timer when child added successfully ///
        ChildTimer childTimer = new ChildTimer();
        childTimer.setChild_id(response.getId());
        childTimer.save();

        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.girl_avatar:

                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                // The flag is set and both images are swapped, so only the tapped avatar shows the
                // tapped drawable.
                gender_selection = true;
                girl_avatar.setImageResource(R.drawable.girl_tapped);
                boy_avatar.setImageResource(R.drawable.boy_icon_gender);

                preferencesStorage.saveStringData("add_gender","2");
                break;


            case R.id.boy_avatar:

                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                gender_selection = true;
                girl_avatar.setImageResource(R.drawable.girl_icon_gender);
                boy_avatar.setImageResource(R.drawable.boy_tapped);

                preferencesStorage.saveStringData("add_gender","1");
                break;


            case R.id.next_button:

                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(this,AppConstants.OK_BUTTON);

                if(gender_selection){

                    // Any value other than "1" is reported as Girl. When gender_selection is true,
                    // the stored value comes from a tap and is "1" or "2".
                    if(preferencesStorage.getStringData("add_gender").equals("1")){

                        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                        profileUpdate.put("Child Gender", "Boy");
                        CleverTapTracker.CleverTapProfilePush(profileUpdate,ChildGenderActivity.this);

                    }else {

                        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                        profileUpdate.put("Child Gender", "Girl");
                        CleverTapTracker.CleverTapProfilePush(profileUpdate,ChildGenderActivity.this);

                    }

                    // The chosen gender stays in preferences for later screens; finish() removes
                    // this screen from the back stack.
                    startActivity(new Intent(getApplicationContext(),ChildNameActivity.class));
                    finish();

                }else {

                    DialogHelper.showMessage(this, getString(R.string.select_gender),
                            false);
                }

                break;


            case R.id.skip_button:

                SoundPlayer.stopMusic();

                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);

                // Gender is sent as null, and the age group is whatever the age screen last
                // stored.
                AddChildRequest addChildRequest = new AddChildRequest();
                addChildRequest.setGender(null);
                addChildRequest.setAge_group(preferencesStorage.getStringData("add_age_group"));
                addChildRequest.setLang_pref("English");

                // Nothing else happens here; this method neither navigates nor finishes the
                // activity.
                addChildPresenter.callPresenter(ChildGenderActivity.this, addChildRequest);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_gender);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Gender Screen");
        profileUpdate.put("Category", "Child Onboarding");
        CleverTapTracker.CleverTapEventTrack("Child Gender Screen",profileUpdate,ChildGenderActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy before init has assigned the presenter. Otherwise its dialog
        // is closed together with the screen, for example after finish() in dataFromServer.
        if (addChildPresenter != null) {
            addChildPresenter.dismissDialog();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Uses the same locale wrapping as the age screen, so both screens resolve strings and
        // layouts in the same way.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
