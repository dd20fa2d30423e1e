/*
 * Shows four age-group tiles that act as a single choice that can also be cleared. Each tap stores
 * the group's code in preferences under "add_age_group", and the next button reads that stored
 * value back rather than a field. In on-boarding mode the button sends the value to analytics and
 * opens the gender screen. When started with the "add_agegroup" extra, onCreate first preselects
 * the tile for the "current_age_group" extra, and the button then returns the group to the caller.
 * The four flags are the only record of which tile is checked, and the next button depends on
 * them.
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
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * ChildAgeActivity lets the user pick the age group of the child
 * during on-boarding, or change it when opened with "add_agegroup".
 */
public class ChildAgeActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ImageView age_1_iv,age_2_iv,age_3_iv,age_4_iv,cross;
    /**
     * At most one flag is true: checking a tile clears the other three, and unchecking it leaves
     * all four false, which the next button treats as no selection.
     */
    private boolean age_1_flag = false,age_2_flag = false,age_3_flag = false,age_4_flag = false;
    private Button next_button;
    private PreferenceStore preferencesStorage;
    /**
     * Holds the trimmed "current_age_group" extra; it is assigned only in edit mode, so a non-null
     * value is what enables preselection in onCreate.
     */
    private String age_group;
    /**
     * Set when the "add_agegroup" extra is present; chooses between returning a result and moving
     * on to the gender screen.
     */
    private boolean is_add_age = false;

    /**
     * init method is used to initialize all the variables, In this we assign the particular
     * widget type to their respective variable.
     *
     */
    private void init()
    {
        // Created here because every tile tap and the preselection in onCreate write through this
        // store.
        preferencesStorage = new PreferenceStore(this);

        age_1_iv = findViewById(R.id.age_1_iv);
        age_1_iv.setOnClickListener(this);

        age_2_iv = findViewById(R.id.age_2_iv);
        age_2_iv.setOnClickListener(this);

        age_3_iv = findViewById(R.id.age_3_iv);
        age_3_iv.setOnClickListener(this);

        age_4_iv = findViewById(R.id.age_4_iv);

        cross = findViewById(R.id.cross);

        age_4_iv.setOnClickListener(this);
        cross.setOnClickListener(this);

        next_button = findViewById(R.id.next_button);
        next_button.setOnClickListener(this);

        TextView headline_tv = findViewById(R.id.headline_tv);

        // The unit is pixels, so the size is 3.5% of the screen width. For example, 1080 px gives
        // 37.8 px.
        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 3.5)/100));
        // Buttons use 2.5% of the width, which is 27 px on a 1080 px screen.
        next_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH * 2.5)/100));
    }

    @Override
    public void onClick(View v) {
        // Each tile case follows the same pattern and differs only in its images and the group
        // code it stores.
        switch (v.getId())
        {
            case R.id.age_1_iv:

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                // A second tap on the checked tile unchecks it, leaving no tile selected.
                if(age_1_flag)
                {
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_1_flag = false;
                }
                else
                {
                    // Checking this tile resets the other three images and flags, so only one tile
                    // shows as checked.
                    age_1_iv.setImageResource(R.drawable.checked_0_15);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_1_flag = true;
                    age_2_flag = false;
                    age_3_flag = false;
                    age_4_flag = false;
                }

                // This runs after either branch, so unchecking still stores this group; the next
                // button tests the flags, not this string, before using it.
                preferencesStorage.saveStringData("add_age_group","Babies");

                break;


            case R.id.age_2_iv:

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                if(age_2_flag)
                {
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_2_flag = false;
                }
                else
                {
                    age_2_iv.setImageResource(R.drawable.checked_15_3);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_2_flag = true;
                    age_1_flag = false;
                    age_3_flag = false;
                    age_4_flag = false;
                }

                // Every later read of "add_age_group" returns this code until another tile or the
                // preselection overwrites it.
                preferencesStorage.saveStringData("add_age_group","Toddler");
                break;


            case R.id.age_3_iv:

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                if(age_3_flag)
                {
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_3_flag = false;
                }
                else
                {
                    age_3_iv.setImageResource(R.drawable.checked_3_4);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_3_flag = true;
                    age_2_flag = false;
                    age_1_flag = false;
                    age_4_flag = false;
                }

                // The underscore form is stored; onCreate also accepts "Young Children" with a
                // space when preselecting.
                preferencesStorage.saveStringData("add_age_group","Young_Children");


                break;


            case R.id.age_4_iv:

                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);

                if(age_4_flag)
                {
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_4_flag = false;
                }
                else
                {
                    age_4_iv.setImageResource(R.drawable.checked_4_6);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_4_flag = true;
                    age_2_flag = false;
                    age_3_flag = false;
                    age_1_flag = false;
                }

                // Stored as "Pre-K"; onCreate also maps "Preschoolers" to this tile.
                preferencesStorage.saveStringData("add_age_group","Pre-K");
                break;


            case R.id.cross:

                // Closes without calling setResult, so the caller gets the default cancelled
                // result. Any group a tap already stored stays in preferences.
                finish();

                break;


            case R.id.next_button:

                SoundPlayer.playMusic(this,AppConstants.OK_BUTTON);

                // With no tile checked, only a message is shown and the screen stays open.
                if(!age_1_flag && !age_2_flag && !age_3_flag && !age_4_flag)
                {
                    DialogHelper.showMessage(this,getString(R.string.choose_age_group),false);
                }
                else {



                    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                    // Because this value is read back from preferences, it is the group from the
                    // last tap or from the preselection.
                    profileUpdate.put("Child Age", preferencesStorage.getStringData("add_age_group"));
                    CleverTapTracker.CleverTapProfilePush(profileUpdate,ChildAgeActivity.this);



                    if(is_add_age){
                        Intent intent = new Intent();
                        intent.putExtra("age_group",preferencesStorage.getStringData("add_age_group"));
                        // The caller receives result code 10 with the group under the "age_group"
                        // extra.
                        setResult(10,intent);
                        finish();
                    }else{
                        // On-boarding continues to the gender screen, which reads "add_age_group"
                        // from preferences. finish() drops this screen from the back stack.
                        startActivity(new Intent(getApplicationContext(),ChildGenderActivity.class));
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_age);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only the presence of "add_agegroup" is tested; its value is never used.
        if(getIntent().getStringExtra("add_agegroup")  != null){

            is_add_age = true;

            age_group = getIntent().getStringExtra("current_age_group");
            // Edit mode also requires "current_age_group", because the value is trimmed without a
            // null check.
            age_group = age_group.trim();

        }else{

            is_add_age = false;

        }

        // init must run before the preselection below, which uses the views and the preference
        // store that init assigns.
        init();

        if(age_group != null){

            // The close control is made visible only in edit mode; otherwise its visibility comes
            // from the layout.
            cross.setVisibility(View.VISIBLE);
            next_button.setText("Done");

            // The match is exact and case-sensitive after trimming. A value that matches no branch
            // leaves every tile unchecked, so pressing Done shows the prompt. The preselected
            // group is stored as a tap would store it, so Done returns it unchanged.
            if(age_group.equals("Babies")){

                age_1_iv.setImageResource(R.drawable.checked_0_15);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_1_flag = true;
                preferencesStorage.saveStringData("add_age_group","Babies");
                age_2_flag = false;
                age_3_flag = false;
                age_4_flag = false;

            }else if(age_group.equals("Toddler")){

                age_2_iv.setImageResource(R.drawable.checked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_2_flag = true;
                preferencesStorage.saveStringData("add_age_group","Toddler");
                age_1_flag = false;
                age_3_flag = false;
                age_4_flag = false;

            }else if(age_group.equals("Young Children") || age_group.equals("Young_Children")){

                age_3_iv.setImageResource(R.drawable.checked_3_4);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_3_flag = true;
                preferencesStorage.saveStringData("add_age_group","Young_Children");
                age_2_flag = false;
                age_1_flag = false;
                age_4_flag = false;

            }else if(age_group.equals("Preschoolers") || age_group.equals("Pre-K")){

                age_4_iv.setImageResource(R.drawable.checked_4_6);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_4_flag = true;
                preferencesStorage.saveStringData("add_age_group","Pre-K");
                age_2_flag = false;
                age_3_flag = false;
                age_1_flag = false;

            }


        }

        // This screen event is sent on every onCreate, including when the activity is recreated.
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Age Screen");
        profileUpdate.put("Category", "Child Onboarding");
        CleverTapTracker.CleverTapEventTrack("Child Age Screen",profileUpdate,ChildAgeActivity.this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped first by LocaleHelper and then by ContextWrapperHelper
        // before the activity uses it, so resources and strings come from the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
