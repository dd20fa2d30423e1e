/*
 * Shows a full-screen paid-offer screen whose layout, texts, media and prices come from an
 * OffersResponse, and routes the buyer to PaymentActivity. initViews binds every view, wires the
 * click and touch listeners, builds the single shared player and starts OffersPresenter
 * with this activity and the offerprice extra; offersListFromServer then picks one of five layouts
 * from the first offer and hands it to setDataInLayout. A CTA tap leads down one of three paths:
 * an add-on (OTO) popup whose checkboxes call back into onOfferChecked, a wallet payment-details
 * panel, or a direct payment launch. Price, course type and totals are mutable fields, and their
 * _init copies let a dismissed popup restore the base offer. Payment results come back through
 * activityResultLauncher, which closes the screen on success.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.OfferAdapter;
import com.rallelin.youhuu.presenter.OffersPresenter;
import com.rallelin.youhuu.presenter.WalletPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.PopupController;
import com.rallelin.youhuu.util.TextViewOutline;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import eightbitlab.com.blurview.BlurView;

import app.wallet.WalletResponse;
import app.offers.CourseOffer;
import app.offers.OffersResponse;
import app.offers.OtoOffer;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens to its own views through the single onClick switch, and receives add-on checkbox changes
 * from OfferAdapter through onOfferChecked.
 */
public class OffersActivity extends BaseMarketingActivity implements View.OnClickListener , OfferAdapter.OnOfferCheckedListener {

    ImageView cross, profile_image, profile_image1, walletIcon, wa_icon,pd_walletIcon,pd_popupcross;
    ConstraintLayout parentLayout, firstLayout, secondLayout, thirdLayout,fourthLayout,fifthLayout;
    View foregroundView;
    ProgressBar progressBar;
    BlurView blurView;
    WebView myWebView,myWebView1;
    TextView course_summary, course_summary1, course_summary2, marketing_heading, pointone, pointtwo, pointthree, pointfour, pointone1, pointtwo1, pointthree1, pointfour1, pointone3, pointtwo3, pointthree2, pointone4, pointtwo4, pointthree3, summaryone, summarytwo, summarythree, summaryfour, buttoncta, buttoncta1, buttoncta2,buttoncta3, cutText, cutText1, cutText2,cutText3,headingtext,headingtext1,walletText,walletCutText;
    CardView ctaButton, ctaButton1, ctaButton2, ctaButton3;
    Button ctaButton4,ctaButton5;
    private PlayerView videoView, videoView1,videoView2;
    /**
     * The one player created in initViews; setDataInLayout attaches it to whichever PlayerView the
     * chosen layout shows, and onClick, onPause and onDestroy pause or stop it.
     */
    SimpleExoPlayer exoPlayer;
    Animation anim;
    TextViewOutline price, price1;
    ImageView popupcross;
    /**
     * Add-on offers copied from the first offer's OTO list; stays null when there are none, which
     * makes the CTA skip the add-on popup.
     */
    ArrayList<OtoOffer> otodata;
    TextView otopay_btn,productname,productdiscount,productprice,pd_total_bill_text;
    TextView pd_pay_btn;
    View oto_popup,payment_details_layout;
    RecyclerView offerRecyclerView;
    TextView totalBilltext;
    OfferAdapter otoAdapter;
    View shine,shine1,shine2,shine3,popupView;
    CheckBox walletcheck;
    OffersPresenter offersDetailsPresenter;
    /**
     * Bill left after subtracting the wallet balance, set only while the wallet checkbox is
     * checked; zero or negative when the wallet covers the whole bill.
     */
    int remainingAmount=0;
    /**
     * True when part of the bill must still go through the payment screen; false only when the
     * wallet balance covers the whole bill.
     */
    boolean externalPayment=true;
    /**
     * Mirrors the wallet checkbox; read together with externalPayment by the pd_pay_btn case to
     * decide which extras the payment intent carries.
     */
    boolean walletSelected=false;
    String sid = "",offerprice="";
    String courseType = "", courseType_init = "", courseType2 = "";
    /**
     * razorpayAmount grows as add-ons are checked, and razorpayAmount_init keeps the base value
     * for restoring; razorpayAmount2 belongs to the second offer in the fifth layout.
     */
    String razorpayAmount = "", razorpayAmount_init = "", cut_offer_amt = "", razorpayAmount2 = "";
    /**
     * fullscreen is one flag shared by all three video views, so each tap flips it no matter which
     * layout's video was tapped.
     */
    boolean fullscreen = false,useWallet=false;
    /**
     * Reused by every video touch handler; each handler clones its layout's current constraints
     * before changing them, so no edits from another layout carry over.
     */
    ConstraintSet set = new ConstraintSet();
    String layoutType = "",courseName,display_name="";
    /**
     * Set by offersListFromServer when the first offer carries add-ons; setDataInLayout then seeds
     * the running bill and saving totals.
     */
    boolean isOto=false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Runs the delayed testimonial popup on the main thread; onDestroy removes delayedRunnable so
     * it cannot fire after the screen has closed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable delayedRunnable;
    /**
     * totalBill and totalSaving change as add-ons are toggled, and the _init pair holds the base
     * offer's values for restoring; the pd_ pair feeds the wallet payment-details panel.
     */
    int totalBill=0,totalSaving=0,totalSaving_init=0,totalBill_init=0,pd_totalBill=0,pd_totalSaving=0;
    PopupController salePopupHelper;
    PreferenceStore preferencesStorage;
    private String whatsappLink = "";
    Animation animRightIn,animRightOut;

    /**
     * Binds the views and listeners, then starts the offer request as its last step, so every view
     * the response handler fills already exists when the request begins.
     */
    private void initViews() {
        // The optional offerprice extra is forwarded to the presenter; when it is missing, an
        // empty string is sent.
        if (getIntent() != null && getIntent().getStringExtra("offerprice") != null) {
            offerprice = getIntent().getStringExtra("offerprice");
        }
        cross = findViewById(R.id.cross);
        shine=findViewById(R.id.shine);
        shine1=findViewById(R.id.shine1);
        shine2=findViewById(R.id.shine2);
        shine3=findViewById(R.id.shine3);
        foregroundView = findViewById(R.id.foreground_view);
        progressBar = findViewById(R.id.progress_bar);
        parentLayout = findViewById(R.id.parentLayout);
        blurView = findViewById(R.id.blurView);
        myWebView = findViewById(R.id.webview);
        myWebView1 = findViewById(R.id.webview1);
        payment_details_layout=findViewById(R.id.payment_details_layout);
        pd_walletIcon=findViewById(R.id.pd_walletIcon);
        pd_popupcross=findViewById(R.id.pd_popupcross);
        pd_total_bill_text=findViewById(R.id.pd_total_bill_text);
        pd_pay_btn=findViewById(R.id.pd_pay_btn);
        walletText=findViewById(R.id.walletText);
        walletcheck=findViewById(R.id.walletcheck);
        productname=findViewById(R.id.productname);
        productdiscount=findViewById(R.id.productdiscount);
        productprice=findViewById(R.id.productprice);
        walletCutText=findViewById(R.id.walletCutText);
        oto_popup = findViewById(R.id.oto_popup);
        popupcross=findViewById(R.id.popupcross);
        otopay_btn=findViewById(R.id.otopay_btn);
        offerRecyclerView=findViewById(R.id.offer_rv);
        totalBilltext=findViewById(R.id.total_bill);

        popupcross.setOnClickListener(this);

        // Slide-in and slide-out animations shared by the add-on popup and the payment-details
        // panel.
        animRightIn = AnimationUtils.loadAnimation(this, R.anim.right_to_left_in);
        animRightOut = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and never attached anywhere in this class.
        popupView = inflater.inflate(R.layout.sale_popup_item, null);

        // JavaScript and DOM storage are enabled and the page is fitted to the screen width; the
        // plain WebViewClient keeps link navigation inside this WebView.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setWebViewClient(new WebViewClient());

        myWebView1.getSettings().setJavaScriptEnabled(true);
        myWebView1.getSettings().setLoadWithOverviewMode(true);
        myWebView1.getSettings().setUseWideViewPort(true);
        myWebView1.getSettings().setDomStorageEnabled(true);
        // Only the fourth layout's WebView drives the progress bar: it shows while a page loads
        // and hides once loading finishes.
        myWebView1.setWebViewClient(new WebViewClient() {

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
        wa_icon=findViewById(R.id.wa_icon);
        walletIcon=findViewById(R.id.walletIcon);
        marketing_heading = findViewById(R.id.marketing_heading);

        course_summary = findViewById(R.id.course_summary);
        course_summary1 = findViewById(R.id.course_summary1);
        course_summary2 = findViewById(R.id.course_summary2);
        firstLayout = findViewById(R.id.firstLayout);
        secondLayout = findViewById(R.id.secondLayout);
        thirdLayout = findViewById(R.id.thirdLayout);
        fourthLayout = findViewById(R.id.fourthLayout);
        fifthLayout=findViewById(R.id.fifthLayout);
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

        headingtext1=findViewById(R.id.headingtext1);
        headingtext=findViewById(R.id.headingtext);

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
        ctaButton4=findViewById(R.id.ctaButton4);
        ctaButton5=findViewById(R.id.ctaButton5);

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
        profile_image=findViewById(R.id.profile_image);
        profile_image1=findViewById(R.id.profile_image1);
        price=findViewById(R.id.price);
        price1=findViewById(R.id.price1);
        cross.setOnClickListener(this);
        // Built once per activity and shared by every layout, so only one video plays at a time.
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        // The chat shortcut appears only when the first configured entry names this screen's
        // class; its link is kept for the wa_icon click.
        if(AppConstants.waData!=null && AppConstants.waData.size() >0 ){
            if(AppConstants.waData.get(0).getScreenName().equalsIgnoreCase(getClass().getSimpleName())) {
                wa_icon.setVisibility(View.VISIBLE);
                whatsappLink = AppConstants.waData.get(0).getWhatsappGroupLink();
            }else {
                wa_icon.setVisibility(View.GONE);
            }
        }else{
            wa_icon.setVisibility(View.GONE);
        }
        // The wallet shortcut is hidden when the global flag is off; otherwise it keeps its layout
        // visibility.
        if(!AppConstants.ShowWallet){
            walletIcon.setVisibility(View.GONE);
        }

        // Each tap on the video toggles between a docked position and a full-size position by
        // rewriting its constraint biases, then logs the toggle to both analytics services.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (fullscreen) {

                            // Docked position: biased toward the middle with a 24dp start margin,
                            // converted to pixels by screen density, e.g. density 2.0 gives 48 px.
                            set.clone(firstLayout);
                            set.setHorizontalBias(R.id.profile_video, 0.55f);
                            set.setVerticalBias(R.id.profile_video, 0.3f);
                            getResources();
                            set.connect(videoView.getId(), START, PARENT_ID, START, (int) (24 * getResources().getDisplayMetrics().density));
                            set.applyTo(firstLayout);
                            fullscreen = false;

                        } else {
                            set.clone(firstLayout);
                            set.setHorizontalBias(R.id.profile_video, 1f);
                            set.setVerticalBias(R.id.profile_video, 1f);
                            // Full-size position: both biases at 1 and the start margin dropped to
                            // zero.
                            set.connect(videoView.getId(), START, PARENT_ID, START,0);
                            set.applyTo(firstLayout);
                            fullscreen=true;
                        }
                        HashMap<String, Object> eventValues=new HashMap<>();
                        eventValues.put("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            bundle.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        mFirebaseAnalytics.logEvent("Offer_Screen", bundle);
                }

                // Returning false leaves the touch unconsumed, so the PlayerView still gets the
                // event for its own controls.
                return false;
            }
        });
        videoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (fullscreen) {

                            set.clone(secondLayout);
                            set.setHorizontalBias(R.id.profile_video1, 0.55f);
                            set.setVerticalBias(R.id.profile_video1, 0.4f);
                            set.connect(videoView1.getId(), START, PARENT_ID, START, (int) (20 * getResources().getDisplayMetrics().density));
                            set.applyTo(secondLayout);
                            fullscreen = false;
                        } else {
                            set.clone(secondLayout);
                            set.setHorizontalBias(R.id.profile_video1, 1f);
                            set.setVerticalBias(R.id.profile_video1, 1f);
                            set.connect(videoView1.getId(), START, PARENT_ID, START,0);
                            set.applyTo(secondLayout);
                            fullscreen=true;
                        }

                        HashMap<String, Object> eventValues=new HashMap<>();
                        eventValues.put("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            bundle.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        mFirebaseAnalytics.logEvent("Offer_Screen", bundle);
                }

                return false;
            }
        });

        videoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (fullscreen) {

                            set.clone(fourthLayout);
                            set.setHorizontalBias(R.id.profile_video2, 0.5f);
                            set.setVerticalBias(R.id.profile_video2, 0.37f);
                            // Unlike the other two videos, this docked position anchors the
                            // video's start to the fourth layout's WebView instead of the parent
                            // edge.
                            set.connect(videoView2.getId(), START, myWebView1.getId(), END, (int) (8 * getResources().getDisplayMetrics().density));
                            set.applyTo(fourthLayout);
                            fullscreen = false;
                        } else {
                            set.clone(fourthLayout);
                            set.setHorizontalBias(R.id.profile_video2, 1f);
                            set.setVerticalBias(R.id.profile_video2, 1f);
                            set.connect(videoView2.getId(), START, PARENT_ID, START,0);
                            set.applyTo(fourthLayout);
                            fullscreen=true;
                        }

                        HashMap<String, Object> eventValues=new HashMap<>();
                        eventValues.put("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("Action", "Video FullScreen");
                        if (getIntent().getStringExtra("screen") != null) {
                            bundle.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                        }
                        mFirebaseAnalytics.logEvent("Offer_Screen", bundle);
                }

                return false;
            }
        });

        // The offer request is sent with this activity, so the screen must be set up before the
        // response is handled.
        offersDetailsPresenter = new OffersPresenter();
        offersDetailsPresenter.callPresenter(this,offerprice);

    }

    /**
     * Fills one of five layouts from an offer and resets the payment state: price, course type,
     * SID and the running totals all come from data. data2 is read only by the fifth layout and
     * may be null otherwise.
     */
    private void setDataInLayout(String layoutname, CourseOffer data, CourseOffer data2) {
        courseName=data.getCourseSummary();
        razorpayAmount = data.getAmount_rpay();
        razorpayAmount_init = data.getAmount_rpay();
        cut_offer_amt = data.getCut_offer_amt();
        courseType = data.getCourse_type();
        courseType_init = data.getCourse_type();
        layoutType = layoutname;
        marketing_heading.setText(data.getMarketingHeading());
        sid=data.getSid();
        // Example: amount "999" and cut_offer_amt "1999" give totalBill 999 and totalSaving 1000,
        // and the _init copies get the same values. Integer.parseInt throws NumberFormatException
        // if either string isn't a plain integer.
        if(isOto){
            totalBill_init=totalBill=Integer.parseInt(data.getAmount());
            totalSaving_init=totalSaving= Integer.parseInt(cut_offer_amt) - Integer.parseInt(data.getAmount());
        }
        // Values for the wallet panel come from the same offer: its display name, the price to pay
        // and the saving against the cut price.
        if(useWallet){
            display_name=data.getDisplay_name();
            pd_totalBill=Integer.parseInt(data.getAmount());
            pd_totalSaving= Integer.parseInt(cut_offer_amt) - Integer.parseInt(data.getAmount());
        }

        // Started before the layout branch; the shine view is picked from the same layout name.
        shineAnimation(layoutname);

        // Only "first", "third", "fourth" and "fifth" are matched here; any other name falls to
        // the final else and shows the second layout.
        if (layoutname.equalsIgnoreCase("first")) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);
            course_summary.setText(data.getCourseSummary());
            // Needs at least four course description entries and four params entries; fewer throw
            // IndexOutOfBoundsException.
            pointone.setText(data.getCourseDesc().get(0));
            pointtwo.setText(data.getCourseDesc().get(1));
            pointthree.setText(data.getCourseDesc().get(2));
            pointfour.setText(data.getCourseDesc().get(3));
            summaryone.setText(data.getParams().get(0));
            summarytwo.setText(data.getParams().get(1));
            summarythree.setText(data.getParams().get(2));
            summaryfour.setText(data.getParams().get(3));
            buttoncta.setText(data.getCtaText());
            // Cut-offer text is parsed as HTML, so markup in it renders as styled text.
            cutText.setText(Html.fromHtml(data.getCutOfferText()));

            // Either the video or the profile image is shown; the hidden one stays INVISIBLE, so
            // it keeps its space in the layout.
            if (data.getPlay_video()==true) {
                profile_image.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setPlayer(exoPlayer);

                MediaItem mediaItem = MediaItem.fromUri(data.getVideo_url());
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);

            } else {
                profile_image.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);

                // Picasso loads the profile image asynchronously, and the same local drawable is
                // shown while loading and if loading fails.
                Picasso.get()
                        .load(data.getProfileImage())
                        .placeholder(R.drawable.parentcp)
                        .error(R.drawable.parentcp)
                        .into(profile_image);
            }

        } else if (layoutname.equalsIgnoreCase("third")) {
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            fourthLayout.setVisibility(View.GONE);

            buttoncta2.setText(data.getCtaText());
            cutText2.setText(Html.fromHtml(data.getCutOfferText()));
            // The third layout is a web landing page: the screen is locked to portrait and the
            // close button is moved to the top-right corner, sized to 10% of the width and 5% of
            // the height.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cross.getLayoutParams();
            params.horizontalBias = 0.98f;
            params.verticalBias = 0.01f;
            params.matchConstraintPercentHeight = 0.05f;
            params.matchConstraintPercentWidth = 0.1f;
            cross.setLayoutParams(params);

            // Loads the offer's landing page, or a fixed default page when the offer has none.
            if(data.getLandingpageurl()!=null) {
                myWebView.loadUrl(data.getLandingpageurl());
            }else{
                myWebView.loadUrl("https://learn.kidsapp.example/h2e-combo/");
            }

        }else if (layoutname.equalsIgnoreCase("fourth")) {
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.VISIBLE);

            // The fourth layout always plays the offer video, with no image fallback, next to its
            // own WebView.
            videoView2.setPlayer(exoPlayer);

            MediaItem mediaItem = MediaItem.fromUri(data.getVideo_url());
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);

            buttoncta3.setText(data.getCtaText());
            cutText3.setText(Html.fromHtml(data.getCutOfferText()));
            if(data.getLandingpageurl()!=null) {
                myWebView1.loadUrl(data.getLandingpageurl());
            }else{
                myWebView1.loadUrl("https://learn.kidsapp.example/h2e-combo/");
            }

        } else if(layoutname.equalsIgnoreCase("fifth")){
            // The fifth layout compares two offers; the second offer's price and course type are
            // kept apart so ctaButton5 can pay for it.
            razorpayAmount2=data2.getAmount_rpay();
            courseType2=data2.getCourse_type();
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);
            fifthLayout.setVisibility(View.VISIBLE);

            headingtext.setText(data.getCourseSummary());
            pointone3.setText(data.getCourseDesc().get(0));
            pointtwo3.setText(data.getCourseDesc().get(1));
            pointthree2.setText(data.getCourseDesc().get(2));
            price.setText(data.getPrice_per_class());
            ctaButton4.setText(data.getCtaText());


            headingtext1.setText(data2.getCourseSummary());
            pointone4.setText(data2.getCourseDesc().get(0));
            pointtwo4.setText(data2.getCourseDesc().get(1));
            pointthree3.setText(data2.getCourseDesc().get(2));
            price1.setText(data2.getPrice_per_class());
            ctaButton5.setText(data2.getCtaText());

            // The fifth layout writes its cut-offer text into cutText1, the same view the second
            // layout uses.
            cutText1.setText(Html.fromHtml(data.getCutOfferText()));

        } else {
            // Default (second) layout: same shape as the first, but without the params summary
            // rows.
            secondLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);

            // The player is attached before the play_video check, so the PlayerView is bound even
            // when only the image is shown.
            videoView1.setPlayer(exoPlayer);

            course_summary1.setText(data.getCourseSummary());
            pointone1.setText(data.getCourseDesc().get(0));
            pointtwo1.setText(data.getCourseDesc().get(1));
            pointthree1.setText(data.getCourseDesc().get(2));
            pointfour1.setText(data.getCourseDesc().get(3));
            buttoncta1.setText(data.getCtaText());
            cutText1.setText(Html.fromHtml(data.getCutOfferText()));

            if (data.getPlay_video()==true) {
                videoView1.setVisibility(View.VISIBLE);
                profile_image1.setVisibility(View.INVISIBLE);
                MediaItem mediaItem = MediaItem.fromUri(data.getVideo_url());
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);

            } else {
                videoView1.setVisibility(View.INVISIBLE);
                profile_image1.setVisibility(View.VISIBLE);

                Picasso.get()
                        .load(data.getProfileImage())
                        .placeholder(R.drawable.parentcp)
                        .error(R.drawable.parentcp)
                        .into(profile_image1);
            }

        }
    }

    /**
     * Loops a shine animation over the CTA of the chosen layout: the listener below restarts it
     * each time it ends. The second and fifth layouts both fall to the else branch and use shine1.
     */
    private void shineAnimation(String layoutname) {
        anim=AnimationUtils.loadAnimation(this, R.anim.left_right);
        if(layoutname.equalsIgnoreCase("first")){
            shine.startAnimation(anim);
        }else if (layoutname.equalsIgnoreCase("third")){
            shine2.startAnimation(anim);
        }else if (layoutname.equalsIgnoreCase("fourth")){
            shine3.startAnimation(anim);
        }else{
            shine1.startAnimation(anim);
        }
        // The listener is attached right after the first start; onAnimationEnd then starts the
        // same animation again on the same view, so the shine repeats until the view goes away.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(layoutname.equalsIgnoreCase("first")){
                    shine.startAnimation(anim);
                }else if (layoutname.equalsIgnoreCase("third")){
                    shine2.startAnimation(anim);
                }else if (layoutname.equalsIgnoreCase("fourth")){
                    shine3.startAnimation(anim);
                }else{
                    shine1.startAnimation(anim);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale helper first, then the font wrapper, so the
        // chosen language and fonts apply to every view this activity inflates.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Takes the offers response. Nothing happens when the offer list is null or empty; otherwise
     * the first offer alone decides the layout, the add-on list and the wallet mode.
     */
    public void offersListFromServer(OffersResponse offersResponse) {
        if (offersResponse.getOffers() != null && offersResponse.getOffers().size() > 0) {

            // Testimonials are shown in a sale popup after a 100 ms delay; the isFinishing check
            // stops it from showing on a screen that is already closing.
            if(offersResponse.getTestimonials().size()>0){
                salePopupHelper=new PopupController();
                salePopupHelper.initializePopup(this,offersResponse.getTestimonials());
                delayedRunnable=() ->{
                    if(!isFinishing()) {
                        salePopupHelper.showPopupWindow();
                    }
                };
                handler.postDelayed(delayedRunnable, 100);
            }
            // Add-ons come only from the first offer; an empty or missing list clears isOto, so no
            // running totals are seeded.
            if(offersResponse.getOffers().get(0).getOto()!=null && offersResponse.getOffers().get(0).getOto().size()>0){
                isOto=true;
                otodata=new ArrayList<OtoOffer>();
                otodata.addAll(offersResponse.getOffers().get(0).getOto());
            }else{
                isOto=false;
            }
            // In wallet mode the wallet data is requested as well. The balance shown later is read
            // from preferences, not from this response.
            useWallet=offersResponse.getOffers().get(0).getUse_wallet();
            if(useWallet){
                WalletPresenter walletPresenter=new WalletPresenter();
                walletPresenter.callPresenter(this,false);
            }
            HashMap<String, Object> eventValues=new HashMap<>();
            eventValues.put("Action", "Viewed");
            if (getIntent().getStringExtra("screen") != null) {
                eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
            }
            Bundle bundle = new Bundle();
            bundle.putString("Action", "Viewed");
            if (getIntent().getStringExtra("screen") != null) {
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
            }
            // The layout type is matched without regard to case, and the event records which
            // layout was shown; any unmatched type is treated as the second layout.
            if (offersResponse.getOffers().get(0).getLayout_type().equalsIgnoreCase("first")){
                setDataInLayout("first", offersResponse.getOffers().get(0),null);
                eventValues.put("Layout","First");
                bundle.putString("Layout","First");
            } else if(offersResponse.getOffers().get(0).getLayout_type().equalsIgnoreCase("third")){
                setDataInLayout("third", offersResponse.getOffers().get(0),null);
                eventValues.put("Layout","Third");
                bundle.putString("Layout","Third");
            } else if(offersResponse.getOffers().get(0).getLayout_type().equalsIgnoreCase("fourth")){
                setDataInLayout("fourth", offersResponse.getOffers().get(0),null);
                eventValues.put("Layout","Fourth");
                bundle.putString("Layout","Fourth");
            }else if(offersResponse.getOffers().get(0).getLayout_type().equalsIgnoreCase("fifth")){
                // The fifth layout reads the second offer as well, so the response must hold at
                // least two offers for it.
                setDataInLayout("fifth", offersResponse.getOffers().get(0),offersResponse.getOffers().get(1));
                eventValues.put("Layout","Fifth");
                bundle.putString("Layout","Fifth");
            }else{
                setDataInLayout("second", offersResponse.getOffers().get(0),null);
                eventValues.put("Layout","Second");
                bundle.putString("Layout","Second");
            }
            // A single "Viewed" event is sent per response, after the layout has been filled, so
            // it carries the Layout key.
            CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
            mFirebaseAnalytics.logEvent("Offer_Screen", bundle);
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the AndroidX
     * result API requires. Every payment launch in onClick goes through it.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result with a status extra is acted on; any other result leaves
                    // the screen as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null && result.getData().getStringExtra("status") != null) {
                            if (result.getData().getStringExtra("status").equalsIgnoreCase("Success")) {
                                // Buying the "phonetics3M" course type also saves the ShowPhonics
                                // flag. Once add-ons are checked, courseType carries "_" suffixes
                                // and no longer matches.
                                if(courseType.equalsIgnoreCase("phonetics3M")){
                                    preferencesStorage.saveBooleanData(AppConstants.ShowPhonics,true);
                                }
                                // When the screen was opened with a "from" extra, a successful
                                // purchase continues to LoginActivity before this screen closes.
                                if (getIntent().getStringExtra("from") != null) {
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                }
                                finish();
                            } else {
                                // On a failed payment the dim overlay and blur are removed so the
                                // offer can be tried again.
                                Toast.makeText(OffersActivity.this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
                                foregroundView.setVisibility(View.GONE);
                                blurView.setBlurEnabled(false);
                            }
                        }
                    }
                }
            });

    @Override
    public void onClick(View view) {
        // Single dispatcher for every clickable view registered in initViews; ids not listed here
        // do nothing.
        switch (view.getId()) {
            case R.id.cross:
                // Close: cancels the testimonial popup, moves on to LoginActivity when opened with
                // a "from" extra, stops the video, and fades out.
                if(salePopupHelper!=null) {
                    salePopupHelper.cancelPopup();
                }

                if (getIntent().getStringExtra("from") != null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                if(exoPlayer!=null && exoPlayer.isPlaying()){
                    exoPlayer.stop();
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // The four layout CTAs share one flow: log the tap, stop the video, dim and blur the
            // screen, then open the add-on popup, the wallet panel or the payment screen, in that
            // order of preference.
            case R.id.ctaButton:
            case R.id.ctaButton1:
            case R.id.ctaButton2:
            case R.id.ctaButton3:
                HashMap<String, Object> eventValues=new HashMap<>();
                eventValues.put("Action", "Payment Button");
                if (getIntent().getStringExtra("screen") != null) {
                    eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                }
                CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Payment Button");
                if (getIntent().getStringExtra("screen") != null) {
                    bundle.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                }
                mFirebaseAnalytics.logEvent("Offer_Screen", bundle);

                // The video is stopped here, and nothing restarts it when the popup is closed.
                if(exoPlayer!=null) {
                    exoPlayer.pause();
                    exoPlayer.stop();
                }

                // The blur is set up on the parent layout at every CTA tap and enabled on top of
                // the visible foreground overlay.
                foregroundView.setVisibility(View.VISIBLE);
                blurView.setupWith(parentLayout);
                blurView.setBlurEnabled(true);

                // The add-on path wins over the wallet path whenever add-ons exist, even if wallet
                // mode is also on.
                if(otodata!=null && otodata.size()>0){
                    HashMap<String, Object> eventValues1=new HashMap<>();
                    eventValues1.put("Action", "OTO PopupView");
                    if (getIntent().getStringExtra("screen") != null) {
                        eventValues1.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }
                    CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues1, OffersActivity.this);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Action", "OTO PopupView");
                    if (getIntent().getStringExtra("screen") != null) {
                        bundle1.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
                    }
                    mFirebaseAnalytics.logEvent("Offer_Screen", bundle1);

                    oto_popup.setVisibility(View.VISIBLE);
                    oto_popup.startAnimation(animRightIn);

                    // A new horizontal layout manager is set on every tap, but the adapter is
                    // created only on the first one, so later taps reuse the same adapter and its
                    // checked state.
                    offerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

                    if (offerRecyclerView.getAdapter() == null) {
                        otoAdapter = new OfferAdapter(this,this, otodata,0);
                        offerRecyclerView.setAdapter(otoAdapter);
                    }
                    // Asks the adapter to mark position 0 as checked each time the popup opens.
                    if(otoAdapter!=null){
                        otoAdapter.updateCheckBoxState(0,true);
                    }
                }else if(useWallet){
                    // Wallet path: shows the payment-details panel built from the pd_ values set
                    // in setDataInLayout.
                    payment_details_layout.setVisibility(View.VISIBLE);
                    payment_details_layout.startAnimation(animRightIn);

                    productname.setText(display_name);
                    // Discount is (cut − bill) / cut, computed in double. Example: cut 2000 and
                    // bill 1500 give 0.25, which the "0%" pattern formats as "25%".
                    productdiscount.setText(new DecimalFormat("0%").format(
                            (((double) ((Integer.parseInt(cut_offer_amt) - pd_totalBill)) / Integer.parseInt(cut_offer_amt) * 100) / 100)));
                    productprice.setText("₹" + pd_totalBill);
                    walletText.setText("Wallet : ₹" + preferencesStorage.getIntData(AppConstants.WalletBalance));
                    pd_total_bill_text.setText("Total : " + pd_totalBill);

                    // A new listener replaces any previous one on each CTA tap. Checking subtracts
                    // the stored balance: bill 1500 with balance 500 leaves 1000 to pay
                    // externally; with balance 2000 the result is −500, so the wallet covers
                    // everything and the total shows 0.
                    walletcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(b){
                                remainingAmount=pd_totalBill-preferencesStorage.getIntData(AppConstants.WalletBalance);
                                if(remainingAmount>0){
                                    pd_total_bill_text.setText(String.format("Total: ₹%d", remainingAmount));
                                    walletCutText.setText("");
                                    externalPayment=true;
                                }else {
                                    // The wallet covers the whole bill here, so the message names
                                    // the full bill, not the balance.
                                    walletCutText.setText("₹" + pd_totalBill + " will be used from the wallet");
                                    pd_total_bill_text.setText("Total: ₹" + 0);
                                    externalPayment=false;
                                }
                                walletSelected=true;
                            }else {
                                walletCutText.setText("");
                                pd_total_bill_text.setText(String.format("Total: ₹%d", pd_totalBill));
                                externalPayment=true;
                                walletSelected=false;
                            }
                        }
                    });

                    // The box is checked automatically only with a positive balance; setChecked
                    // fires the listener above, so the totals are already reduced when the panel
                    // appears.
                    if(preferencesStorage.getIntData(AppConstants.WalletBalance)>0){
                        walletcheck.setChecked(true);
                    }

                }else {
                    // No add-ons and no wallet: the payment screen opens directly with the base
                    // amount, course type and layout name.
                    Intent paymentIntent = new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType);
                    activityResultLauncher.launch(paymentIntent);
                }
                break;
            // Pays for the first offer of the fifth layout with the current amount and course
            // type; the OTO popup is also hidden.
            case R.id.ctaButton4:
                oto_popup.startAnimation(animRightOut);
                oto_popup.setVisibility(View.GONE);
                Intent paymentIntent = new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType);
                activityResultLauncher.launch(paymentIntent);
                break;
            // Pays for the second offer of the fifth layout with the values saved from data2.
            case R.id.ctaButton5:
                Intent paymentIntent2 = new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount2).putExtra("courseType", courseType2).putExtra("layoutname",layoutType);
                activityResultLauncher.launch(paymentIntent2);
                break;
            case R.id.wa_icon:
                // Opens the saved group link in the package named in the call; if no app can
                // handle it, the exception is dropped and the analytics event below is still
                // logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappLink)).setPackage("com.whatsapp"));
                } catch (Exception ex) {
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString(AppConstants.FireBase_SCREEN_NAME, "Offers Screen");
                mFirebaseAnalytics.logEvent("Whatsapp_Link", bundle2);
                break;

            // Both wallet icons open WalletActivity, tagged with this screen as the source.
            case R.id.walletIcon:
            case R.id.pd_walletIcon:
                startActivity(new Intent(this, WalletActivity.class).putExtra("from","OffersActivity"));
                break;
            // Builds the payment intent from the wallet choice. Partial wallet use adds
            // remainingAmount times 100 as a string (1000 becomes "100000"); full wallet cover
            // adds externalPayment "false"; with the wallet unchecked, only the base extras are
            // sent.
            case R.id.pd_pay_btn:
                payment_details_layout.startAnimation(animRightOut);
                payment_details_layout.setVisibility(View.GONE);

                Intent intent;
                if(externalPayment){
                    if(walletSelected){
                        intent=new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType)
                                .putExtra("remainingAmount",String.valueOf(remainingAmount*100));
                    }else{
                        intent=new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType);
                    }
                }else{
                    intent=new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType)
                            .putExtra("externalPayment","false").putExtra("walletSelected",walletSelected);
                }
                activityResultLauncher.launch(intent);
                break;
            // Closing the wallet panel removes the dim and unchecks the box, which fires the
            // listener and resets externalPayment to true and walletSelected to false.
            case R.id.pd_popupcross:
                payment_details_layout.startAnimation(animRightOut);
                payment_details_layout.setVisibility(View.GONE);
                foregroundView.setVisibility(View.GONE);
                blurView.setBlurEnabled(false);
                walletcheck.setChecked(false);
                break;
            // A tap on the dim overlay or the popup's close button dismisses both popups, then
            // restores the base offer's totals, price and course type, dropping any add-ons
            // checked in the popup.
            case R.id.foreground_view:
            case R.id.popupcross:
                oto_popup.startAnimation(animRightOut);
                payment_details_layout.startAnimation(animRightOut);
                foregroundView.setVisibility(View.GONE);
                oto_popup.setVisibility(View.GONE);
                payment_details_layout.setVisibility(View.GONE);
                blurView.setBlurEnabled(false);
                walletcheck.setChecked(false);
                // The adapter is reset only when the saving differs from its base value, that is
                // when add-on choices changed the totals.
                if(totalSaving_init!=totalSaving){
                   otoAdapter.resetFirstItemCheckedState(true);
                }
                totalSaving=totalSaving_init;
                totalBill=totalBill_init;
                courseType=courseType_init;
                razorpayAmount=razorpayAmount_init;
                break;
            // Pays for the base offer plus any checked add-ons, since razorpayAmount and
            // courseType were updated by onOfferChecked.
            case R.id.otopay_btn:
                oto_popup.startAnimation(animRightOut);
                oto_popup.setVisibility(View.GONE);
                Intent paymentIntent1 = new Intent(this, PaymentActivity.class).putExtra("amount_rz", razorpayAmount).putExtra("courseType", courseType).putExtra("layoutname",layoutType);
                activityResultLauncher.launch(paymentIntent1);
                break;
            case R.id.payment_details_layout:
                Log.e("asd","886");//to stop click on second layer
                break;
        }
    }

    /**
     * The content view must be set before initViews, because initViews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        // Runs full screen with the screen kept on, so the display stays lit while a video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initViews runs before preferencesStorage and mFirebaseAnalytics are set, so nothing
        // inside initViews itself may use them; its listeners use them only after later user
        // actions.
        initViews();
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Stops the video, drops the pending testimonial popup and cancels any popup already shown
     * before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if(exoPlayer!=null && exoPlayer.isPlaying()){
            exoPlayer.stop();
        }
        if(exoPlayer!=null){
            exoPlayer.release();
        }
        handler.removeCallbacks(delayedRunnable);

        if (salePopupHelper != null) {
            salePopupHelper.cancelPopup();
        }
        super.onDestroy();
    }

    /**
     * Called by the adapter when an add-on is checked or unchecked. It updates the running bill,
     * saving, payment amount and course type, refreshes the bill text and logs the change.
     */
    @Override
    public void onOfferChecked(OtoOffer data, boolean isChecked) {
        HashMap<String, Object> eventValues=new HashMap<>();
        if (getIntent().getStringExtra("screen") != null) {
            eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, getIntent().getStringExtra("screen"));
        }
        Bundle bundle2 = new Bundle();
        if (getIntent().getStringExtra("screen") != null) {
            bundle2.putString(AppConstants.FireBase_SCREEN_NAME, getIntent().getStringExtra("screen"));
        }
        // Example: base bill 999 and saving 1000, then checking an add-on with amount 499 and cut
        // price 999 gives bill 1498 and saving 1500.
        if (isChecked) {
            totalBill = totalBill + Integer.parseInt(data.getAmount());
            totalSaving = totalSaving + (Integer.parseInt(data.getCutOfferAmt()) - Integer.parseInt(data.getAmount()));
            // The payment amount adds the add-on's own rpay string, parsed as an integer, to the
            // current total.
            razorpayAmount=String.valueOf(Integer.parseInt(razorpayAmount) + Integer.parseInt(data.getAmountRpay()));
            // The course type gains "_" plus the add-on's offerprice for each checked add-on, so
            // checking two adds two suffixes.
            courseType=courseType+"_"+data.getOfferprice();

            eventValues.put("Action", "Select OTO");
            bundle2.putString("Action", "Select OTO");
        } else {
            // Unchecking subtracts only this add-on from the bill, the saving, the payment amount
            // and the course type.
            totalBill = totalBill - Integer.parseInt(data.getAmount());
            totalSaving = totalSaving - (Integer.parseInt(data.getCutOfferAmt()) - Integer.parseInt(data.getAmount()));
            razorpayAmount=String.valueOf(Integer.parseInt(razorpayAmount) - Integer.parseInt(data.getAmountRpay()));
            courseType=removeCourseSuffix(courseType, courseType_init, "" + data.getOfferprice());

            eventValues.put("Action", "Deselect OTO");
            bundle2.putString("Action", "Deselect OTO");
        }
        // The bill string resource is formatted with the bill and the saving as strings, then
        // parsed as HTML.
        totalBilltext.setText(Html.fromHtml(String.format(getString(R.string.bill), "" + totalBill, ""+ totalSaving)));
        CleverTapTracker.CleverTapEventTrack("Offer Screen", eventValues, OffersActivity.this);
        mFirebaseAnalytics.logEvent("Offer_Screen", bundle2);
    }

    /**
     * Pauses the video when the screen leaves the foreground; nothing in this class resumes it.
     */
    @Override
    protected void onPause() {
        if(exoPlayer!=null){
            exoPlayer.pause();
        }
        super.onPause();
    }

    public void walletDatafromServer(WalletResponse walletResponse) {

    }

}
