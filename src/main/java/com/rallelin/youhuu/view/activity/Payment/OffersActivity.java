/*
 * Shows a marketing offer for a course and sends the buyer on to PaymentActivity. initViews binds
 * the views and asks OffersPresenter for offers. offersListFromServer takes the response, sets the
 * add-on (isOto) and wallet (useWallet) modes, and passes the first offer to setDataInLayout, plus
 * the second offer for the "fifth" design; setDataInLayout fills one of five layouts and starts
 * the shared ExoPlayer or a WebView. A buy tap in onClick then takes one of three paths: an add-on
 * popup whose choices onOfferChecked folds into the payment fields, a wallet panel that sets the
 * bill against the stored balance, or a direct launch. Every launch goes through
 * activityResultLauncher, whose result either closes the screen or clears the overlay.
 */
package com.rallelin.youhuu.view.activity.Payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rallelin.youhuu.view.activity.Liveclass.WalletActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.OfferAdapter;
import com.rallelin.youhuu.presenter.OffersPresenter;
import com.rallelin.youhuu.presenter.WalletPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PopupController;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.TextViewOutline;
import com.rallelin.youhuu.util.VideoDownloader;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import app.offers.CourseOffer;
import app.offers.OffersResponse;
import app.offers.OtoOffer;
import app.wallet.WalletResponse;

import eightbitlab.com.blurview.BlurView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * Acts as its own click listener for every button and overlay, and as the OfferAdapter callback
 * for add-on checkboxes, so all mutable purchase state lives in the fields below and is shared by
 * onClick, onOfferChecked and setDataInLayout.
 */
public class OffersActivity extends BaseMarketingActivity implements View.OnClickListener, OfferAdapter.OnOfferCheckedListener {

    /**
     * Created at the end of initViews and given this activity together with the offerprice extra,
     * which may still be the empty default when the intent lacks that extra.
     */
    OffersPresenter offersDetailsPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Registered in a field initializer so registration happens while the activity is being
     * constructed, before it reaches STARTED, which the Activity Result API requires; every
     * PaymentActivity launch in onClick goes through this one launcher.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        int resultCode = result.getResultCode();
        // -1 is Activity.RESULT_OK; a cancelled result, a missing intent or a missing "status"
        // extra falls through and leaves the overlay as it is.
        if (resultCode == -1 && result.getData()!=null && result.getData().getStringExtra("status")!=null) {

            if (result.getData().getStringExtra("status").equalsIgnoreCase("Success")) {
                // courseType is read at result time, so it carries any "_" suffixes that
                // onOfferChecked appended; the preference is set only when the value is exactly
                // phonetics3M, ignoring case.
                if (this.courseType.equalsIgnoreCase("phonetics3M")){
                    this.preferencesStorage.saveBooleanData(AppConstants.ShowPhonics, true);
                }
                // The "from" extra marks an entry that expects LoginActivity to follow, so it is
                // started before finish(); the same check is repeated on the cross button.
                if (getIntent().getStringExtra("from")!=null){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }
                finish();
            } else {
                Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
                // On a failed status the screen stays open, so the dimmed foreground and blur set
                // up by the buy button are removed to make the offer usable again.
                this.foregroundView.setVisibility(View.GONE);
                this.blurView.setBlurEnabled(false);
            }
        }
        });

    /**
     * Rupees still owed after the wallet is applied, set by the wallet checkbox listener as
     * pd_totalBill minus the stored balance; it can be negative when the balance is larger, and
     * pd_pay_btn sends it multiplied by 100.
     */
    int remainingAmount = 0;
    /**
     * Stays true unless the wallet balance covers the whole bill; pd_pay_btn uses it to choose
     * which extras PaymentActivity receives.
     */
    boolean externalPayment=true;
    TextView walletCutText;
    /**
     * Mirrors the wallet checkbox: set true on check and false on uncheck, and forwarded to
     * PaymentActivity only when no external payment is needed.
     */
    boolean walletSelected=false;
    VideoDownloader videoDownloader;
    PopupController salePopupHelper;
    private PlayerView videoView1;
    PreferenceStore preferencesStorage;
    /**
     * Kept in a field so onDestroy can remove the pending testimonial popup task if the screen
     * closes within the 100 ms delay.
     */
    private Runnable delayedRunnable;
    View payment_details_layout,popupView;
    ImageView pd_popupcross,pd_walletIcon;
    CheckBox walletcheck;
    TextView productname,productdiscount,productprice;
    View foregroundView;
    TextView pd_pay_btn,pd_total_bill_text,walletText;
    Animation animRightIn, animRightOut;
    ConstraintLayout secondLayout,firstLayout,thirdLayout,fourthLayout,fifthLayout;
    TextView pointone,pointtwo,pointthree,pointfour,summaryone,summarytwo,summarythree,summaryfour;
    TextView pointone1,pointtwo1,pointthree1,pointfour1;
    TextView pointone3,pointtwo3,pointthree2;
    TextView pointone4,pointtwo4,pointthree3;
    TextViewOutline price,price1;
    TextView buttoncta,buttoncta1,buttoncta2,buttoncta3;
    TextView cutText,cutText1,cutText2,cutText3;
    ImageView cross,wa_icon,walletIcon;
    TextView marketing_heading;
    Button ctaButton4,ctaButton5;
    TextView headingtext,headingtext1;
    TextView course_summary,course_summary1,course_summary2;
    private PlayerView videoView;
    private PlayerView videoView2;
    ImageView profile_image,profile_image1;
    TextView otopay_btn;
    RecyclerView offerRecyclerView;
    CardView ctaButton,ctaButton1,ctaButton2,ctaButton3;
    View shine, shine1, shine2,shine3;
    TextView totalBilltext;
    ProgressBar progressBar;

    ArrayList<OtoOffer> otodata;
    View oto_popup;
    ImageView popupcross;
    BlurView blurView;
    ConstraintLayout parentLayout;
    WebView myWebView,myWebView1;

    String courseName;

    OfferAdapter otoAdapter;



    ExoPlayer exoPlayer;
    Animation anim;

    String     sid ="";
    String     offerprice="";
    String  courseType =  "";
    String courseType_init =  "";
    String  courseType2 =  "";
    String  razorpayAmount =  "";
    String  razorpayAmount_init =  "";
    String  cut_offer_amt =  "";
    String  razorpayAmount2 =  "";
    /**
     * A single flag shared by all three video views, so the state left by one view's toggle
     * decides which way the next tap on any video moves it.
     */
    boolean fullscreen = false;
    boolean useWallet = false;


    /**
     * One ConstraintSet reused by every video toggle; each use starts with clone() from the target
     * layout, so no constraints carry over from a previous layout.
     */
    ConstraintSet set = new ConstraintSet();
    String layoutType = "";
    String display_name = "";
    boolean isOto = false;
    /**
     * Bound to the main looper so the delayed popup runs on the UI thread whatever thread posts
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Add-on popup totals in rupees: the first offer's amount and its saving against
     * cut_offer_amt, raised or lowered by onOfferChecked as add-ons are ticked.
     */
    int totalBill=0;
    int totalSaving=0;
    /**
     * Snapshots taken in setDataInLayout; closing the popup copies them back so totals start again
     * from the base offer without add-ons.
     */
    int totalSaving_init=0;
    int totalBill_init=0;
    /**
     * Bill and saving shown in the wallet panel, filled only when useWallet is true; add-on
     * selections never change them.
     */
    int pd_totalBill=0;
    int pd_totalSaving=0;
    /**
     * Stays empty unless the first WhatsApp entry in AppConstants.waData names this screen.
     */
    private String whatsappLink="";

    /**
     * Must run after setContentView, since every findViewById here reads the activity_offers
     * layout; it finishes by starting the offers request, after the listeners are attached.
     */
    private void initViews() {

        // offerprice keeps its empty default when the extra is absent, and that value is what
        // reaches OffersPresenter below.
        if (getIntent()!=null &&  getIntent().getStringExtra("offerprice")!=null) {
            offerprice =getIntent().getStringExtra("offerprice");
        }
        cross = findViewById(R.id.cross);
        shine = findViewById(R.id.shine);
        shine1 = findViewById(R.id.shine1);
        shine2 = findViewById(R.id.shine2);
        shine3 = findViewById(R.id.shine3);
        foregroundView=findViewById(R.id.foreground_view);
        progressBar = findViewById(R.id.progress_bar);
        parentLayout = findViewById(R.id.parentLayout);
        blurView = findViewById(R.id.blurView);
        myWebView = findViewById(R.id.webview);
        myWebView1 = findViewById(R.id.webview1);
        payment_details_layout= findViewById(R.id.payment_details_layout);
        pd_walletIcon= findViewById(R.id.pd_walletIcon);
        pd_popupcross = findViewById(R.id.pd_popupcross);
        pd_total_bill_text=findViewById(R.id.pd_total_bill_text);
        pd_pay_btn= findViewById(R.id.pd_pay_btn);
        walletText= findViewById(R.id.walletText);
        walletcheck= findViewById(R.id.walletcheck);
        productname= findViewById(R.id.productname);
        productdiscount= findViewById(R.id.productdiscount);
        productprice= findViewById(R.id.productprice);
        walletCutText= findViewById(R.id.walletCutText);

        oto_popup = findViewById(R.id.oto_popup);
        popupcross = findViewById(R.id.popupcross);
        otopay_btn = findViewById(R.id.otopay_btn);
        offerRecyclerView = (RecyclerView) findViewById(R.id.offer_rv);

        totalBilltext= findViewById(R.id.total_bill);

        // popupcross shares its handling with foreground_view in onClick, so both close the add-on
        // popup and restore the base totals.
        popupcross.setOnClickListener(this);
        animRightIn = AnimationUtils.loadAnimation(this, R.anim.right_to_left_in);
        animRightOut = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);


        // popupView is inflated without a parent from sale_popup_item.
        LayoutInflater layoutInflater
                = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.sale_popup_item, null);
        // JavaScript and DOM storage are switched on because the WebView shows a full landing
        // page; a plain WebViewClient keeps link navigation inside the WebView instead of handing
        // it to a browser.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setWebViewClient(new WebViewClient());



        myWebView1.getSettings().setJavaScriptEnabled(true);
        myWebView1.getSettings().setLoadWithOverviewMode(true);
        myWebView1.getSettings().setUseWideViewPort(true);
        myWebView1.getSettings().setDomStorageEnabled(true);
        // Only this second WebView drives progressBar, showing it when a page starts and hiding it
        // once the page finishes, for the "fourth" design.
        myWebView1.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        wa_icon = findViewById(R.id.wa_icon);
        walletIcon = findViewById(R.id.walletIcon);
        marketing_heading = findViewById(R.id.marketing_heading);
        course_summary = findViewById(R.id.course_summary);
        course_summary1 = findViewById(R.id.course_summary1);
        course_summary2 = findViewById(R.id.course_summary2);
        firstLayout = findViewById(R.id.firstLayout);
        secondLayout = findViewById(R.id.secondLayout);
        thirdLayout = findViewById(R.id.thirdLayout);
        fourthLayout = findViewById(R.id.fourthLayout);
        fifthLayout = findViewById(R.id.fifthLayout);

        pointone = findViewById(R.id.pointone);
        pointtwo = findViewById(R.id.pointtwo);
        pointthree = findViewById(R.id.pointthree);
        pointfour = findViewById(R.id.pointfour);
            pointone1 = findViewById(R.id.pointone1);
            pointtwo1 = findViewById(R.id.pointtwo1);
            pointthree1 = findViewById(R.id.pointthree1);
            pointfour1 = findViewById(R.id.pointfour1);
            pointone3 = findViewById(R.id.pointone3);
            pointtwo3 = findViewById(R.id.pointtwo3);
            pointthree2 = findViewById(R.id.pointthree2);
            pointone4 = findViewById(R.id.pointone4);
            pointtwo4 = findViewById(R.id.pointtwo4);
            pointthree3 = findViewById(R.id.pointthree3);

            headingtext1 = findViewById(R.id.headingtext1);
            headingtext = findViewById(R.id.headingtext);
        summaryone = findViewById(R.id.summaryone);
        summarytwo = findViewById(R.id.summarytwo);
        summarythree = findViewById(R.id.summarythree);
        summaryfour = findViewById(R.id.summaryfour);

        buttoncta = findViewById(R.id.buttoncta);
        buttoncta1 = findViewById(R.id.buttoncta1);
        buttoncta2 = findViewById(R.id.buttoncta2);
        buttoncta3 = findViewById(R.id.buttoncta3);

        cutText = findViewById(R.id.cutText);
        cutText1 = findViewById(R.id.cutText1);
        cutText2 = findViewById(R.id.cutText2);
        cutText3 = findViewById(R.id.cutText3);

        ctaButton = findViewById(R.id.ctaButton);
        ctaButton.setOnClickListener(this);
        ctaButton1 = findViewById(R.id.ctaButton1);
        ctaButton2 = findViewById(R.id.ctaButton2);
        ctaButton3 = findViewById(R.id.ctaButton3);
        ctaButton4 = findViewById(R.id.ctaButton4);
        ctaButton5 = findViewById(R.id.ctaButton5);

        ctaButton1.setOnClickListener(this);
        ctaButton2.setOnClickListener(this);
        ctaButton3.setOnClickListener(this);
        ctaButton4.setOnClickListener(this);
        ctaButton5.setOnClickListener(this);

        wa_icon.setOnClickListener(this);
        walletIcon.setOnClickListener(this);
        pd_pay_btn.setOnClickListener(this);
        pd_popupcross.setOnClickListener(this);
        pd_walletIcon.setOnClickListener(this);
        payment_details_layout.setOnClickListener(this);
        foregroundView.setOnClickListener(this);
        otopay_btn.setOnClickListener(this);


        videoView = findViewById(R.id.profile_video);
        videoView1 = findViewById(R.id.profile_video1);
        videoView2 = findViewById(R.id.profile_video2);
        profile_image = findViewById(R.id.profile_image);
        profile_image1 = findViewById(R.id.profile_image1);
        price = (TextViewOutline) findViewById(R.id.price);
        price1 = (TextViewOutline) findViewById(R.id.price1);
        cross.setOnClickListener(this);
        exoPlayer = new ExoPlayer.Builder(this).build();
        // The WhatsApp icon appears only when waData has at least one entry and its first entry's
        // screen name equals this class's simple name, "OffersActivity", compared ignoring case;
        // every other case hides it and leaves whatsappLink empty.
        if (AppConstants.waData!=null && AppConstants.waData.size()>0 ) {
            if (AppConstants.waData.get(0).getScreenName().equalsIgnoreCase(getClass().getSimpleName())) {
                wa_icon.setVisibility(View.VISIBLE);
                whatsappLink = AppConstants.waData.get(0).getWhatsappGroupLink();
            } else {
                wa_icon.setVisibility(View.GONE);
            }
        } else {
            wa_icon.setVisibility(View.GONE);
        }
        // The wallet shortcut is hidden when the app-wide ShowWallet flag is off; otherwise it
        // keeps the visibility set in the layout.
        if (!AppConstants.ShowWallet) {
            walletIcon.setVisibility(View.GONE);
        }


        // Each tap on the video toggles between its framed position and the bottom-right corner of
        // firstLayout, then logs a "Video FullScreen" action to
        // CleverTapTracker.CleverTapEventTrack and to Firebase with the caller's screen name.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v,MotionEvent e) {
                // Acting only on ACTION_UP makes one toggle per tap instead of one for each move
                // event of the gesture.
                if(e.getAction() == MotionEvent.ACTION_UP) {
                    if(fullscreen){
                        set.clone(firstLayout);

                        set.setHorizontalBias(R.id.profile_video,0.55f);
                        // 165/550f is about 0.3, so the video sits roughly 30% of the way down;
                        // the 24 dp start margin converts to pixels by screen density, for example
                        // 48 px at density 2.0.
                        set.setVerticalBias(R.id.profile_video,165/550f);
                        Resources r = getResources();
                        set.connect(videoView.getId(),ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,r.getDisplayMetrics()));
                        set.applyTo(firstLayout);
                        fullscreen =false;
                    } else {
                        // Biases of 1 with a zero start margin push the video into the
                        // bottom-right corner of the parent, which is the "fullscreen" state.
                        set.clone(firstLayout);
                        set.setHorizontalBias(R.id.profile_video,1);
                        set.setVerticalBias(R.id.profile_video,1);
                        set.connect(videoView.getId(),ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START,0);
                        set.applyTo(firstLayout);

                        fullscreen =true;
                    }
                    //Creating HashMap with the String Objects
                    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                    profileUpdate.put("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }

                    CleverTapTracker.CleverTapEventTrack("Offer Screen", profileUpdate,OffersActivity.this);
                    Bundle params = new Bundle();
                    params.putString("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        params.putString(AppConstants.FireBase_SCREEN_NAME,getIntent().getStringExtra("screen"));
                    }
                    //this event will be logged in Offer Screen
                    mFirebaseAnalytics.logEvent("Offer_Screen", params);
                }
                // Returning false does not consume the touch, so the player view's own touch
                // handling still runs after the toggle.
                return false;
            }
        });


        // Same toggle as the first video but inside secondLayout, with a 0.4 vertical bias and a
        // 20 dp start margin in the framed state.
        videoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v,MotionEvent e) {
                if(e.getAction() == MotionEvent.ACTION_UP) {
                    if(fullscreen){
                        set.clone(secondLayout);
                        set.setHorizontalBias(R.id.profile_video1,0.55f);
                        set.setVerticalBias(R.id.profile_video1,2.0f/5.0f);
                        set.connect(videoView1.getId(),ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics()));
                        set.applyTo(secondLayout);
                        fullscreen =false;
                    } else {
                        set.clone(secondLayout);
                        set.setHorizontalBias(R.id.profile_video1,1);
                        set.setVerticalBias(R.id.profile_video1,1);
                        set.connect(videoView1.getId(),ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START,0);
                        set.applyTo(secondLayout);

                        fullscreen =true;
                    }

                    //Creating HashMap with the String Objects
                    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                    profileUpdate.put("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }

                    CleverTapTracker.CleverTapEventTrack("Offer Screen", profileUpdate,OffersActivity.this);
                    Bundle params = new Bundle();
                    params.putString("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        params.putString(AppConstants.FireBase_SCREEN_NAME,getIntent().getStringExtra("screen"));
                    }
                    //this event will be logged in Offer Screen
                    mFirebaseAnalytics.logEvent("Offer_Screen", params);
                }
                return false;
            }
        });

        // Same toggle in fourthLayout; here the framed state anchors the video's start to the end
        // of myWebView1 with an 8 dp margin, so leaving fullscreen puts it beside the landing page
        // again.
        videoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v,MotionEvent e) {
                if(e.getAction() == MotionEvent.ACTION_UP) {
                    if(fullscreen){
                        set.clone(fourthLayout);


                        set.setHorizontalBias(R.id.profile_video2,0.5f);
                        set.setVerticalBias(R.id.profile_video2,0.37f);
                        set.connect(videoView2.getId(),ConstraintSet.START,myWebView1.getId(),ConstraintSet.END,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()));
                        set.applyTo(fourthLayout);
                        fullscreen =false;
                    } else {
                        set.clone(fourthLayout);
                        set.setHorizontalBias(R.id.profile_video2,1);
                        set.setVerticalBias(R.id.profile_video2,1);
                        set.connect(videoView2.getId(),ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START,0);
                        set.applyTo(fourthLayout);

                        fullscreen =true;
                    }

                    //Creating HashMap with the String Objects
                    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                    profileUpdate.put("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        profileUpdate.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }

                    CleverTapTracker.CleverTapEventTrack("Offer Screen", profileUpdate,OffersActivity.this);
                    Bundle params = new Bundle();
                    params.putString("Action", "Video FullScreen");
                    if (getIntent().getStringExtra("screen")!=null) {
                        params.putString(AppConstants.FireBase_SCREEN_NAME,getIntent().getStringExtra("screen"));
                    }
                    //this event will be logged in Offer Screen
                    mFirebaseAnalytics.logEvent("Offer_Screen", params);
                }
                return false;
            }
        });
        offersDetailsPresenter = new OffersPresenter();

        // The offers response is handled by offersListFromServer; mFirebaseAnalytics and
        // preferencesStorage are only assigned in onCreate after initViews returns.
        offersDetailsPresenter.callPresenter(this,offerprice);


    }

    /**
     * Copies the offer's payment values into the shared fields, takes the *_init snapshots, and
     * then shows exactly one design; callers must set isOto and useWallet first, because the
     * totals branches below read them.
     */
    private void setDataInLayout(String layoutType,CourseOffer data1, CourseOffer data2) {
        courseName = data1.getCourseSummary();
        razorpayAmount = data1.getAmount_rpay();
        razorpayAmount_init = data1.getAmount_rpay();
        cut_offer_amt = data1.getCut_offer_amt();
        courseType = data1.getCourse_type();
        courseType_init = data1.getCourse_type();
        this.layoutType = layoutType;

        marketing_heading.setText(data1.getMarketingHeading());
        sid =  data1.getSid();
        // Add-on totals start from the base offer; with cut_offer_amt "1999" and amount "999",
        // totalBill is 999 and totalSaving 1000. Both values must parse as int or parseInt throws.
        if (isOto){
            totalBill=Integer.parseInt(data1.getAmount());
            totalBill_init=Integer.parseInt(data1.getAmount());
            totalSaving= Integer.parseInt(cut_offer_amt) - Integer.parseInt(data1.getAmount());
            totalSaving_init= Integer.parseInt(cut_offer_amt) - Integer.parseInt(data1.getAmount());
        }
        // The wallet panel uses the same base figures but keeps them in separate pd_ fields, so
        // add-on selections never change what the panel shows.
        if (useWallet){
            display_name = data1.getDisplay_name();

            pd_totalBill=Integer.parseInt(data1.getAmount());
            pd_totalSaving=Integer.parseInt(cut_offer_amt) - Integer.parseInt(data1.getAmount());
        }

        // The shine loop starts before the layout is chosen; shineAnimation maps "fifth" and any
        // unknown name to shine1.
        shineAnimation(layoutType);
        if (layoutType.equalsIgnoreCase("first")){

            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);

            course_summary.setText(data1.getCourseSummary());
            // This design reads four description lines and four params, so both lists need at
            // least four entries or get() throws.
            pointone.setText(data1.getCourseDesc().get(0));
            pointtwo.setText(data1.getCourseDesc().get(1));
            pointthree.setText(data1.getCourseDesc().get(2));
            pointfour.setText(data1.getCourseDesc().get(3));

            summaryone.setText(data1.getParams().get(0));
            summarytwo.setText(data1.getParams().get(1));
            summarythree.setText(data1.getParams().get(2));
            summaryfour.setText(data1.getParams().get(3));

            buttoncta.setText(data1.getCtaText());

            cutText.setText(Html.fromHtml(data1.getCutOfferText()));
            // Either the shared player is attached and started from the Uri that VideoDownloader
            // returns for the video URL, or Picasso loads the profile image, with parentcp as both
            // placeholder and error image.
            if (data1.getPlay_video()) {
                profile_image.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setPlayer(exoPlayer);
                MediaItem mediaItem1 = MediaItem.fromUri(videoDownloader.getVideoLocalUri(data1.getVideo_url()));

                exoPlayer.setMediaItem(mediaItem1);
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
            } else {
                profile_image.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
                Picasso.get().load(data1.getProfileImage()).placeholder(R.drawable.parentcp).error(R.drawable.parentcp).into(profile_image);
            }
        } else {
            // The "third" design is a full landing page, so the screen is locked to portrait and
            // the close cross is pinned top-right at 10% width and 5% height of the parent.
            if (layoutType.equalsIgnoreCase("third")) {
                secondLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.GONE);
                buttoncta2.setText(data1.getCtaText());

                cutText2.setText(Html.fromHtml(data1.getCutOfferText()));

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)cross.getLayoutParams();
                params.horizontalBias =(0.98f);
                params.verticalBias =(0.01f);
                params.matchConstraintPercentHeight =(0.05f);
                params.matchConstraintPercentWidth =(0.1f);
                cross.setLayoutParams(params);

                // A null landing page URL falls back to the fixed default page; an empty string is
                // still loaded as given.
                if (data1.getLandingpageurl() != null) {
                    myWebView.loadUrl(data1.getLandingpageurl());
                } else {
                    myWebView.loadUrl("https://learn.offers.example/h2e-combo/");
                }
            } else if (layoutType.equalsIgnoreCase("fourth")) {
                secondLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.VISIBLE);
                // The "fourth" design always plays video: unlike first and second it does not
                // check getPlay_video(), and it shows the landing page beside the player.
                videoView2.setPlayer(exoPlayer);
                MediaItem mediaItem1 = MediaItem.fromUri(videoDownloader.getVideoLocalUri(data1.getVideo_url()));

                exoPlayer.setMediaItem(mediaItem1);
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
                buttoncta3.setText(data1.getCtaText());

                cutText3.setText(Html.fromHtml(data1.getCutOfferText()));

                if (data1.getLandingpageurl() != null) {
                    myWebView1.loadUrl(data1.getLandingpageurl());
                } else {
                    myWebView1.loadUrl("https://learn.offers.example/h2e-combo/");
                }
            }else if (layoutType.equalsIgnoreCase("fifth")) {
                // The "fifth" design shows two offers side by side and needs data2 to be non-null;
                // its pay amount and course type go into the separate *2 fields that ctaButton5
                // sends.
                razorpayAmount2 = data2.getAmount_rpay();
                courseType2 = data2.getCourse_type();

                secondLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.GONE);
                fifthLayout.setVisibility(View.VISIBLE);
                headingtext.setText(data1.getCourseSummary());
                // Each card reads three description lines, so each offer's list needs at least
                // three entries.
                pointone3.setText(data1.getCourseDesc().get(0));
                pointtwo3.setText(data1.getCourseDesc().get(1));
                pointthree2.setText(data1.getCourseDesc().get(2));
                price.setText(data1.getPrice_per_class() );
                ctaButton4.setText(data1.getCtaText());
                headingtext1.setText(data2.getCourseSummary());
                pointone4.setText(data2.getCourseDesc().get(0));
                pointtwo4.setText(data2.getCourseDesc().get(1));
                pointthree3.setText(data2.getCourseDesc().get(2));
                price1.setText(data2.getPrice_per_class() );
                ctaButton5.setText(data2.getCtaText());
                cutText1.setText(Html.fromHtml(data1.getCutOfferText()));
            }
            else {

                // "second" and any unrecognized layoutType end here; the player is attached to
                // videoView1 before the branch on getPlay_video(), so it is attached even when the
                // profile image is shown instead.
                secondLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.GONE);

                videoView1.setPlayer(exoPlayer);

                course_summary1.setText(data1.getCourseSummary());
                pointone1.setText(data1.getCourseDesc().get(0));
                pointtwo1.setText(data1.getCourseDesc().get(1));
                pointthree1.setText(data1.getCourseDesc().get(2));
                pointfour1.setText(data1.getCourseDesc().get(3));

                buttoncta1.setText(data1.getCtaText());

                cutText1.setText(Html.fromHtml(data1.getCutOfferText()));
                if (data1.getPlay_video()) {
                    videoView1.setVisibility(View.VISIBLE);
                    profile_image1.setVisibility(View.INVISIBLE);
                    MediaItem mediaItem = MediaItem.fromUri(videoDownloader.getVideoLocalUri(data1.getVideo_url()));

                    exoPlayer.setMediaItem(mediaItem);
                    exoPlayer.prepare();
                    exoPlayer.setPlayWhenReady(true);
                } else {
                    videoView1.setVisibility(View.INVISIBLE);
                    profile_image1.setVisibility(View.VISIBLE);
                    Picasso.get().load(data1.getProfileImage()).placeholder(R.drawable.parentcp).error(R.drawable.parentcp).into(profile_image1);
                }
            }
        }
    }

    /**
     * Loops a left_right sweep over the shine strip of the active design by restarting the same
     * Animation each time it ends.
     */
    private void shineAnimation(String layoutname){
        anim = AnimationUtils.loadAnimation(this, R.anim.left_right);
        if (layoutname.equalsIgnoreCase("first")) {
            shine.startAnimation(anim);
        } else if (layoutname.equalsIgnoreCase("third")) {
            shine2.startAnimation(anim);
        } else if (layoutname.equalsIgnoreCase("fourth")) {
            shine3.startAnimation(anim);
        }else {
            shine1.startAnimation(anim);
        }

        // The listener is attached right after startAnimation, which is early enough because the
        // animation only runs on later frames, so its first end is still caught.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting from onAnimationEnd repeats the sweep for as long as the view is
                // attached, using the same design-to-strip mapping as the first start.
                if (layoutname.equalsIgnoreCase("first")) {
                    shine.startAnimation(anim);
                } else if (layoutname.equalsIgnoreCase("third")) {
                    shine2.startAnimation(anim);
                } else if (layoutname.equalsIgnoreCase("fourth")) {
                    shine3.startAnimation(anim);
                } else {
                    shine1.startAnimation(anim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A null or empty offer list leaves the screen as it is, with no layout shown and no event
     * logged; otherwise only the first offer, plus the second for "fifth", is used.
     */
    public void offersListFromServer(OffersResponse data) {
        if(data.getOffers()!=null && data.getOffers().size()>0) {

            // getTestimonials() must be non-null here; the popup is built at once but shown 100 ms
            // later, and the isFinishing() check stops it appearing over a closing activity.
            if (data.getTestimonials().size()>0){
                salePopupHelper = new PopupController();
                salePopupHelper.initializePopup(this, data.getTestimonials());

                // Define the delayed task
                delayedRunnable = () -> {
                    if (!isFinishing()) {
                        salePopupHelper.showPopupWindow();
                    }
                };

                // Start the delayed task
                handler.postDelayed(delayedRunnable, 100);
            }
            // Add-ons come only from the first offer; copying them into a new list gives the
            // adapter its own list that later response objects do not share.
            if (data.getOffers().get(0).getOto()!=null && data.getOffers().get(0).getOto().size()>0){
                isOto=true;
                otodata = new ArrayList<>();
                otodata.addAll(data.getOffers().get(0).getOto());
            }
            else {
                isOto=false;
            }
            // In wallet mode the WalletPresenter request starts; the panel itself reads the
            // balance from PreferenceStore when it opens.
            if (data.getOffers().get(0).getUse_wallet()){
                useWallet=true;
                WalletPresenter walletPresenter = new WalletPresenter();
                walletPresenter.callPresenter(this,false);

            }
            else {
                useWallet=false;
            }


            //Creating HashMap with the String Objects
            HashMap<String, Object> offerList = new HashMap<String, Object>();
            offerList.put("Action", "Viewed");
            if (getIntent().getStringExtra("screen")!=null) {
                offerList.put(AppConstants.CLEVERTAP_SCREEN_NAME,getIntent().getStringExtra("screen"));
            }
            Bundle params = new Bundle();
            params.putString("Action", "Viewed");
            if (getIntent().getStringExtra("screen")!=null) {
                params.putString(AppConstants.FireBase_SCREEN_NAME,getIntent().getStringExtra("screen"));
            }


            // The branch order matters because setDataInLayout reads isOto and useWallet, which
            // are already set above; the matching layout name is also added to both analytics
            // payloads.
            if (data.getOffers().get(0).getLayout_type().equalsIgnoreCase("first")) {
                setDataInLayout("first", data.getOffers().get(0),null);
                offerList.put("Layout","First");
                params.putString("Layout","First");
            }
            else if (data.getOffers().get(0).getLayout_type().equalsIgnoreCase("third")) {
                setDataInLayout("third", data.getOffers().get(0),null);
                offerList.put("Layout","Third");
                params.putString("Layout","Third");
            }
            else if (data.getOffers().get(0).getLayout_type().equalsIgnoreCase("fourth")) {
                setDataInLayout("fourth", data.getOffers().get(0),null);
                offerList.put("Layout","Fourth");
                params.putString("Layout","Fourth");
            }
            else if (data.getOffers().get(0).getLayout_type().equalsIgnoreCase("fifth")) {
                setDataInLayout("fifth", data.getOffers().get(0),data.getOffers().get(1));
                offerList.put("Layout","Fifth");
                params.putString("Layout","Fifth");
            }
            else {
                setDataInLayout("second", data.getOffers().get(0),null);
                offerList.put("Layout","Second");
                params.putString("Layout","Second");
            }

            // courseType is read after setDataInLayout has set it from the first offer, so the
            // event records the course being sold.
            offerList.put("Course_Mode",courseType);
            params.putString("Course_Mode",courseType);

            //key    -> CLEVERTAP_SCREEN_NAME //ScreenName //value is screen Name
            //key    -> FireBase_SCREEN_NAME //ScreenName //value is screen Name
            CleverTapTracker.CleverTapEventTrack("Offer Screen", offerList,OffersActivity.this);
            //this event will be logged in Offer Screen
            mFirebaseAnalytics.logEvent("Offer_Screen", params);

        }
    }
    @Override
    public void onClick(View item) {
        // Every buy path ends in activityResultLauncher; the cases differ in which overlay they
        // show and in which amount and courseType they send.
        switch (item.getId()) {
            case R.id.wa_icon:
                // setPackage restricts the intent to the WhatsApp app; if it is not installed, the
                // exception is swallowed and the event below is logged anyway.
                try {
                    Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                    whatsAppIntent.setData(Uri.parse(whatsappLink));
                    startActivity(whatsAppIntent.setPackage("com.whatsapp"));
                } catch (Exception ex) {
                }

                Bundle params = new Bundle();
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Offers Screen");
                mFirebaseAnalytics.logEvent("Whatsapp_Link", params);

                //Creating HashMap with the String Objects
                HashMap<String, Object> clickWhatsapp = new HashMap<String, Object>();
                clickWhatsapp.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Offers Screen");

                //key    -> CLEVERTAP_SCREEN_NAME //ScreenName //value is screen Name
                CleverTapTracker.CleverTapEventTrack("Whatsapp_Link", clickWhatsapp, this);
                break;

            // Cancelling the popup first stops its window from outliving the activity; the player
            // is stopped only if it is playing, and the screen closes with a fade.
            case R.id.cross:
                if (salePopupHelper!=null){
                    salePopupHelper.cancelPopup();
                }
                if (getIntent().getStringExtra("from")!=null){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }
                if (exoPlayer!=null && exoPlayer.isPlaying()) {
                    exoPlayer.stop();
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            // Tapping the dim layer or the popup cross closes both the add-on popup and the wallet
            // panel, whichever is open, and undoes add-on selections.
            case R.id.foreground_view:
            case R.id.popupcross:
                oto_popup.startAnimation(animRightOut);
                payment_details_layout.startAnimation(animRightOut);

                foregroundView.setVisibility(View.GONE);
                oto_popup.setVisibility(View.GONE);
                payment_details_layout.setVisibility(View.GONE);

                blurView.setBlurEnabled(false);
                // Unchecking fires the wallet listener if one is attached, which resets the panel
                // total and sets externalPayment back to true and walletSelected to false.
                walletcheck.setChecked(false);
                // The adapter is touched only when add-on totals have moved, so otoAdapter is left
                // alone in the wallet path, where both savings stay 0.
                if (totalSaving_init!=totalSaving) {
                    otoAdapter.resetFirstItemCheckedState(true);
                }
                // The restore copies all four snapshots back, so the next buy tap starts from the
                // base offer's amount and courseType without "_" suffixes.
                totalSaving =totalSaving_init;
                totalBill =totalBill_init;
                courseType = courseType_init;
                razorpayAmount = razorpayAmount_init;
                break;
            // Giving the panel a click listener makes it take its own taps, which only log here.
            case R.id.payment_details_layout:
                Log.e("asd","886");

                break;
            // Both wallet icons open WalletActivity with "from" set to OffersActivity; this screen
            // stays underneath.
            case R.id.walletIcon:
            case R.id.pd_walletIcon:
                startActivity(new Intent(this, WalletActivity.class).putExtra("from","OffersActivity"));
                break;
            // The amounts sent are the wallet panel state set by the checkbox listener;
            // razorpayAmount is the base offer's pay amount, because add-ons never apply in this
            // panel.
            case R.id.pd_pay_btn:
                payment_details_layout.startAnimation(animRightOut);
                payment_details_layout.setVisibility(View.GONE);
                Intent intent ;
                // With the wallet ticked and money still owed, the remainder goes as a string
                // times 100: a 999 bill with a 200 balance gives remainingAmount 799 and "79900".
                if (externalPayment==true){
                    if (walletSelected ==true){
                        intent = (new Intent(this, PaymentActivity.class)
                                .putExtra("amount_rz", razorpayAmount)
                                .putExtra("courseType",courseType)
                                .putExtra("layoutname",layoutType)

                                .putExtra("remainingAmount", String.valueOf(remainingAmount*100))
                        );

                    } else{
                         intent = (new Intent(this, PaymentActivity.class)
                                .putExtra("amount_rz", razorpayAmount)
                                .putExtra("courseType",courseType)
                                .putExtra("layoutname",layoutType));
                    }
                } else {
                     // When the wallet covers the whole bill, PaymentActivity gets externalPayment
                     // "false" as a string and walletSelected as a boolean.
                     intent = (new Intent(this, PaymentActivity.class)
                                .putExtra("amount_rz", razorpayAmount)
                             .putExtra("courseType",courseType)
                             .putExtra("layoutname",layoutType)
                             .putExtra("externalPayment","false")
                             .putExtra("walletSelected",walletSelected));

                }
                activityResultLauncher.launch(intent);
                break;
            // Closing the panel keeps the offer totals; only the wallet tick, overlay and blur are
            // reset.
            case R.id.pd_popupcross:
                payment_details_layout.startAnimation(animRightOut);
                payment_details_layout.setVisibility(View.GONE);
                foregroundView.setVisibility(View.GONE);
                blurView.setBlurEnabled(false);
                walletcheck.setChecked(false);
                break;
            // The four main buy buttons share one flow: log, stop the video, dim and blur the
            // screen, then open the add-on popup, the wallet panel or the payment screen in that
            // order of priority.
            case R.id.ctaButton:
            case R.id.ctaButton1:
            case R.id.ctaButton2:
            case R.id.ctaButton3:


                //Creating HashMap with the String Objects
                HashMap<String, Object> buyButtonPressed = new HashMap<String, Object>();
                buyButtonPressed.put("Action", "Payment Button");
                buyButtonPressed.put("Course_Mode", courseType);
                if (getIntent().getStringExtra("screen")!=null) {
                    buyButtonPressed.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                }

                CleverTapTracker.CleverTapEventTrack("Offer Screen", buyButtonPressed, OffersActivity.this);
                Bundle params1 = new Bundle();
                params1.putString("Action", "Payment Button");
                params1.putString("Course_Mode", courseType);
                if (getIntent().getStringExtra("screen")!=null) {
                    params1.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                }
                mFirebaseAnalytics.logEvent("Offer_Screen", params1);

                // The player is stopped before any overlay so the video does not keep playing
                // behind the popup or the payment screen.
                if(exoPlayer!=null) {
                    exoPlayer.pause();
                    exoPlayer.stop();
                }

                // The blur is set up from parentLayout on every tap, so the frozen image matches
                // the current screen.
                foregroundView.setVisibility(View.VISIBLE);
                blurView.setupWith(parentLayout);
                blurView.setBlurEnabled(true);
                // Add-ons take priority over the wallet panel, so an offer with both shows only
                // the add-on popup.
                if (otodata!=null && otodata.size()>0) {




                    //Creating HashMap with the String Objects
                    HashMap<String, Object> popupBuyButtonPressed = new HashMap<String, Object>();
                    popupBuyButtonPressed.put("Action", "OTO PopupView");
                    if (getIntent().getStringExtra("screen")!=null) {
                        popupBuyButtonPressed.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }

                    CleverTapTracker.CleverTapEventTrack("Offer Screen", popupBuyButtonPressed, OffersActivity.this);
                    Bundle params2 = new Bundle();
                    params2.putString("Action", "OTO PopupView");
                    if (getIntent().getStringExtra("screen")!=null) {
                        params2.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }
                    mFirebaseAnalytics.logEvent("Offer_Screen", params2);

                    oto_popup.setVisibility(View.VISIBLE);
                    oto_popup.startAnimation(animRightIn);
                    offerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    // The adapter is created only on the first opening and reused afterwards, so
                    // its check state lives on between openings until reset.
                    if (offerRecyclerView.getAdapter() == null) {
                        int currentPosition = 0;
                        otoAdapter = new OfferAdapter(this,OffersActivity.this, otodata,currentPosition);
                        offerRecyclerView.setAdapter(otoAdapter);
                    }
                    // The first add-on is set checked on every opening.
                    if (otoAdapter!=null) {
                        otoAdapter.updateCheckBoxState(0, true);

                    }

                }else if (useWallet){
                    payment_details_layout.setVisibility(View.VISIBLE);
                    payment_details_layout.startAnimation(animRightIn);
                    productname.setText(display_name);
                    DecimalFormat df = new DecimalFormat("0%");
                    // DecimalFormat "0%" multiplies by 100 itself, so the value passed is a
                    // fraction; cut 1999 and bill 999 give 1000/1999 ≈ 0.50, shown as "50%".
                    // cut_offer_amt must be a nonzero integer string.
                    productdiscount.setText(df.format((double)(Integer.parseInt(cut_offer_amt) - pd_totalBill) / Integer.parseInt(cut_offer_amt) *100.0/100));

                    productprice.setText("₹" +pd_totalBill);
                    walletText.setText("Wallet : ₹" +preferencesStorage.getIntData(AppConstants.WalletBalance));

                    pd_total_bill_text.setText("Total : " +pd_totalBill);

                    // A fresh listener replaces the previous one on each opening; it works out
                    // what the external payment must cover, and pd_pay_btn reads that state.
                    walletcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Perform actions when the checkbox is checked
                                remainingAmount=pd_totalBill-preferencesStorage.getIntData(AppConstants.WalletBalance);
                                // A positive remainder is still paid externally; otherwise the
                                // whole bill comes from the wallet, for example a 999 bill with a
                                // 1200 balance shows Total ₹0 and sets externalPayment false.
                                if (remainingAmount>0){
                                    pd_total_bill_text.setText(String.format("Total: ₹%d", remainingAmount ));
                                    walletCutText.setText("");
                                    externalPayment = true;
                                } else {
                                    walletCutText.setText("₹"+pd_totalBill + " will be used from the wallet");
                                    pd_total_bill_text.setText("Total: ₹0");
                                    externalPayment = false;
                                }
                                walletSelected = true;

                            } else {
                                // Perform actions when the checkbox is unchecked
                                walletCutText.setText("");
                                pd_total_bill_text.setText(String.format("Total: ₹%d", pd_totalBill ));
                                externalPayment = true;
                                walletSelected = false;
                            }
                        }
                    });
                    // A positive balance ticks the box for the user, which runs the listener above
                    // at once; with a zero balance the full bill is shown.
                    if(preferencesStorage.getIntData(AppConstants.WalletBalance)>0){
                        walletcheck.setChecked(true);
                    }


                }else {
                    // With neither add-ons nor wallet, the buy tap goes straight to payment with
                    // the base offer's amount, which the result handler later acts on.
                    Intent intent1 =  (new Intent(this, PaymentActivity.class)
                            .putExtra("amount_rz", razorpayAmount)
                            .putExtra("courseType",courseType)
                            .putExtra("layoutname",layoutType));
                    activityResultLauncher.launch(intent1);
                }
                break;

            // The first card of the "fifth" design pays the first offer's amounts; the popup is
            // hidden first in case it is showing.
            case R.id.ctaButton4:
                oto_popup.startAnimation(animRightOut);
                oto_popup.setVisibility(View.GONE);

                Intent intent2 =  (new Intent(this, PaymentActivity.class)
                        .putExtra("amount_rz", razorpayAmount)
                        .putExtra("courseType",courseType)
                        .putExtra("layoutname",layoutType));
                activityResultLauncher.launch(intent2);
                break;
            // The second card of the "fifth" design pays with razorpayAmount2 and courseType2 from
            // the second offer.
            case R.id.ctaButton5:
                Intent intent3 =  (new Intent(this, PaymentActivity.class)
                        .putExtra("amount_rz", razorpayAmount2)
                        .putExtra("courseType",courseType2)
                        .putExtra("layoutname",layoutType));
                activityResultLauncher.launch(intent3);
                break;
            // Pays with razorpayAmount and courseType as onOfferChecked left them, so the ticked
            // add-ons are included in the charge.
            case R.id.otopay_btn:

                oto_popup.startAnimation(animRightOut);
                oto_popup.setVisibility(View.GONE);

                Intent intent4 =  (new Intent(this, PaymentActivity.class)
                        .putExtra("amount_rz", razorpayAmount)
                        .putExtra("courseType",courseType)
                        .putExtra("layoutname",layoutType));
                activityResultLauncher.launch(intent4);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        // Fullscreen hides the status bar, and keep-screen-on stops the display sleeping while the
        // video or landing page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // videoDownloader is created before initViews, so it already exists whenever
        // setDataInLayout asks it for a local video Uri.
        videoDownloader = new VideoDownloader(this);
        initViews();
        // PreferenceStore and Firebase Analytics are assigned after initViews; the listeners set
        // up there use them only when their events later fire.
        preferencesStorage  = new PreferenceStore(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Releasing the shared ExoPlayer frees the decoder it holds, and removing the delayed runnable
     * keeps the testimonial popup from being shown for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (exoPlayer!=null && exoPlayer.isPlaying()) {
            exoPlayer.stop();
        }
        if (exoPlayer!=null) {
            exoPlayer.release();
        }
        handler.removeCallbacks(delayedRunnable);
        if (salePopupHelper!=null){
            salePopupHelper.cancelPopup();
        }
        super.onDestroy();

    }

    public void walletDatafromServer(WalletResponse data) {

    }

    /**
     * Keeps the popup totals in step with add-on selections. Checking adds the add-on's price to
     * the bill, its struck-out price minus its price to the saving, and its pay amount to
     * razorpayAmount as integers, e.g. "49900" + "19900" = "69800". courseType gets "_" plus the
     * add-on's offerprice. Unchecking takes the same add-on's share out of each again. All amounts
     * must parse as int.
     */
    @Override
    public void onOfferChecked(OtoOffer offer, boolean isChecked) {
        // The analytics payloads are built before the branch, which only adds whether the add-on
        // was selected or deselected.
        HashMap<String, Object> popupBuyButtonPressed = new HashMap<String, Object>();
        if (getIntent().getStringExtra("screen")!=null) {
            popupBuyButtonPressed.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
        }
        Bundle params2 = new Bundle();
        if (getIntent().getStringExtra("screen")!=null) {
            params2.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
        }
        if (isChecked) {
            // Add to total if the checkbox is checked
            totalBill +=Integer.parseInt(offer.getAmount());
            totalSaving += Integer.parseInt(offer.getCutOfferAmt()) - Integer.parseInt(offer.getAmount());
            razorpayAmount = String.valueOf(Integer.parseInt(razorpayAmount)+Integer.parseInt(offer.getAmountRpay()));
            courseType = courseType +"_"+ offer.getOfferprice();

            popupBuyButtonPressed.put("Action", "Select OTO");
            params2.putString("Action", "Select OTO");
        } else {
            // Subtract from total if the checkbox is unchecked
            totalBill -= Integer.parseInt(offer.getAmount());
            totalSaving -= Integer.parseInt(offer.getCutOfferAmt()) - Integer.parseInt(offer.getAmount());
            razorpayAmount = String.valueOf(Integer.parseInt(razorpayAmount)-Integer.parseInt(offer.getAmountRpay()));
            // removeCourseSuffix is given courseType_init along with the add-on's offerprice to
            // take that add-on's "_" part out of courseType.
            courseType = removeCourseSuffix(courseType, courseType_init, "" + offer.getOfferprice());
            popupBuyButtonPressed.put("Action", "Deselect OTO");
            params2.putString("Action", "Deselect OTO");

        }
        // Update total text view
        totalBilltext.setText(Html.fromHtml(String.format(getString(R.string.bill),""+ totalBill,""+ totalSaving)));


        // totalBilltext shows the running totals through the R.string.bill template rendered as
        // HTML; with a 999 base and a 499 add-on ticked, totalBill becomes 1498.
        CleverTapTracker.CleverTapEventTrack("Offer Screen", popupBuyButtonPressed, OffersActivity.this);

        mFirebaseAnalytics.logEvent("Offer_Screen", params2);
    }

    /**
     * Pausing rather than stopping keeps the prepared media, so playback can carry on from the
     * same point.
     */
    @Override
    protected void onPause() {
        if (exoPlayer!=null) {
            exoPlayer.pause();
        }

        super.onPause();
    }


    /**
     * Wrapping the base context here, the earliest hook, means the locale chosen by LocaleHelper
     * applies to every resource the activity loads, including the layout inflated in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
