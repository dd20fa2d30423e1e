/*
 * Runs a two-stage paid-class offer screen on Google Play Billing. The first stage sells one class
 * whose details come from intent extras, and the second sells a pack of nine chosen from
 * server-supplied plans. A Pay Now tap queries the SKU and launches the billing flow. Purchases
 * reported by the billing listener or found on resume go to verifyPurchase, which consumes them
 * and sends the selected class names through ClassPurchasePresenter. A ClassPlanResponse handed to
 * sendPaymentDataFromServer then advances the shared step string and redraws through stepChooser.
 * The step value also decides the analytics label and where the close button leads.
 */
package com.rallelin.youhuu.view.activity.Unused;

import app.catalog.ClassItem;
import app.catalog.ClassPlanResponse;
import app.catalog.PriceRefreshInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.TagsAdapter2;
import com.rallelin.youhuu.presenter.ClassPurchasePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import com.rallelin.youhuu.interfaces.ClassSelectionListener;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import billing.PurchaseQueryListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

public class PaymentFlowActivity extends BaseMarketingActivity implements View.OnClickListener, ClassSelectionListener {

    /**
     * firststep and secondstep are the two stage panels that stepChooser swaps between; yellowinfo
     * is the already-paid banner, and cardpay and cardpay2 are the single-class and pack-of-nine
     * pay buttons.
     */
    PercentRelativeLayout firststep, secondstep, yellowinfo,  cardpay, cardpay2;
    /**
     * Takes the values "first", "second", "second_offerEnd" and "third"; sendPaymentDataFromServer
     * moves it first to second to third, and the offer timer moves it to second_offerEnd.
     */
    String step = "first";

    TextView classtext, popularcount, generaldetails, carddetails, className, timeleft, boughtclass, alreadypaidtext,
            actualprice,offerDuration, actualprice2, specialprice2, paytext, payprice, billprice, percentage2, specialprice,
            specialtext2,specialtext, percentage, objectdetails, actualtext, packtext, thankstext, actualtext2;

    ImageView cross, cardImage;

    PreferenceStore preferencesStorage;

    private FirebaseAnalytics mFirebaseAnalytics;

    CountDownTimer countDownTimer;

    ClassPurchasePresenter buyClassPresenter;

    /**
     * Stays null until sendPaymentDataFromServer stores a response; stepChooser's later-stage
     * branch, the pack pay button and the close button in the second stages all read it, so they
     * need it set first.
     */
    ClassPlanResponse classBoughtData;

    /**
     * Selection sent with each purchase report: in the first stage it holds just the intent's card
     * name, and in the second it holds the classes picked in the list.
     */
    ArrayList<String> classListnames = new ArrayList<>();


    TagsAdapter2 classListAdapter;

    RecyclerView class_recycler;

    AutoCompleteTextView search_bar;

    LinearLayoutManager layoutManager;

    /**
     * Set true only by the offer timer's onFinish; once true, stepChooser no longer rebuilds the
     * class list and search, and the value is sent as the price-refresh flag.
     */
    Boolean offerFinished = false;

    BillingClient billingClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_flow);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Falls back to "first" when the launching intent carries no step extra.
        if(getIntent()!=null&&getIntent().getStringExtra("step")!=null){
            step=getIntent().getStringExtra("step");
        }
        preferencesStorage = new PreferenceStore(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Only an OK result with a non-null list reaches verifyPurchase, and then only for items
        // in PURCHASED state that are not yet acknowledged; a user cancel shows a failure toast,
        // and other response codes are ignored.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged()) {
                                Log.e("asd","onPurchasesUpdated");
                                verifyPurchase(purchase);
                            }
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.e("getDebugMessage",billingResult.getDebugMessage());
                    Log.e("getResponseCode", String.valueOf(billingResult.getResponseCode()));
                    try {
                        Toast.makeText(PaymentFlowActivity.this,
                                R.string.payment_failed, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.e("Asd", "Exception in onPaymentError", e);
                    }
                }
            }
        }).enablePendingPurchases().build();

        // init runs after the billing client is built because it ends by starting the billing
        // connection.
        init();

    }


    /**
     * Binds every view, wires the three click targets, draws the current stage and then connects
     * billing; stepChooser must come after all findViewById calls because it writes into those
     * views.
     */
    private void init() {
        firststep = findViewById(R.id.firststep);
        yellowinfo = findViewById(R.id.yellowinfo);
        secondstep = findViewById(R.id.secondstep);


        classtext = findViewById(R.id.classtext);
        popularcount = findViewById(R.id.popularcount);
        generaldetails = findViewById(R.id.generaldetails);
        carddetails = findViewById(R.id.carddetails);
        className = findViewById(R.id.className);
        timeleft = findViewById(R.id.timeleft);
        thankstext = findViewById(R.id.thankstext);


        offerDuration = findViewById(R.id.offerDuration);
        actualtext = findViewById(R.id.actualtext);
        actualtext2 = findViewById(R.id.actualtext2);
        specialtext2 = findViewById(R.id.specialtext2);
        specialtext = findViewById(R.id.specialtext);
        packtext = findViewById(R.id.packtext);
        objectdetails = findViewById(R.id.objectdetails);
        // Lets a long object description scroll inside its own TextView.
        objectdetails.setMovementMethod(new ScrollingMovementMethod());
        actualprice = findViewById(R.id.actualprice);
        specialprice = findViewById(R.id.specialprice);
        percentage = findViewById(R.id.percentage);
        percentage2 = findViewById(R.id.percentage2);
        boughtclass = findViewById(R.id.boughtclass);
        alreadypaidtext = findViewById(R.id.alreadypaidtext);
        class_recycler = findViewById(R.id.class_recycler);
        layoutManager = new LinearLayoutManager(this);
        class_recycler.setLayoutManager(layoutManager);
        actualprice2 = findViewById(R.id.actualprice2);
        search_bar = findViewById(R.id.search_bar);
        specialprice2 = findViewById(R.id.specialprice2);
        paytext = findViewById(R.id.paytext);
        payprice = findViewById(R.id.payprice);
        billprice = findViewById(R.id.billprice);


        cardpay = findViewById(R.id.cardpay);
        cardpay2 = findViewById(R.id.cardpay2);


        cross = findViewById(R.id.cross);
        cardImage = findViewById(R.id.cardImage);
        cross.setOnClickListener(this);
        cardpay.setOnClickListener(this);
        cardpay2.setOnClickListener(this);


        stepChooser();

        try {

            // Returning true consumes each touch on the second-stage panel, so tapping outside the
            // search bar only hides the soft keyboard.
            secondstep.setOnTouchListener((v, event) -> {
                // Hide the soft keyboard when the second step is touched
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                return true;
            });

        } catch (Exception e) {
        }



        connectToGoogleBilling();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored locale so every getString in this screen resolves
        // in the user's chosen language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }


    /**
     * Parses the server's minute count as an integer, so non-numeric text throws
     * NumberFormatException; "90" gives 90 × 60 × 1000 = 5,400,000 ms, ticking once per second.
     */
    private void startTimer(String mins) {
        countDownTimer = new CountDownTimer(Integer.valueOf(mins) * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into parts: 5,400,000 ms gives hours 1, mins 30 (after
                // removing 3,600,000 ms) and ses 0, shown with the singular hour label because
                // hours is not above 1.
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                long mins = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished
                        - TimeUnit.HOURS.toMillis(hours));
                long ses = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished
                        - TimeUnit.HOURS.toMillis(hours) -
                        TimeUnit.MINUTES.toMillis(mins));
                if (hours > 0) {
                    timeleft.setText(hours + (hours > 1 ? getString(R.string.hours) : getString(R.string.hour))
                            + mins + getString(R.string.mins)
                            + ses + getString(R.string.secs));

                } else {
                    // Under an hour, a zero minute part is dropped, so 45,000 ms shows only "45"
                    // followed by the seconds label.
                    timeleft.setText((mins == 0 ? "" : mins + getString(R.string.mins)) + ses + getString(R.string.secs));
                }

            }

            // When the offer ends, step becomes second_offerEnd, so the next server response takes
            // the branch that only reloads the plans; the request carries the price-refresh flag
            // instead of class names.
            public void onFinish() {

                timeleft.setText(getString(R.string.offer_finished));
                offerFinished = true;
                step = "second_offerEnd";
                buyClassPresenter = new ClassPurchasePresenter();
                PriceRefreshInfo serverRequest = new PriceRefreshInfo();
                serverRequest.setPrice_refresh(offerFinished);
                buyClassPresenter.callPresenter(PaymentFlowActivity.this, serverRequest);

            }


        }.start();
    }






    /**
     * Consumes the purchase token so the in-app item can be bought again; only an OK consume
     * result leads to the success toast, the presenter call and analytics, and other results do
     * nothing.
     */
    private void verifyPurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();


        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e("purchase","Consumed");
                // The success work is posted to the main thread because it shows a toast and
                // builds UI-driving presenter calls from the consume callback.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Log.e("360", "payment_successfull");
                            Toast.makeText(PaymentFlowActivity.this, R.string.payment_successfull, Toast.LENGTH_SHORT).show();

                            // Both branches send the same class-name list to the presenter and
                            // differ only in the analytics Step label: "first" reports Single
                            // Class, and any other step reports Pack of 9.
                            if (step.equalsIgnoreCase("first")) {


                                buyClassPresenter = new ClassPurchasePresenter();
                                PriceRefreshInfo serverRequest = new PriceRefreshInfo();
                                serverRequest.setName(classListnames);
                                buyClassPresenter.callPresenter(PaymentFlowActivity.this, serverRequest);
                                HashMap<String, Object> eventProperty = new HashMap<>();
                                eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                                eventProperty.put(AppConstants.CLEVERTAP_STATE, "Success");
                                eventProperty.put("Payment Method", "Google Play");
                                eventProperty.put("Step", "Single Class");
                                CleverTapTracker.CleverTapEventTrack("Payment Status", eventProperty, PaymentFlowActivity.this);
                                Bundle params = new Bundle();
                                params.putString("Screen", "Class Payment Screen");
                                params.putString(AppConstants.CLEVERTAP_STATE, "Success");
                                params.putString("Payment_Method", "Google Play");
                                params.putString("Step", "Single Class");
                                mFirebaseAnalytics.logEvent("Payment_Status", params);

                            } else {

                                buyClassPresenter = new ClassPurchasePresenter();
                                PriceRefreshInfo serverRequest = new PriceRefreshInfo();
                                serverRequest.setName(classListnames);
                                buyClassPresenter.callPresenter(PaymentFlowActivity.this, serverRequest);
                                HashMap<String, Object> eventProperty = new HashMap<>();
                                eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                                eventProperty.put(AppConstants.CLEVERTAP_STATE, "Success");
                                eventProperty.put("Payment Method", "Google Play");
                                eventProperty.put("Step", "Pack of 9");
                                CleverTapTracker.CleverTapEventTrack("Payment Status", eventProperty, PaymentFlowActivity.this);
                                Bundle params = new Bundle();
                                params.putString("Screen", "Class Payment Screen");
                                params.putString(AppConstants.CLEVERTAP_STATE, "Success");
                                params.putString("Payment_Method", "Google Play");
                                params.putString("Step", "Pack of 9");
                                mFirebaseAnalytics.logEvent("Payment_Status", params);

                            }
                        } catch (Exception e) {
                            Log.e("asd", "Exception in onPaymentSuccess", e);
                        }

                    }

                });

            }
        });
    }

    /**
     * Starts the billing connection and, whenever the service disconnects, calls itself again to
     * reconnect.
     */
    private void connectToGoogleBilling() {
        billingClient.startConnection(new BillingClientStateListener() {


            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectToGoogleBilling();
            }
        });
    }

    /**
     * Replaces the contents in place, so the same list object that verifyPurchase sends always
     * holds the latest selection.
     */
    @Override
    public void getSelectedList(ArrayList<String> list) {
        classListnames.clear();
        classListnames.addAll(list);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.cross:
                // From the first stage, closing opens the subscription screen with the step; from
                // either second stage it also passes the server's subscription plans; from any
                // other step it just closes.
                if (step.equalsIgnoreCase("first")) {
                    startActivity(new Intent(this, SubscriptionActivity.class)
                            .putExtra("from", "paymentFlow")
                            .putExtra("step", step));
                    finish();
                } else if (step.equalsIgnoreCase("second") || step.equalsIgnoreCase("second_offerEnd")) {
                    startActivity(new Intent(this, SubscriptionActivity.class)
                            .putExtra("from", "paymentFlow")
                            .putExtra("step", step)
                            .putExtra("subplans", classBoughtData.getSubscriptionPlans()));
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.cardpay: {
                // The single-class SKU id comes from the launching intent's "sid" extra; the
                // analytics events are sent right after the product query starts, whether or not a
                // billing flow appears.
                String sid =getIntent().getStringExtra("sid");
               getProductDetails(sid);
                HashMap<String, Object> eventPropertycardpay = new HashMap<>();
                eventPropertycardpay.put("Step", "Single Class");
                eventPropertycardpay.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                eventPropertycardpay.put("Class Name", getIntent().getStringExtra("cardName"));
                CleverTapTracker.CleverTapEventTrack("Pay Now", eventPropertycardpay, this);
                Bundle params = new Bundle();
                params.putString("Screen", "Class Payment Screen");
                params.putString("Step", "Single Class");
                params.putString("Class_Name", getIntent().getStringExtra("cardName"));
                mFirebaseAnalytics.logEvent("Pay_Now", params);
                break;
            }

            case R.id.cardpay2:


                // The pack needs exactly nine classes: with 6 selected the toast asks for 9 − 6 =
                // 3 more, and with 11 it asks to unselect 11 − 9 = 2.
                if (classListnames.size() < 9) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_select) + (9 - classListnames.size()) + getString(R.string.moreclasses), Toast.LENGTH_SHORT).show();
                } else if (classListnames.size() > 9) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_unselect) + (classListnames.size() - 9) + getString(R.string.moreclasses1), Toast.LENGTH_SHORT).show();
                } else {
                    // For the pack, the SKU id comes from the server's class plan instead of the
                    // intent.
                    getProductDetails(classBoughtData.getClassPlans().getSid());
                    HashMap<String, Object> eventProperty = new HashMap<>();
                    eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                    eventProperty.put("Step", "Pack of 9");
                    CleverTapTracker.CleverTapEventTrack("Pay Now", eventProperty, this);
                    Bundle params = new Bundle();
                    params.putString("Screen", "Class Payment Screen");
                    params.putString("Step", "Pack of 9");
                    mFirebaseAnalytics.logEvent("Pay_Now", params);
                }


                break;

            default:
                break;
        }
    }



    /**
     * Queries one INAPP SKU and launches the purchase sheet with the first returned detail; a
     * non-OK result, a null list or an empty list launches nothing.
     */
    private void getProductDetails(String sid){
        List<String> skuList = new ArrayList<>();
        skuList.add(sid);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Set SKU ID and SKU type
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // SKU ID and SKU type needs to be constructed prior to launching the flow
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null
                                && !skuDetailsList.isEmpty()) {
                            // Retrieve a value for "skuDetails" by calling "querySkuDetailsAsync()"
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            Log.e("getTitle",skuDetails.getTitle());
                            Log.e("getPrice",skuDetails.getPrice());
                            // creating a billing flow, to initiate a purchase
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            billingClient.launchBillingFlow(PaymentFlowActivity.this, billingFlowParams);
                        }
                    }
                });
    }




    /**
     * Advances the stage from the server reply. From "first" it goes to "second", records the
     * single bought card as the only entry in BoughtCards, clears the selection and redraws. From
     * "second_offerEnd" it goes back to "second" with fresh plans and keeps the current selection.
     * From any other step it goes to "third", appends the nine chosen classes to BoughtCards and
     * closes the screen.
     */
    public void sendPaymentDataFromServer(ClassPlanResponse paymentResponse) {
        // The card-refresh flag is copied into the shared constant on every branch before the step
        // is checked.
        AppConstants.VOICE_CARD_RELOAD = paymentResponse.getCard_refresh();
        if (step.equalsIgnoreCase("first")) {
            step = "second";
            AppConstants.BoughtCards.clear();
            AppConstants.BoughtCards.addAll(classListnames);
            classListnames.clear();
            this.classBoughtData = paymentResponse;
            stepChooser();
        } else if (step.equalsIgnoreCase("second_offerEnd")) {

            step = "second";
            this.classBoughtData = paymentResponse;
            stepChooser();

        } else {
            step = "third";
            AppConstants.BoughtCards.addAll(classListnames);
            classListnames.clear();
            // The card-refresh flag picks the toast: all content unlocked when true, otherwise the
            // nine-classes-unlocked message.
            if(paymentResponse.getCard_refresh()){
                Toast.makeText(getApplicationContext(), getString(R.string.all_content_is_open_for_you_now), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplicationContext(), getString(R.string.nineclassunlocked), Toast.LENGTH_LONG).show();
            }
            // Finishing is posted 500 ms later through a Handler bound to the calling thread's
            // looper, and the toast uses the application context so it outlives the activity.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }

    }


    /**
     * Shows one stage panel and fills it: the first stage reads only intent extras, and every
     * other step reads classBoughtData.
     */
    public void stepChooser() {
        if (step.equalsIgnoreCase("first")) {
            firststep.setVisibility(View.VISIBLE);
            secondstep.setVisibility(View.INVISIBLE);
            // Resets the selection to exactly the intent's card name, so a single-class purchase
            // reports that one name.
            classListnames.clear();
            classListnames.add(getIntent().getStringExtra("cardName"));
            // Picasso loads the card image from the URL given in the intent extra into cardImage.
            Picasso.get().load(getIntent().getStringExtra("cardImage")).into(cardImage);
            carddetails.setText(getIntent().getStringExtra("marketingText"));
            classtext.setText(getIntent().getStringExtra("purchase_text"));
            percentage.setText(getIntent().getStringExtra("percentage"));
            generaldetails.setText(getIntent().getStringExtra("generalDetails"));
            popularcount.setText(getIntent().getStringExtra("popularity"));
            objectdetails.setText(getIntent().getStringExtra("totalObjects"));
            actualprice.setText(getString(R.string.rs) + getIntent().getStringExtra("actualprice"));
            specialprice.setText(getString(R.string.rs) + getIntent().getStringExtra("specialprice"));
            className.setText(getIntent().getStringExtra("cardText"));
            actualtext.setText(getIntent().getStringExtra("actualText"));
            specialtext.setText( getIntent().getStringExtra("specialText"));
        } else {
            Log.e("asd", "158");
            Log.e("asd", step);
            specialtext2.setText(classBoughtData.getClassPlans().getPrice_text());
            firststep.setVisibility(View.INVISIBLE);
            secondstep.setVisibility(View.VISIBLE);
            // The countdown starts only when the server sends minutes left; otherwise the offer
            // duration and time-left labels are hidden.
            if (classBoughtData.getOffer_minutes_left() != null) {
                startTimer(classBoughtData.getOffer_minutes_left());
            } else {
                offerDuration.setVisibility(View.INVISIBLE);
                timeleft.setVisibility(View.INVISIBLE);
            }
            boughtclass.setText(classBoughtData.getMessage());
            actualtext2.setText(getIntent().getStringExtra("actualText"));
            specialtext2.setText(getIntent().getStringExtra("specialText"));
            packtext.setText(classBoughtData.getMore_class_purchase_offer());
            thankstext.setText(classBoughtData.getThank_you_message());
            // The already-paid banner appears only for non-null, non-empty text and is otherwise
            // removed from the layout with GONE.
            if (classBoughtData.getClassPlans().getAlready_paid_text() != null&&!classBoughtData.getClassPlans().getAlready_paid_text().isEmpty()) {
                alreadypaidtext.setText(classBoughtData.getClassPlans().getAlready_paid_text());
                yellowinfo.setVisibility(View.VISIBLE);
            }else {
                yellowinfo.setVisibility(View.GONE);
            }
            actualprice2.setText(getString(R.string.rs) + classBoughtData.getClassPlans().getPriceCutIndia());
            specialprice2.setText(getString(R.string.rs) + classBoughtData.getClassPlans().getPriceIndia());
            percentage2.setText(classBoughtData.getClassPlans().getPercentageDiscount());
            paytext.setText(classBoughtData.getClassPlans().getFinal_text());
            payprice.setText(classBoughtData.getClassPlans().getClass_final_price_india_text());
            billprice.setText(classBoughtData.getClassPlans().getFinal_info_text());
            // The class list and search are built only while the offer is running, so a redraw
            // after the offer ends keeps the earlier adapter and listener.
            if(!offerFinished) {
                Log.e("asd", "181");
                // The adapter is built from the plan's classes; this activity implements
                // ClassSelectionListener, whose getSelectedList fills classListnames.
                classListAdapter = new TagsAdapter2(classBoughtData.getClassPlans().getClasses(), this, this);
                class_recycler.setAdapter(classListAdapter);
                ArrayList<String> names = new ArrayList<>();
                for (ClassItem classItem : classBoughtData.getClassPlans().getClasses()) {
                    names.add(classItem.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_spinner_dropdown_item, names);
                // Suggestions appear only after two typed characters.
                search_bar.setThreshold(2);
                search_bar.setAdapter(adapter);
                // Filters the plan's classes on every edit by case-insensitive substring: "art"
                // keeps both "Art History" and "Smart Cities", and empty text keeps every class
                // because contains("") is true.
                search_bar.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {

                        ArrayList<ClassItem> filterList = new ArrayList<>();
                        for (ClassItem classItem : classBoughtData.getClassPlans().getClasses()) {
                            if (classItem.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                filterList.add(classItem);
                            }
                        }

                        classListAdapter.filterList(filterList);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onFinish from sending a price-refresh request after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // to verify if a purchase happened in background
        Log.e("asd","resume");
        // Catches purchases that completed while the screen was away. Unlike the purchase
        // listener, it does not check acknowledgement, so every PURCHASED item found is passed to
        // verifyPurchase.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchaseQueryListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchaseList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchaseList) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    //notify backend and replenish your in-app inventory
                                    verifyPurchase(purchase);
                                }
                            }
                        }
                    }
                });


    }
}
