/*
 * Runs a two-stage class purchase screen. The first stage shows one class built from intent extras
 * and sells it as a Google Play in-app product. After a server reply, a second stage offers a pack
 * of nine classes, with a countdown offer when the reply gives minutes. The `step` string
 * ("first", "second", "second_offerEnd", "third") is the state shared by every method: `onClick`
 * reads it to choose where closing leads, the consume callback reports purchases while it is set,
 * and `sendPaymentDataFromServer` advances it and calls `stepChooser` to redraw. Purchases reach
 * `verifyPurchase` both from the billing listener and from `onResume`, and each is consumed before
 * the chosen class names go to `ClassPurchasePresenter`.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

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
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.TagsAdapter2;
import com.rallelin.youhuu.presenter.ClassPurchasePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.facebook.appevents.AppEventsLogger;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import com.rallelin.youhuu.interfaces.ClassSelectionListener;

import app.catalog.PriceRefreshInfo;
import app.catalog.ClassPlanResponse;
import app.catalog.ClassItem;

public class PaymentFlowActivity extends BaseMarketingActivity implements View.OnClickListener, ClassSelectionListener {
    PercentRelativeLayout firststep, yellowinfo, secondstep;
    TextView classtext, popularcount, generaldetails, carddetails, className, timeleft, thankstext, offerDuration, actualtext, actualtext2, specialtext2, specialtext, packtext, objectdetails, actualprice, specialprice, percentage, percentage2, boughtclass, alreadypaidtext, actualprice2, specialprice2, paytext, payprice, billprice;
    ImageView cross, cardImage;
    PreferenceStore preferencesStorage;
    RecyclerView class_recycler;
    /**
     * Current stage of the flow. It defaults to "first" and can be replaced by the "step" intent
     * extra in `onCreate`. Any value other than "first" makes `stepChooser` draw the pack stage.
     */
    String step = "first";
    ClassPurchasePresenter buyClassPresenter;
    /**
     * Server reply for the pack stage, set only in `sendPaymentDataFromServer`. It must be
     * non-null before `stepChooser` runs its pack branch, and before the cross or pack-pay
     * handlers run outside the first stage, because all of them dereference it.
     */
    ClassPlanResponse classBoughtData;
    AutoCompleteTextView search_bar;
    TagsAdapter2 classListAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Names sent to the server after a purchase is consumed. In the first stage it holds only the
     * intent's "cardName". In the pack stage `getSelectedList` replaces its contents with the
     * current selection.
     */
    ArrayList<String> classListnames = new ArrayList<>();
    CountDownTimer countDownTimer;
    /**
     * Becomes true when the countdown ends. From then on `stepChooser` no longer rebuilds the
     * class list and search box.
     */
    Boolean offerFinished = false;
    PercentRelativeLayout cardpay, cardpay2;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;
    BillingClient billingClient;

    /**
     * Binds every view and click handler, draws the stage for the current `step`, then connects
     * billing. `billingClient` must already be built before this runs.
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

        // Called only after all views are bound, because both branches write into them.
        stepChooser();

        try {
            // Touching the second step hides the soft keyboard
            secondstep.setOnTouchListener((v, event) -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }

                // Returning true marks the touch as handled by this listener.
                return true;
            });
        } catch (Exception ignore) {
        }

        // Connecting last means the purchase buttons can be tapped before setup finishes. A query
        // made before then simply gets a non-OK response code.
        connectToGoogleBilling();
    }

    /**
     * Starts the Play billing connection. Whenever the service disconnects, the method calls
     * itself again, so it reconnects immediately each time with no delay between attempts.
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
     * `time` is a decimal count of minutes; a non-numeric string makes `Integer.valueOf` throw.
     * The product is computed in int, so it stays correct only up to 35791 minutes. For example,
     * "90" gives 5,400,000 ms, ticking once per second.
     */
    private void startTimer(String time) {
        countDownTimer = new CountDownTimer(Integer.valueOf(time) * 60 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // Peels whole hours, then whole minutes, off the remaining milliseconds. For
                // example, 3,725,000 ms becomes 1 hour, 2 minutes and 5 seconds.
                long hours = TimeUnit.MILLISECONDS.toHours(millis);
                millis -= TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                millis -= TimeUnit.MINUTES.toMillis(minutes);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

                // With at least one hour left, the text picks the singular or plural hour string.
                // Below one hour the minutes part is dropped when it is zero, so 45,000 ms shows
                // only "45" plus the seconds suffix.
                if (hours > 0) {
                    timeleft.setText((hours > 1 ? hours + getString(R.string.hours) : hours + getString(R.string.hour)) + minutes + getString(R.string.mins) + seconds + getString(R.string.secs));
                } else {
                    timeleft.setText((minutes == 0 ? "" : minutes + getString(R.string.mins)) + seconds + getString(R.string.secs));
                }

            }

            @Override
            public void onFinish() {
                // At expiry the stage switches to "second_offerEnd". It sends a request with the
                // price-refresh flag set, so the next server reply takes the offer-end branch of
                // `sendPaymentDataFromServer`.
                timeleft.setText(getString(R.string.offer_finished));
                offerFinished = true;
                step = "second_offerEnd";
                buyClassPresenter = new ClassPurchasePresenter();

                PriceRefreshInfo request = new PriceRefreshInfo();
                request.setPrice_refresh(offerFinished);

                buyClassPresenter.callPresenter(PaymentFlowActivity.this, request);
            }
        }.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through `LocaleHelper`, then `ContextWrapperHelper`, before
        // attaching it, so every later `getString` in this screen resolves through the wrapped
        // context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void getSelectedList(ArrayList<String> className) {
        classListnames.clear();
        classListnames.addAll(className);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> prop;
        Bundle params;
        switch (v.getId()) {
            case R.id.cross:
                // In the first stage, closing opens `SubscriptionActivity`. In either pack stage
                // it also forwards the plans from `classBoughtData`. In "third" or any other
                // value, it only closes.
                if (step.equalsIgnoreCase("first")) {
                    startActivity(new Intent(this, SubscriptionActivity.class).putExtra("from", "paymentFlow").putExtra("step", step));
                    finish();
                } else if (step.equalsIgnoreCase("second") || step.equalsIgnoreCase("second_offerEnd")) {
                    startActivity(new Intent(this, SubscriptionActivity.class).putExtra("from", "paymentFlow").putExtra("step", step).putExtra("subplans", classBoughtData.getSubscriptionPlans()));
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.cardpay2:
                // The pack needs exactly nine names. With 6 selected, the toast asks for 3 more;
                // with 11, it asks to unselect 2.
                if (classListnames.size() < 9) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_select) + (9 - classListnames.size()) + getString(R.string.moreclasses), Toast.LENGTH_SHORT).show();
                } else if (classListnames.size() > 9) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_unselect) + (classListnames.size() - 9) + getString(R.string.moreclasses1), Toast.LENGTH_SHORT).show();
                } else {
                    // The pack's product id comes from the server reply, not from the intent.
                    getProductDetails(classBoughtData.getClassPlans().getSid());
                    prop = new HashMap<>();
                    prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                    prop.put("Step", "Pack of 9");
                    CleverTapTracker.CleverTapEventTrack("Pay Now", prop, this);

                    params = new Bundle();
                    params.putString("Screen", "Class Payment Screen");
                    params.putString("Step", "Pack of 9");
                    mFirebaseAnalytics.logEvent("Pay_Now", params);
                }
                break;
            case R.id.cardpay:
                // The single class's product id comes from the "sid" intent extra.
                getProductDetails(getIntent().getStringExtra("sid"));

                prop = new HashMap<>();
                prop.put("Step", "Single Class");
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                prop.put("Class Name", getIntent().getStringExtra("cardName"));
                CleverTapTracker.CleverTapEventTrack("Pay Now", prop, this);

                params = new Bundle();
                params.putString("Screen", "Class Payment Screen");
                params.putString("Step", "Single Class");
                params.putString("Class_Name", getIntent().getStringExtra("cardName"));
                mFirebaseAnalytics.logEvent("Pay_Now", params);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The step extra is read before `init` because `init` calls `stepChooser`, which branches
        // on `step`.
        setContentView(R.layout.activity_payment_flow);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("step") != null) {
                step = getIntent().getStringExtra("step");
            }
        }

        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);

        // The billing client must exist before `init` runs, since `init` calls
        // `connectToGoogleBilling` on it.
        billingClient = BillingClient.newBuilder(this)
                .setListener((PurchasesUpdatedListener) (billingResult, purchaseList) -> {
                    // A result code of 0 with a non-null list sends each purchased,
                    // not-yet-acknowledged item to `verifyPurchase`. Items in any other state are
                    // skipped here.
                    if (billingResult.getResponseCode() == 0 && purchaseList != null) {
                        for (Purchase purchase : purchaseList) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged()) {
                                    Log.e("asd", "onPurchasesUpdated");
                                    verifyPurchase(purchase);
                                }
                            }
                        }
                    } else if (billingResult.getResponseCode() == 1) {
                        // Handle an error caused by a user cancelling the purchase flow.

                        Log.e("getDebugMessage", billingResult.getDebugMessage());
                        // Any result code other than 0 or 1 falls through with no message to the
                        // user.
                        Log.e("getResponseCode", String.valueOf(billingResult.getResponseCode()));

                        try {
                            Toast.makeText(PaymentFlowActivity.this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.e("Asd", "Exception in onPaymentError", e);
                        }

                    }
                }).enablePendingPurchases().build();
        init();
    }

    /**
     * Consumes the purchase by its token. Only when consumption returns OK does it report success
     * and send `classListnames` to the server. On any other result nothing happens, and the
     * purchase stays owned until the next `onResume` retries it.
     */
    private void verifyPurchase(Purchase purchase) {
        Log.e("purchase", purchase.getPurchaseToken());
        Log.e("purchase", purchase.getOrderId());
        Log.e("purchase", String.valueOf(purchase));
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e("purchase", "Consumed");
                // The toast and the presenter call are posted to the UI thread rather than run
                // directly in the consume callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("360", "payment_successfull");
                            Toast.makeText(PaymentFlowActivity.this, R.string.payment_successfull, Toast.LENGTH_SHORT).show();

                            // Both branches send the same request: the currently held names. They
                            // differ only in the analytics "Step" label, "Single Class" for the
                            // first stage and "Pack of 9" otherwise.
                            if (step.equalsIgnoreCase("first")) {
                                buyClassPresenter = new ClassPurchasePresenter();
                                PriceRefreshInfo request = new PriceRefreshInfo();
                                request.setName(classListnames);
                                buyClassPresenter.callPresenter(PaymentFlowActivity.this, request);

                                HashMap<String, Object> prop = new HashMap<>();
                                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                                prop.put(AppConstants.CLEVERTAP_STATE, "Success");
                                prop.put("Payment Method", "Google Play");
                                prop.put("Step", "Single Class");

                                CleverTapTracker.CleverTapEventTrack("Payment Status", prop, PaymentFlowActivity.this);

                                Bundle params = new Bundle();
                                params.putString("Screen", "Class Payment Screen");
                                params.putString(AppConstants.CLEVERTAP_STATE, "Success");
                                params.putString("Payment_Method", "Google Play");
                                params.putString("Step", "Single Class");
                                mFirebaseAnalytics.logEvent("Payment_Status", params);
                                logger.logEvent("Payment_Status", params);

                            } else {
                                buyClassPresenter = new ClassPurchasePresenter();
                                PriceRefreshInfo request = new PriceRefreshInfo();
                                request.setName(classListnames);
                                buyClassPresenter.callPresenter(PaymentFlowActivity.this, request);

                                HashMap<String, Object> prop = new HashMap<>();
                                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                                prop.put(AppConstants.CLEVERTAP_STATE, "Success");
                                prop.put("Payment Method", "Google Play");
                                prop.put("Step", "Pack of 9");

                                CleverTapTracker.CleverTapEventTrack("Payment Status", prop, PaymentFlowActivity.this);

                                Bundle params = new Bundle();
                                params.putString("Screen", "Class Payment Screen");
                                params.putString(AppConstants.CLEVERTAP_STATE, "Success");
                                params.putString("Payment_Method", "Google Play");
                                params.putString("Step", "Pack of 9");
                                mFirebaseAnalytics.logEvent("Payment_Status", params);
                                logger.logEvent("Payment_Status", params);
                            }
                        } catch (Exception e) {
                            Log.e("asd", "Exception in onPaymentSuccess", e);
                        }
                    }
                });

            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops `onFinish` from firing after the screen is gone, which would
        // otherwise change `step` and start a presenter call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Applies a server reply according to `step`. It also copies the reply's card-refresh flag
     * into the shared `AppConstants.VOICE_CARD_RELOAD` on every call.
     */
    public void sendPaymentDataFromServer(ClassPlanResponse response) {
        AppConstants.VOICE_CARD_RELOAD = response.getCard_refresh();

        // After the single class is bought, its name replaces the contents of
        // `AppConstants.BoughtCards`. The selection is emptied so the user picks nine classes from
        // scratch on the pack stage.
        if (step.equalsIgnoreCase("first")) {
            step = "second";
            AppConstants.BoughtCards.clear();
            AppConstants.BoughtCards.addAll(classListnames);
            classListnames.clear();
            classBoughtData = response;
            stepChooser();
        } else if (step.equalsIgnoreCase("second_offerEnd")) {
            step = "second";
            classBoughtData = response;
            stepChooser();
        } else {
            // Any other stage counts as a completed pack purchase. The nine names are appended to
            // `BoughtCards`, the toast depends on the card-refresh flag, and the screen closes 500
            // ms later.
            step = "third";
            AppConstants.BoughtCards.addAll(classListnames);
            classListnames.clear();
            if (response.getCard_refresh()) {
                Toast.makeText(getApplicationContext(), getString(R.string.all_content_is_open_for_you_now), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.nineclassunlocked), Toast.LENGTH_LONG).show();
            }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        }
    }

    /**
     * Shows exactly one of the two stage layouts and fills it. The first stage reads only intent
     * extras; the pack stage reads `classBoughtData` plus the "actualText" and "specialText"
     * extras.
     */
    public void stepChooser() {
        if (step.equalsIgnoreCase("first")) {
            firststep.setVisibility(View.VISIBLE);
            secondstep.setVisibility(View.INVISIBLE);

            classListnames.clear();
            // Seeding the selection with the single class name is what the consume callback later
            // sends to the server for the first purchase.
            classListnames.add(getIntent().getStringExtra("cardName"));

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
            specialtext.setText(getIntent().getStringExtra("specialText"));
        } else {
            Log.e("asd", "158");
            Log.e("asd", step);
            specialtext2.setText(classBoughtData.getClassPlans().getPrice_text());

            firststep.setVisibility(View.INVISIBLE);
            secondstep.setVisibility(View.VISIBLE);

            // The countdown and its labels appear only when the reply includes offer minutes;
            // otherwise both labels are hidden.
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


            // The yellow banner is shown only for a non-null, non-empty already-paid text, and is
            // removed from layout otherwise.
            if (classBoughtData.getClassPlans().getAlready_paid_text() != null && !classBoughtData.getClassPlans().getAlready_paid_text().isEmpty()) {
                alreadypaidtext.setText(classBoughtData.getClassPlans().getAlready_paid_text());
                yellowinfo.setVisibility(View.VISIBLE);
            } else {
                yellowinfo.setVisibility(View.GONE);
            }

            actualprice2.setText(getString(R.string.rs) + classBoughtData.getClassPlans().getPriceCutIndia());
            specialprice2.setText(getString(R.string.rs) + classBoughtData.getClassPlans().getPriceIndia());
            percentage2.setText(classBoughtData.getClassPlans().getPercentageDiscount());
            paytext.setText(classBoughtData.getClassPlans().getFinal_text());
            payprice.setText(classBoughtData.getClassPlans().getClass_final_price_india_text());
            billprice.setText(classBoughtData.getClassPlans().getFinal_info_text());

            // Once the offer has finished, the adapter and search box set up earlier are left as
            // they are.
            if (!offerFinished) {
                Log.e("asd", "181");
                // The adapter gets this activity as its selection listener, so selections arrive
                // through `getSelectedList`.
                classListAdapter = new TagsAdapter2(classBoughtData.getClassPlans().getClasses(), this, this);
                class_recycler.setAdapter(classListAdapter);

                ArrayList<String> classes = new ArrayList<>();
                for (ClassItem item : classBoughtData.getClassPlans().getClasses()) {
                    classes.add(item.getName());
                }

                ArrayAdapter<String> data = new ArrayAdapter<>(PaymentFlowActivity.this, android.R.layout.simple_spinner_dropdown_item, classes);
                // Dropdown suggestions appear only after two characters are typed.
                search_bar.setThreshold(2);
                search_bar.setAdapter(data);

                search_bar.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ArrayList<ClassItem> filteredItem = new ArrayList<>();

                        ArrayList<ClassItem> search = classBoughtData.getClassPlans().getClasses();

                        for (ClassItem item : search) {
                            if (item.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                                filteredItem.add(item);
                            }
                        }

                        classListAdapter.filterList(filteredItem);
                    }
                });
            }
        }
    }

    /**
     * Looks up a single in-app product id and, on OK with at least one result, launches the
     * purchase sheet for the first match. An empty list, `ITEM_UNAVAILABLE` or any error ends
     * silently. The payment outcome arrives in the listener set in `onCreate`.
     */
    private void getProductDetails(String sid) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sid);

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.querySkuDetailsAsync(params, (SkuDetailsResponseListener) (billingResult, skuDetailsList) -> {
            // Process the result.

            int responseCode = billingResult.getResponseCode();

            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        SkuDetails skuDetails = skuDetailsList.get(0);

                        Log.e("getTitle", skuDetails.getTitle());
                        Log.e("getPrice", skuDetails.getPrice());

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();

                        // Inside the lambda, `this` is the activity, which the billing flow needs
                        // for launching.
                        billingClient.launchBillingFlow(this, flowParams);
                        break;
                    }
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                default:
                    break;
            }
        });
    }

    @Override
    protected void onResume() {
        // Each time the screen returns, owned in-app purchases are queried. Every purchased one
        // goes to `verifyPurchase`, whether or not it was acknowledged, so a purchase whose
        // consumption never finished is consumed and reported here.
        super.onResume();

        Log.e("asd", "resume");

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (PurchasesResponseListener) (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Purchases still owned are consumed again
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                verifyPurchase(purchase);
                            }
                        }
                    }
                }
        );
    }
}
