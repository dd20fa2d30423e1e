/*
 * Screen shown after registration in one of two layouts chosen by the "mode" extra. In firstTime
 * mode the parent types a child name and taps one of five age buttons. Continue then renames the
 * first local child profile, tracks the choice and asks EditChildPresenter to update the child on
 * the server, whose reply in dataFromEdit moves on to LoginActivity. In any other mode a thank-you
 * view offers continue to ChildCustomizationActivity or skip. The chosen name and age pass between
 * click cases through the "add_name" and "add_age_group" preferences, and check records whether an
 * age was picked.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;

import java.util.HashMap;
import java.util.List;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.childprofile.ChildItem;

import org.litepal.crud.DataSupport;

public class RegistrationSuccessActivity extends BaseMarketingActivity implements View.OnClickListener {
    TextView message;
    TextView headline_tv;
    EditText child_name_et;
    TextView childLabel;
    ImageView child_pic_iv;
    ImageView progress;
    ImageView arrow_btn;
    ImageView logo;

    Button continue_bt;
    private ImageView age_1_iv, age_2_iv, age_3_iv, age_4_iv, age_5_iv;
    /**
     * Becomes true on any age tap and is never reset; continue sends the edit only when it is
     * true.
     */
    private boolean check = false;

    PercentRelativeLayout header_layout;
    PercentRelativeLayout row1;
    PercentRelativeLayout namelayout;
    PercentRelativeLayout mainLayout;
    Button skip_bt;

    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Created in init; onDestroy dismisses its dialog without a null check, so init must have run.
     */
    private EditChildPresenter editChildPresenter;

    /**
     * Holds the "mode" extra; only "firstTime", compared ignoring case, selects the name-and-age
     * layout.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_success);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        // Logs the screen view to both CleverTapTracker and Firebase each time the activity is
        // created.
        HashMap<String, Object> person = new HashMap<>();
        person.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Registration Success Screen");
        person.put("Category", "Parent Onboarding");
        CleverTapTracker.CleverTapEventTrack("Registration Success Screen", person, this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Registration_Success_Screen", bundle);




    }

    @Override
    protected void onDestroy() {
        editChildPresenter.dismissDialog();

        super.onDestroy();

    }

    /**
     * Binds the views, routes every button and age tap to onClick, sizes text relative to screen
     * width and shows the layout that matches mode.
     */
    private void init() {
        preferencesStorage = new PreferenceStore(this);
        mode = getIntent().getStringExtra("mode");
        editChildPresenter = new EditChildPresenter();
        message = (TextView) findViewById(R.id.thankyou_message_tv);
        headline_tv = (TextView) findViewById(R.id.headline_tv);
        child_name_et = (EditText) findViewById(R.id.child_name_et);
        childLabel = (TextView) findViewById(R.id.childLabel);
        child_pic_iv = (ImageView) findViewById(R.id.child_pic_iv);
        progress = (ImageView) findViewById(R.id.progress);
        arrow_btn = (ImageView) findViewById(R.id.arrow_btn);
        logo = (ImageView) findViewById(R.id.logo);
        continue_bt = (Button) findViewById(R.id.continue_bt);
        header_layout = (PercentRelativeLayout) findViewById(R.id.header_layout);
        row1 = (PercentRelativeLayout) findViewById(R.id.row1);
        namelayout = (PercentRelativeLayout) findViewById(R.id.namelayout);
        mainLayout = (PercentRelativeLayout) findViewById(R.id.mainLayout);
        skip_bt = (Button) findViewById(R.id.skip_bt);
        continue_bt.setOnClickListener(this);
        arrow_btn.setOnClickListener(this);
        skip_bt.setOnClickListener(this);
        age_1_iv = (ImageView) findViewById(R.id.age_1_iv);
        age_1_iv.setOnClickListener(this);
        age_2_iv = (ImageView) findViewById(R.id.age_2_iv);
        age_2_iv.setOnClickListener(this);
        age_3_iv = (ImageView) findViewById(R.id.age_3_iv);
        age_3_iv.setOnClickListener(this);
        age_4_iv = (ImageView) findViewById(R.id.age_4_iv);
        age_4_iv.setOnClickListener(this);
        age_5_iv = (ImageView) findViewById(R.id.age_5_iv);
        age_5_iv.setOnClickListener(this);

        // Labels use 3.2% of the screen width and buttons 2.5%, e.g. 1080 px gives 34.56 px and 27
        // px.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        childLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.2) / 100));
        continue_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        skip_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));

        // In firstTime mode continue_bt is GONE; arrow_btn is the visible trigger and reaches the
        // continue logic through performClick.
        if (mode != null && mode.equalsIgnoreCase("firstTime")) {

            message.setVisibility(View.INVISIBLE);
            child_pic_iv.setVisibility(View.INVISIBLE);
            skip_bt.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.INVISIBLE);
            row1.setVisibility(View.VISIBLE);
            namelayout.setVisibility(View.VISIBLE);
            headline_tv.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            arrow_btn.setVisibility(View.VISIBLE);
            continue_bt.setVisibility(View.GONE);
            continue_bt.setText(getString(R.string.done));
        } else {

            // Any other mode, including a missing extra, hides the name and age rows and shows the
            // thank-you message with skip.
            row1.setVisibility(View.GONE);
            namelayout.setVisibility(View.INVISIBLE);
            headline_tv.setVisibility(View.GONE);
            logo.setVisibility(View.INVISIBLE);

            message.setVisibility(View.VISIBLE);
            child_pic_iv.setVisibility(View.VISIBLE);
            skip_bt.setVisibility(View.VISIBLE);
            header_layout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);

        }
        try {
            // a touch on the background hides the soft keyboard
            mainLayout.setOnTouchListener((v, event) -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Returning true consumes the touch, so the background takes no further touch
                // handling.
                return true;
            });
        } catch (Exception e) {
            Toast.makeText(this, R.string.enter_child_name, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the server's edit result; the item is not read, and any reply moves on to
     * LoginActivity and closes this screen.
     */
    public void dataFromEdit(ChildItem childItem) {

        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each age case shows its own button checked and the other four unchecked, so at most
            // one looks selected, and stores its label (Babies, Toddler, Young_Children, Pre-K or
            // School-Aged) in "add_age_group".
            case R.id.age_1_iv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                age_1_iv.setImageResource(R.drawable.checked_0_15);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                check = true;
                preferencesStorage.saveStringData("add_age_group", "Babies");

                break;

            case R.id.age_2_iv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                age_2_iv.setImageResource(R.drawable.checked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                check = true;
                preferencesStorage.saveStringData("add_age_group", "Toddler");
                break;

            case R.id.age_3_iv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                age_3_iv.setImageResource(R.drawable.checked_3_4);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                check = true;
                preferencesStorage.saveStringData("add_age_group", "Young_Children");
                break;

            case R.id.age_4_iv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                age_4_iv.setImageResource(R.drawable.checked_4_6);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                check = true;
                preferencesStorage.saveStringData("add_age_group", "Pre-K");
                break;

            case R.id.age_5_iv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                age_5_iv.setImageResource(R.drawable.checked_6_8);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                check = true;
                preferencesStorage.saveStringData("add_age_group", "School-Aged");
                break;

            case R.id.continue_bt:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (mode != null && mode.equalsIgnoreCase("firstTime")) {

                    // A name of only spaces counts as empty and stops here, before anything is
                    // saved.
                    if (child_name_et.getText().toString().trim().equals("")) {
                        Toast.makeText(this, R.string.enter_child_name, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The untrimmed text is stored, so leading or trailing spaces reach both the
                    // local row and the server.
                    preferencesStorage.saveStringData("add_name", child_name_et.getText().toString());
                    // Expects at least one stored ChildProfile. The name goes to every row whose
                    // child_id equals that of the first row found, and this happens even when no
                    // age was picked.
                    List<ChildProfile> childProfile = DataSupport.findAll(ChildProfile.class);
                    ChildProfile profile = new ChildProfile();
                    profile.setName(preferencesStorage.getStringData("add_name"));
                    profile.updateAll("child_id = ?", childProfile.get(0).getChild_id());
                    // Without an age tap only the toast below runs, so the screen stays open while
                    // the name already saved locally remains.
                    if (check == true) {

                        HashMap<String, Object> person = new HashMap<>();
                        person.put("Age", preferencesStorage.getStringData("add_age_group"));
                        CleverTapTracker.CleverTapEventTrack("Child Age", person, this);

                        HashMap<String, Object> person2 = new HashMap<>();
                        person2.put("Child Name", preferencesStorage.getStringData("add_name"));
                        person2.put("Child Age", preferencesStorage.getStringData("add_age_group"));

                        CleverTapTracker.CleverTapProfilePush(person2, this);
                        mFirebaseAnalytics.setUserProperty("ChildAge", preferencesStorage.getStringData("add_age_group"));
                        mFirebaseAnalytics.setUserProperty("ChildName", preferencesStorage.getStringData("add_name"));

                        Bundle bundle = new Bundle();
                        bundle.putString("Screen", "Registration Success Screen");
                        bundle.putString("Age", preferencesStorage.getStringData("add_age_group"));
                        mFirebaseAnalytics.logEvent("Child_Age", bundle);
                        ChildItem childItem = new ChildItem();
                        childItem.setAge_group(preferencesStorage.getStringData("add_age_group"));
                        childItem.setName(preferencesStorage.getStringData("add_name"));

                        // The server edit targets the "childid" preference, which after the
                        // previous screen holds the last child stored; with a single child it
                        // matches the row renamed above. The reply arrives in dataFromEdit.
                        editChildPresenter.callPresenter(this, childItem, preferencesStorage.getStringData("childid"));


                    } else {
                        Toast.makeText(this, R.string.select_age_group, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Outside firstTime mode, continue skips the form and opens child
                    // customization.
                    startActivity(new Intent(getApplicationContext(), ChildCustomizationActivity.class));
                    finish();

                }
                break;

            case R.id.arrow_btn:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Runs the continue case, so its validation, saving and navigation apply to the
                // arrow as well.
                continue_bt.performClick();
                break;
            case R.id.skip_bt:
                HashMap<String, Object> person = new HashMap<>();
                person.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Registration Success Screen");
                CleverTapTracker.CleverTapEventTrack("Skip", person, this);
                Bundle bundle = new Bundle();
                bundle.putString("Screen", "Registration Success Screen");
                mFirebaseAnalytics.logEvent("Skip", bundle);
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Any mode extra, even one other than firstTime, just closes this screen and
                // returns to the caller; without one it opens LoginActivity.
                if (getIntent().getStringExtra("mode") != null) {
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the saved locale while the base context is attached, so this screen's strings
        // use the chosen language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
