/*
 * Lets the user add Hindi, Tamil or Telugu alongside English, either during onboarding or, when
 * started with an "add_language" extra, to edit an existing choice. onResume reads the parent's
 * subscription from the local database. While the mode is Free, a language tap opens
 * SubscriptionActivity instead of toggling it. Next joins "English" with the selected languages.
 * In edit mode the result is returned to the caller; otherwise a ChildItem built from stored
 * onboarding values goes to EditChildPresenter. dataFromEdit then updates the local profile,
 * starts the image upload if "imagepath" is set, and opens LoginActivity.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.AddChildPresenter;
import com.rallelin.youhuu.presenter.ChildImagePresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.childprofile.ChildItem;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

public class ChildVideoLanguageSelectionActivity extends BaseMarketingActivity implements View.OnClickListener {
    private ImageView hindi, tamil, telgu, cross;
    private Button next, skip;
    private AddChildPresenter addChildPresenter;
    private PreferenceStore preferencesStorage;
    /**
     * The flags mirror the slots of language: slot 0 is Hindi, slot 1 Tamil and slot 2 Telugu. An
     * empty string means not selected, and the slot order fixes the order in the joined string.
     */
    private boolean hindi_flag = false, telgu_flag = false, tamil_flag = false;
    private String[] language = {"", "", ""};
    private String lang = "English";
    private EditChildPresenter editChildPresenter;
    private boolean is_add_language = false;
    private String fixLanguage;
    /**
     * Starts as true, so taps open the subscription screen until onResume finds a non-Free
     * subscription. With no subscription row, the value stays as it was.
     */
    private boolean is_free = true;

    private void init() {

        addChildPresenter = new AddChildPresenter();
        hindi = (ImageView) findViewById(R.id.hindi_iv);
        hindi.setOnClickListener(this);
        tamil = (ImageView) findViewById(R.id.tamil_iv);
        tamil.setOnClickListener(this);
        telgu = (ImageView) findViewById(R.id.telgu_iv);
        telgu.setOnClickListener(this);
        next = (Button) findViewById(R.id.next_button);
        next.setOnClickListener(this);
        skip = (Button) findViewById(R.id.skip_button);
        skip.setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.headline_tv);
        cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        // Preselects from the comma-separated current_language, compared case-insensitively.
        // Unrecognised entries, including English, are ignored; for example, "English,tamil" sets
        // only language[1] to "Tamil". The close cross appears only in this case.
        if (fixLanguage != null && !fixLanguage.equals("")) {
            cross.setVisibility(View.VISIBLE);
            String str[] = fixLanguage.split(",");
            for (int i = 0; i < str.length; i++) {

                if (str[i].equalsIgnoreCase("hindi")) {
                    language[0] = "Hindi";
                    hindi_flag = true;
                } else if (str[i].equalsIgnoreCase("Tamil")) {
                    language[1] = "Tamil";
                    tamil_flag = true;
                } else if (str[i].equalsIgnoreCase("telugu")) {
                    language[2] = "Telugu";
                    telgu_flag = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cross:
                finish();
                break;
            case R.id.next_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);
                /**
                 * set Payment flag to false for payment activity.
                 * */
                AppConstants.PAYMENT_FROM_LANGUAGE = false;
                // lang is reset before rebuilding so repeated taps do not duplicate entries. For
                // example, Hindi and Telugu selected gives "English,Hindi,Telugu".
                lang = "English";
                for (String s : language) {
                    if (!s.equals("")) {
                        lang = lang + "," + s;
                    }
                }
                // In edit mode the joined string goes back to the caller with result code 5 under
                // the "language" extra.
                if (is_add_language) {
                    Intent intent = new Intent();
                    intent.putExtra("language", lang);
                    setResult(5, intent);
                    finish();
                } else {
                    // In onboarding mode the choice is saved under "add_lang". The child is marked
                    // personalised and sent to the edit presenter keyed by the stored "childid";
                    // dataFromEdit continues the flow.
                    preferencesStorage.saveStringData("add_lang", lang);
                    ChildItem childItem = new ChildItem();
                    childItem.setAge_group(preferencesStorage.getStringData("add_age_group"));
                    childItem.setGender(preferencesStorage.getStringData("add_gender"));
                    childItem.setName(preferencesStorage.getStringData("add_name"));
                    childItem.setLang_pref(lang);
                    childItem.setId(preferencesStorage.getStringData("childid"));
                    childItem.setIs_personalised(true);
                    preferencesStorage.saveStringData("ispersonalised", "true");
                    editChildPresenter.callPresenter(this, childItem, preferencesStorage.getStringData("childid"));
                }


                break;
            case R.id.hindi_iv:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Toggling works only on a paid plan. On a free plan, PAYMENT_FROM_LANGUAGE is set
                // to true before opening the subscription screen, and Next resets it to false.
                if (!is_free) {
                    if (hindi_flag) {
                        language[0] = "";
                        hindi_flag = false;
                    } else {
                        language[0] = "Hindi";
                        hindi_flag = true;
                    }
                } else {
                    //Start Subscription
                    AppConstants.PAYMENT_FROM_LANGUAGE = true;
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                }
                break;

            case R.id.telgu_iv:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (!is_free) {
                    if (telgu_flag) {
                        language[2] = "";
                        telgu_flag = false;
                    } else {
                        language[2] = "Telugu";
                        telgu_flag = true;
                    }
                } else {
                    //Start Subscription
                    AppConstants.PAYMENT_FROM_LANGUAGE = true;
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                }


                break;
            case R.id.tamil_iv:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (!is_free) {
                    if (tamil_flag) {
                        language[1] = "";
                        tamil_flag = false;
                    } else {
                        language[1] = "Tamil";
                        tamil_flag = true;
                    }
                } else {
                    //Start Subscription
                    AppConstants.PAYMENT_FROM_LANGUAGE = true;
                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_video_language_selection);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        editChildPresenter = new EditChildPresenter();
        // The mode depends only on whether the "add_language" extra is present. current_language
        // is read only then, and this must happen before init, which reads fixLanguage.
        if (getIntent().getStringExtra("add_language") != null) {
            is_add_language = true;
            fixLanguage = getIntent().getStringExtra("current_language");
        } else {
            is_add_language = false;
        }
        init();

        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Language Screen");
        eventData.put("Category", "Child Onboarding");

        CleverTapTracker.CleverTapEventTrack("Child Language Screen", eventData,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editChildPresenter != null) {
            editChildPresenter.dismissDialog();
        }
    }

    /**
     * Opens LoginActivity and closes this screen. dataFromEdit also calls it when the image upload
     * cannot start.
     */
    public void dataFromServerForImage() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Pushes the language and personalised flag as profile attributes and sets the refresh flag.
     * It updates the local profile rows, then either uploads the stored image or opens
     * LoginActivity directly.
     */
    public void dataFromEdit(ChildItem childItem) {

        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("Child Language", childItem.getLang_pref());
        eventData.put("is Personalised", true);
        CleverTapTracker.CleverTapProfilePush(eventData,this);
        AppConstants.OCKY_POKY_REFRESH = true;
        preferencesStorage.saveStringData("add_name", childItem.getName());
        CleverTapTracker.CleverTapEventTrack("Child Personalised", this);
        ChildProfile childProfile = new ChildProfile();
        childProfile.setIs_dirty("False");
        childProfile.setGender(childItem.getGender());
        childProfile.setAge_group(childItem.getAge_group());
        childProfile.setName(childItem.getName());
        childProfile.setLanguage(childItem.getLang_pref());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        String time_stamp = simpleDateFormat.format(new Date()).replace(" ", "T");
        childProfile.setTimestamp(time_stamp);
        // Updates every ChildProfile row whose child_id matches. If no row matches, nothing is
        // written and no row is inserted.
        childProfile.updateAll("child_id = ?", childItem.getId());
        // With an image, LoginActivity opens once the upload answers, or at once when the upload
        // cannot start; without one, it opens here.
        if (!preferencesStorage.getStringData("imagepath").equals("")) {

            ChildImagePresenter childImagePresenter = new ChildImagePresenter();
            try {
                childImagePresenter.callPresenter(this, preferencesStorage.getStringData("imagepath"), childItem.getId());
            } catch (IOException e) {
                e.printStackTrace();
                dataFromServerForImage();
            }
            // The cache file is renamed right after the upload is started, not after it finishes.
            File file = new File(getExternalCacheDir() + "/profile0.jpg");

            if (file.exists()) {
                file.renameTo(new File(getExternalCacheDir() + "/profile" + childItem.getId() + ".jpg"));
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        PreferenceStore preferencesStorage;
        preferencesStorage = new PreferenceStore(this);
        // Only the first Subscription row for the stored parent id is checked. A mode of "Free",
        // in any case, keeps the plan free, and any other mode makes it paid. This runs on every
        // resume, so returning from SubscriptionActivity picks up the new mode.
        List<Subscription> dbResponse = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
        if (dbResponse != null && dbResponse.size() > 0) {
            Subscription subscription = dbResponse.get(0);
            if (subscription.getMode().equalsIgnoreCase("Free")) {
                is_free = true;
            } else {
                is_free = false;
            }
        }
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach and ContextWrapperHelper.wrap, and
        // resources resolve through that wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
