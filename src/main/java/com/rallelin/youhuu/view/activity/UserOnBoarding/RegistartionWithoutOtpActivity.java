/*
 * Finishes sign-up without an OTP step while a loading animation plays: init asks
 * ParentRegistrationPresenter to act for the stored parent id, and the public callbacks on this
 * activity then receive the results. dataFromServer registers the messaging token, marks the local
 * user verified, sends the email and asks for subscription details. dataFromServer2 stores that
 * subscription and sends the app language, and dataFromServerParent requests the child list.
 * childListFromServer then stores each child and picks the next screen. The callbacks share
 * existing_user, is_personalised and the presenters through fields, so dataFromServer and
 * dataFromServerParent must both run before childListFromServer, which reads the route flag and
 * dismisses the child-list dialog.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.DeviceInfo;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.ChildListPresenter;
import com.rallelin.youhuu.presenter.DeviceInfoPresenter;
import com.rallelin.youhuu.presenter.ParentRegistrationPresenter;
import com.rallelin.youhuu.presenter.ProfileUpdatePresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter4;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.childprofile.ChildItem;
import app.childprofile.ChildListResponse;

public class RegistartionWithoutOtpActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ParentRegistrationPresenter presenter;
    private UpdateProfilePresenter editProfilePresenter;
    private ChildListPresenter allChildPresenter;
    private ProfileUpdatePresenter emailUpdatePresenter;
    /**
     * Set in dataFromServer from the "status" preference and read by childListFromServer to choose
     * the route; it stays false until dataFromServer runs.
     */
    private Boolean existing_user = false;
    /**
     * Holds the personalised flag of the last child handled in childListFromServer's loop, so with
     * exactly one child it is that child's own flag.
     */
    private Boolean is_personalised = false;

    private PreferenceStore preferencesStorage;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Needs preferencesStorage, so onCreate must create it before calling this; the id passed to
     * the presenter comes from the "parentid" preference.
     */
    private void init() {

        ImageView loading_ocky_poky = (ImageView) findViewById(R.id.loading_ocky_poky);
        TextView loading_text = (TextView) findViewById(R.id.loading_text);
        // Text size is 3% of the screen width in pixels, e.g. a 1080 px wide screen gives 3240 /
        // 100 = 32.4 px.
        loading_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.0) / 100));
        Glide.with(this).load("file:///android_asset/" + "loading.gif").into(loading_ocky_poky);

        presenter = new ParentRegistrationPresenter();
        // Created here so dataFromServer2 can later send the app language through it; if init has
        // not run, that call would have no presenter.
        editProfilePresenter = new UpdateProfilePresenter();
        presenter.callPresenter(this, preferencesStorage.getStringData("parentid"));

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores every child from the server as a local ChildProfile with a ChildTimer and pushes name
     * and personalisation to analytics, then routes. A returning user with exactly one child goes
     * to LoginActivity if personalised, else to RegistrationSuccessActivity in firstTime mode. A
     * returning user with several children goes to LoginActivity, and a new user goes to
     * RegistrationSuccessActivity in firstTime mode.
     */
    public void childListFromServer(ChildListResponse data) {

        // Closes the loading dialog of the request started in dataFromServerParent, whose
        // presenter this field holds.
        allChildPresenter.dismissDialog();

        if (data.getChildren() != null && data.getChildren().length > 0) {

            for (ChildItem child : data.getChildren()) {
                HashMap<String, Object> person = new HashMap<String, Object>();
                // These preferences are overwritten on each pass, so after the loop
                // "add_age_group" and "childid" hold the last child's values.
                preferencesStorage.saveStringData("add_age_group", child.getAge_group());
                ChildProfile profile = new ChildProfile();
                profile.setChild_id(child.getId());
                profile.setIs_dirty("False");
                profile.setGender(child.getGender());
                profile.setAge_group(child.getAge_group());
                profile.setProfile_pic(child.getPic());
                profile.setLearning_medium(child.getLearning_medium());
                profile.setProfile_pic(child.getPic());
                profile.setParent_id(preferencesStorage.getStringData("parentid"));
                // A missing name falls back to "your kid" in the local row and in both analytics
                // targets alike.
                if (child.getName() != null) {
                    profile.setName(child.getName());
                    person.put("Child Name" , child.getName());
                    mFirebaseAnalytics.setUserProperty("ChildName", child.getName());
                } else {
                    profile.setName("your kid");
                    person.put("Child Name" , "your kid");
                    mFirebaseAnalytics.setUserProperty("ChildName", "your kid");
                }
                is_personalised = child.getIs_personalised();
                preferencesStorage.saveStringData("ispersonalised", is_personalised + "");
                person.put("is Personalised" ,  is_personalised);
                mFirebaseAnalytics.setUserProperty("isPersonalised", String.valueOf(is_personalised));
                profile.setLanguage(child.getLang_pref());
                // The space between date and time is replaced by T, giving a local time stamp
                // shaped like yyyy-MM-ddTHH:mm:ss.SSS with no zone.
                profile.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
                // Each child gets its own ChildProfile row plus a ChildTimer row keyed by the same
                // child id.
                profile.save();
                ChildTimer timer = new ChildTimer();
                timer.setChild_id(child.getId());
                timer.save();
                CleverTapTracker.CleverTapProfilePush(person, this);
                preferencesStorage.saveStringData("childid", child.getId());

            }
            if (existing_user) {

                if (data.getChildren().length == 1) {

                    // With a single child this is that child's flag, so personalised returning
                    // users skip the name-and-age form.
                    if (is_personalised) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class).putExtra("mode", "firstTime"));
                        finish();
                    }


                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }

            } else {

                startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class).putExtra("mode", "firstTime"));
                finish();

            }


        } else {
            Toast.makeText(getApplicationContext(), "this will never happen", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Device info is sent from the token listener, once the fetched token is stored.
     */
    public void dataFromServer() {

        // The token request is asynchronous: the listener runs once the task completes, so the
        // verified flag, email update, subscription request and existing_user below are set
        // without waiting for it. A failed task returns early, and no device info is sent.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                preferencesStorage.saveStringData(AppConstants.FCM_ID, task.getResult());

        // Reads the just-saved value back; an empty token skips sending, otherwise the device info
        // goes out together with the "token" preference.
        if (!preferencesStorage.getStringData(AppConstants.FCM_ID).equals("")) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setNotification_id(preferencesStorage.getStringData(AppConstants.FCM_ID));
            deviceInfo.setDevice_id(preferencesStorage.getStringData("device_id"));
            DeviceInfoPresenter deviceInfoPresenter = new DeviceInfoPresenter();
            deviceInfoPresenter.callPresenter(preferencesStorage.getStringData("token"), deviceInfo);
        }
            }
        });

        // updateAll without conditions writes the verified flag to every stored UserRegistration
        // row, changing only the field set on this object.
        UserRegistration user = new UserRegistration();
        user.setIs_verified("True");
        user.updateAll();

        // The email update is sent only when an email was stored; an empty preference skips it.
        if (!preferencesStorage.getStringData("email").equals("")) {

            UserProfile userProfile = new UserProfile();
            userProfile.setEmail(preferencesStorage.getStringData("email"));
            emailUpdatePresenter = new ProfileUpdatePresenter();
            emailUpdatePresenter.callPresenter(this, userProfile);

        }
        SubscriptionPresenter4 subscriptionPresenter4 = new SubscriptionPresenter4();
        subscriptionPresenter4.callPresenter(this);

        // Only the exact status "New User" counts as new; any other value, including an empty one,
        // marks a returning user.
        if (preferencesStorage.getStringData("status").equals("New User")) {
            existing_user = false;

        } else {
            existing_user = true;
        }

    }

    /**
     * Copies the subscription details into a new local Subscription row for the stored parent,
     * then mirrors name, email and the optional dates to CleverTapTracker and Firebase user
     * properties. Each date is skipped when null, so that property is not set by this call.
     * Finally sends the "app_lang" preference through the presenter made in init.
     */
    public void dataFromServer2(SubscriptionDetails salesData, String msg) {
        Subscription subscription = new Subscription();
        subscription.setMode(salesData.getName());
        // Trial and voice flags are kept as text through String.valueOf.
        subscription.setTrial(String.valueOf(salesData.getIs_trial()));
        subscription.setVoice_available(String.valueOf(salesData.getVoice_avilable()));
        subscription.setIs_dirty("False");
        subscription.setCreated_on(salesData.getCreated_on());
        subscription.setIs_download_allowed(salesData.getIs_download_allowed());
        subscription.setMax_child(salesData.getMax_child());
        subscription.setMax_cowatch_allowed(salesData.getMax_cowatch_allowed());
        subscription.setMax_video_allowed(salesData.getMax_video_allowed());
        subscription.setParent_id(preferencesStorage.getStringData("parentid"));
        // Same T-joined local timestamp format as the child rows.
        subscription.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
        subscription.setSubscription_end_date(salesData.getExpiring_on());
        subscription.setSubscription_voice_end_date(salesData.getVoice_expiring_on());
        subscription.setAntriksh_mode(salesData.getAntriksh_mode());
        subscription.setIs_ad_allowed(salesData.getIs_ad_allowed());
        subscription.save();

        HashMap<String, Object> person = new HashMap<String, Object>();
        person.put("Email", preferencesStorage.getStringData("email"));
        person.put("Membership", salesData.getName());
        if (salesData.getCreated_on() != null) {
            person.put("Member Since", salesData.getCreated_on());
            mFirebaseAnalytics.setUserProperty("MemberSince", salesData.getCreated_on());
        }
        if (salesData.getExpiring_on() != null) {
            person.put("Expiry", salesData.getExpiring_on());
            mFirebaseAnalytics.setUserProperty("UserExpiry", salesData.getExpiring_on());
        }
        if (salesData.getVoice_expiring_on() != null) {
            person.put("Expiry_Voice" , salesData.getVoice_expiring_on());
            mFirebaseAnalytics.setUserProperty("Expiry_Voice", salesData.getVoice_expiring_on());
        }
        if (salesData.getRenewed_on() != null) {
            person.put("Last Renewed" , salesData.getRenewed_on());
            mFirebaseAnalytics.setUserProperty("LastRenewed", salesData.getRenewed_on());
        }

        CleverTapTracker.CleverTapProfilePush(person, this);

        mFirebaseAnalytics.setUserProperty("UserMembership", salesData.getName());
        mFirebaseAnalytics.setUserProperty("UserEmail", preferencesStorage.getStringData("email"));
        UserProfile userProfile = new UserProfile();
        userProfile.setApp_language(preferencesStorage.getStringData("app_lang"));
        editProfilePresenter.callPresenter(this, userProfile);

    }

    /**
     * Starts the child-list request; keeping the presenter in a field lets childListFromServer and
     * onDestroy dismiss its dialog.
     */
    public void dataFromServerParent() {
        allChildPresenter = new ChildListPresenter();
        allChildPresenter.callPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registartion_without_otp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The store must exist before init, which reads the parent id from it.
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playing sound; the dialog is dismissed only when the child-list request was
        // started, since the field is null otherwise.
        SoundPlayer.stopMusic();
        if (allChildPresenter != null) {
            allChildPresenter.dismissDialog();
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the saved locale while the base context is attached, so resources loaded in
        // onCreate already use that language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
