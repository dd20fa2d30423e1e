/*
 * Runs the subscription screen: it loads or receives plan offers, fills price texts and plan
 * selectors for India or for every other country, and starts VoucherActivity with the chosen
 * amount, mode and product type. The public dataFromServer methods take server results and fill
 * the sid_*, *_price and txt_* fields. The radio-group, carousel and icon listeners then copy
 * those into monthly_price, quarterly_price, yearly_price and the AppConstants subscription IDs,
 * and the subscribe click reads subscription_type to pick a mode. A free-trial branch verifies the
 * phone through the Truecaller SDK profile or an OTP dialog. Two countdown timers, one for the
 * offer and one for OTP resend, are cancelled in onDestroy.
 */
package com.rallelin.youhuu.view.activity.Payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionConfig;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionOffer;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.UserActivationPresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter2;
import com.rallelin.youhuu.presenter.SendTruecallerPresenter;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter4;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CarouselPicker;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.IncomingSms;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ChatActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ParentWebViewActivity;
import com.rallelin.youhuu.view.activity.ParentSection.VoucherActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.truecaller.TruecallerData;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import static com.rallelin.youhuu.util.AppConstants.SCREEN_WIDTH;

/**
 * The selected plan lives in shared mutable state: subscription_type names the choice, and the
 * three price slots plus the AppConstants IDs hold what will be charged. Each listener that
 * changes the selection updates these together, so a new selection path must set all of them or
 * the subscribe click will send a stale amount. The activity is its own click listener for the
 * views registered in init.
 */
public class SubscriptionActivity extends BaseMarketingActivity implements View.OnClickListener {
    private static final String TAG = "SubscriptionActivity";
    /**
     * Request code that requestHint1 passes to startIntentSenderForResult; onActivityResult
     * matches it to read the picked Credential.
     */
    private final int RESOLVE_HINT = 111;
    /**
     * Request code compared in onRequestPermissionsResult, where a grant replays the free-trial
     * click.
     */
    private static final int SMS_PERMISSION_CODE = 1;
    /**
     * Built on the activity context in onCreate and used for the phone, parentid, name, email and
     * verification-flag reads and writes; the preferences field below is a second store on the
     * application context, created in init.
     */
    private PreferenceStore preferencesStorage;
    private PreferenceStore preferences;
    private TextView subscribed_duration;
    private TextView subsduration;
    private PercentRelativeLayout subscribed_layout;
    private TextView firsttext1;
    private ImageView firsttick1;
    private ImageView thirdtick1;
    private TextView chargefrequency1;
    private ImageView multiplecards, info;
    /**
     * The four plan groups (video, voice, both, trial) share one place on screen; the category
     * listener makes exactly one of them visible and clears the checks of all four, so the
     * subscribe click only sees a period picked after the latest product change.
     */
    private RadioGroup subscription_radio_group, subscription_category_group, subscription_category_new, voice_subscription_radio_group, vv_subscription_radio_group, trial_subscription_radio_group;
    private RadioButton monthly_radio, yearly_radio, voice_monthly_radio, voice_yearly_radio, vv_monthly_radio, vv_yearly_radio, vv_weekly_radio, vv_daily_radio, newMonthly_radio, newQuaterly_radio, newYearly_radio, voice_video_radio;
    private PercentRelativeLayout mobile_layout;
    private PercentRelativeLayout otp_verifiy_layout;
    private Dialog otp_dialog;
    private Button otp_verifiy;
    private TextView otp_welcome_tv;
    /**
     * otp_from_server holds the code passed to dataFromServerForOtp and otp_verifiy compares it
     * case-insensitively with otp_from_user; while it is still null, equalsIgnoreCase returns
     * false and verifying only shows the invalid-code toast.
     */
    private String otp_from_server, otp_from_user;
    private String mobile;
    /**
     * Holds the spinner text, such as "(IN) +91"; sendVerificationCode keeps the part from the '+'
     * onward as the dialling prefix.
     */
    private String countryCode;
    private EditText otp_field;
    private Button otp_resend;
    private TextView resendText;
    private String txt_yearly_new, txt_quaterly_new, txt_monthly_new;
    private String sid_vv_monthly_new, sid_vv_quarterly_new, sid_vv_yearly_new;
    private String sid_video_month, sid_video_yearly, sid_voice_month, sid_voice_yearly, sid_vv_monthly, sid_vv_yearly, sid_vv_weekly, sid_vv_daily;
    private String txt_video_month, txt_video_yearly, txt_voice_month, txt_voice_yearly, txt_vv_monthly, txt_vv_yearly, txt_vv_weekly, txt_vv_daily;
    private String free_text;
    /**
     * monthly_price, quarterly_price and yearly_price are the amounts sent to VoucherActivity; the
     * other *_price fields hold per-product values from dataFromServer that the listeners copy
     * into those three. The trial paths reuse monthly_price for the daily price and yearly_price
     * for the weekly price.
     */
    private String monthly_price, yearly_price, monthly_video_price, yearly_video_price, monthly_voice_price, yearly_voice_price, monthly_vv_price, yearly_vv_price, weekly_vv_price, daily_vv_price, quarterly_price, quarterly_vv_price;
    private String currency;
    private Button main_subscribe_button;
    /**
     * policy is the cancellation page URL opened by the cancelpolicy click; mode records the last
     * period handed to VoucherActivity by the payment methods.
     */
    private String policy, mode;
    private TextView main_heading, month_text, year_text, quarter_text, month_pay, quarter_pay, year_pay, timeleft;
    private TextView specialtext, actualtext, specialprice, actualprice, cancelpolicy, durationtext, time1, time2, time, free;
    private TextView timeamount, timeamount1, timeamount2;
    private TextView yearlyTab, monthlyTab, offertext;
    private ImageView chat_button;
    private TextView offerDuration;
    private TextView mode_type, paynow, benefits_duration, alreadypaidtext;
    private ImageView back_button;
    private PercentRelativeLayout yellowinfo;
    private PercentRelativeLayout unsubscribed_layout, message_layout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView percentage;
    private PercentRelativeLayout month_icon, year_icon, quarter_icon;
    private CarouselPicker carouselPicker;
    View sub_benefits, subscribed_subfeatures;
    View featuresLayout;
    /**
     * Replaced from SubscriptionDetails in dataFromServer2 just before subsdetails reads it; the
     * default true applies only if subsdetails runs before any details arrive.
     */
    boolean isTrial = true;
    private String type;
    /**
     * Offer data read by setPrices, taken either from the "subplans" intent extra or from
     * dataFromServer. setPrices dereferences it without a check, so the tab clicks test it for
     * null first.
     */
    SubscriptionOffer subscriptionPlans;
    private TextView chargefrequency;
    /**
     * Overwritten in init by the "from" extra, which may be null, so every comparison checks it
     * first.
     */
    private String from = "";
    private ImageView hand;
    private Animation tap_hand, infoZoom;
    private SubscriptionPresenter2 presenter;
    /**
     * Either "year" or "month", set by setPrices and read by the paynow click to choose the mode.
     */
    String planType = "year";
    SendTruecallerPresenter truecallerPresenter;
    /**
     * Defaults to "none" so the equalsIgnoreCase calls in init are safe when the "step" extra is
     * absent.
     */
    String step = "none";
    /**
     * Selection key read by the subscribe click. Values written here: "NA" before data loads;
     * "video", "voice", "both" and "trial" from the category group; "monthly", "quaterly",
     * "yearly", "daily" and "weekly" from the carousel, the new radios and the icons; and "" in
     * the India trial state. The spelling "quaterly" must match in every writer and in onClick.
     */
    private String subscription_type = "NA";
    /**
     * countDownTimer counts the offer's remaining time and is created at most once; otpTimer is
     * the 30-second resend cooldown, replaced on each OTP request. onDestroy cancels both.
     */
    CountDownTimer countDownTimer;
    private CountDownTimer otpTimer;
    boolean blnBind;

    // Upadate profile
    private UpdateProfilePresenter editProfilePresenter;
    private String current_country;
    /**
     * Filled from the server's active mode in dataFromServer; common_mode tags the analytics plan
     * name in choosePaymentMethod, and the "common" payment mode sends common_price with it.
     */
    private String common_sid, common_price, common_type, common_mode;

    /**
     * Id handed to onCodeSent, later paired with the entered code in verifyVerificationCode.
     */
    private String mVerificationId;
    private UserActivationPresenter otpScreenActivityPresenter;

    private FirebaseAuth mAuth;

    /**
     * Passes the incoming context first through LocaleHelper.onAttach and then through
     * ContextWrapperHelper.wrap before the framework attaches it, so resource lookups in this
     * activity go through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every path shows a toast, finishes the activity and returns false: with blnBind false the
     * toast is the connection message, otherwise it is the could-not-load-price message.
     * dataFromServer calls it only when neither the device nor the server supplies a country.
     */
    private boolean getSKUDetails() {
        if (!blnBind) {
            Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
            finish();
            return false;
        }
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(sid_video_month);
        skuList.add(sid_video_yearly);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Toast.makeText(getApplicationContext(), getString(R.string.couldnt_loadprice), Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    /**
     * Returns a lowercase two-letter country code, preferring the SIM's country and then, on
     * non-CDMA phones, the registered network's country; a SIM reporting "IN" gives "in". Returns
     * null when neither source yields exactly two characters or when any call throws, which
     * dataFromServer treats as unknown.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Order matters: mFirebaseAnalytics must exist before init, which logs an event with it, and
     * the Truecaller SDK is set up with sdkCallback before any free-trial click queries it. The
     * screen is kept on and made fullscreen, and the subscription voice-over replaces whatever
     * sound was playing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_comparision_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        // sdkCallback is an instance field, so it is already built when this runs; the SDK reports
        // profile success or failure to it once the free click calls getUserProfile.
        TruecallerSDK.init(new TruecallerSdkScope.Builder(this, sdkCallback)
                .consentMode(128)
                .buttonColor(getResources().getColor(R.color.darkolivegreen))
                .buttonTextColor(getResources().getColor(R.color.white))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                .termsOfServiceUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
                .footerType(1)
                .consentTitleOption(0)
                .sdkOptions(16)
                .build());
        if (!preferencesStorage.getStringData(AppConstants.AnchorData).equals("")) {
            String[] anchorData = preferencesStorage.getStringData(AppConstants.AnchorData).split(",");
            String anchorFirst = anchorData[0];
            String anchorSecond = anchorData[1];
            if (anchorData.length > 2) {
                String anchorThird = anchorData[2];
            }
        }
        // fills the OTP field from an incoming SMS and verifies it
        IncomingSms.bindListener(messageText -> {
            // The SMS listener can fire before the OTP dialog has ever been built, because both
            // views are only assigned in the free click; such messages are dropped.
            if (otp_field == null || otp_verifiy == null) return;
            otp_field.setText("");
            // Keeps digits only, so a message "Code 4821 is valid" becomes "4821"; any other
            // digits in the text are kept as well and become part of the code.
            otp_from_user = messageText.replaceAll("[^0-9]", "");
            otp_field.setText(otp_from_user);
            // performClick runs the same comparison as a manual tap on the verify button.
            otp_verifiy.performClick();
        });
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.SUBSCRIPTION_VO);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Reads the "from" and "type" extras, builds the presenters, logs the visit, binds views and
     * click listeners, sizes text from the screen width, then either shows prices from the intent
     * or asks the presenter to load them. The selection listeners are attached last; they only
     * copy values that dataFromServer has already filled, so a tap before the data arrives copies
     * nulls.
     */
    private void init() {
        mAuth = FirebaseAuth.getInstance();
        preferences = new PreferenceStore(getApplicationContext());
        from = getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        presenter = new SubscriptionPresenter2();
        truecallerPresenter = new SendTruecallerPresenter();
        editProfilePresenter = new UpdateProfilePresenter();
        otpScreenActivityPresenter = new UserActivationPresenter();
        HashMap<String, Object> event = new HashMap<>();
        event.put("From", from);
        // The same visit is logged through CleverTapTracker and Firebase Analytics, each with the
        // caller's from value.
        CleverTapTracker.CleverTapEventTrack("Parent Corner: Subscription", event, this);
        Bundle bundle = new Bundle();
        bundle.putString("From", from);
        mFirebaseAnalytics.logEvent("ParentCorner_Subscription", bundle);

        monthly_radio = (RadioButton) findViewById(R.id.month_radio);
        yearly_radio = (RadioButton) findViewById(R.id.year_radio);

        subscription_radio_group = (RadioGroup) findViewById(R.id.subscription_radio_group);
        subscription_category_group = (RadioGroup) findViewById(R.id.subscription_category);
        subscription_category_new = (RadioGroup) findViewById(R.id.subscription_category_new);
        voice_subscription_radio_group = (RadioGroup) findViewById(R.id.voice_subscription_radio_group);
        vv_subscription_radio_group = (RadioGroup) findViewById(R.id.vv_subscription_radio_group);
        trial_subscription_radio_group = (RadioGroup) findViewById(R.id.trial_subscription_radio_group);
        voice_video_radio = (RadioButton) findViewById(R.id.video_voice_radio);

        // Checked before the category listener is attached further down, so no listener runs for
        // this initial state and subscription_type is not set to "both" by it.
        voice_video_radio.setChecked(true);
        voice_monthly_radio = (RadioButton) findViewById(R.id.voice_month_radio);
        voice_yearly_radio = (RadioButton) findViewById(R.id.voice_year_radio);
        vv_monthly_radio = (RadioButton) findViewById(R.id.vv_month_radio);
        vv_yearly_radio = (RadioButton) findViewById(R.id.vv_year_radio);
        vv_weekly_radio = (RadioButton) findViewById(R.id.vv_weekly_radio);
        vv_daily_radio = (RadioButton) findViewById(R.id.vv_daily_radio);
        newMonthly_radio = findViewById(R.id.newMonthly_radio);
        newQuaterly_radio = findViewById(R.id.newQuaterly_radio);
        newYearly_radio = findViewById(R.id.newYearly_radio);
        carouselPicker = findViewById(R.id.carousel);
        month_icon = findViewById(R.id.month_icon);
        year_icon = findViewById(R.id.year_icon);
        featuresLayout = findViewById(R.id.subs_features);
        alreadypaidtext = findViewById(R.id.alreadypaidtext);
        yellowinfo = findViewById(R.id.yellowinfo);
        quarter_icon = findViewById(R.id.quarter_icon);
        hand = findViewById(R.id.helping_hand);
        info = findViewById(R.id.info);

        // tap_hand pulses the hint hand shown to notification callers; infoZoom starts on the info
        // icon right away.
        tap_hand = AnimationUtils.loadAnimation(this, R.anim.zoom_medium);
        infoZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_less);

        month_icon.setOnClickListener(this);
        year_icon.setOnClickListener(this);
        quarter_icon.setOnClickListener(this);
        info.setOnClickListener(this);

        carouselPicker.setOffscreenPageLimit(0);

        info.startAnimation(infoZoom);

        main_subscribe_button = (Button) findViewById(R.id.subscribe);
        main_subscribe_button.setOnClickListener(this);
        subscribed_layout = findViewById(R.id.subscribed_layout);
        unsubscribed_layout = findViewById(R.id.unsuscribed_layout);
        message_layout = findViewById(R.id.message_layout);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        paynow = (TextView) findViewById(R.id.paynow);
        subsduration = (TextView) findViewById(R.id.subsduration);
        timeleft = (TextView) findViewById(R.id.timeleft);
        chat_button = (ImageView) findViewById(R.id.chat_button);
        multiplecards = (ImageView) findViewById(R.id.multiplecards);
        main_heading = (TextView) findViewById(R.id.main_heading);
        month_text = (TextView) findViewById(R.id.month_text);
        year_text = (TextView) findViewById(R.id.year_text);
        quarter_text = (TextView) findViewById(R.id.quarter_text);
        percentage = (TextView) findViewById(R.id.percentage);
        actualtext = (TextView) findViewById(R.id.actualtext);
        cancelpolicy = (TextView) findViewById(R.id.cancelpolicy);
        durationtext = (TextView) findViewById(R.id.durationtext);
        specialtext = (TextView) findViewById(R.id.specialtext);
        actualprice = (TextView) findViewById(R.id.actualprice);
        // Strike-through marks the pre-discount price, with specialprice beside it holding the
        // offer price.
        actualprice.setPaintFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        specialprice = (TextView) findViewById(R.id.specialprice);
        time = findViewById(R.id.time);
        time1 = findViewById(R.id.time1);
        time2 = findViewById(R.id.time2);
        timeamount = (TextView) findViewById(R.id.timeamount);
        timeamount1 = (TextView) findViewById(R.id.timeamount1);
        timeamount2 = (TextView) findViewById(R.id.timeamount2);
        // These three hold the crossed-out comparison texts set per country in dataFromServer.
        time.setPaintFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        time1.setPaintFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        time2.setPaintFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

        mode_type = (TextView) findViewById(R.id.mode);
        free = (TextView) findViewById(R.id.free);
        // ORs the underline flag into the existing flags so the view's other paint flags stay set.
        free.setPaintFlags(free.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        month_pay = (TextView) findViewById(R.id.month_pay);
        quarter_pay = (TextView) findViewById(R.id.quarter_pay);
        year_pay = (TextView) findViewById(R.id.year_pay);
        paynow.setOnClickListener(this);
        chat_button.setOnClickListener(this);
        sub_benefits = findViewById(R.id.subs_features);
        subscribed_subfeatures = findViewById(R.id.subscribed_subfeatures);
        // The benefits panel and the subscribed panel share child ids (fourthtext, firsttext1,
        // thirdtext1), so each lookup is made inside its own parent view to tell the two apart.
        benefits_duration = sub_benefits.findViewById(R.id.fourthtext);
        offertext = sub_benefits.findViewById(R.id.firsttext1);
        chargefrequency = sub_benefits.findViewById(R.id.thirdtext1);

        chargefrequency1 = subscribed_subfeatures.findViewById(R.id.thirdtext1);
        thirdtick1 = subscribed_subfeatures.findViewById(R.id.thirdtick1);
        firsttext1 = subscribed_subfeatures.findViewById(R.id.firsttext1);
        firsttick1 = subscribed_subfeatures.findViewById(R.id.firsttick1);
        subscribed_duration = subscribed_subfeatures.findViewById(R.id.fourthtext);
        yearlyTab = findViewById(R.id.yearlyTab);
        specialtext = findViewById(R.id.specialtext);
        offerDuration = findViewById(R.id.offerDuration);
        monthlyTab = findViewById(R.id.monthlyTab);
        free.setOnClickListener(this);
        cancelpolicy.setOnClickListener(this);
        monthlyTab.setOnClickListener(this);
        yearlyTab.setOnClickListener(this);

        //setting proportionate font size
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (3.5) / 100));
        // Sizes are a percentage of SCREEN_WIDTH in pixels; with a 1080-pixel width, 3.0 percent
        // gives 32.4 px for the subscribe button and 2.5 percent gives 27 px.
        main_subscribe_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (3.0) / 100));
        mode_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.5) / 100));
        timeamount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        timeamount1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (3.0) / 100));
        timeamount2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        time1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        time2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        month_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        year_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (3.0) / 100));
        quarter_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        month_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.5) / 100));
        year_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.7) / 100));
        quarter_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.5) / 100));

        // The "step" extra chooses the marketing blocks: "first" shows the message only, "second"
        // or "second_offerEnd" also shows the card stack, and any other value hides both. Without
        // the extra the layout's own visibility stays.
        if (getIntent().getStringExtra("step") != null) {
            step = getIntent().getStringExtra("step");
            if (step.equalsIgnoreCase("first")) {
                message_layout.setVisibility(View.VISIBLE);
                multiplecards.setVisibility(View.GONE);
            } else if (step.equalsIgnoreCase("second") || step.equalsIgnoreCase("second_offerEnd")) {
                message_layout.setVisibility(View.VISIBLE);
                multiplecards.setVisibility(View.VISIBLE);
            } else {
                message_layout.setVisibility(View.GONE);
                multiplecards.setVisibility(View.GONE);
            }
        }
        // A "paymentFlow" caller outside step "first" must pass the offer in the "subplans" extra,
        // since setPrices reads it at once and no fetch is made. All other callers ask the
        // presenter to load: with the "sub_offer" extra when present, with the "discount" variant
        // for step "first", or with the default request.
        if (from != null && from.equalsIgnoreCase("paymentFlow") && !step.equalsIgnoreCase("first")) {
            subscriptionPlans = (SubscriptionOffer) getIntent().getSerializableExtra("subplans");
            setPrices("year");
        } else {
            if (getIntent() != null && getIntent().getStringExtra("sub_offer") != null) {
                presenter.callPresenter(this, getIntent().getStringExtra("sub_offer"), null);
            } else {
                if (step.equalsIgnoreCase("first"))
                    presenter.callPresenter(this, null, "discount");
                else
                    presenter.callPresenter(this);
            }
        }
        // Sets the global AppConstants.VOICE_CARD_RELOAD flag only for callers from
        // "voiceCategory"; nothing here resets it.
        if (from != null && from.equalsIgnoreCase("voiceCategory")) {
            AppConstants.VOICE_CARD_RELOAD = true;
        }

        // Trial callers get two choices: the year icon is hidden and the two remaining amount
        // labels get a 12-pixel top margin; for India, dataFromServer later relabels them as daily
        // and weekly.
        if (type != null && type.equalsIgnoreCase("trial")) {
            year_icon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 12, 0, 0);
            timeamount.setLayoutParams(params1);
            timeamount2.setLayoutParams(params1);

        }

        // Each case shows one plan group, repoints monthly_price and yearly_price at that
        // product's prices, stores its product IDs in the shared AppConstants slots, sets the
        // radio labels and clears every group's check, so the user must pick a period again after
        // switching product. subscription_type records the product for the subscribe click.
        subscription_category_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Get selected radio button from radioGroup
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                boolean checked = radioButton.isChecked();
                switch (checkedId) {
                    case R.id.video_radio:
                        if (checked) {
                            voice_subscription_radio_group.setVisibility(View.INVISIBLE);
                            vv_subscription_radio_group.setVisibility(View.INVISIBLE);
                            subscription_radio_group.setVisibility(View.VISIBLE);
                            trial_subscription_radio_group.setVisibility(View.INVISIBLE);
                            monthly_price = monthly_video_price;
                            yearly_price = yearly_video_price;

                            AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_video_month;
                            AppConstants.SUBSCRIPTION_ID_YEARLY = sid_video_yearly;

                            monthly_radio.setText(txt_video_month);
                            yearly_radio.setText(txt_video_yearly);

                            vv_subscription_radio_group.clearCheck();
                            voice_subscription_radio_group.clearCheck();
                            subscription_radio_group.clearCheck();
                            trial_subscription_radio_group.clearCheck();
                            subscription_type = "video";
                        }
                        break;
                    case R.id.voice_radio:
                        if (checked) {
                            voice_subscription_radio_group.setVisibility(View.VISIBLE);
                            vv_subscription_radio_group.setVisibility(View.INVISIBLE);
                            subscription_radio_group.setVisibility(View.INVISIBLE);
                            trial_subscription_radio_group.setVisibility(View.INVISIBLE);
                            monthly_price = monthly_voice_price;
                            yearly_price = yearly_voice_price;

                            AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_voice_month;
                            AppConstants.SUBSCRIPTION_ID_YEARLY = sid_voice_yearly;

                            voice_monthly_radio.setText(txt_voice_month);
                            voice_yearly_radio.setText(txt_voice_yearly);

                            vv_subscription_radio_group.clearCheck();
                            voice_subscription_radio_group.clearCheck();
                            subscription_radio_group.clearCheck();
                            trial_subscription_radio_group.clearCheck();
                            subscription_type = "voice";
                        }
                        break;
                    case R.id.video_voice_radio:
                        if (checked) {
                            voice_subscription_radio_group.setVisibility(View.INVISIBLE);
                            vv_subscription_radio_group.setVisibility(View.VISIBLE);
                            subscription_radio_group.setVisibility(View.INVISIBLE);
                            trial_subscription_radio_group.setVisibility(View.INVISIBLE);

                            monthly_price = monthly_vv_price;
                            yearly_price = yearly_vv_price;

                            AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_monthly;
                            AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_yearly;

                            vv_monthly_radio.setText(txt_vv_monthly);
                            vv_yearly_radio.setText(txt_vv_yearly);

                            vv_subscription_radio_group.clearCheck();
                            voice_subscription_radio_group.clearCheck();
                            subscription_radio_group.clearCheck();
                            trial_subscription_radio_group.clearCheck();
                            subscription_type = "both";
                        }
                        break;
                    case R.id.trial_vv_radio:
                        if (checked) {
                            voice_subscription_radio_group.setVisibility(View.INVISIBLE);
                            vv_subscription_radio_group.setVisibility(View.INVISIBLE);
                            subscription_radio_group.setVisibility(View.INVISIBLE);
                            trial_subscription_radio_group.setVisibility(View.VISIBLE);

                            // The trial product reuses the monthly and yearly slots: daily price
                            // and ID go into the monthly ones and weekly into the yearly ones,
                            // which is why the payment methods send monthly_price for "Day" and
                            // yearly_price for "Week".
                            monthly_price = daily_vv_price;
                            yearly_price = weekly_vv_price;

                            AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_daily;
                            AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_weekly;
                            vv_daily_radio.setText(txt_vv_daily);
                            vv_weekly_radio.setText(txt_vv_weekly);

                            vv_subscription_radio_group.clearCheck();
                            voice_subscription_radio_group.clearCheck();
                            subscription_radio_group.clearCheck();
                            trial_subscription_radio_group.clearCheck();
                            subscription_type = "trial";
                        }
                        break;
                }
            }
        });


        // Pages map by index: 0 is monthly, 1 quarterly and 2 yearly, each copying the new-style
        // VV price and product ID and setting subscription_type; any other index changes nothing.
        // Only the chosen period's slot is written, so the other slots keep earlier values.
        carouselPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        monthly_price = monthly_vv_price;
                        subscription_type = "monthly";
                        AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_monthly_new;
                        break;
                    case 1:
                        quarterly_price = quarterly_vv_price;
                        subscription_type = "quaterly";
                        AppConstants.SUBSCRIPTION_ID_QUARTERLY = sid_vv_quarterly_new;

                        break;
                    case 2:
                        yearly_price = yearly_vv_price;
                        subscription_type = "yearly";
                        AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_yearly_new;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Checked before the listener is set, so this default does not run the yearly case;
        // dataFromServer sets subscription_type to "yearly" on its own.
        newYearly_radio.setChecked(true);
        // Same mapping as the carousel and the period icons, so the three selectors stay
        // interchangeable for the subscribe click.
        subscription_category_new.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {

                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                boolean checked = radioButton.isChecked();
                switch (checkedId) {
                    case R.id.newMonthly_radio:
                        if (checked) {
                            monthly_price = monthly_vv_price;
                            subscription_type = "monthly";
                            AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_monthly_new;
                        }
                        break;
                    case R.id.newQuaterly_radio:
                        if (checked) {
                            quarterly_price = quarterly_vv_price;
                            subscription_type = "quaterly";
                            AppConstants.SUBSCRIPTION_ID_QUARTERLY = sid_vv_quarterly_new;

                        }
                        break;
                    case R.id.newYearly_radio:
                        if (checked) {
                            yearly_price = yearly_vv_price;
                            subscription_type = "yearly";
                            AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_yearly_new;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fills the offer block from subscriptionPlans; any duration other than "year"
     * (case-insensitive) is treated as month. Background and text colours come from named colours
     * in the offer style: an unknown background name leaves the previous background, while an
     * unknown text colour falls back to black. Both displayed prices carry the per-month suffix
     * even for the yearly plan, while the pay-now label shows the full final amount for the chosen
     * period.
     */
    private void setPrices(String duration) {
        actualtext.setText(subscriptionPlans.getMrpText());
        specialtext.setText(subscriptionPlans.getOfferText());
        switch (subscriptionPlans.getOfferTextStyle().getBackgroundColor().toLowerCase()) {
            case "black":
                specialtext.setBackgroundColor(getResources().getColor(R.color.black));
                break;
            case "transparent":
                specialtext.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case "white":
                specialtext.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "red":
                specialtext.setBackgroundColor(getResources().getColor(R.color.red));
                break;
        }
        switch (subscriptionPlans.getOfferTextStyle().getTextColor().toLowerCase()) {
            case "white":
                specialtext.setTextColor(getResources().getColor(R.color.white));
                break;
            case "red":
                specialtext.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                specialtext.setTextColor(getResources().getColor(R.color.black));
                break;
        }
        // planType and AppConstants.SUBSCRIPTION_ID_COMMON are set together with the price so the
        // paynow click charges the plan whose price is on screen.
        if (duration.equalsIgnoreCase("year")) {
            planType = "year";
            actualprice.setText(getString(R.string.rs) + subscriptionPlans.getYearly().getPriceCutIndia() + "/" + getString(R.string.month));
            specialprice.setText(getString(R.string.rs) + subscriptionPlans.getYearly().getPriceIndia() + "/" + getString(R.string.month));
            percentage.setText(subscriptionPlans.getYearly().getPercentageDiscount());
            yearly_price = subscriptionPlans.getYearly().getFinalPriceIndia();
            AppConstants.SUBSCRIPTION_ID_COMMON = subscriptionPlans.getYearly().getSid();
            SpannableString charged_yearly_text = new SpannableString(getString(R.string.charged_anually));
            // The charged-annually note is drawn at 0.8 of the label size on its own line after
            // the amount.
            charged_yearly_text.setSpan(new RelativeSizeSpan(0.8f), 0, charged_yearly_text.length(), 0);
            paynow.setText(TextUtils.concat(getString(R.string.subscribe_for) + yearly_price + "/" + getString(R.string.year) + "\n", " ", charged_yearly_text));
        } else {
            planType = "month";
            actualprice.setText(getString(R.string.rs) + subscriptionPlans.getMonthly().getPriceCutIndia() + "/" + getString(R.string.month));
            specialprice.setText(getString(R.string.rs) + subscriptionPlans.getMonthly().getPriceIndia() + "/" + getString(R.string.month));
            percentage.setText(subscriptionPlans.getMonthly().getPercentageDiscount());
            monthly_price = subscriptionPlans.getMonthly().getFinalPriceIndia();
            AppConstants.SUBSCRIPTION_ID_COMMON = subscriptionPlans.getMonthly().getSid();
            SpannableString charged_monthly_text = new SpannableString(getString(R.string.charged_monthly));
            charged_monthly_text.setSpan(new RelativeSizeSpan(0.8f), 0, charged_monthly_text.length(), 0);
            paynow.setText(TextUtils.concat(getString(R.string.subscribe_for) + monthly_price + "/" + getString(R.string.month) + "\n", " ", charged_monthly_text));
        }

        // The countdown shows only when the offer carries minutes left; startTimer also parses the
        // days value, so both must be integer strings.
        if (subscriptionPlans.getOffer_minutes_left() != null) {
            offerDuration.setVisibility(View.VISIBLE);
            timeleft.setVisibility(View.VISIBLE);
            startTimer(subscriptionPlans.getOffer_days_left(), subscriptionPlans.getOffer_minutes_left());
        } else {
            offerDuration.setVisibility(View.INVISIBLE);
            timeleft.setVisibility(View.INVISIBLE);
        }
        // The already-paid notice is driven by the monthly plan's field for both durations.
        if (subscriptionPlans.getMonthly().getUserAlreadyPaid() != null) {
            yellowinfo.setVisibility(View.VISIBLE);
            alreadypaidtext.setText(subscriptionPlans.getMonthly().getUserAlreadyPaid());
        } else {
            yellowinfo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-second countdown from offdays and offminutes, both parsed as decimal integers;
     * "2" and "30" give 2 × 86,400,000 + 30 × 60,000 = 174,600,000 ms. The null check keeps a
     * single timer for the activity's life, so later setPrices calls from tab switches neither
     * restart nor duplicate it.
     */
    private void startTimer(String offdays, String offminutes) {
        if (countDownTimer == null) {
            // The long literals force long arithmetic: 25 days is 2,160,000,000 ms, which already
            // exceeds the int maximum of 2,147,483,647.
            countDownTimer = new CountDownTimer(Integer.valueOf(offdays) * 24L * 60 * 60 * 1000 + Integer.valueOf(offminutes) * 60L * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Peels whole days, hours and minutes off the remainder in turn; 90,061,000 ms
                    // becomes 1 day, 1 hour, 1 minute and 1 second.
                    long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    // Days appear only when at least one remains. The plural label is used only
                    // above one, so zero hours reads with the singular hour label.
                    if (days > 0) {
                        timeleft.setText(days + (days > 1 ? getString(R.string.days) : " day ") + (hours > 1 ? hours + getString(R.string.hours) : hours + getString(R.string.hour)) + minutes + getString(R.string.mins) + seconds + getString(R.string.secs));
                    } else
                        timeleft.setText((hours > 1 ? hours + getString(R.string.hours) : hours + getString(R.string.hour)) + minutes + getString(R.string.mins) + seconds + getString(R.string.secs));
                }

                @Override
                public void onFinish() {
                    timeleft.setText(getString(R.string.offer_expired));
                    //Subscription will be triggered again and new data will be fetched
                    presenter.callPresenter(SubscriptionActivity.this);
                }
            }.start();
        }
    }


    /**
     * Dispatches by view id the clicks registered with this activity in init. The tabs and period
     * icons only change state and styling, subscribe and paynow turn that state into a mode and
     * product type for choosePaymentMethod, and back, cancelpolicy and chat leave the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Result code 4 is returned in both back paths; the "from2" extra additionally opens
            // the login screen before finishing.
            case R.id.back_button:
                stopOcky();
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(SubscriptionActivity.this, AppConstants.CANCEL_BUTTON);
                if (getIntent().getStringExtra("from2") != null)
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                setResult(4, new Intent());
                finish();
                break;
            // Builds a fresh OTP dialog on each tap, wiring send, resend, verify, header and close
            // actions, and fills the country spinner from the raw countries list. Already-verified
            // users only get the trial-ended toast. Otherwise, when the Truecaller SDK is usable,
            // the profile request goes first and the dialog is shown only by sdkCallback on
            // failure; when not usable the dialog shows at once. Building the dialog before that
            // choice ensures the failure callback has one to show.
            case R.id.free:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(SubscriptionActivity.this, AppConstants.SELECT_BUTTON);
                stopOcky();
                otp_dialog = new Dialog(this);
                otp_dialog.setContentView(R.layout.otp_dialog_layout);
                otp_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mobile_layout = otp_dialog.findViewById(R.id.mobile_layout);
                otp_verifiy_layout = otp_dialog.findViewById(R.id.otp_verifiy_layout);
                EditText mobile_no = otp_dialog.findViewById(R.id.mobile_no_et);
                otp_welcome_tv = otp_dialog.findViewById(R.id.otp_welcome_tv);
                TextView free_duration = otp_dialog.findViewById(R.id.free_duration);
                otp_field = otp_dialog.findViewById(R.id.otp_ed);
                ImageView cross = otp_dialog.findViewById(R.id.cross);
                Spinner spinner = otp_dialog.findViewById(R.id.spinner);
                Button send_otp = otp_dialog.findViewById(R.id.send_otp);
                otp_resend = otp_dialog.findViewById(R.id.otp_resend);
                otp_verifiy = otp_dialog.findViewById(R.id.otp_verifiy);
                resendText = otp_dialog.findViewById(R.id.resendText);
                otp_welcome_tv.setText(R.string.ockypocky_free_trial);
                // free_text is only set by the India branch of dataFromServer; otherwise the
                // layout's own text stays.
                if (free_text != null) {
                    free_duration.setText(free_text);
                }
                final List<String> selected_country = readXMLofCountries(this);

                // Each closed spinner row is forced to one ellipsized black line sized at 2.5
                // percent of the screen width; dropdown rows keep the stock layout.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, selected_country) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setSingleLine(true);
                        ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * (2.5) / 100));
                        return v;
                    }
                };
                spinner.setAdapter(adapter);
                send_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both fields must be non-empty and the number must match the platform
                        // phone pattern. On success the number goes to the profile presenter with
                        // verify_user set, and sendVerificationCode starts the resend cooldown,
                        // switches the dialog to code entry and starts Firebase verification.
                        countryCode = spinner.getSelectedItem().toString().trim();
                        mobile = mobile_no.getText().toString().trim();
                        if (countryCode.length() > 0 && mobile.length() > 0) {
                            if (isValidPhoneNumber(mobile)) {
                                HashMap<String, Object> event = new HashMap<>();
                                event.put("Mobile No", mobile);
                                event.put("Screen", "Subscription Screen");
                                CleverTapTracker.CleverTapEventTrack("Get OTP", event, SubscriptionActivity.this);
                                android.os.Bundle addParam = new Bundle();
                                addParam.putString("Location", "Parent Corner");
                                addParam.putString("Screen", "Subscription Screen");
                                addParam.putString("Mobile_No", mobile);
                                mFirebaseAnalytics.logEvent("Get_OTP", addParam);

                                UserProfile userProfile = new UserProfile();
                                userProfile.setPhone(mobile);
                                userProfile.setVerify_user(true);
                                editProfilePresenter.callPresenter(SubscriptionActivity.this, userProfile);

                                sendVerificationCode(mobile);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), R.string.country_and_phone, Toast.LENGTH_SHORT).show();

                    }
                });
                // Resend repeats only the profile update with verify_user, using the number kept
                // from the last send; the cooldown restarts only when dataFromServerForOtp runs.
                otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setPhone(mobile);
                        userProfile.setVerify_user(true);
                        editProfilePresenter.callPresenter(SubscriptionActivity.this, userProfile);
                    }
                });
                // Compares the typed code with the one given to dataFromServerForOtp; on a match
                // the number is saved and otpScreenActivityPresenter is asked to activate the user
                // with it.
                otp_verifiy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otp_from_user = otp_field.getText().toString().trim();
                        if (otp_from_user.equalsIgnoreCase(otp_from_server)) {
                            preferencesStorage.saveStringData("phone", mobile);
                            otpScreenActivityPresenter.callPresenter(SubscriptionActivity.this, mobile);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.valid_otp, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Tapping the header returns to number entry, so the user can change the number
                // after a code was sent.
                otp_welcome_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otp_verifiy_layout.setVisibility(View.GONE);
                        mobile_layout.setVisibility(View.VISIBLE);
                        otp_welcome_tv.setText(R.string.one_time_password);
                    }
                });
                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otp_dialog.dismiss();
                    }
                });
                if (preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)) {
                    Toast.makeText(this, getString(R.string.trial_end), Toast.LENGTH_SHORT).show();
                } else {
                    if (!isFinishing()) {
                        if (TruecallerSDK.getInstance().isUsable()) {
                            //Truecaller user data
                            TruecallerSDK.getInstance().getUserProfile(this);
                        } else {
                            otp_dialog.show();
                        }
                    }

                }
                break;
            // Highlights the monthly tab, switches the benefit texts to monthly wording and, once
            // plans are loaded, reprices the offer block. The event reuses the visit's event name
            // and is told apart by its Duration key.
            case R.id.monthlyTab:
                stopOcky();
                yearlyTab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orangetint)));
                monthlyTab.setBackgroundTintList(null);
                monthlyTab.setTypeface(null, Typeface.BOLD);
                yearlyTab.setTypeface(null, Typeface.NORMAL);
                benefits_duration.setText(getString(R.string.validformonth));
                offertext.setText(R.string.discount_month);
                chargefrequency.setText(R.string.charge_freq_month);
                if (subscriptionPlans != null)
                    setPrices("month");
                HashMap<String, Object> monthly_event = new HashMap<>();
                monthly_event.put("Duration", "Monthly");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Subscription", monthly_event, this);
                Bundle bundle1 = new Bundle();
                bundle1.putString("Duration", "Monthly");
                mFirebaseAnalytics.logEvent("ParentCorner_Subscription", bundle1);

                break;
            // Mirror of the monthly tab with the yearly texts and setPrices("year").
            case R.id.yearlyTab:
                stopOcky();
                monthlyTab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orangetint)));
                yearlyTab.setBackgroundTintList(null);
                yearlyTab.setTypeface(null, Typeface.BOLD);
                monthlyTab.setTypeface(null, Typeface.NORMAL);
                benefits_duration.setText(getString(R.string.validforyear));
                offertext.setText(R.string.discount_year);
                chargefrequency.setText(R.string.charge_freq_year);
                if (subscriptionPlans != null)
                    setPrices("year");
                HashMap<String, Object> year_event = new HashMap<>();
                year_event.put("Duration", "Yearly");
                CleverTapTracker.CleverTapEventTrack("Parent Corner: Subscription", year_event, this);
                Bundle bundle2 = new Bundle();
                bundle2.putString("Duration", "Yearly");
                mFirebaseAnalytics.logEvent("ParentCorner_Subscription", bundle2);

                break;
            // In trial mode this icon stands for the daily plan, so the daily price and ID go into
            // the monthly slots; otherwise it selects the new monthly plan. The pressed background
            // marks this icon and resets the other two.
            case R.id.month_icon:
                if (type != null && type.equalsIgnoreCase("trial")) {
                    monthly_price = daily_vv_price;
                    subscription_type = "daily";
                    AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_daily;
                } else {
                    monthly_price = monthly_vv_price;
                    subscription_type = "monthly";
                    AppConstants.SUBSCRIPTION_ID_MONTHLY = sid_vv_monthly_new;
                }
                month_icon.setBackgroundResource(R.drawable.button_h);
                year_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                quarter_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                break;
            // In trial mode the middle icon is the weekly plan and, like the trial radio group,
            // writes the yearly slots; otherwise it fills the quarterly slots.
            case R.id.quarter_icon:
                if (type != null && type.equalsIgnoreCase("trial")) {
                    yearly_price = weekly_vv_price;
                    subscription_type = "weekly";
                    AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_weekly;
                } else {
                    quarterly_price = quarterly_vv_price;
                    subscription_type = "quaterly";
                    AppConstants.SUBSCRIPTION_ID_QUARTERLY = sid_vv_quarterly_new;
                }
                month_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                year_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                quarter_icon.setBackgroundResource(R.drawable.button_h);
                break;
            // No trial branch here, because init hides this icon for trial callers.
            case R.id.year_icon:
                yearly_price = yearly_vv_price;
                subscription_type = "yearly";
                AppConstants.SUBSCRIPTION_ID_YEARLY = sid_vv_yearly_new;
                month_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                year_icon.setBackgroundResource(R.drawable.button_h);
                quarter_icon.setBackgroundResource(R.drawable.circular_background_dialog);
                break;
            // For the product keys ("voice", "video", "both", "trial") the checked radio picks
            // month or year, or day or week, and with nothing checked (-1) the select-a-plan
            // message shows. The period keys map straight to a mode with product "VV". Any other
            // value, including "NA" before data loads and "" in the India trial state, shows the
            // same message.
            case R.id.subscribe:
                if (subscription_type.equalsIgnoreCase("voice")) {
                    int selectedPlan = voice_subscription_radio_group.getCheckedRadioButtonId();
                    if (selectedPlan == voice_monthly_radio.getId()) {
                        choosePaymentMethod(this, "Month", "Voice");
                    } else if (selectedPlan == voice_yearly_radio.getId()) {
                        choosePaymentMethod(this, "Year", "Voice");
                    } else if (selectedPlan == -1) {
                        DialogHelper.showMessage(SubscriptionActivity.this, getString(R.string.select_subscription_model), false);
                    }
                } else if (subscription_type.equalsIgnoreCase("video")) {
                    int selectedPlan = subscription_radio_group.getCheckedRadioButtonId();
                    if (selectedPlan == monthly_radio.getId()) {
                        choosePaymentMethod(this, "Month", "Video");
                    } else if (selectedPlan == yearly_radio.getId()) {
                        choosePaymentMethod(this, "Year", "Video");
                    } else if (selectedPlan == -1) {
                        DialogHelper.showMessage(SubscriptionActivity.this, getString(R.string.select_subscription_model), false);
                    }
                } else if (subscription_type.equalsIgnoreCase("both")) {
                    int selectedPlan = vv_subscription_radio_group.getCheckedRadioButtonId();
                    if (selectedPlan == vv_monthly_radio.getId()) {
                        choosePaymentMethod(this, "Month", "VV");
                    } else if (selectedPlan == vv_yearly_radio.getId()) {
                        choosePaymentMethod(this, "Year", "VV");
                    } else if (selectedPlan == -1) {
                        DialogHelper.showMessage(SubscriptionActivity.this, getString(R.string.select_subscription_model), false);
                    }
                } else if (subscription_type.equalsIgnoreCase("trial")) {
                    int selectedPlan = trial_subscription_radio_group.getCheckedRadioButtonId();
                    if (selectedPlan == vv_daily_radio.getId()) {
                        choosePaymentMethod(this, "Day", "VV");
                    } else if (selectedPlan == vv_weekly_radio.getId()) {
                        choosePaymentMethod(this, "Week", "VV");
                    } else if (selectedPlan == -1) {
                        DialogHelper.showMessage(SubscriptionActivity.this, getString(R.string.select_subscription_model), false);
                    }
                } else if (subscription_type.equalsIgnoreCase("monthly")) {
                    choosePaymentMethod(this, "Month", "VV");
                } else if (subscription_type.equalsIgnoreCase("quaterly")) {
                    choosePaymentMethod(this, "Quarter", "VV");
                } else if (subscription_type.equalsIgnoreCase("yearly")) {
                    choosePaymentMethod(this, "Year", "VV");
                } else if (subscription_type.equalsIgnoreCase("daily")) {
                    choosePaymentMethod(this, "Day", "VV");
                } else if (subscription_type.equalsIgnoreCase("weekly")) {
                    choosePaymentMethod(this, "Week", "VV");
                } else
                    DialogHelper.showMessage(SubscriptionActivity.this, getString(R.string.select_subscription_model), false);
                break;
            // Opens the policy URL stored by dataFromServer in the in-app web view; before that
            // data arrives the url extra is null.
            case R.id.cancelpolicy:
                stopOcky();
                startActivity(new Intent(getApplicationContext(), ParentWebViewActivity.class)
                        .putExtra("heading", "Cancellation & Refund")
                        .putExtra("url", policy));
                break;
            // Uses planType from the latest setPrices call, so the charged period matches the
            // price on the button.
            case R.id.paynow:
                if (planType.equalsIgnoreCase("year"))
                    choosePaymentMethod(this, "Year", "VV");
                else
                    choosePaymentMethod(this, "Month", "VV");
                break;
            // Logs the chat request, then opens the in-app chat when the stored flag is set,
            // otherwise an external chat URL through ACTION_VIEW.
            case R.id.chat_button:
                HashMap<String, Object> event = new HashMap<>();
                event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Subscription Screen");
                CleverTapTracker.CleverTapEventTrack("Chat Support", event, this);
                Bundle bundle = new Bundle();
                bundle.putString("Screen", "Subscription Screen");
                mFirebaseAnalytics.logEvent("Chat_Support", bundle);
                if (preferencesStorage.getBooleanData(AppConstants.BotPenguin))
                { startActivity(new Intent(getApplicationContext(), ChatActivity.class));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://api.whatsapp.com/send/?phone=5550100000")));
                }
                break;
        }
    }

    /**
     * Logs the subscribe tap with a plan tag joining mode_type and the server's active mode:
     * product "VV" with active mode "Video_Year" gives "VV_Year". The tag uses common_mode rather
     * than the mode argument. Payment itself is handed to moveToPaymentWithGooglePay.
     */
    public void choosePaymentMethod(Context context, String mode, String mode_type) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Subscription Screen");
        event.put("Name", "Subscription Button");
        event.put(AppConstants.CLEVERTAP_STATE, "Clicked");
        event.put("Plan", mode_type + "_" + common_mode);
        CleverTapTracker.CleverTapEventTrack("Important Buttons", event, this);
        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        bundle.putString("Screen", "Subscription Screen");
        bundle.putString("Plan", mode_type + "_" + common_mode);
        mFirebaseAnalytics.logEvent("Subscription_Button", bundle);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final PreferenceStore preferenceStore = new PreferenceStore(context);
        moveToPaymentWithGooglePay(mode, mode_type);
    }


    /**
     * Starts VoucherActivity with the amount for the chosen mode, the currency, method
     * "google_pay", the product type and the caller's from value. Month and Day send
     * monthly_price, Year and Week send yearly_price, Quarter sends quarterly_price, and "common"
     * sends common_price with common_mode and leaves this.mode unchanged. Any other mode string
     * starts nothing.
     */
    private void moveToPaymentWithGooglePay(String mode, String type) {
        if (mode.equals("Month")) {
            this.mode = "Month";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", monthly_price)
                    .putExtra("mode", "Month")
                    .putExtra("currency", currency)
                    .putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Year")) {
            this.mode = "Year";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", yearly_price)
                    .putExtra("mode", "Year").putExtra("currency", currency).putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Day")) {
            this.mode = "Day";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", monthly_price)
                    .putExtra("mode", "Day").putExtra("currency", currency).putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Week")) {
            this.mode = "Week";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", yearly_price)
                    .putExtra("mode", "Week").putExtra("currency", currency).putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Quarter")) {
            this.mode = "Quarter";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", quarterly_price)
                    .putExtra("mode", "Quarter").putExtra("currency", currency).putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("common")) {
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class).putExtra("amount", common_price)
                    .putExtra("mode", common_mode).putExtra("currency", currency).putExtra("method", "google_pay")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));

        }
    }

    /**
     * Same mode-to-amount mapping as moveToPaymentWithGooglePay with method "paytm"; the two
     * mappings must stay in step.
     */
    private void moveToPaymentWithPaytm(String mode, String type) {
        if (mode.equals("Month")) {
            this.mode = "Month";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", monthly_price)
                    .putExtra("mode", "Month")
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Year")) {
            this.mode = "Year";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", yearly_price)
                    .putExtra("mode", "Year")
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Day")) {
            this.mode = "Day";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", monthly_price)
                    .putExtra("mode", "Day")
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));
        } else if (mode.equals("Week")) {
            this.mode = "Week";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", yearly_price)
                    .putExtra("mode", "Week")
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));

        } else if (mode.equals("Quarter")) {
            this.mode = "Quarter";
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", quarterly_price)
                    .putExtra("mode", "Quarter")
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));

        } else if (mode.equals("common")) {
            startActivity(new Intent(getApplicationContext(), VoucherActivity.class)
                    .putExtra("amount", common_price)
                    .putExtra("mode", common_mode)
                    .putExtra("currency", currency)
                    .putExtra("method", "paytm")
                    .putExtra("subscription_type", type)
                    .putExtra("from", from));

        }
    }

    /**
     * Hides the pointing hand and stops its animation, so the hint stops pulsing once the user
     * acts.
     */
    public void stopOcky() {
        hand.setVisibility(View.INVISIBLE);
        hand.clearAnimation();
    }

    /**
     * Accepts only non-empty text matched by the platform's Patterns.PHONE expression, which
     * allows digits with separators such as spaces or dashes; it does not tell whether the number
     * exists.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phoneNumber).matches();
        }
    }

    /**
     * Copies the server's subscription details into a Subscription row with a local timestamp and
     * updates every stored row whose parent_id matches the saved parent id; when none matches,
     * nothing is written. isTrial is updated before subsdetails re-reads the rows and redraws the
     * subscribed panel.
     */
    public void dataFromServer2(SubscriptionDetails subscriptionDetails) {
        Subscription subscription = new Subscription();
        subscription.setParent_id(preferencesStorage.getStringData("parentid"));
        subscription.setMode(subscriptionDetails.getName());
        subscription.setTrial(String.valueOf(subscriptionDetails.getIs_trial()));
        isTrial = subscriptionDetails.getIs_trial();
        subscription.setVoice_available(String.valueOf(subscriptionDetails.getVoice_avilable()));
        subscription.setIs_dirty("False");
        subscription.setCreated_on(subscriptionDetails.getCreated_on());
        subscription.setIs_download_allowed(subscriptionDetails.getIs_download_allowed());
        subscription.setMax_child(subscriptionDetails.getMax_child());
        subscription.setMax_cowatch_allowed(subscriptionDetails.getMax_cowatch_allowed());
        subscription.setMax_video_allowed(subscriptionDetails.getMax_video_allowed());
        // The local time is formatted with a space, then turned into the 'T' separator, the same
        // character subsdetails cuts stored dates at.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        subscription.setTimestamp(currentDate.replace(" ", "T"));
        subscription.setSubscription_end_date(subscriptionDetails.getExpiring_on());
        subscription.setSubscription_voice_end_date(subscriptionDetails.getVoice_expiring_on());
        subscription.setAntriksh_mode(subscriptionDetails.getAntriksh_mode());
        subscription.setIs_ad_allowed(subscriptionDetails.getIs_ad_allowed());

        int rowsUpdated = subscription.updateAll("parent_id = ?", preferencesStorage.getStringData("parentid"));
        subsdetails();
    }

    /**
     * Stores every product ID and the policy URL, shows the yearly offer block, settles the
     * country, then fills the price slots and labels for India or for every other country. The
     * device country wins, where any code other than "in" becomes "us"; next comes the server's
     * country field as given; with neither the activity finishes. Finally the active mode is read
     * and notification callers get the pointing-hand hint.
     */
    public void dataFromServer(SubscriptionConfig subscriptionConfig) {
        sid_video_month = subscriptionConfig.getSubscription_id_monthly();
        sid_video_yearly = subscriptionConfig.getSubscription_id_yearly();

        sid_voice_month = subscriptionConfig.getSid_voice_month();
        sid_voice_yearly = subscriptionConfig.getSid_voice_year();

        sid_vv_monthly = subscriptionConfig.getSid_vv_month();
        sid_vv_yearly = subscriptionConfig.getSid_vv_year();
        sid_vv_weekly = subscriptionConfig.getSid_vv_weekly();
        sid_vv_daily = subscriptionConfig.getSid_vv_daily();
        sid_vv_monthly_new = subscriptionConfig.getSid_vv_month_new();
        sid_vv_quarterly_new = subscriptionConfig.getSid_vv_quarterly();
        sid_vv_yearly_new = subscriptionConfig.getSid_vv_year_new();
        policy = subscriptionConfig.getPolicy();

        subscriptionPlans = subscriptionConfig.getSubscriptionPlans();
        setPrices("year");

        if (getUserCountry(this) != null) {
            if (getUserCountry(this).equalsIgnoreCase("in"))
                current_country = "in";
            else
                current_country = "us";
        } else if (subscriptionConfig.getCountry() != null && !subscriptionConfig.getCountry().equalsIgnoreCase("")) {
            current_country = subscriptionConfig.getCountry();
        } else if (getSKUDetails() == false) {
            finish();
            return;
        }

        if (current_country == null) {
            finish();
            return;
        }

        // The active mode must contain an underscore: "VV_Year" splits into type "VV" and mode
        // "Year"; with none, combined has one element and reading combined[1] throws
        // ArrayIndexOutOfBoundsException.
        common_sid = subscriptionConfig.getActive_mode().getSid();
        common_price = String.valueOf(subscriptionConfig.getActive_mode().getPrice());
        String common = subscriptionConfig.getActive_mode().getMode();
        String[] combined = common.split("_");
        common_type = combined[0];
        common_mode = combined[1];

        // India fills every product's prices and labels, including daily, weekly and quarterly;
        // monthly_vv_price ends up holding the new monthly India price, which the monthly
        // selectors copy.
        if (current_country.equalsIgnoreCase("in")) {
            monthly_video_price = subscriptionConfig.getIndia_monthly_price_int();
            yearly_video_price = subscriptionConfig.getIndia_yearly_price_int();

            monthly_voice_price = subscriptionConfig.getIndia_month_price_int_voice();
            yearly_voice_price = subscriptionConfig.getIndia_year_price_int_voice();

            monthly_vv_price = subscriptionConfig.getIndia_month_price_int_vv();
            yearly_vv_price = subscriptionConfig.getIndia_year_price_int_vv();
            weekly_vv_price = subscriptionConfig.getIndia_weekly_price_int_vv();
            daily_vv_price = subscriptionConfig.getIndia_daily_price_int_vv();
            quarterly_vv_price = subscriptionConfig.getIndia_quarterly_price_int();
            monthly_vv_price = subscriptionConfig.getIndia_monthly_price_int_new();


            txt_video_month = subscriptionConfig.getMonthly_radio_india();
            txt_video_yearly = subscriptionConfig.getYearly_radio_india();

            txt_voice_month = subscriptionConfig.getMonthly_radio_india_voice();
            txt_voice_yearly = subscriptionConfig.getYearly_radio_india_voice();

            txt_vv_monthly = subscriptionConfig.getMonthly_radio_india_vv();
            txt_vv_yearly = subscriptionConfig.getYearly_radio_india_vv();
            txt_vv_daily = subscriptionConfig.getDaily_radio_india();
            txt_vv_weekly = subscriptionConfig.getWeekly_radio_india();
            txt_monthly_new = subscriptionConfig.getMonthly_radio_india_new();
            txt_quaterly_new = subscriptionConfig.getQuarterly_radio_india();
            txt_yearly_new = subscriptionConfig.getYearly_radio_india_new();
            newMonthly_radio.setText(txt_monthly_new);
            newQuaterly_radio.setText(txt_quaterly_new);
            newYearly_radio.setText(txt_yearly_new);
            month_text.setText(txt_monthly_new);
            year_text.setText(txt_yearly_new);
            quarter_text.setText(txt_quaterly_new);

            // Crossed-out comparison texts for each period, shown in the struck-through views.
            time.setText(subscriptionConfig.getCutting_text_india_monthly());
            time1.setText(subscriptionConfig.getCutting_text_india_yearly());
            time2.setText(subscriptionConfig.getCutting_text_india_quarterly());


            month_pay.setText(subscriptionConfig.getCumulative_monthly_india());
            year_pay.setText(subscriptionConfig.getCumulative_yearly_india());
            quarter_pay.setText(subscriptionConfig.getCumulative_quarterly_india());

            // The year icon starts highlighted and subscription_type starts as "yearly", matching
            // the default selection, so subscribe works without a tap.
            year_icon.setBackgroundResource(R.drawable.button_h);
            free_text = subscriptionConfig.getFree_message();
            monthly_radio.setText(subscriptionConfig.getMonthly_radio_india_voice());
            yearly_radio.setText(subscriptionConfig.getYearly_radio_india_voice());
            subscription_type = "yearly";
            // For trial callers the month and quarter icons are relabelled with the daily and
            // weekly texts, the crossed-out and cumulative texts are hidden, and subscription_type
            // is cleared so subscribe asks for a choice until an icon is tapped.
            if (type != null && type.equalsIgnoreCase("trial")) {
                month_text.setText(txt_vv_daily);
                quarter_text.setText(txt_vv_weekly);
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                time.setVisibility(View.INVISIBLE);
                time2.setVisibility(View.INVISIBLE);
                month_pay.setVisibility(View.INVISIBLE);
                quarter_pay.setVisibility(View.INVISIBLE);
                timeamount.setText("1 Day");
                timeamount2.setText("5 Days");
                subscription_type = "";
            }

        } else {
            // Every country other than "in" gets the US values; this branch sets no daily or
            // weekly prices or labels and no free_text, and it sets yearly_price directly to the
            // yearly VV price.
            monthly_video_price = subscriptionConfig.getUs_monthly_price_int();
            yearly_video_price = subscriptionConfig.getUs_yearly_price_int();

            monthly_voice_price = subscriptionConfig.getUs_monthly_price_int_voice();
            yearly_voice_price = subscriptionConfig.getUs_yearly_price_int_voice();

            monthly_vv_price = subscriptionConfig.getUs_monthly_price_int_vv();
            yearly_vv_price = subscriptionConfig.getUs_yearly_price_int_vv();

            monthly_radio.setText(subscriptionConfig.getMonthly_radio_us_voice());
            yearly_radio.setText(subscriptionConfig.getYearly_radio_us_voice());
            txt_video_month = subscriptionConfig.getMonthly_radio_us();
            txt_video_yearly = subscriptionConfig.getYearly_radio_us();

            txt_voice_month = subscriptionConfig.getMonthly_radio_us_voice();
            txt_voice_yearly = subscriptionConfig.getYearly_radio_us_voice();

            txt_vv_monthly = subscriptionConfig.getMonthly_radio_us_vv();
            txt_vv_yearly = subscriptionConfig.getYearly_radio_us_vv();
            quarterly_vv_price = subscriptionConfig.getUs_quarterly_price_int_new();
            monthly_vv_price = subscriptionConfig.getUs_monthly_price_int_vv();
            txt_monthly_new = subscriptionConfig.getMonthly_radio_us_new();
            txt_quaterly_new = subscriptionConfig.getQuarterly_radio_us();
            txt_yearly_new = subscriptionConfig.getYearly_radio_us_new();
            month_text.setText(txt_monthly_new);
            year_text.setText(txt_yearly_new);
            quarter_text.setText(txt_quaterly_new);

            time1.setText(subscriptionConfig.getCutting_text_us_yearly());
            time2.setText(subscriptionConfig.getCutting_text_us_quarterly());


            month_pay.setText(subscriptionConfig.getCumulative_monthly_us());
            year_pay.setText(subscriptionConfig.getCumulative_yearly_us());
            quarter_pay.setText(subscriptionConfig.getCumulative_quarterly_us());

            year_icon.setBackgroundResource(R.drawable.button_h);
            yearly_price = yearly_vv_price;
            subscription_type = "yearly";
        }
        // Notification callers see the pulsing hand until a click calls stopOcky.
        if (from != null && (from.equalsIgnoreCase("notification") || from.equalsIgnoreCase("notification_screen"))) {
            hand.setVisibility(View.VISIBLE);
            hand.startAnimation(tap_hand);
        }

    }

    /**
     * Stores the server's code for the verify button and puts the dialog into code-entry state:
     * resend is disabled for 30 seconds with a per-second countdown, the header shows the sent-to
     * text with the number styled, and the number is saved to preferences and every
     * UserRegistration row. It touches the dialog's views directly, so it needs the dialog built
     * by the free click.
     */
    public void dataFromServerForOtp(final String otp) {
        resendText.setVisibility(View.VISIBLE);
        otp_resend.setEnabled(false);
        otp_resend.setAlpha(0.5f);
        // Cancelling first keeps a single cooldown when a code arrives while an earlier countdown
        // runs, since sendVerificationCode uses the same field.
        if (otpTimer != null) otpTimer.cancel();
        otpTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29,400 ms remaining reads as 29 seconds.
                resendText.setText(getString(R.string.requestotp) + String.valueOf(millisUntilFinished / 1000L) + getString(R.string.secs));
            }

            @Override
            public void onFinish() {
                otp_resend.setEnabled(true);
                otp_resend.setAlpha(1);
                resendText.setVisibility(View.INVISIBLE);
            }
        }.start();

        otp_from_server = otp;
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString sampleText = new SpannableString(getString(R.string.otp_sent_to));
        sampleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sampleText.length(), 0);
        spanTxt.append(sampleText);

        SpannableString samplePhone = new SpannableString(mobile);
        samplePhone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkolivegreen)), 0, samplePhone.length(), 0);
        samplePhone.setSpan(new UnderlineSpan(), 0, samplePhone.length(), 0);

        samplePhone.setSpan(new StyleSpan(Typeface.ITALIC), 0, samplePhone.length(), 0);
        spanTxt.append(samplePhone);
        otp_welcome_tv.setText(spanTxt, TextView.BufferType.SPANNABLE);
        Toast.makeText(SubscriptionActivity.this, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.GONE);
        preferencesStorage.saveStringData("phone", mobile);
        UserRegistration userRegistration = new UserRegistration();
        userRegistration.setPhone(mobile);
        // updateAll with no condition writes the phone to every UserRegistration row.
        userRegistration.updateAll();
    }

    /**
     * A null value does nothing. Any other value marks the phone verified, closes the dialog if
     * showing, pushes the stored phone to CleverTapTracker and Firebase, shows the value as a
     * toast and closes the screen.
     */
    public void activateUserDataFromServer(String value) {
        if (value != null) {
            if (otp_dialog != null && otp_dialog.isShowing()) {
                otp_dialog.dismiss();
            }
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
            HashMap<String, Object> event = new HashMap<>();
            event.put("Mobile No", preferencesStorage.getStringData("phone"));
            CleverTapTracker.CleverTapEventTrack("Verify Number", event, this);
            HashMap<String, Object> profile1 = new HashMap<>();
            profile1.put("Phone", preferencesStorage.getStringData("phone"));
            CleverTapTracker.CleverTapProfilePush(profile1, this);
            mFirebaseAnalytics.setUserProperty("UserPhone", preferencesStorage.getStringData("phone"));
            // CleverTap End , Add Phone Number To Profile

            Bundle bundle1 = new Bundle();
            bundle1.putString("Location", "Parent Corner");
            bundle1.putString("Screen", "Subscription Screen");
            bundle1.putString("Mobile_No", preferencesStorage.getStringData("phone"));
            mFirebaseAnalytics.logEvent("Verify_Number", bundle1);

            Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
            finish();

        }
    }


    /**
     * Truecaller counterpart of activateUserDataFromServer: a non-null value marks the phone
     * verified, writes mobile (set from the shared profile in sdkCallback) to every
     * UserRegistration row, logs with a Truecaller source, shows the value and finishes.
     */
    public void sendTruecallerDataFromServer(String value) {
        if (value != null) {
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
            UserRegistration userRegistration = new UserRegistration();
            userRegistration.setPhone(mobile);
            userRegistration.updateAll();
            //Clevertap event track end User mapped to number
            HashMap<String, Object> event = new HashMap<>();
            event.put("Mobile No", preferencesStorage.getStringData("phone"));
            event.put("From", "Truecaller");
            CleverTapTracker.CleverTapEventTrack("Verify Number", event, this);
            Bundle bundle1 = new Bundle();
            bundle1.putString("Location", "Parent Corner");
            bundle1.putString("Screen", "Subscription Screen");
            bundle1.putString("From", "Truecaller");
            bundle1.putString("Mobile_No", preferencesStorage.getStringData("phone"));
            mFirebaseAnalytics.logEvent("Verify_Number", bundle1);

            Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // prompts the phone number hint picker
    private void requestHint1() {
        // Limits the picker to phone numbers and launches it with RESOLVE_HINT; a launch failure
        // is only logged. The picked Credential returns through onActivityResult.
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e("asd", "Could not start hint picker Intent", e);
        }
    }

    /**
     * Reads the first Subscription row for the stored parent id and switches between the plan
     * picker and the subscribed summary. Stored dates are cut at their 'T' and reformatted from
     * yyyy-MM-dd to the long month-name form; each must contain a 'T', since indexOf returns -1
     * otherwise and substring(0, -1) throws. On a ParseException the unformatted date part stays.
     */
    @SuppressLint("SetTextI18n")
    public void subsdetails() {
        List<Subscription> subscriptionList = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
        if (subscriptionList != null && subscriptionList.size() > 0) {
            String str2 = subscriptionList.get(0).getSubscription_end_date().substring(0, subscriptionList.get(0).getSubscription_end_date().indexOf('T'));
            String str3 = subscriptionList.get(0).getSubscription_voice_end_date().substring(0, subscriptionList.get(0).getSubscription_voice_end_date().indexOf('T'));
            String str1 = subscriptionList.get(0).getCreated_on().substring(0, subscriptionList.get(0).getCreated_on().indexOf('T'));
            try {
                DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy");

                str2 = outputFormat.format(inputFormat1.parse(str2));
                outputFormat.format(inputFormat1.parse(str3));
                str1 = outputFormat.format(inputFormat1.parse(str1));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Free mode keeps the picker, hides the subscribed card and, once the phone is
            // verified, hides the free-trial link too.
            if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                subscribed_layout.setVisibility(View.GONE);
                if (preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED))
                    free.setVisibility(View.GONE);


            } else {
                // Trial subscribers get the free-duration heading and lose the charge and offer
                // lines of the subscribed panel.
                if (isTrial) {
                    durationtext.setText(getString(R.string.duration_of_free_subs));
                    chargefrequency1.setVisibility(View.INVISIBLE);
                    thirdtick1.setVisibility(View.INVISIBLE);
                    firsttext1.setVisibility(View.INVISIBLE);
                    firsttick1.setVisibility(View.INVISIBLE);
                }
                subscribed_layout.setVisibility(View.VISIBLE);
                unsubscribed_layout.setVisibility(View.GONE);
                List<UserRegistration> parentDetails = DataSupport.findAll(UserRegistration.class);

                // Each known mode maps to a localized pack label; month and year modes also set
                // the validity and charge texts, while day, week and quarter modes set only the
                // label. Unknown modes show the raw mode string after the prefix.
                if (subscriptionList.get(0).getMode().equalsIgnoreCase("VV_Month")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.monthly_vv_pack));
                    subscribed_duration.setText(getString(R.string.validformonth));
                    chargefrequency1.setText(getString(R.string.charge_freq_month));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("VV_Year")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.vv_year_pack));
                    subscribed_duration.setText(getString(R.string.validforyear));
                    chargefrequency1.setText(getString(R.string.charge_freq_year));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Voice_Month")) {
                    subscribed_duration.setText(getString(R.string.validformonth));
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.voice_month_pack));
                    chargefrequency1.setText(getString(R.string.charge_freq_month));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Voice_Year")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.voice_year_pack));
                    subscribed_duration.setText(getString(R.string.validforyear));
                    chargefrequency1.setText(getString(R.string.charge_freq_year));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Video_Month")) {
                    subscribed_duration.setText(getString(R.string.validformonth));
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.video_month_pack));
                    chargefrequency1.setText(getString(R.string.charge_freq_month));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("Video_Year")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.video_year_pack));
                    subscribed_duration.setText(getString(R.string.validforyear));
                    chargefrequency1.setText(getString(R.string.charge_freq_year));
                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("VV_Day")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.daily_vv_pack));


                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("VV_Week")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.weekly_vv_pack));


                } else if (subscriptionList.get(0).getMode().equalsIgnoreCase("VV_Quarter")) {
                    mode_type.setText(getString(R.string.subscription_type) + getString(R.string.quarterly_vv_pack));


                } else {
                    mode_type.setText(getString(R.string.subscription_type) + subscriptionList.get(0).getMode());

                }
                // Shows the period from the creation date to the main end date.
                subsduration.setText(str1 + " to " + str2);
            }
        }
    }

    /**
     * Runs on every return to the screen, not only the first, so SubscriptionPresenter4 is asked
     * again after coming back from payment; background music stays paused while this screen is in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BackgroundMusicPlayer.pauseMusic();
        new SubscriptionPresenter4().callPresenter(this);
    }

    /**
     * Dismisses the presenter's dialog and cancels both timers before teardown, so no tick or
     * finish callback writes to a destroyed screen or starts another fetch.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.dismissDialog1();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Signs in to Firebase with the phone credential; success is only logged and changes nothing
     * on screen, while failure shows the invalid-code toast.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.e("Asd", "successful");

                        } else {
                            // Sign in failed,
                            Log.e("Asd", "unsuccessful");
                            Toast.makeText(getApplicationContext(), R.string.valid_otp, Toast.LENGTH_SHORT).show();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                    }
                });
    }

    /**
     * A granted SMS permission replays the free-trial click so the flow resumes; a denial or empty
     * result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SMS_PERMISSION_CODE:

                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    free.performClick();
                }
                break;
        }
    }

    /**
     * Puts the dialog into code-entry state like dataFromServerForOtp, without storing a server
     * code, then asks Firebase to send a code to the full number and report to mCallbacks. The
     * Firebase timeout matches the 30-second resend cooldown.
     */
    private void sendVerificationCode(String mobile) {
        resendText.setVisibility(View.VISIBLE);
        otp_resend.setEnabled(false);
        otp_resend.setAlpha(0.5f);
        if (otpTimer != null) otpTimer.cancel();
        otpTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendText.setText(getString(R.string.requestotp) + String.valueOf(millisUntilFinished / 1000L) + getString(R.string.secs));
            }

            @Override
            public void onFinish() {
                otp_resend.setEnabled(true);
                otp_resend.setAlpha(1);
                resendText.setVisibility(View.INVISIBLE);
            }
        }.start();

        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString sampleText = new SpannableString(getString(R.string.otp_sent_to));
        sampleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sampleText.length(), 0);
        spanTxt.append(sampleText);

        SpannableString samplePhone = new SpannableString(mobile);
        samplePhone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkolivegreen)), 0, samplePhone.length(), 0);
        samplePhone.setSpan(new UnderlineSpan(), 0, samplePhone.length(), 0);

        samplePhone.setSpan(new StyleSpan(Typeface.ITALIC), 0, samplePhone.length(), 0);
        spanTxt.append(samplePhone);
        otp_welcome_tv.setText(spanTxt, TextView.BufferType.SPANNABLE);
        Toast.makeText(SubscriptionActivity.this, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.GONE);
        preferencesStorage.saveStringData("phone", mobile);
        UserRegistration userRegistration = new UserRegistration();
        userRegistration.setPhone(mobile);
        userRegistration.updateAll();
        // The number is the spinner text from the '+' on plus the typed digits: "(IN) +91" and
        // "12345" give "+9112345". Every item built by readXMLofCountries contains a '+', so
        // indexOf does not return -1 here.
        PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(countryCode.substring(countryCode.indexOf('+')) + mobile)       // Phone number to verify
                        .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this) // Activity (for callback binding)
                        .setCallbacks(mCallbacks)        // OnVerificationStateChangedCallbacks
                        .build());

    }

    //Callback function for Phone Auth
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // Credentials carrying no SMS code are ignored; when a code is present it is shown in the
        // field and verified through the same path as a typed code.
        @Override
        public void onVerificationCompleted(@NonNull final PhoneAuthCredential credential) {
            // fill in and verify the code when it was retrieved automatically
            String code = credential.getSmsCode();
            if (code != null) {
                otp_field.setText("");
                otp_field.setText(code);
                verifyVerificationCode(code);
            }
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // Errors appear as their message in a long toast; the dialog stays in its current
            // state.
            Toast.makeText(SubscriptionActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(@NonNull String verificationId,
                               @NonNull PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            // Save verification ID so we can use it later
            mVerificationId = verificationId;

        }
    };

    /**
     * Pairs the entered or retrieved code with the id saved by onCodeSent and signs in with the
     * resulting credential.
     */
    private void verifyVerificationCode(String otp) {
        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otp);

        //signing the user
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Parses the raw countries XML and adds one entry per closing country tag, formatted as "(" +
     * upper-cased code + ") +" + phone code; code "in" with phone code "91" yields "(IN) +91".
     * Parser and I/O errors are printed and the entries read so far are returned, possibly none.
     * Try-with-resources closes the stream.
     */
    static public List<String> readXMLofCountries(Context context) {
        List<String> listOfContries = new ArrayList<String>();
        try (InputStream countriesStream = context.getResources().openRawResource(R.raw.countries)) {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(countriesStream, null);

            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only dereferenced in the END_TAG
                // case, where it is set.
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equals("country")) {
                            listOfContries.add("(" + xmlPullParser.getAttributeValue(null, "code").toUpperCase() + ") " + "+" + xmlPullParser.getAttributeValue(null, "phoneCode"));
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listOfContries;
    }

    /**
     * Receives Truecaller SDK results. A shared profile is logged to both analytics tools, saved
     * to preferences and mobile, pushed as profile properties and sent to the server through
     * truecallerPresenter. A failure opens the OTP dialog built in the free click unless the
     * activity is finishing; a verification-required result does nothing.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {
            HashMap<String, Object> profile = new HashMap<>();
            profile.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Subscription Screen");
            profile.put("firstName", trueProfile.firstName);
            profile.put("lastName", trueProfile.lastName);
            profile.put("email", trueProfile.email);
            profile.put("phone", trueProfile.phoneNumber);
            profile.put("gender", trueProfile.gender);
            profile.put("city", trueProfile.city);
            profile.put("avatarUrl", trueProfile.avatarUrl);
            profile.put("facebookId", trueProfile.facebookId);
            profile.put("jobTitle", trueProfile.jobTitle);
            profile.put("street", trueProfile.street);
            profile.put("zipcode", trueProfile.zipcode);
            profile.put("userLocale", trueProfile.userLocale);
            profile.put("countryCode", trueProfile.countryCode);
            profile.put("companyName", trueProfile.companyName);
            CleverTapTracker.CleverTapEventTrack("Truecaller UserData", profile, SubscriptionActivity.this);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("Location", "Subscription");
            bundle.putString("FirstName", trueProfile.firstName);
            bundle.putString("LastName", trueProfile.lastName);
            bundle.putString("Email", trueProfile.email);
            bundle.putString("Phone", trueProfile.phoneNumber);
            bundle.putString("Gender", trueProfile.gender);
            bundle.putString("City", trueProfile.city);
            bundle.putString("AvatarURL", trueProfile.avatarUrl);
            bundle.putString("FacebookID", trueProfile.facebookId);
            bundle.putString("JobTitle", trueProfile.jobTitle);
            bundle.putString("Street", trueProfile.street);
            bundle.putString("ZipCode", trueProfile.zipcode);
            bundle.putString("UserLocale", String.valueOf(trueProfile.userLocale));
            bundle.putString("CountryCode", trueProfile.countryCode);
            bundle.putString("CompanyName", trueProfile.companyName);
            mFirebaseAnalytics.logEvent("Truecaller_UserData", bundle);

            //send to server
            TruecallerData request = new TruecallerData();
            request.setFirstName(trueProfile.firstName);
            request.setLastName(trueProfile.lastName);
            request.setEmail(trueProfile.email);
            request.setPhone(trueProfile.phoneNumber);
            request.setGender(trueProfile.gender);
            request.setCity(trueProfile.city);
            request.setAvatarUrl(trueProfile.avatarUrl);
            request.setFacebookId(trueProfile.facebookId);
            request.setJobTitle(trueProfile.jobTitle);
            request.setStreet(trueProfile.street);
            request.setZipcode(trueProfile.zipcode);
            request.setUserLocale(String.valueOf(trueProfile.userLocale));
            request.setCountryCode(trueProfile.countryCode);
            request.setCompanyName(trueProfile.companyName);
            //saving data in preferences
            preferencesStorage.saveStringData("phone", trueProfile.phoneNumber);
            // Email is saved only when present, so the profile push below may read an email stored
            // earlier.
            if (trueProfile.email != null)
                preferencesStorage.saveStringData("email", trueProfile.email);
            preferencesStorage.saveStringData("name", trueProfile.firstName);
            // mobile is set so sendTruecallerDataFromServer can write it to UserRegistration.
            mobile = trueProfile.phoneNumber;

            //part for user update profile name/email/phone (clevertap and firebase)
            HashMap<String, Object> profile1 = new HashMap<>();
            profile1.put("Email", preferencesStorage.getStringData("email"));
            profile1.put("Phone", preferencesStorage.getStringData("phone"));
            CleverTapTracker.CleverTapProfilePush(profile1, SubscriptionActivity.this);
            mFirebaseAnalytics.setUserProperty("UserEmail", preferencesStorage.getStringData("email"));
            mFirebaseAnalytics.setUserProperty("UserPhone", preferencesStorage.getStringData("phone"));

            truecallerPresenter.callPresenter(SubscriptionActivity.this, request);

        }

        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {
            if (!isFinishing()) {
                otp_dialog.show();
            }
        }

        @Override
        public void onVerificationRequired(@Nullable final TrueError error) {
        }
    };

    //Call back for phone number suggesion view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: 1001 reads a response code defaulting to 1 and shows it
        // in a toast, RESOLVE_HINT reads the picked credential, and code 100 is forwarded to the
        // Truecaller SDK. The first two read data only after RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 1);
                Toast.makeText(getApplicationContext(), "onActivityResult() - \"RESPONSE_CODE\" return " + String.valueOf(responseCode), Toast.LENGTH_SHORT).show();
                if (responseCode == 0) {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                }
            }
        } else if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {

                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

            }
        }
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    /**
     * Same exit as the back button but with the back sound; result code 4 and the optional login
     * redirect are shared.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(SubscriptionActivity.this, AppConstants.BACK_BUTTON);

        stopOcky();
        if (getIntent().getStringExtra("from2") != null)
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        setResult(4, new Intent());
        finish();
    }
}
