/*
 * Verifies a one-time password and then stores what the server returns about the account. An SMS
 * listener fills the code field, and verify compares the input with the OTP saved in preferences
 * before asking the activation presenter to confirm the phone. dataFromServer marks the local
 * registration verified and registers the FCM token. It also starts a subscription fetch and, for
 * users whose stored status is not "New User", a child-list fetch. The existing_user field links
 * these steps: dataFromServer2 opens the help video only for new users, while childListFromServer
 * picks the next screen for existing ones. The resend link requests a new code, and
 * newOtpFromServer saves it locally and informs the user.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.DeviceInfo;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.presenter.ChildListPresenter;
import com.rallelin.youhuu.presenter.DeviceInfoPresenter;
import com.rallelin.youhuu.presenter.ParentRegistrationPresenter2;
import com.rallelin.youhuu.presenter.ResendOtpPresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter4;
import com.rallelin.youhuu.presenter.UserActivationPresenter;
import com.rallelin.youhuu.util.IncomingSms;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MessageListener;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Unused.HelpVideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.childprofile.ChildListResponse;
import app.childprofile.ChildItem;
import app.login.LoginRequest;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class OtpScreenActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Asks the server to activate the account by phone once the entered code matches.
     */
    private UserActivationPresenter presenter;
    private ResendOtpPresenter resendOtpPresenter;
    /**
     * Set by dataFromServer from the stored "status" and read by dataFromServer2. If
     * dataFromServer2 runs first, the false default applies and the help video opens.
     */
    private Boolean existing_user = false;

    private EditText otp_field;
    private PreferenceStore preferencesStorage;
    /**
     * Sends the resend request built from the saved contact details.
     */
    private ParentRegistrationPresenter2 resend_otp_presenter;

    /**
     * Created only on the existing-user path of dataFromServer, so it stays null for new users.
     */
    private ChildListPresenter allChildPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registered at creation so an incoming SMS can fill the code without typing.
        IncomingSms.bindListener(new MessageListener() {
            @Override
            public void messageReceived(String messageText) {
                // matches needs the whole text to fit, so the message must begin with exactly this
                // prefix.
                if (messageText.matches("Your one time password for YOUHUU is(.*)")) {
                    otp_field.setText("");
                    // Takes the last four characters as the code: a message ending "is 4821" fills
                    // "4821". Clearing the field first replaces any partial input.
                    String code = messageText.substring(messageText.length() - 4);
                    otp_field.setText(code);
                }
            }
        });

        init();
    }

    private void init() {

        preferencesStorage = new PreferenceStore(OtpScreenActivity.this);
        presenter = new UserActivationPresenter();
        resend_otp_presenter = new ParentRegistrationPresenter2();
        resendOtpPresenter = new ResendOtpPresenter();

        TextView welcome_tv = (TextView) findViewById(R.id.otp_welcome_tv);
        TextView otpmsg_tv = (TextView) findViewById(R.id.otpmsg_tv);
        TextView resent_otp_tv = (TextView) findViewById(R.id.resent_otp_tv);
        otp_field = (EditText) findViewById(R.id.otp_ed);
        Button verify_bt = (Button) findViewById(R.id.otp_verify_bt);
        PercentRelativeLayout main_layout = (PercentRelativeLayout) findViewById(R.id.main_layout);

        // Any touch on the background hides the soft keyboard. Returning true consumes the touch.
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                return true;
            }
        });

        verify_bt.setOnClickListener(this);
        resent_otp_tv.setOnClickListener(this);

        // Text sizes are shares of screen width in pixels: 2.5% of 720 px is 18 px. The resend
        // link is smaller, at 2%.
        otp_field.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        otpmsg_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        verify_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        resent_otp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.0 / 100));
        welcome_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppConstants.SCREEN_WIDTH * 3) / 100);

    }

    /**
     * Saves each returned child as a clean ChildProfile under the stored parent id, along with an
     * empty ChildTimer row, then opens login. A null or empty children array opens the
     * registration success screen instead.
     */
    public void childListFromServer(ChildListResponse response) {

        if (response.getChildren() != null && response.getChildren().length > 0) {
            ChildProfile childProfile;
            for (ChildItem childItem : response.getChildren()) {
                childProfile = new ChildProfile();
                childProfile.setChild_id(childItem.getId());
                childProfile.setIs_dirty("False");
                childProfile.setGender(childItem.getGender());
                childProfile.setAge_group(childItem.getAge_group());
                childProfile.setProfile_pic(childItem.getPic());
                childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
                childProfile.setName(childItem.getName());
                childProfile.setLanguage(childItem.getLang_pref());
                // Local time in "yyyy-MM-dd HH:mm:ss.SSS" form with the space replaced by 'T',
                // carrying no time zone.
                childProfile.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
                childProfile.save();

                //create local child timer entry

                ChildTimer childTimer = new ChildTimer();
                childTimer.setChild_id(childItem.getId());
                childTimer.save();
            }

            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();

        } else {

            startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class));
            finish();
        }

    }

    public void dataFromServer() {

        // The token arrives asynchronously. The listener stores it and sends it with the saved
        // device id and auth token only when the stored id is non-empty. The lines below run
        // without waiting for it.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_id -> {
            preferencesStorage.saveStringData(AppConstants.FCM_ID, fcm_id);

        if (!preferencesStorage.getStringData(AppConstants.FCM_ID).equals("")) {
            DeviceInfoPresenter deviceInfoPresenter = new DeviceInfoPresenter();

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setNotification_id(preferencesStorage.getStringData(AppConstants.FCM_ID));
            deviceInfo.setDevice_id(preferencesStorage.getStringData("device_id"));

            deviceInfoPresenter.callPresenter(preferencesStorage.getStringData("token"), deviceInfo);
        }
        });

        UserRegistration userRegistration = new UserRegistration();
        userRegistration.setIs_verified("True");
        // LitePal's updateAll with no conditions writes is_verified "True" into every stored
        // UserRegistration row. Only the fields set on this object change.
        userRegistration.updateAll();

        SubscriptionPresenter4 subscriptionPresenter = new SubscriptionPresenter4();
        // The subscription fetch starts for every user; dataFromServer2 handles its result.
        subscriptionPresenter.callPresenter(this);

        // Only an exact "New User" counts as new. Any other status also fetches the child list,
        // whose handler chooses the next screen.
        if (preferencesStorage.getStringData("status").equals("New User")) {
            existing_user = false;
        } else {
            existing_user = true;

            allChildPresenter = new ChildListPresenter();
            allChildPresenter.callPresenter(this);

        }

    }

    /**
     * Copies the subscription details into a new local Subscription row marked clean and owned by
     * the stored parent id.
     */
    public void dataFromServer2(SubscriptionDetails data,String f){

        Subscription subscription = new Subscription();
        subscription.setMode(data.getName());
        subscription.setTrial(String.valueOf(data.getIs_trial()));
        subscription.setIs_dirty("False");
        subscription.setCreated_on(data.getCreated_on());
        subscription.setIs_download_allowed(data.getIs_download_allowed());
        subscription.setMax_child(data.getMax_child());
        subscription.setMax_cowatch_allowed(data.getMax_cowatch_allowed());
        subscription.setMax_video_allowed(data.getMax_video_allowed());
        subscription.setParent_id(preferencesStorage.getStringData("parentid"));
        subscription.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
        subscription.setSubscription_end_date(data.getExpiring_on());
        subscription.setSubscription_voice_end_date(data.getVoice_expiring_on());
        subscription.setAntriksh_mode(data.getAntriksh_mode());
        subscription.setIs_ad_allowed(data.getIs_ad_allowed());
        subscription.save();

        // Only new users move on from here. Existing users are routed by childListFromServer
        // instead.
        if (!existing_user) {

            startActivity(new Intent(getApplicationContext(), HelpVideoActivity.class));
            finish();
        }
    }

    /**
     * Copies the OTP now in preferences into every stored registration row. It then names the
     * saved phone and email the new code went to.
     */
    public void newOtpFromServer() {
        UserRegistration userRegistration = new UserRegistration();
        userRegistration.setOtp(preferencesStorage.getStringData("otp"));
        userRegistration.updateAll();

        String message = "A new OTP is sent to your mobile no. " + preferencesStorage.getStringData("phone") + " and email id " + preferencesStorage.getStringData("email");

        DialogHelper.showMessage(this, message, false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.otp_verify_bt:

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);

                // The check is local: the trimmed input must equal the saved OTP exactly. Only
                // then is activation requested, with the saved phone.
                if (preferencesStorage.getStringData("otp").equals(otp_field.getText().toString().trim())) {
                    presenter.callPresenter(this, preferencesStorage.getStringData("phone"));
                } else {
                    DialogHelper.showMessage(this, getString(R.string.otp_doesnt_match), false);
                }

                break;

            case R.id.resent_otp_tv:

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);

                // The resend request reuses the phone, country code and email saved during
                // registration.
                LoginRequest request = new LoginRequest();
                request.setMobile(preferencesStorage.getStringData("phone"));
                request.setCountry_code(preferencesStorage.getStringData("country_code"));
                request.setEmail(preferencesStorage.getStringData("email"));

                resend_otp_presenter.callPresenter(this, request);

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog each presenter may still hold. The null checks cover presenters
        // never created, such as the child-list one for new users.
        super.onDestroy();

        if (resendOtpPresenter != null)
            resendOtpPresenter.dismissDialog();

        if (resend_otp_presenter != null)
            resend_otp_presenter.dismissDialog();

        if (presenter != null)
            presenter.dismissDialog();

        if (allChildPresenter != null)
            allChildPresenter.dismissDialog();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved locale to the base context before resources load.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration languageConfig) {
        super.onConfigurationChanged(languageConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
