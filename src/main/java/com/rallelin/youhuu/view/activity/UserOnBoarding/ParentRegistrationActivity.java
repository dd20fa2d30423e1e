/*
 * Runs parent onboarding as a series of layouts: first a language choice, then an intro step, then
 * phone number entry and OTP entry, with the progress image switched at each step. For a +91
 * number the code uses a custom OTP flow: the login request goes to the presenter, and the typed
 * code is checked against the stored "otp" preference. Any other country uses Firebase phone auth,
 * and the Truecaller SDK can supply a verified number instead. Preferences carry the phone,
 * country code, token and verified flag between steps. The flow_type and login_type fields decide
 * which branch each button and callback takes.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.CountryCode;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.ParentRegistrationPresenter2;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.OTP_Receiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.StopBackgroundMusicService;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import com.google.firebase.FirebaseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.login.LoginRequest;

public class ParentRegistrationActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for phone-hint credential results.
     */
    private static final int RESOLVE_HINT = 1;
    private Spinner spinner2;
    /**
     * Filled from the raw countries resource in onCreate before init runs, because the spinner
     * adapter and its item listener both index into this list by position.
     */
    List<CountryCode> categories;
    ImageView english, hindi, marathi, back_button, skip_bt, arrow_btn;
    Button save_lang_btn, get_started, otp_verifiy, otp_resend;
    /**
     * After init this holds "English", "Hindi" or "Marathi". It drives the highlighted language
     * image and the locale code chosen on save.
     */
    String language;
    Animation swipes;
    PercentRelativeLayout language_layout, login_layout, mobile_layout, main_mobile_layout, otp_verifiy_layout;
    private CheckBox checkBox;
    private PreferenceStore preferencesStorage;
    private EditText mobile_number, otp_ed;
    /**
     * country_code starts at "+91", so the custom OTP flow applies until another country's row is
     * drawn as selected. phonenum is the country code followed by the typed digits, and resend and
     * Firebase sign-in reuse it. from holds the "from" intent extra, and "dashboard" turns the
     * language step into a profile update.
     */
    private String country_code = "+91", phonenum = "", from;
    private ParentRegistrationPresenter2 presenter;
    private UpdateProfilePresenter editProfilePresenter;
    private ImageView progress;
    TextView language_text, welcome_text;
    private FirebaseAuth mAuth;
    private FirebaseAnalytics mFirebaseAnalytics;
    Button truecallerLogin;
    private OTP_Receiver otp_receiver;
    /**
     * flow_type picks how the OTP is sent and checked ("customOTP" or "firebase"). login_type is
     * sent as the request source and can also become "truecaller" or "Skip".
     */
    private String flow_type = "customOTP", login_type = "customOTP";
    private boolean is_whatsapp = true;
    /**
     * Set once an OTP entry view has been shown, so the back button returns to number entry
     * instead of finishing the activity.
     */
    private Boolean gobacktoMobile = false;
    /**
     * Filled by onCodeSent and paired with the typed code in verifyCodeFireBase. It stays empty
     * until Firebase has sent a code.
     */
    private String verificationId = "";
    /**
     * Callbacks for sendVerificationCodeFirebase. They switch the UI to OTP entry when the SMS
     * goes out and verify automatically when the device reads the code.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            Toast.makeText(ParentRegistrationActivity.this, "OTP Sent", Toast.LENGTH_SHORT).show();
            // The id must be kept because verifyCodeFireBase builds the credential from it. The
            // layout swap and the gobacktoMobile flag match what dataFromServer2 does for the
            // custom flow.
            verificationId = s;
            mobile_layout.setVisibility(View.INVISIBLE);
            otp_verifiy_layout.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            truecallerLogin.setVisibility(View.INVISIBLE);
            back_button.setVisibility(View.VISIBLE);
            gobacktoMobile = true;


        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // On automatic retrieval the credential carries the SMS code. The code is shown in the
            // field and goes through the same sign-in path as a typed code. When getSmsCode
            // returns null, nothing happens here.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                otp_ed.setText(code);
                verifyCodeFireBase(code);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // A failure only shows a toast and logs to Crashlytics. The number entry view stays
            // visible, so the user can request again.
            Toast.makeText(ParentRegistrationActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().log("OTP verificationFirebaseException"+ e);

        }


    };
    /**
     * Null or empty input returns false before the platform phone regex is tried.
     */
    private boolean isValidPhoneNumber(String target) {
        if (!TextUtils.isEmpty(target))
            return Patterns.PHONE.matcher(target).matches();
        else
            return false;
    }
    /**
     * dataFromServer sets this to "Success" only on the new-user branch. Existing-user Login
     * events send whatever it holds, which starts as empty.
     */
    private String auth_mode = "";
    /**
     * Receives the Truecaller profile result. On success it stores the profile, then sends the
     * number to the presenter like the other login paths.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {

        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            // The profile is written under the same preference keys as manual entry, and the
            // number counts as verified without an OTP. Email is written only when present, so an
            // earlier stored value is not replaced with null.
            preferencesStorage.saveStringData("phone", trueProfile.phoneNumber);
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
            if (trueProfile.email != null) {
                preferencesStorage.saveStringData("email", trueProfile.email);
            }
            preferencesStorage.saveStringData("name", trueProfile.firstName);
            login_with_mobile(trueProfile.phoneNumber);
        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            // A sharing failure is only logged. The user can still type a number by hand.
            Log.e("Asd", String.valueOf(trueError.getErrorType()));
        }

        @Override
        public void onVerificationRequired(TrueError trueError) {

        }
    };

    /**
     * Registers a receiver for the SMS Retriever broadcast. An extracted OTP fills the field and
     * clicks the verify button, so it runs through onClick exactly like a manual tap. onDestroy
     * unregisters it, and onCreate starts the retriever right after this call.
     */
    private void autoOtpReceiver() {
        otp_receiver = new OTP_Receiver();
        registerReceiver(otp_receiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));

        otp_receiver.initListener(new OTP_Receiver.OtpListener() {
            @Override
            public void onOtpSuccess(String otp) {
                otp_ed.setText(otp);
                otp_verifiy.performClick();
            }

            @Override
            public void onOtpTimeout() {

            }
        });
    }

    /**
     * Needs preferencesStorage, categories and from to be set already; onCreate does this before
     * calling it. It binds the views, applies the saved or device language, builds the country
     * spinner and sets up the Firebase and Truecaller clients.
     */
    private void init() {

        presenter = new ParentRegistrationPresenter2();
        editProfilePresenter = new UpdateProfilePresenter();

        CleverTapAPI.getDefaultInstance(this).enableDeviceNetworkInfoReporting(true);
        progress = findViewById(R.id.progress);
        language_text = findViewById(R.id.language_text);
        welcome_text = findViewById(R.id.welcome_text);
        checkBox = findViewById(R.id.checkBox);
        mobile_number = findViewById(R.id.mobile_no1);
        otp_ed = findViewById(R.id.otp_ed);
        spinner2 = findViewById(R.id.spinner2);
        save_lang_btn = findViewById(R.id.save_lang_btn);
        get_started = findViewById(R.id.get_started);
        otp_verifiy = findViewById(R.id.otp_verifiy);
        truecallerLogin = findViewById(R.id.truecallerLogin);
        otp_resend = findViewById(R.id.otp_resend);
        skip_bt = findViewById(R.id.skip_bt);
        english = findViewById(R.id.english);
        hindi = findViewById(R.id.hindi);
        marathi = findViewById(R.id.marathi);
        back_button = findViewById(R.id.back_button);
        arrow_btn = findViewById(R.id.arrow_btn);
        language_layout = findViewById(R.id.language_layout);
        main_mobile_layout = findViewById(R.id.main_mobile_layout);
        mobile_layout = findViewById(R.id.mobile_layout);
        otp_verifiy_layout = findViewById(R.id.otp_verifiy_layout);
        login_layout = findViewById(R.id.login_layout);
        // Onboarding starts on the language step. The login layout stays hidden until a language
        // is saved.
        language_layout.setVisibility(View.VISIBLE);
        login_layout.setVisibility(View.GONE);

        language = preferencesStorage.getStringData("app_lang");
        // Starts from the checkbox's default state. It is read again when the user taps get
        // started or the Truecaller button.
        is_whatsapp = checkBox.isChecked();
        mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Opened from the dashboard, the screen only saves the language: no progress image, with
        // an explicit save button. Onboarding shows the arrow, which forwards to save.
        if (from != null && from.equalsIgnoreCase("dashboard")) {
            back_button.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            save_lang_btn.setVisibility(View.VISIBLE);
        } else {
            arrow_btn.setVisibility(View.VISIBLE);
            save_lang_btn.setVisibility(View.GONE);
        }

        // A saved language wins; otherwise the device locale "hi" or "mr" is used; otherwise
        // English. Example: nothing saved and device locale "mr" gives language "Marathi" with the
        // Marathi image highlighted.
        if (language.equalsIgnoreCase("English")) {
            english.setImageResource(R.drawable.english_tapped_min);
            hindi.setImageResource(R.drawable.hindi_untapped_min);
            marathi.setImageResource(R.drawable.marathi_untapped);

        } else if (language.equalsIgnoreCase("Hindi")) {
            hindi.setImageResource(R.drawable.hindi_tapped_min);
            english.setImageResource(R.drawable.english_untapped_min);
            marathi.setImageResource(R.drawable.marathi_untapped);
        } else if (language.equalsIgnoreCase("Marathi")) {
            hindi.setImageResource(R.drawable.hindi_untapped_min);
            english.setImageResource(R.drawable.english_untapped_min);
            marathi.setImageResource(R.drawable.marathi_tapped);
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("hi")) {
            language = "Hindi";
            hindi.setImageResource(R.drawable.hindi_tapped_min);
            english.setImageResource(R.drawable.english_untapped_min);
            marathi.setImageResource(R.drawable.marathi_untapped);
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("mr")) {
            language = "Marathi";
            hindi.setImageResource(R.drawable.hindi_untapped_min);
            english.setImageResource(R.drawable.english_untapped_min);
            marathi.setImageResource(R.drawable.marathi_tapped);

        } else {
            language = "English";
            english.setImageResource(R.drawable.english_tapped_min);
            hindi.setImageResource(R.drawable.hindi_untapped_min);
            marathi.setImageResource(R.drawable.marathi_untapped);


        }

        // The closed spinner shows only "+code", while drop-down rows show "+code  NAME".
        ArrayAdapter<CountryCode> adapter = new ArrayAdapter<CountryCode>(this,
                android.R.layout.simple_spinner_dropdown_item, categories) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText("+" + categories.get(position).getCode());
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Text size scales with screen width. For example, SCREEN_WIDTH 1080 gives 1080 ×
                // 2.5 / 100 = 27 px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
                // the selected item's dialling code becomes the current country code
                if (position == spinner2.getSelectedItemPosition())
                    country_code = "+" + categories.get(position).getCode();
                return view;
            }

            @Override
            public View getDropDownView(final int position, View convertView, final ViewGroup parent) {


                // Drop-down rows are built through the base getView with the recycled view. A new
                // TextView is the fallback when none comes back.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                if (textView == null) {
                    textView = new TextView(ParentRegistrationActivity.this);
                }
                textView.setTextColor(0xFF000000);
                textView.setText("+" + categories.get(position).getCode() + "  " + categories.get(position).getName());
                return textView;
            }
        };
        spinner2.setAdapter(adapter);
        english.setOnClickListener(this);
        arrow_btn.setOnClickListener(this);
        hindi.setOnClickListener(this);
        marathi.setOnClickListener(this);
        back_button.setOnClickListener(this);
        save_lang_btn.setOnClickListener(this);
        skip_bt.setOnClickListener(this);
        otp_verifiy.setOnClickListener(this);
        truecallerLogin.setOnClickListener(this);
        get_started.setOnClickListener(this);
        otp_resend.setOnClickListener(this);

        language_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        welcome_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));

        // Shared by sendVerificationCodeFirebase and signInWithCredential.
        mAuth = FirebaseAuth.getInstance();


        // Registers sdkCallback as the receiver of profile results. The SDK must be initialised
        // here before isUsable is checked below; the numeric options are passed as given.
        TruecallerSDK.init(new TruecallerSdkScope.Builder(ParentRegistrationActivity.this, sdkCallback)
                .consentMode(4)
                .buttonColor(getResources().getColor(R.color.darkolivegreen))
                .buttonTextColor(getResources().getColor(R.color.white))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .footerType(1)
                .consentTitleOption(0)
                .sdkOptions(16)
                .build());
        // Choosing the country named INDIA selects the custom OTP flow, and any other country
        // selects Firebase. get_started derives the same choice again from country_code before
        // sending, so the click handler's decision is the one that takes effect.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (categories.get(i).getName().equalsIgnoreCase("INDIA")) {
                    flow_type = "customOTP";
                    login_type = "customOTP";
                } else {
                    flow_type = "firebase";

                    login_type = "firebase";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The Truecaller button is shown only when the SDK reports itself usable on this device.
        if (TruecallerSDK.getInstance().isUsable()) {
            truecallerLogin.setVisibility(View.VISIBLE);
        } else {
            truecallerLogin.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * countryCode must be digits with an optional leading plus, since Integer.parseInt accepts
     * "+91" as 91. That maps to region "IN", and the digits are parsed in that region. An unknown
     * code maps to region "ZZ", whose parse fails. Any parse exception leaves the proto null, so
     * the result is false.
     */
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        PhoneNumber phoneNumberProto = null;
        try {
            phoneNumberProto = phoneUtil.parse(phNumber, isoCode);
        } catch (NumberParseException e) {

        }
        boolean isValid = phoneNumberProto != null && phoneUtil.isValidNumber(phoneNumberProto);
        if (isValid) {
            phoneUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            return true;
        }
        return false;
    }

    /**
     * The stream is closed by try-with-resources. Entries are added when a "country" end tag is
     * reached, with both attributes upper-cased. For example, phoneCode "91" and name "India"
     * become ("91", "INDIA"), which matches the INDIA comparison in the spinner listener. On an
     * XML or IO error, the entries parsed so far are returned; the list is never null.
     */
    public static List<CountryCode> readXMLofCountries(Context context) {
        List<CountryCode> list = new ArrayList<>();
        try (InputStream countriesStream = context.getResources().openRawResource(R.raw.countries)) {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(countriesStream, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        if (name.equals("country")) {
                            list.add(new CountryCode(xpp.getAttributeValue(null, "phoneCode").toUpperCase(), xpp.getAttributeValue(null, "name").toUpperCase()));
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
        return list;
    }

    /**
     * Firebase reports results through mCallBack. The 60-second timeout bounds automatic SMS
     * retrieval, and setActivity ties the verification to this activity.
     */
    private void sendVerificationCodeFirebase(String mobile) {
        PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(mobile)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(mCallBack)
                        .build());

    }

    /**
     * In the custom flow, the typed code is compared case-insensitively with the "otp" preference.
     * A match marks the mobile as verified and continues to dataFromServer. A mismatch shows a
     * toast and stays on OTP entry. Both outcomes are logged as Verify_OTP with an Action of
     * Success or Failed.
     */
    private void verifyCode(String code) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
        props.put("Login", flow_type);
        Bundle params = new Bundle();
        props.put(AppConstants.FireBase_SCREEN_NAME, "Parent Registration Screen");
        params.putString("Login", flow_type);
        if (preferencesStorage.getStringData("otp").equalsIgnoreCase(code)) {
            props.put("Action", "Success");
            params.putString("Action", "Success");
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
            dataFromServer();

        } else {
            Toast.makeText(ParentRegistrationActivity.this, "OTP Incorrect", Toast.LENGTH_SHORT).show();
            props.put("Action", "Failed");
            params.putString("Action", "Failed");
        }
        CleverTapTracker.CleverTapEventTrack("Verify_OTP", props, ParentRegistrationActivity.this);
        mFirebaseAnalytics.logEvent("Verify_OTP", params);
    }

    /**
     * verificationId must come from onCodeSent; before any code is sent it is still empty.
     */
    private void verifyCodeFireBase(String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    /**
     * Success marks the mobile as verified and sends phonenum to the presenter through
     * login_with_mobile. Failure only shows a toast. Both outcomes are logged as Verify_OTP.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                HashMap<String, Object> props = new HashMap<>();
                props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
                props.put("Login", flow_type);
                Bundle params = new Bundle();
                props.put(AppConstants.FireBase_SCREEN_NAME, "Parent Registration Screen");
                params.putString("Login", flow_type);
                if (task.isSuccessful()) {
                    preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
                    props.put("Action", "Success");
                    params.putString("Action", "Success");
                    login_with_mobile(phonenum);
                } else {
                    props.put("Action", "Failed");
                    params.putString("Action", "Failed");
                    Toast.makeText(ParentRegistrationActivity.this, "Verification Failed", Toast.LENGTH_LONG).show();
                }
                CleverTapTracker.CleverTapEventTrack("Verify_OTP", props, ParentRegistrationActivity.this);
                mFirebaseAnalytics.logEvent("Verify_OTP", params);

            }
        });
    }


    /**
     * When the "status" preference is "New User", the method logs a SignUp event; otherwise it
     * logs a Login event with the same fields. It then clears RECOVER_USER, saves a local
     * UserRegistration record, opens RegistartionWithoutOtpActivity and finishes this screen.
     */
    public void dataFromServer() {
        if (preferencesStorage.getStringData("status").equals("New User")) {
            auth_mode = "Success";
            HashMap<String, Object> props = new HashMap<>();

            props.put("Login", flow_type);
            props.put("Whatsapp", checkBox.isChecked());
            props.put("Type", auth_mode);
            props.put("UserType", "New");
            CleverTapTracker.CleverTapEventTrack("SignUp", props, ParentRegistrationActivity.this);
            Bundle params = new Bundle();
            params.putString("Screen", "Parent Registration Screen");
            params.putString("Login", flow_type);
            params.putBoolean("Whatsapp", checkBox.isChecked());
            params.putString("Type", auth_mode);
            params.putString("UserType", "New");

            mFirebaseAnalytics.logEvent("SignUp", params);
        } else {

            HashMap<String, Object> props = new HashMap<>();
            props.put("Type", auth_mode);
            props.put("Login", flow_type);
            props.put("UserType", "Existing");
            props.put("Whatsapp", checkBox.isChecked());
            CleverTapTracker.CleverTapEventTrack("Login", props, ParentRegistrationActivity.this);
            Bundle params = new Bundle();
            params.putString("Screen", "Parent Registration Screen");
            params.putString("Type", auth_mode);
            params.putString("Login", flow_type);
            params.putString("UserType", "Existing");
            params.putBoolean("Whatsapp", checkBox.isChecked());

            mFirebaseAnalytics.logEvent("Login", params);
        }
        preferencesStorage.saveStringData(AppConstants.RECOVER_USER, "false");
        UserRegistration r = new UserRegistration();
        // The record is saved as unverified, free and not dirty, with token, country code, phone
        // and email copied from preferences.
        r.setIs_verified("False");
        r.setToken(preferencesStorage.getStringData("token"));
        r.setIs_paid("free");
        r.setIs_dirty("False");


        // The space is replaced with T below, giving the pattern yyyy-MM-ddTHH:mm:ss.SSS in the
        // device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        String date = df.format(new Date());
        date = date.replace(" ", "T");

        r.setTimestamp(date);

        r.setCountry_code(preferencesStorage.getStringData("country_code"));
        r.setPhone(preferencesStorage.getStringData("phone"));
        r.setEmail(preferencesStorage.getStringData("email"));
        r.save();
        startActivity(new Intent(getApplicationContext(), RegistartionWithoutOtpActivity.class));
        finish();
    }

    /**
     * For the custom flow, a completed login request means an OTP must now be typed, so the OTP
     * view is shown as onCodeSent does for Firebase. Any other login type restores number entry
     * and goes straight to dataFromServer.
     */
    public void dataFromServer2() {
        if (login_type.equalsIgnoreCase("customOTP")) {
            gobacktoMobile = true;
            back_button.setVisibility(View.VISIBLE);
            otp_verifiy_layout.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            mobile_layout.setVisibility(View.INVISIBLE);
            truecallerLogin.setVisibility(View.INVISIBLE);

        } else {
            back_button.setVisibility(View.INVISIBLE);
            otp_verifiy_layout.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            mobile_layout.setVisibility(View.VISIBLE);
            truecallerLogin.setVisibility(View.VISIBLE);
            dataFromServer();
        }
    }


    /**
     * Closes the screen with RESULT_CANCELED and an empty intent.
     */
    public void dataFromServerParent() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Computes one hash per signing certificate returned for GET_SIGNATURES, skipping null
     * results. A missing package yields an empty list.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignatures = new ArrayList<>();

        try {
            final String packageName = getPackageName();
            final PackageManager packageManager = getPackageManager();
            final Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    Log.e("ASdhash", hash);
                    appSignatures.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Asd", "Unable to find package to obtain hash.", e);
        }
        return appSignatures;
    }

    /**
     * 9 bytes are 72 bits, which encode to 12 unpadded Base64 characters; keeping 11 gives the
     * length of an SMS Retriever app hash.
     */
    public static final int NUM_HASHED_BYTES = 9;
    public static final int NUM_BASE64_CHAR = 11;

    private static final String HASH_TYPE = "SHA-256";

    /**
     * The input is "packageName signature" encoded as UTF-8. SHA-256 gives 32 bytes; the first 9
     * are kept, encoded, and cut to 11 characters. It returns null only when SHA-256 is
     * unavailable.
     */
    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
            Log.e("ASd", String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e("asd", "hash:NoSuchAlgorithm", e);
        }
        return null;
    }


    /**
     * Builds the login request from preferences plus the given number and hands it to the
     * presenter. src tells the server which channel applies: customOTP, firebase or truecaller.
     * The country code is read from preferences, so get_started stores it before calling here, and
     * the Truecaller path uses whatever is already stored.
     */
    public void login_with_mobile(String Mobile) {
        LoginRequest lr = new LoginRequest();
        lr.setDevice_code(preferencesStorage.getStringData("device_id"));
        lr.setMobile(Mobile);
        lr.setSrc(login_type);
        lr.setWhatsapp(is_whatsapp);
        lr.setGoogle_advt_id(preferencesStorage.getStringData("ga_id"));
        lr.setCountry_code(preferencesStorage.getStringData("country_code"));
        lr.setReferral_user(preferencesStorage.getStringData(AppConstants.RefferedID));

        presenter.callPresenter(ParentRegistrationActivity.this, lr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A phone-hint result is only logged. Request code 100 is passed to the Truecaller SDK,
        // which then calls sdkCallback.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                Log.e("getId", credential.getId());
                Log.e("getAccountType", credential.getAccountType());
                Log.e("getName", credential.getName());
                Log.e("getGivenName", credential.getGivenName());
            }
        }
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }

    }

    /**
     * super is never called, so system back does not close the screen by itself. It only replays
     * the back button when that is visible, and a NavigationActions event is logged on every
     * press.
     */
    @Override
    public void onBackPressed() {
        if (back_button.getVisibility() == View.VISIBLE) {
            back_button.performClick();
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("Button", "System Back");
        CleverTapTracker.CleverTapEventTrack("NavigationActions", props, ParentRegistrationActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Language taps only move the highlight and set language. Nothing is stored until
            // save.
            case R.id.hindi:
                hindi.setImageResource(R.drawable.hindi_tapped_min);
                english.setImageResource(R.drawable.english_untapped_min);
                marathi.setImageResource(R.drawable.marathi_untapped);
                language = "Hindi";
                break;
            case R.id.english:
                english.setImageResource(R.drawable.english_tapped_min);
                hindi.setImageResource(R.drawable.hindi_untapped_min);
                marathi.setImageResource(R.drawable.marathi_untapped);
                language = "English";
                break;
            case R.id.marathi:
                hindi.setImageResource(R.drawable.hindi_untapped_min);
                english.setImageResource(R.drawable.english_untapped_min);
                marathi.setImageResource(R.drawable.marathi_tapped);
                language = "Marathi";
                break;
            case R.id.arrow_btn:
                // The onboarding arrow reuses the save logic.
                save_lang_btn.performClick();
                break;
            case R.id.save_lang_btn:
                // Guards against saving before any language has been chosen.
                if (language == null) {
                    Toast.makeText(this, getString(R.string.choose_lang), Toast.LENGTH_SHORT).show();
                } else {
                    // Hindi maps to "hi", Marathi to "mr", and anything else to "en". The locale
                    // is applied and the name is stored before the analytics events read it back.
                    String lang = "en";
                    if (language.equalsIgnoreCase("Hindi")) {
                        lang = "hi";
                    } else if (language.equalsIgnoreCase("Marathi")) {
                        lang = "mr";
                    }
                    LocaleHelper.setLocale(getBaseContext(), lang);
                    preferencesStorage.saveStringData("app_lang", language);
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("App Language", preferencesStorage.getStringData(("app_lang")));

                    CleverTapTracker.CleverTapProfilePush(props, ParentRegistrationActivity.this);
                    mFirebaseAnalytics.setUserProperty("AppLanguage", preferencesStorage.getStringData(("app_lang")));

                    HashMap<String, Object> props1 = new HashMap<>();
                    props1.put("App Language", preferencesStorage.getStringData(("app_lang")));

                    CleverTapTracker.CleverTapEventTrack("AppLanguage", props1, ParentRegistrationActivity.this);
                    Bundle params1 = new Bundle();
                    params1.putString("Screen", "Parent Registration Screen");
                    params1.putString("App_Language", preferencesStorage.getStringData(("app_lang")));
                    mFirebaseAnalytics.logEvent("Change_Language", params1);


                    // From the dashboard, the new language is sent to the profile presenter.
                    // Otherwise the language layout slides out, the intro step slides in, and the
                    // progress image moves to the second step.
                    if (from != null && from.equalsIgnoreCase("dashboard")) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setApp_language(language);
                        editProfilePresenter.callPresenter(ParentRegistrationActivity.this, userProfile);
                    } else {
                        swipes = AnimationUtils.loadAnimation(this, R.anim.slide_out);
                        language_layout.startAnimation(swipes);
                        login_layout.setVisibility(View.VISIBLE);
                        progress.setImageResource(R.drawable.second_step);
                        // The welcome text is replaced only for Hindi or Marathi; English keeps
                        // the layout's text.
                        if (language.equalsIgnoreCase("Hindi")) {
                            welcome_text.setText("नमस्ते! मैं ऑकीपॉकी हूँ।\n" + "आपके बच्चे का सबसे अच्छा दोस्त।\n" + "मेरे साथ आपका बच्चा सीखेगा 3000+ शब्दों को खेल खेल में। चलो शुरू करें।");
                        } else if (language.equalsIgnoreCase("Marathi")) {
                            welcome_text.setText("नमस्कार! मी ऑकीपॉकी आहे। \n" + "आपल्या मुलाचा सर्वात चांगला मित्र।\n" + "माझ्या बरोबर आपले मुल गेम खेळत 3000+ शब्द शिकेल। चला प्रारंभ करूया।");
                        }
                        swipes = AnimationUtils.loadAnimation(this, R.anim.enter_anim);
                        language_layout.setVisibility(View.GONE);
                        login_layout.startAnimation(swipes);
                    }
                }
                break;
            case R.id.get_started:


                // The flow is derived again here from country_code: "+91" means custom OTP, and
                // anything else means Firebase.
                is_whatsapp = checkBox.isChecked();
                if (country_code.equalsIgnoreCase("+91")) {
                    flow_type = "customOTP";
                    login_type = "customOTP";

                } else {
                    flow_type = "firebase";

                    login_type = "firebase";

                }
                if (TextUtils.isEmpty(mobile_number.getText().toString())) {
                    Toast.makeText(this, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                } else {
                    // Example: country_code "+91" and typed "9000000000" give phonenum
                    // "+919000000000". Phone and country code are stored before validation, so
                    // they persist even when the number is rejected.
                    phonenum = country_code + mobile_number.getText().toString();
                    preferencesStorage.saveStringData("phone", phonenum);
                    preferencesStorage.saveStringData("country_code", country_code);

                    if (validateUsing_libphonenumber(country_code, mobile_number.getText().toString())) {
                        // In the custom flow, the presenter's login request triggers the OTP. In
                        // the Firebase flow, Firebase sends the SMS and onCodeSent switches the
                        // view. Request_OTP is logged only for numbers that pass validation.
                        if (flow_type.equalsIgnoreCase("customOTP")) {

                            login_with_mobile(phonenum);
                        } else {
                            sendVerificationCodeFirebase(phonenum);
                        }
                        HashMap<String, Object> props = new HashMap<>();
                        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
                        props.put("Login", login_type);
                        props.put("Whatsapp", checkBox.isChecked());
                        CleverTapTracker.CleverTapEventTrack("Request_OTP", props, ParentRegistrationActivity.this);

                        Bundle params1 = new Bundle();
                        params1.putString("Login", login_type);
                        params1.putBoolean("Whatsapp", checkBox.isChecked());
                        mFirebaseAnalytics.logEvent("Request_OTP", params1);


                    } else {
                        Toast.makeText(this, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.otp_verifiy:
                // The trimmed code is routed by flow_type. An empty field only shows a toast.
                if (!otp_ed.getText().toString().isEmpty()) {
                    if (flow_type.equalsIgnoreCase("customOTP")) {
                        verifyCode(otp_ed.getText().toString().trim());
                    } else {
                        verifyCodeFireBase(otp_ed.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.skip_bt:
                HashMap<String, Object> props = new HashMap<>();
                Bundle params = new Bundle();
                // When the MobileFlow preference is set, skip moves on to number entry as step
                // three. Otherwise it sends a login request with source "Skip", no mobile number
                // and country code "+91". OPIntro is logged in both cases.
                if (preferencesStorage.getBooleanData(AppConstants.MobileFlow)) {
                    props.put("LoginType", "Mobile");
                    params.putString("LoginType", "Mobile");
                    swipes = AnimationUtils.loadAnimation(this, R.anim.slide_out);
                    login_layout.startAnimation(swipes);
                    main_mobile_layout.setVisibility(View.VISIBLE);
                    progress.setImageResource(R.drawable.third_step);
                    swipes = AnimationUtils.loadAnimation(this, R.anim.enter_anim);
                    login_layout.setVisibility(View.GONE);
                    main_mobile_layout.startAnimation(swipes);
                } else {
                    login_type = "Skip";
                    props.put("LoginType", login_type);
                    params.putString("LoginType", login_type);
                    LoginRequest lr = new LoginRequest();
                    lr.setDevice_code(preferencesStorage.getStringData("device_id"));
                    lr.setCountry_code("+91");
                    lr.setGoogle_advt_id(preferencesStorage.getStringData("ga_id"));
                    lr.setAddress(preferencesStorage.getStringData("Referrer"));
                    lr.setReferral_user(preferencesStorage.getStringData(AppConstants.RefferedID));
                    preferencesStorage.saveStringData("country_code", "+91");
                    presenter.callPresenter(ParentRegistrationActivity.this, lr);
                }


                CleverTapTracker.CleverTapEventTrack("OPIntro", props, ParentRegistrationActivity.this);

                mFirebaseAnalytics.logEvent("OPIntro", params);
                break;

            case R.id.back_button:

                // Once an OTP view has been shown, back restores number entry and re-checks
                // Truecaller availability; otherwise it finishes the activity.
                if (gobacktoMobile) {
                    mobile_layout.setVisibility(View.VISIBLE);
                    if (TruecallerSDK.getInstance().isUsable()) {
                        truecallerLogin.setVisibility(View.VISIBLE);
                    } else {
                        truecallerLogin.setVisibility(View.INVISIBLE);
                    }
                    otp_verifiy_layout.setVisibility(View.INVISIBLE);
                    back_button.setVisibility(View.INVISIBLE);
                    checkBox.setVisibility(View.VISIBLE);


                } else {
                    finish();
                }
                break;
            case R.id.otp_resend:
                // Repeats the original send path with the saved phonenum. In the custom flow, the
                // login request is simply sent again.
                if (flow_type.equalsIgnoreCase("customOTP")) {

                    login_with_mobile(phonenum);
                } else {
                    sendVerificationCodeFirebase(phonenum);
                }
                HashMap<String, Object> props2 = new HashMap<>();
                props2.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
                props2.put("Login", flow_type);

                CleverTapTracker.CleverTapEventTrack("Resend_OTP", props2, ParentRegistrationActivity.this);

                Bundle params2 = new Bundle();
                params2.putString(AppConstants.FireBase_SCREEN_NAME, "Parent Registration Screen");
                params2.putString("Login", flow_type);
                mFirebaseAnalytics.logEvent("Resend_OTP", params2);
                break;
            case R.id.truecallerLogin:
                // login_type is set before the profile request, so the login_with_mobile call in
                // sdkCallback sends "truecaller" as the source.
                login_type = "truecaller";
                is_whatsapp = checkBox.isChecked();

                TruecallerSDK.getInstance().getUserProfile(this);
                HashMap<String, Object> props1 = new HashMap<>();
                props1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
                props1.put("Login", login_type);
                props1.put("Whatsapp", checkBox.isChecked());
                CleverTapTracker.CleverTapEventTrack("Parent Registration Screen", props1, ParentRegistrationActivity.this);

                Bundle params21 = new Bundle();
                params21.putString(AppConstants.FireBase_SCREEN_NAME, "Parent Registration Screen");
                params21.putString("Login", login_type);
                params21.putBoolean("Whatsapp", checkBox.isChecked());
                mFirebaseAnalytics.logEvent("Parent_Registration_Screen", params21);


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: preferences, the intent extra and the country list must exist before init
        // reads them.
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, so the layout is inflated without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parent_registration);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Flags that music started from registration and stops sound effects. It starts background
        // music and its service only when nothing is playing, and any service start exception is
        // ignored.
        preferencesStorage.saveStringData(AppConstants.MUSIC_FROM_REG, "true");
        SoundPlayer.stopMusic();
        if (!BackgroundMusicPlayer.is_playing()) {
            BackgroundMusicPlayer.setBGMusic(getApplicationContext());
            try {
                startService(new Intent(getApplicationContext(), StopBackgroundMusicService.class));
            } catch (Exception e) {
            }
        }
        if (getIntent() != null)
            from = getIntent().getStringExtra("from");


        // The spinner adapter built in init reads this list, so it must be loaded first.
        categories = readXMLofCountries(this);
        init();
        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Registration Screen");
        props.put("Category", "Parent Onboarding");
        CleverTapTracker.CleverTapEventTrack("Parent Registration Screen", props, ParentRegistrationActivity.this);

        Bundle params1 = new Bundle();
        mFirebaseAnalytics.logEvent("Parent_Registration_Screen", params1);

        // The receiver is registered before the retriever starts, so an SMS that arrives early
        // still reaches it. The success and failure listeners are empty.
        autoOtpReceiver();
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any presenter dialogs and unregisters the SMS receiver added in
        // autoOtpReceiver, which otherwise would outlive the activity.
        if (presenter != null) presenter.dismissDialog();
        if (editProfilePresenter != null) editProfilePresenter.dismissDialog();
        if (otp_receiver != null) unregisterReceiver(otp_receiver);
    }

    public void skipFunctionality() {

    }

    public void recoveredData() {

        // Clears the recover flag, then opens LoginActivity in place of this screen.
        preferencesStorage.saveStringData(AppConstants.RECOVER_USER, "false");
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }


    public void showSoftKeyboard(EditText view) {
        // A null view is ignored instead of being passed to the input method manager.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    private boolean isValidPhoneNumber(CharSequence target) {
        if (!TextUtils.isEmpty(target))
            return Patterns.PHONE.matcher(target).matches();
        else
            return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper applies the saved locale to the base context before ViewPump wraps it, so
        // resources and inflated views use the chosen language.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
