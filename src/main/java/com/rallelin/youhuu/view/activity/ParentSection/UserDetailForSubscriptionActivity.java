/*
 * Collects a parent's name, email and phone, verifies the phone by one-time password or a
 * Truecaller profile, and saves the details through presenters that call back into its public
 * methods. The "update" intent extra picks the mode. That mode decides which buttons init shows,
 * how the save button validates, and where dataFromServer navigates afterwards. A second dialog
 * restores an existing account by phone and code, after which updateDatabases replaces the local
 * LitePal tables with the server's account. Expected codes land in otp_from_server and are
 * compared with otp_field, which SMS listeners can fill automatically. onCreate must set up
 * preferences and the Truecaller SDK before init, which reads both.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteCodeRequest;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteReferralResponse;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.InviteCodePresenter;
import com.rallelin.youhuu.presenter.SendTruecallerPresenter;
import com.rallelin.youhuu.presenter.SocialFormPresenter;
import com.rallelin.youhuu.presenter.UserDetailPresenter;
import com.rallelin.youhuu.presenter.UserRestorePresenter;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.IncomingSms;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MessageListener;
import com.rallelin.youhuu.util.OTP_Receiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.user.UserAccount;
import app.truecaller.TruecallerData;

/**
 * Handles every button click itself through onClick, keyed by view id, and exposes public
 * callbacks that the presenters use to hand back server results.
 */
public class UserDetailForSubscriptionActivity extends BaseMarketingActivity implements View.OnClickListener {
    private EditText email,phone,name;
    private Button save_btn,proceed_btn,skip_btn;
    /**
     * Mode string from the "update" intent extra. Null means the subscription flow, while values
     * such as "Profile Update", "contact_us_screen", "voucher" and "Social" change the visible
     * buttons, the save checks and the screen opened after saving.
     */
    private String update;
    private ImageView account_restore,back_button;
    private  TextView account_restore_text,heading,otp_welcome_tv,apply_referral;
    private InviteCodePresenter inviteReferralRequestPresenter;
    private Spinner spinner,prefix_spinner;
    /**
     * otp_from_server holds the code from the last server callback. Each verify button compares
     * the trimmed user entry against it ignoring case, so while it is null no entry matches.
     */
    private String otp_from_user,otp_from_server;
    /**
     * Phone number typed in the restore dialog or received from Truecaller. The restore dialog's
     * resend button and the OTP analytics events read it.
     */
    String mobile;
    /**
     * Request code passed with the RECEIVE_SMS permission request.
     */
    private static final int SMS_PERMISSION_CODE = 1;
    private Dialog otp_dialog;
    /**
     * Points at the code input of whichever dialog was built last, restore or sign-up, so the SMS
     * listeners fill that one.
     */
    private EditText otp_field;
    private PercentRelativeLayout otp_verifiy_layout,mobile_layout;
    /**
     * Drives the 30-second resend lockout in showOTPDialog; onDestroy cancels it.
     */
    CountDownTimer countDownTimer;
    private EditText referral_code_et;
    private PreferenceStore preferencesStorage;
    /**
     * Account returned by the restore lookup. The restore verify button reads its token and
     * children, and updateDatabases copies it into the local tables.
     */
    private UserAccount user;
    private UserRestorePresenter userRestorePresenter;
    private UpdateProfilePresenter presenter;
    private Dialog restore_otp_dialog;
    /**
     * Trimmed text of the selected country entry, refreshed on every click. The restore dialog's
     * send button overwrites it from its own spinner.
     */
    String countryCode;
    /**
     * Receiver for the SMS retriever broadcast, registered in autoOtpReceiver.
     */
    private OTP_Receiver otp_receiver;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Purchase details from the intent. They are passed on unchanged to VoucherActivity when the
     * user skips in the subscription flow.
     */
    private String amount,mode,currency,method,subscription_type;
    AppEventsLogger logger;
    private SocialFormPresenter socialFormPresenter;
    SendTruecallerPresenter truecallerPresenter;
    /**
     * Verify button of the restore dialog. otp_verify below belongs to the sign-up code dialog,
     * which autoOtpReceiver clicks.
     */
    Button otp_verifiy;
    Button otp_verify;

    /**
     * Registers a receiver for the SMS retriever broadcast. When it yields a code while the
     * sign-up code dialog is showing, it types the code and clicks verify, so the normal check and
     * save run without user input. The retriever itself is started later in init.
     */
    private void autoOtpReceiver() {
        otp_receiver =  new OTP_Receiver();
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        registerReceiver(otp_receiver, intentFilter);

        otp_receiver.initListener(new OTP_Receiver.OtpListener() {
            @Override
            public void onOtpSuccess(String otp) {
                // The dialog check keeps a code that arrives before showOTPDialog, or after
                // dismissal, from touching views of a dialog that is not visible.
                if (otp_dialog != null  && otp_dialog.isShowing()) {
                    otp_field.setText(otp);
                    otp_verify.performClick();
                }
            }

            @Override
            public void onOtpTimeout() {
            }
        });

    }
    /**
     * Reads the intent extras, binds views, sets the mode-dependent visibility and fills both
     * spinners. It then starts the Truecaller lookup and SMS retrieval. It relies on onCreate
     * having already created preferencesStorage and initialised the Truecaller SDK.
     */
    private void init( ) {
        inviteReferralRequestPresenter = new InviteCodePresenter();
        userRestorePresenter = new UserRestorePresenter();
        truecallerPresenter = new SendTruecallerPresenter();
        // Each extra is read once here; a missing extra leaves its field null, and a null update
        // selects the subscription flow below.
        amount  = getIntent().getStringExtra("amount");
        mode  = getIntent().getStringExtra("mode");
        currency  = getIntent().getStringExtra("currency");
        update = getIntent().getStringExtra("update");
        method = getIntent().getStringExtra("method");
        subscription_type = getIntent().getStringExtra("subscription_type");
        presenter = new UpdateProfilePresenter();
        socialFormPresenter = new SocialFormPresenter();
        email =  findViewById(R.id.email_id_et);
        phone =  findViewById(R.id.mobile_no_et);
        name =  findViewById(R.id.name_et);
        save_btn =  findViewById(R.id.save_button);
        proceed_btn =  findViewById(R.id.proceed_button);
        skip_btn =  findViewById(R.id.skip_button);
        account_restore =  findViewById(R.id.account_restore);
        back_button =  findViewById(R.id.back_button);
        heading =  findViewById(R.id.heading);
        account_restore_text =  findViewById(R.id.account_restore_text);
        spinner= findViewById(R.id.spinner);
        prefix_spinner= findViewById(R.id.spinner1);
        referral_code_et = findViewById(R.id.referral_code_et);
        apply_referral = findViewById(R.id.apply_referral);

        // Asks the presenter for the stored account so getUserDataFromServer can prefill name,
        // phone and email.
        new UserDetailPresenter().callPresenter(this);
        PercentRelativeLayout mainLayout = findViewById(R.id.main_layout);
        // Touching the background hides the soft keyboard. Returning true consumes the touch so it
        // goes no further.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null){
                    if(getCurrentFocus().getWindowToken() != null && imm != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return true;
            }
        });

        // A null update means the subscription flow: proceed and skip stay, but save and the
        // referral input are hidden.
        if(update == null) {
            save_btn.setVisibility(View.INVISIBLE);
            referral_code_et.setVisibility(View.GONE);
            apply_referral.setVisibility(View.INVISIBLE);
        } else  if(update.equals("Profile Update")){
            save_btn.setVisibility(View.VISIBLE);
            skip_btn.setVisibility(View.INVISIBLE);
            proceed_btn.setVisibility(View.INVISIBLE);
            referral_code_et.setVisibility(View.GONE);
            apply_referral.setVisibility(View.INVISIBLE);
        } else if (update.equals("contact_us_screen")){
            save_btn.setVisibility(View.VISIBLE);
            skip_btn.setVisibility(View.INVISIBLE);
            proceed_btn.setVisibility(View.INVISIBLE);
            referral_code_et.setVisibility(View.GONE);
            apply_referral.setVisibility(View.INVISIBLE);
        } else if (update.equals("voucher")){
            save_btn.setVisibility(View.INVISIBLE);
            back_button.setVisibility(View.INVISIBLE);
            referral_code_et.setVisibility(View.GONE);
            apply_referral.setVisibility(View.INVISIBLE);
            skip_btn.setVisibility(View.GONE);

        }else if (update.equals("Social")){
            save_btn.setVisibility(View.VISIBLE);
            skip_btn.setVisibility(View.INVISIBLE);
            email.setVisibility(View.GONE);
            proceed_btn.setVisibility(View.INVISIBLE);
            referral_code_et.setVisibility(View.GONE);
            apply_referral.setVisibility(View.INVISIBLE);
            account_restore.setVisibility(View.INVISIBLE);
            account_restore_text.setVisibility(View.INVISIBLE);
        }
        else {
            save_btn.setVisibility(View.INVISIBLE);
            back_button.setVisibility(View.INVISIBLE);
        }


        // Labels for the name prefix spinner; the selected label is later saved under
        // AppConstants.NAME_PREFIX and sent as name_prefix.
        String[] prefix = {"Mr", "Mrs"};

        // Each entry reads like "(AB) +12", which is why later code takes substring(5) to get the
        // dialling code.
        List<String> countryList = readXMLofCountries(this);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, countryList)
        {
            // Spinner rows use black, single-line text cut with an ellipsis at the end, sized to
            // 2.5% of the screen width, e.g. 27 px on a 1080 px wide screen.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
                return view;
            }
        };


        ArrayAdapter<String> prefixAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, prefix)

        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
                return view;
            }
        };
        // Both adapters are set before the click listeners, so onClick can always read a selected
        // country item when the list is non-empty.
        prefix_spinner.setAdapter(prefixAdapter);
        spinner.setAdapter(countryAdapter);
        save_btn.setOnClickListener(this);
        proceed_btn.setOnClickListener(this);
        skip_btn.setOnClickListener(this);
        account_restore.setOnClickListener(this);
        back_button.setOnClickListener(this);
        apply_referral.setOnClickListener(this);
        // All text sizes scale with AppConstants.SCREEN_WIDTH in raw pixels: 2.5% for fields and
        // buttons and 3.5% for the heading. A 1080 px screen gives 27 px and 37.8 px.
        email.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        phone.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        proceed_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        skip_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        account_restore_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        save_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 3.5 / 100.0));
        apply_referral.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
        referral_code_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));

        // Asks for the Truecaller profile only when no phone is stored yet and the SDK is usable.
        // The answer arrives in sdkCallback.
        if (preferencesStorage.getStringData("phone").equalsIgnoreCase("") &&TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().getUserProfile(UserDetailForSubscriptionActivity.this);
        }
        // The receiver is registered before retrieval starts, so it is already listening when the
        // retriever begins.
        autoOtpReceiver();
        // Starts the Play services SMS retriever. Both listeners are empty, so a failure leaves
        // the user to type the code or rely on the IncomingSms listener.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        //Representation af the result of an action performed by an asynchronous Task. An instance of this class receives results asynchronously.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
    /**
     * Rejects null or empty text, then requires a full match of the platform's loose
     * Patterns.PHONE expression, which also accepts separators such as spaces and dashes.
     */
    private boolean isValidPhoneNumber(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }
    /**
     * Parses the raw countries XML into spinner labels of the form "(CODE) +phoneCode", one per
     * country element, upper-casing the code. A label is added when the parser reaches that
     * element's end tag; code "ab" with phoneCode "12" gives "(AB) +12". On a parse or read error
     * the error is printed and the entries read so far are returned, so the list may be empty.
     * Being static, it is called again to fill the restore dialog's spinner.
     */
    public static List<String> readXMLofCountries(Context context) {
        List<String> countryList = new ArrayList<String>();
        // try-with-resources closes the raw stream on every path, including the caught exceptions.
        try (InputStream ins = context.getResources().openRawResource(R.raw.countries)) {
            XmlPullParserFactory factory =  XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect it from the document.
            xpp.setInput(ins, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but only the END_TAG branch uses it, where it
                // holds the tag name.
                String name = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals("country")) {
                            countryList.add("(" + xpp.getAttributeValue(null, "code").toUpperCase()
                                    + ") " + "+" + xpp.getAttributeValue(null, "phoneCode"));
                        }
                        break;
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countryList;
    }
    /**
     * Called from the OK button of showRequestPermissionsInfoAlertDialog; asks the system for
     * RECEIVE_SMS under SMS_PERMISSION_CODE.
     */
    private void requestReadAndSendSmsPermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECEIVE_SMS);

        //Requests permissions to be granted to this application.
        //These permissions must be requested in your manifest, they should not be granted to your app,
        // and they should have protection level PermissionInfo#PROTECTION_DANGEROUS dangerous, regardless whether they are declared by the platform or a third-party app.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, SMS_PERMISSION_CODE);
    }
    /**
     * Goes fullscreen, inflates the layout, then creates preferences, analytics and the Truecaller
     * scope before init, because init reads preferencesStorage and calls
     * TruecallerSDK.getInstance. Afterwards it binds the IncomingSms listener and logs the screen
     * view to CleverTap and Firebase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_detail_for_subscription);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
        // The scope routes Truecaller results to sdkCallback. The numeric options are SDK flags
        // passed through as given.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, sdkCallback)
                .consentMode(128)
                .consentTitleOption(0)
                .footerType(1)
                .sdkOptions(16)
                .buttonColor(getResources().getColor(R.color.darkolivegreen))
                .buttonTextColor(getResources().getColor(R.color.white))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                .termsOfServiceUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                .build();

        // Must run before init, which queries TruecallerSDK.getInstance().
        TruecallerSDK.init(trueScope);
        init();

        // Fills the current otp_field with the digits of an incoming message, so "Code: 4821."
        // becomes "4821". Unlike autoOtpReceiver, it does not press verify.
        IncomingSms.bindListener(new MessageListener() {
            @Override
            public void messageReceived(String otp_msg) {
                otp_field.setText("");

                otp_from_user = otp_msg.replaceAll("[^0-9]", "");
                otp_field.setText(otp_from_user);
            }
        });

        //track screen
        //Track it
        HashMap<String, Object> prop = new HashMap<>();
        // The CleverTap event carries the screen name and onboarding category, while the Firebase
        // event carries only a location.
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "UserDetailForSubscription Screen");
        prop.put("Category", "Parent Onboarding");
        CleverTapTracker.CleverTapEventTrack("UserDetailForSubscription Screen", prop, this);
        Bundle props = new Bundle();
        props.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("UserDetailForSubscription_Screen", props);
    }
    /**
     * True only when RECEIVE_SMS is granted at the moment of the call.
     */
    public boolean isSmsPermissionGranted() {


        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Called after a profile save succeeds. Stores the form in preferences and pushes the profile
     * to CleverTap, Firebase and the Facebook logger. It then updates every local UserRegistration
     * row. Social mode next posts a UserProfile built from preferences and waits for
     * SocialFromServer; other modes navigate by update and finish.
     */
    public void dataFromServer() {
        Toast.makeText(UserDetailForSubscriptionActivity.this, R.string.saved_successfully, Toast.LENGTH_LONG).show();
        preferencesStorage.saveStringData("email",email.getText().toString());
        preferencesStorage.saveStringData("phone",phone.getText().toString());
        preferencesStorage.saveStringData("name",name.getText().toString());
        // Only the dialling code is kept: substring(5) turns "(AB) +12" into "+12", which relies
        // on the two-letter code format the country reader produces.
        preferencesStorage.saveStringData("country_code",spinner.getSelectedItem().toString().substring(5));
        preferencesStorage.saveStringData(AppConstants.NAME_PREFIX,prefix_spinner.getSelectedItem().toString());
        HashMap<String,Object> prop=new HashMap<>();

        prop.put("Email",email.getText().toString());
        prop.put("Phone",spinner.getSelectedItem().toString().substring(5)+" "+phone.getText().toString());
        // The phone status reflects the flag that an earlier OTP or Truecaller verification set.
        if(preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)){
            prop.put("PhoneStatus","Verified");
        }else {
            prop.put("PhoneStatus","Unverified");
        }
        prop.put("Name",name.getText().toString());
        CleverTapTracker.CleverTapProfilePush(prop,UserDetailForSubscriptionActivity.this);
        mFirebaseAnalytics.setUserProperty("UserName",name.getText().toString());
        mFirebaseAnalytics.setUserProperty("UserPhone",spinner.getSelectedItem().toString().substring(5)+" "+phone.getText().toString());
        mFirebaseAnalytics.setUserProperty("UserEmail",email.getText().toString());
        logger.logEvent("User_Personalised");

        UserRegistration registration = new UserRegistration();
        // Unlike the preference, the local row keeps the full spinner label, parentheses included.
        registration.setCountry_code(spinner.getSelectedItem().toString());
        registration.setEmail(email.getText().toString());
        registration.setPhone(phone.getText().toString());
        // LitePal updateAll without conditions writes these fields into all UserRegistration rows
        // rather than inserting a new one.
        registration.updateAll();

        if("Social".equalsIgnoreCase(update)){
            // Reads back the preferences saved above, so those writes must stay before this block.
            // The child and city values come from earlier onboarding steps.
            UserProfile model = new UserProfile();
            model.setChild_age(preferencesStorage.getStringData("add_age_group"));
            model.setUser_name(preferencesStorage.getStringData("name"));
            model.setChild_id(preferencesStorage.getStringData("childid"));
            model.setChild_name(preferencesStorage.getStringData("add_name"));
            model.setCity(preferencesStorage.getStringData(AppConstants.CityName));
            model.setCountry_code(preferencesStorage.getStringData("country_code"));
            model.setEmail(preferencesStorage.getStringData("email"));
            model.setPhone(preferencesStorage.getStringData("phone"));
            model.setName_prefix(preferencesStorage.getStringData(AppConstants.NAME_PREFIX));
            model.setName(preferencesStorage.getStringData("name"));
            model.setUser_action("Data Fill");
            socialFormPresenter.callPresenter(this,model);
        }else {
            // voucher goes to the dashboard and RegistartionWithoutOtpActivity to the success
            // screen; every other mode just closes.
            if ("voucher".equalsIgnoreCase(update)) {
                startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));

            } else if ("RegistartionWithoutOtpActivity".equals(update)) {
                startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class));

            }
            finish();
        }



    }

    /**
     * Keeps the code the server sent so the sign-up verify button can compare against it; a later
     * resend replaces it.
     */
    public void dataFromServerforOTP(String otp)
    {
        otp_from_server=otp;
        Toast.makeText(UserDetailForSubscriptionActivity.this, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();
    }
    /**
     * Ends the Social flow after socialFormPresenter replies, returning result code 1 with action
     * ProfileUpdated and the caller's position extra. String.valueOf turns a missing position into
     * the text "null".
     */
    public void SocialFromServer(){
        if(update.equalsIgnoreCase("Social")){
            Intent intent = new Intent();
            intent.putExtra("action","ProfileUpdated");
            intent.putExtra("position",  String.valueOf(getIntent().getStringExtra("position")));
            setResult(1,intent);

        }
        finish();
    }

    @Override
    public void onClick(View view) {

       // Every click first refreshes countryCode from the main spinner, then branches on the view
       // id: restore dialog, save or proceed, skip, back or referral.
       countryCode = spinner.getSelectedItem().toString().trim();
        switch (view.getId()){

            // Builds the restore dialog. The user enters country and phone, and send_otp asks the
            // restore presenter. userRestoreDetailsFromServer stores the expected code and
            // switches the dialog to code entry, and verify then restores the account.
            case R.id.account_restore :
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);

                restore_otp_dialog = new Dialog(this);
                restore_otp_dialog.setContentView(R.layout.otp_dialog_layout);
                restore_otp_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                mobile_layout = restore_otp_dialog.findViewById(R.id.mobile_layout);
                otp_verifiy_layout = restore_otp_dialog.findViewById(R.id.otp_verifiy_layout);
                TextView mobile_no = restore_otp_dialog.findViewById(R.id.mobile_no_et);
                TextView details_text = restore_otp_dialog.findViewById(R.id.detailstext);
                // The detail text is hidden so the dialog shows only the phone step, then the code
                // step.
                details_text.setVisibility(View.GONE);
                otp_welcome_tv = restore_otp_dialog.findViewById(R.id.otp_welcome_tv);
                // Rebinds the shared otp_field to this dialog, so the SMS listeners now fill the
                // restore code.
                otp_field = restore_otp_dialog.findViewById(R.id.otp_ed);
                ImageView cross_button = restore_otp_dialog.findViewById(R.id.cross);
                Spinner cc_spinner = restore_otp_dialog.findViewById(R.id.spinner);
                Button send_otp = restore_otp_dialog.findViewById(R.id.send_otp);
                Button resend_otp = restore_otp_dialog.findViewById(R.id.otp_resend);
                otp_verifiy = restore_otp_dialog.findViewById(R.id.otp_verifiy);
                otp_welcome_tv.setText(R.string.one_time_password);

                // The restore dialog gets its own country list and adapter, independent of the
                // main form's spinner.
                List<String> countryList = readXMLofCountries(this);
                ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, countryList)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setSingleLine(true);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.5 / 100.0));
                        return view;
                    }
                };
                cc_spinner.setAdapter(countryAdapter);
                send_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        countryCode = cc_spinner.getSelectedItem().toString().trim();
                        mobile = mobile_no.getText().toString().trim();

                        // Both fields must be non-empty and the phone must pass
                        // isValidPhoneNumber. Only the number, not the country, is sent to the
                        // presenter.
                        if(countryCode.length()>0 && mobile.length() > 0) {

                            if(isValidPhoneNumber(mobile)) {

                                //CleverTap Event
                                HashMap<String, Object> prop = new HashMap<>();
                                prop.put("Mobile No", mobile);
                                CleverTapTracker.CleverTapEventTrack("Get OTP", prop, UserDetailForSubscriptionActivity.this);
                                Bundle props = new Bundle();
                                props.putString("Location", "Parent Corner");
                                props.putString("Screen", "UserDetailForSubscription Screen");
                                props.putString("Mobile_No", mobile);
                                mFirebaseAnalytics.logEvent("Get_OTP", props);

                                userRestorePresenter.callPresenter(UserDetailForSubscriptionActivity.this,mobile);
                            }else {
                                Toast.makeText(getApplicationContext(), R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), R.string.country_and_phone, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                resend_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Resend asks the profile presenter for a new code for the number typed
                        // last. The reply comes through dataFromServerforOTP, which replaces
                        // otp_from_server.
                        UserProfile user_data = new UserProfile();
                        user_data.setPhone(mobile);
                        user_data.setVerify_user(true);
                        presenter.callPresenter(UserDetailForSubscriptionActivity.this, user_data,"otp");
                    }
                });

                otp_verifiy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On a match the restored account becomes the signed-in one: the token,
                        // parent id and first child as the active child go into preferences, and
                        // the number is marked verified. updateDatabases then rebuilds local data
                        // and finishes. A missing authorization shows a generic error instead.
                        otp_from_user = otp_field.getText().toString().trim();
                        if(otp_from_user.equalsIgnoreCase(otp_from_server)) {
                            preferencesStorage.saveStringData("phone", mobile);
                            if(user.getUserAuthorization().getAuthorization() != null) {
                                // The stored token carries the "Token " prefix in front of the
                                // server's authorization value.
                                preferencesStorage.saveStringData("token", "Token " + user.getUserAuthorization().getAuthorization());
                                preferencesStorage.saveStringData("parentid", user.getUser());
                                preferencesStorage.saveStringData("status", "Existing User");
                                // Reads index 0, so this path needs the restored account to have
                                // at least one child.
                                preferencesStorage.saveStringData("add_name",user.getChildren().get(0).getName());
                                preferencesStorage.saveStringData("childid",user.getChildren().get(0).getId());
                                preferencesStorage.saveStringData("learningMedium",user.getChildren().get(0).getLearningMedium());
                                preferencesStorage.saveStringData("device_id",user.getDeviceCode());
                                preferencesStorage.saveStringData("email",user.getEmail());
                                preferencesStorage.saveStringData("name",user.getName());

                                preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED,true);

                                // Runs after the preferences above because it copies token and
                                // parentid back out of them.
                                updateDatabases();
                            }else {
                                Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // A wrong code leaves the dialog open so the user can retry or resend.
                            Toast.makeText(getApplicationContext(), R.string.valid_otp, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                // Tapping the title returns the dialog to phone entry, so another number can be
                // tried.
                otp_welcome_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otp_verifiy_layout.setVisibility(View.GONE);
                        mobile_layout.setVisibility(View.VISIBLE);
                        otp_welcome_tv.setText(R.string.one_time_password);
                    }
                });

                cross_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restore_otp_dialog.dismiss();
                    }
                });

                // Skips showing when the activity is finishing, since a dialog shown then has no
                // live window.
                if(!isFinishing()) {
                    restore_otp_dialog.show();
                }

                break;

            // Proceed and save share one path. The phone must be non-empty, match
            // isValidPhoneNumber and be at least 10 characters after trimming. The route then
            // depends on the mode and on whether this exact number was verified before.
            case R.id.proceed_button:
            case R.id.save_button:
                if (phone.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(), R.string.country_and_phone, Toast.LENGTH_SHORT).show();
                }

                else if (isValidPhoneNumber(phone.getText().toString().trim())) {
                    // Counts characters, not digits, so separators accepted by Patterns.PHONE
                    // count toward the minimum of 10.
                    if(phone.getText().toString().trim().length()<10)
                        Toast.makeText(getApplicationContext(), R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                    else {
                        if ("Social".equals(update)) {
                            // A number that is already verified and equals the stored phone skips
                            // the code step and sends only the name and email that are filled in.
                            if (preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED) && preferencesStorage.getStringData("phone").equalsIgnoreCase(phone.getText().toString().trim())) {
                                Toast.makeText(this, "Mobile Number already Verified", Toast.LENGTH_SHORT).show();

                                UserProfile user = new UserProfile();
                                if (!name.getText().toString().trim().equals("")) {
                                    user.setName(name.getText().toString().trim());
                                }
                                if (!email.getText().toString().trim().equals("")) {
                                    user.setEmail(email.getText().toString().trim());
                                }
                                presenter.callPresenter(UserDetailForSubscriptionActivity.this, user, "verify");
                            } else {
                                UserProfile user = new UserProfile();
                                user.setPhone(phone.getText().toString().trim());

                                // Otherwise a verifyotp extra of "true" forces a code round trip;
                                // without it, the phone is sent straight through the verify route.
                                if (getIntent() != null && getIntent().getStringExtra("verifyotp") != null && getIntent().getStringExtra("verifyotp").equalsIgnoreCase("true")) {
                                    user.setVerify_user(true);
                                    presenter.callPresenter(UserDetailForSubscriptionActivity.this, user, "otp");
                                    // The dialog opens right after the code request, and the
                                    // expected code arrives separately through
                                    // dataFromServerforOTP.
                                    showOTPDialog();
                                } else
                                    presenter.callPresenter(UserDetailForSubscriptionActivity.this, user, "verify");
                            }


                        } else {
                            // Other modes require email and name, checked in that order, so only
                            // the first gap is reported.
                            if (email.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "Email id is necessary", Toast.LENGTH_SHORT).show();
                            } else if (name.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "Name is necessary", Toast.LENGTH_SHORT).show();
                            } else {
                                // If the same number is already verified, the full profile goes
                                // out at once. Otherwise a code is requested first, and the full
                                // profile is sent later from the dialog's verify button.
                                if (preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED) && preferencesStorage.getStringData("phone").equalsIgnoreCase(phone.getText().toString().trim())) {
                                    UserProfile user = new UserProfile();
                                    user.setCountry_code(spinner.getSelectedItem().toString().substring(5));
                                    user.setEmail(email.getText().toString().trim());
                                    user.setPhone(phone.getText().toString().trim());
                                    user.setName_prefix(prefix_spinner.getSelectedItem().toString());
                                    user.setName(name.getText().toString().trim());
                                    presenter.callPresenter(UserDetailForSubscriptionActivity.this, user);
                                } else {
                                    UserProfile user = new UserProfile();
                                    user.setPhone(phone.getText().toString().trim());
                                    user.setVerify_user(true);
                                    presenter.callPresenter(UserDetailForSubscriptionActivity.this, user, "otp");
                                    showOTPDialog();
                                }
                            }
                        }

                    }
                }

                else
                    Toast.makeText(getApplicationContext(), R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                break;
            // Skip in the subscription flow (update null) continues to VoucherActivity with the
            // purchase extras; any other mode goes to RegistrationSuccessActivity. Both paths
            // close this screen.
            case R.id.skip_button:

                    //CleverTap Event
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ParentDetailForSubscription Screen");
                CleverTapTracker.CleverTapEventTrack("Skip", prop, this);
                Bundle props = new Bundle();
                props.putString("Location", "Parent Corner");
                props.putString("Screen", "UserDetailForSubscription Screen");
                mFirebaseAnalytics.logEvent("Skip_Button", props);
                if (update == null) {
                    Intent intent = new Intent(getApplicationContext(), VoucherActivity.class);
                    intent.putExtra("amount", amount);
                    intent.putExtra("mode", mode);
                    intent.putExtra("currency", currency);
                    intent.putExtra("method", method);
                    intent.putExtra("subscription_type", subscription_type);
                    startActivity(intent);
                } else
                    startActivity(new Intent(getApplicationContext(), RegistrationSuccessActivity.class));
                finish();
                break;
            // Returns to LoginActivity only when the caller set a "from" extra; otherwise it just
            // closes.
            case R.id.back_button:
                if (getIntent().getStringExtra("from") != null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            // An empty code shows a message. Otherwise the code is posted and inviteRefralData
            // handles the reply.
            case R.id.apply_referral:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                if (referral_code_et.getText().toString().equals("")){
                    DialogHelper.showMessage(this, getString(R.string.enter_referral),false);
                }
                else {
                    InviteCodeRequest requestModel = new InviteCodeRequest();
                    requestModel.setInvite_code(referral_code_et.getText().toString());
                    inviteReferralRequestPresenter.callPresenter(this,requestModel);
                }
                break;
        }
    }


    /**
     * Prefills the form from the stored account, ignoring null or empty values. A phone of 10 or
     * more characters keeps only its last 10, so "+121234567890" (13 characters) becomes
     * "1234567890"; shorter ones are kept whole.
     */
    public void getUserDataFromServer(UserAccount user) {
        if (user != null) {
            if (user.getName() != null && user.getName().length() > 0) {
                name.setText(user.getName());
            }
            if (user.getMobile() != null && user.getMobile().length() > 0) {
                if (user.getMobile().length() < 10) {
                    phone.setText(user.getMobile());

                } else {
                    phone.setText(user.getMobile().substring(user.getMobile().length() - 10));
                }
            }
            if (user.getEmail() != null && user.getEmail().length() > 0) {
                email.setText(user.getEmail());
            }

        }
    }
    /**
     * Success and error are checked separately, so a response carrying both shows both toasts. An
     * error also clears the field for a new attempt.
     */
    public void inviteRefralData(InviteReferralResponse response){

        if (response.getSuccess() != null){
            HashMap<String,Object> prop=new HashMap<>();
            // The referral code is read from the field at reply time, so a code edited before the
            // reply arrives is the one recorded.
            prop.put("Referral code",referral_code_et.getText().toString());
            CleverTapTracker.CleverTapProfilePush(prop,UserDetailForSubscriptionActivity.this);
            mFirebaseAnalytics.setUserProperty("Referralcode",referral_code_et.getText().toString());
            Toast.makeText(getApplicationContext(), R.string.referral_code, Toast.LENGTH_LONG).show();
        }
        if (response.getError() != null){
            Toast.makeText(getApplicationContext(), R.string.invalid_refferal, Toast.LENGTH_LONG).show();
            referral_code_et.setText("");
        }
    }
    /**
     * Logs the Get OTP step, then shows the sign-up code dialog directly at code entry, with
     * resend locked for 30 seconds. Verify compares the typed code with otp_from_server and, on a
     * match, marks the phone verified and sends the profile. The dialog reuses the restore layout,
     * so mobile_layout, otp_field and otp_welcome_tv are rebound to it.
     */
    public void showOTPDialog() {

        HashMap<String, Object> prop = new HashMap<>();

        prop.put("Mobile No", mobile);
        prop.put("Screen", "UserDetails Screen");
        prop.put("Step", "Get OTP");
        CleverTapTracker.CleverTapEventTrack("OTP Event", prop, this);
        Bundle props = new Bundle();
        props.putString("Screen", "UserDetails Screen");
        props.putString("Mobile_No", mobile);
        props.putString("Step", "Get OTP");
        mFirebaseAnalytics.logEvent("OTP_Event", props);

        otp_dialog = new Dialog(this);
        otp_dialog.setContentView(R.layout.otp_dialog_layout);
        otp_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mobile_layout = otp_dialog.findViewById(R.id.mobile_layout);
        otp_verifiy_layout = otp_dialog.findViewById(R.id.otp_verifiy_layout);
        TextView details_text = otp_dialog.findViewById(R.id.detailstext);
        details_text.setVisibility(View.GONE);
        // Hiding the phone step here makes the dialog open straight at code entry, unlike the
        // restore dialog.
        mobile_layout.setVisibility(View.GONE);
        otp_welcome_tv = otp_dialog.findViewById(R.id.otp_welcome_tv);
        otp_field = otp_dialog.findViewById(R.id.otp_ed);
        ImageView cross_button = otp_dialog.findViewById(R.id.cross);
        Button resend_otp = otp_dialog.findViewById(R.id.otp_resend);
        otp_verify = otp_dialog.findViewById(R.id.otp_verifiy);
        TextView resendText = otp_dialog.findViewById(R.id.resendText);

        otp_welcome_tv.setText(R.string.one_time_password);
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        // Resend starts disabled and half transparent until the first countdown ends.
        resend_otp.setEnabled(false);
        resend_otp.setAlpha(.5f);

        // Ticks every second for 30 seconds. Integer division shows whole seconds, so 29400 ms
        // left shows 29; onFinish unlocks resend.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                resendText.setText(getString(R.string.requestotp) + millisUntilFinished / 1000 + getString(R.string.secs));
            }

            public void onFinish() {
                resend_otp.setEnabled(true);
                resend_otp.setAlpha(1.0f);
                resendText.setText("");
            }
        }.start();

        // Resend requests a new code for the number in the form and locks itself again. It cancels
        // the old timer before replacing it, so two timers never write the same label.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserProfile user_data = new UserProfile();
                user_data.setPhone(phone.getText().toString().trim());
                user_data.setVerify_user(true);
                presenter.callPresenter(UserDetailForSubscriptionActivity.this, user_data,"otp");
                resend_otp.setEnabled(false);
                resend_otp.setAlpha(.5f);
                resendText.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onFinish() {
                        resend_otp.setEnabled(true);
                        resend_otp.setAlpha(1.0f);
                        resendText.setText("");
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        resendText.setText(getString(R.string.requestotp) + millisUntilFinished / 1000 + getString(R.string.secs));
                    }
                };
                countDownTimer.start();

                //CleverTap Event
                HashMap<String, Object> prop = new HashMap<>();

                prop.put("Mobile No", mobile);
                prop.put("Screen", "UserDetails Screen");
                prop.put("Step", "Resend OTP");
                CleverTapTracker.CleverTapEventTrack("OTP Event", prop, UserDetailForSubscriptionActivity.this);
                Bundle props = new Bundle();
                props.putString("Screen", "UserDetails Screen");
                props.putString("Mobile_No", mobile);
                props.putString("Step", "Resend OTP");
                mFirebaseAnalytics.logEvent("OTP_Event", props);

            }
        });

        // Equality ignores case. With no server code yet, no entry matches and the Invalid OTP
        // step is logged.
        otp_verify.setOnClickListener(v -> {

            otp_from_user = otp_field.getText().toString().trim();
            if (otp_from_user.equalsIgnoreCase(otp_from_server)) {
                    // The verified flag is tied to this stored phone, which later saves compare
                    // against to skip the code step.
                    preferencesStorage.saveStringData("phone", phone.getText().toString().trim());
                    preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);

                    UserProfile user = new UserProfile();
                    // Social mode sends the phone plus whichever of name and email are filled,
                    // through the verify route; other modes send the full form with prefix and
                    // dialling code.
                    if ("Social".equals(update)) {
                        user.setPhone(phone.getText().toString().trim());
                        if (!name.getText().toString().trim().equals("")) {
                            user.setName(name.getText().toString().trim());
                        }
                        if (!email.getText().toString().trim().equals("")) {
                            user.setEmail(email.getText().toString().trim());
                        }
                        user.setIs_mobile_verified(true);
                        presenter.callPresenter(this, user, "verify");
                    } else {
                        user.setCountry_code(spinner.getSelectedItem().toString().substring(5));
                        user.setEmail(email.getText().toString().trim());
                        user.setIs_mobile_verified(true);
                        user.setPhone(phone.getText().toString().trim());
                        user.setName_prefix(prefix_spinner.getSelectedItem().toString());
                        user.setName(name.getText().toString().trim());
                        presenter.callPresenter(this, user);
                    }

                // The dialog closes as soon as the request is made, before any reply.
                otp_dialog.dismiss();


                //ClevertTap Event

                HashMap<String, Object> prop1 = new HashMap<>();

                prop1.put("Mobile No", mobile);
                prop1.put("Screen", "UserDetails Screen");
                prop1.put("Step", "Verify Number");
                CleverTapTracker.CleverTapEventTrack("OTP Event", prop1, this);
                Bundle props1 = new Bundle();
                props1.putString("Screen", "UserDetails Screen");
                props1.putString("Mobile_No", mobile);
                props1.putString("Step", "Verify Number");
                mFirebaseAnalytics.logEvent("OTP_Event", props1);



                //CleverTapTracker:Phone
                HashMap<String, Object> prop2 = new HashMap<>();
                // Reads the phone back from preferences, so it reports the number saved above.
                prop2.put("Phone", preferencesStorage.getStringData("phone"));
                CleverTapTracker.CleverTapProfilePush(prop2, this);
                mFirebaseAnalytics.setUserProperty("UserPhone", preferencesStorage.getStringData("phone"));
            } else {
                Toast.makeText(getApplicationContext(), R.string.valid_otp, Toast.LENGTH_SHORT).show();

                //ClevertTap Event

                HashMap<String, Object> prop1 = new HashMap<>();

                prop1.put("Mobile No", mobile);
                prop1.put("Screen", "UserDetails Screen");
                prop1.put("Step", "Invalid OTP");
                CleverTapTracker.CleverTapEventTrack("OTP Event", prop1, this);
                Bundle props1 = new Bundle();
                props1.putString("Screen", "UserDetails Screen");
                props1.putString("Mobile_No", mobile);
                props1.putString("Step", "Invalid OTP");
                mFirebaseAnalytics.logEvent("OTP_Event", props1);

            }
        });

        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp_dialog.dismiss();
            }
        });

        // Same finishing guard as the restore dialog.
        if(!isFinishing()) {
            otp_dialog.show();
        }
    }

    /**
     * Only results for request code 100 are forwarded to the Truecaller SDK, which then reports
     * through sdkCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }


    /**
     * Explains the SMS permission in a dialog that cannot be cancelled; its only button, OK,
     * closes it and starts the permission request.
     */
    public void showRequestPermissionsInfoAlertDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setTitle(R.string.sms_permission);
        builder.setMessage(R.string.sms_permission_desc);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestReadAndSendSmsPermission();
            }
        });

        builder.setCancelable(false);
        builder.show();

    }
    /**
     * Stores the restored account and the code the server issued for it. It then shows "OTP sent
     * to" followed by the number in dark olive green, underlined and italic, and switches the
     * restore dialog from phone entry to code entry. It uses the views bound when the restore
     * dialog was built, so that dialog must exist first.
     */
    public void userRestoreDetailsFromServer(UserAccount user) {
        this.user = user;
        otp_from_server = user.getUserAuthorization().getOTP();

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        SpannableString otpStr = new SpannableString(getString(R.string.otp_sent_to));
        otpStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, otpStr.length(),
                0);

        spanStr.append(otpStr);
        SpannableString mobileStr = new SpannableString(mobile);
        mobileStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkolivegreen)),
                0, mobileStr.length(), 0);
        mobileStr.setSpan(new UnderlineSpan(), 0, mobileStr.length(), 0);
        mobileStr.setSpan(new StyleSpan(Typeface.ITALIC), 0, mobileStr.length(), 0);

        spanStr.append(mobileStr);

        otp_welcome_tv.setText(spanStr, TextView.BufferType.SPANNABLE);
        Toast.makeText(UserDetailForSubscriptionActivity.this, R.string.otp_sent_successfully, Toast.LENGTH_LONG).show();
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.GONE);
    }

    /**
     * Replaces local data with the restored account. It clears five tables, inserts one profile,
     * one empty stats row and one timer per child, then one subscription and one verified
     * registration, logs the restore and finishes. Token and parent id come from preferences, so
     * the caller must save them first.
     */
    private void updateDatabases() {
        DataSupport.deleteAll(ChildProfile.class);
        DataSupport.deleteAll(Subscription.class);
        DataSupport.deleteAll(UserRegistration.class);
        DataSupport.deleteAll(ChildVideoStats.class);
        DataSupport.deleteAll(ChildTimer.class);

        // With no children the loop inserts nothing, but the subscription and registration rows
        // are still written.
        for (int i = 0; i < user.getChildren().size(); i++) {
            ChildProfile childRegistration = new ChildProfile();
            childRegistration.setIs_dirty("False");
            childRegistration.setGender(String.valueOf(user.getChildren().get(i).getGender()));
            childRegistration.setAge_group(user.getChildren().get(i).getAgeGroup());
            childRegistration.setParent_id(user.getUser());
            childRegistration.setChild_id(user.getChildren().get(i).getId());
            childRegistration.setName(user.getChildren().get(i).getName());
            childRegistration.setLanguage(user.getChildren().get(i).getLangPref());
            childRegistration.setProfile_pic(user.getChildren().get(i).getPic());
            childRegistration.setLearning_medium(user.getChildren().get(i).getLearningMedium());
            childRegistration.save();

            //insert child stats
            ChildVideoStats stats = new ChildVideoStats();
            stats.setIs_dirty("False");
            // Stats start as empty strings for this child, with only the child id set.
            stats.setView_on("");
            stats.setTimestamp("");
            stats.setVideo_count("");
            stats.setWatch_time("");
            stats.setDownload_offline_url("");
            stats.setThumbnail_offline_url("");
            stats.setChild_id(user.getChildren().get(i).getId());
            stats.save();

            //Child Timer
            ChildTimer timer = new ChildTimer();
            timer.setChild_id(user.getChildren().get(i).getId());
            timer.save();
        }

        Subscription subsData = new Subscription();
        subsData.setMode(user.getSubscriptionName());
        subsData.setTrial(String.valueOf(user.getIsTrial()));
        subsData.setIs_dirty("False");
        subsData.setCreated_on(user.getCreatedOn());
        // Parent id comes from the preference set in the verify handler, which holds the same
        // value as user.getUser().
        subsData.setParent_id(preferencesStorage.getStringData("parentid"));
        // Local time with milliseconds, with the space replaced by T, giving a
        // yyyy-MM-ddTHH:mm:ss.SSS string.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        subsData.setTimestamp(timestamp);
        subsData.setSubscription_end_date(user.getExpiringOn());
        subsData.setSubscription_voice_end_date(user.getVoiceExpiringOn());
        subsData.save();

        UserRegistration registration = new UserRegistration();
        registration.setIs_verified("True");
        registration.setToken(preferencesStorage.getStringData("token"));
        registration.setCountry_code(user.getCountryCode());
        registration.setEmail(user.getEmail());
        registration.setPhone(user.getMobile());
        registration.save();

        //CleverTapEvent:RestoreAccount
        HashMap<String, Object> prop1 = new HashMap<>();
        prop1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "UserDetailForSubscription Screen");
        CleverTapTracker.CleverTapEventTrack("Restore Account", prop1, this);
        Bundle props = new Bundle();
        props.putString("Location", "Parent Corner");
        props.putString("Screen", "UserDetailForSubscription Screen");
        mFirebaseAnalytics.logEvent("Restore_Account", props);


        Toast.makeText(this, R.string.account_restore_success, Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Receives the Truecaller result. On success it logs every profile field, stores the phone,
     * name and any email in preferences, and sets mobile. It then posts the profile to the server,
     * and sendTruecallerDataFromServer finishes the flow. Failure and verification-required
     * results do nothing, leaving the manual form in place.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {
            HashMap<String, Object> props = new HashMap<>();
            props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "User Details");
            props.put("firstName", trueProfile.firstName);
            props.put("lastName", trueProfile.lastName);
            props.put("email", trueProfile.email);
            props.put("phone", trueProfile.phoneNumber);
            props.put("gender", trueProfile.gender);
            props.put("city", trueProfile.city);
            props.put("avatarUrl", trueProfile.avatarUrl);
            props.put("facebookId", trueProfile.facebookId);
            props.put("jobTitle", trueProfile.jobTitle);
            props.put("street", trueProfile.street);
            props.put("zipcode", trueProfile.zipcode);
            props.put("userLocale", trueProfile.userLocale);
            props.put("countryCode", trueProfile.countryCode);
            props.put("companyName", trueProfile.companyName);
            CleverTapTracker.CleverTapEventTrack("Truecaller UserData", props, UserDetailForSubscriptionActivity.this);
            Bundle b = new Bundle();
            b.putString("Location", "UserDetailForSubscription");
            b.putString("FirstName", trueProfile.firstName);
            b.putString("LastName", trueProfile.lastName);
            b.putString("Email", trueProfile.email);
            b.putString("Phone", trueProfile.phoneNumber);
            b.putString("Gender", trueProfile.gender);
            b.putString("City", trueProfile.city);
            b.putString("AvatarURL", trueProfile.avatarUrl);
            b.putString("FacebookID", trueProfile.facebookId);
            b.putString("JobTitle", trueProfile.jobTitle);
            b.putString("Street", trueProfile.street);
            b.putString("ZipCode", trueProfile.zipcode);
            b.putString("UserLocale", String.valueOf(trueProfile.userLocale));
            b.putString("CountryCode", trueProfile.countryCode);
            b.putString("CompanyName", trueProfile.companyName);
            mFirebaseAnalytics.logEvent("Truecaller_UserData", b);
            b.putString("CompanyName", trueProfile.companyName);

            final TruecallerData userData = new TruecallerData();

            userData.setFirstName(trueProfile.firstName);
            userData.setLastName(trueProfile.lastName);
            userData.setEmail(trueProfile.email);
            userData.setPhone(trueProfile.phoneNumber);
            userData.setGender(trueProfile.gender);
            userData.setCity(trueProfile.city);
            userData.setAvatarUrl(trueProfile.avatarUrl);
            userData.setFacebookId(trueProfile.facebookId);
            userData.setJobTitle(trueProfile.jobTitle);
            userData.setStreet(trueProfile.street);
            userData.setZipcode(trueProfile.zipcode);
            userData.setUserLocale(String.valueOf(trueProfile.userLocale));
            userData.setCountryCode(trueProfile.countryCode);
            userData.setCompanyName(trueProfile.companyName);

            // An email is saved only when present, so a missing one keeps any earlier email, while
            // phone and name are always overwritten.
            preferencesStorage.saveStringData("phone",trueProfile.phoneNumber);
            if (trueProfile.email != null)
                preferencesStorage.saveStringData("email",trueProfile.email);
            preferencesStorage.saveStringData("name",trueProfile.firstName);
            mobile = trueProfile.phoneNumber;

            HashMap<String, Object> Props = new HashMap<>();
            // Reads back the values just stored, so the pushed email may be an earlier one when
            // Truecaller gave none.
            Props.put("Email", preferencesStorage.getStringData("email"));
            Props.put("Phone", preferencesStorage.getStringData("phone"));
            CleverTapTracker.CleverTapProfilePush(Props, UserDetailForSubscriptionActivity.this);
            mFirebaseAnalytics.setUserProperty("UserEmail",preferencesStorage.getStringData("email"));
            mFirebaseAnalytics.setUserProperty("UserPhone",preferencesStorage.getStringData("phone"));
            truecallerPresenter.callPresenter(UserDetailForSubscriptionActivity.this,userData);

        }

        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {
        }

        @Override
        public void onVerificationRequired(@Nullable final TrueError trueError) {
        }
    };

    /**
     * A non-null message means the server accepted the Truecaller number. The phone is marked
     * verified, all local UserRegistration rows get the stored phone and email, the event is
     * logged, the message is shown and the screen closes. A null message changes nothing.
     */
    public void sendTruecallerDataFromServer(String message) {
        if(message != null)
        {
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED,true);

            UserRegistration registration = new UserRegistration();
            registration.setPhone(preferencesStorage.getStringData("phone"));
            registration.setEmail(preferencesStorage.getStringData("email"));
            registration.updateAll();

            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Mobile No",preferencesStorage.getStringData("phone"));
            prop.put("From","Truecaller");
            prop.put("Screen","User Profile");
            CleverTapTracker.CleverTapEventTrack("Verify Number",prop,UserDetailForSubscriptionActivity.this);
            Bundle props = new Bundle();
            props.putString("Location", "Parent Corner");
            props.putString("Screen", "UserDetailForSubscription Screen");
            props.putString("From","Truecaller");
            props.putString("Mobile_No",preferencesStorage.getStringData("phone"));
            mFirebaseAnalytics.logEvent("Verify_Number",props);

            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Applies the saved locale first, then wraps the result in ViewPump's context wrapper so view
     * inflation passes through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Closes the presenter's dialog and any showing code dialog so none outlives the activity
     * window, and stops the resend timer so it no longer updates views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.dismissDialog();
        }
        if(otp_dialog != null && otp_dialog.isShowing())
        {
            otp_dialog.dismiss();
        }
        if(restore_otp_dialog != null && restore_otp_dialog.isShowing())
        {
            restore_otp_dialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
