/*
 * Runs the payment screen where a parent sees the plan price, may apply a voucher, and then pays
 * through Google Play Billing or the Paytm SDK, depending on the "method" intent extra. The plan
 * key subscription_type + "_" + mode, the voucher_code text and the discount_amount text are
 * shared state: they go into every analytics event and server request, and Paytm charges the
 * discount_amount text. Each successful payment path sends a SubscriptionRequest through
 * SubscriptionPresenter2. The public methods dataFromServer, dataFromServer2 and dataFromServer3
 * take a promo response, a subscription-extend response and subscription details, and nothing
 * inside this class calls them. dataFromServer3 writes the details into the local Subscription
 * table, updates analytics profiles and shows a dialog that moves on to the next screen.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.paytm.pgsdk.PaytmPGService;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.modal.pojo.subscription.PaytmPaymentParams;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionDetails;
import com.rallelin.youhuu.modal.pojo.subscription.PaytmTransactionRequest;
import com.rallelin.youhuu.modal.pojo.subscription.PaymentRequest;
import com.rallelin.youhuu.modal.pojo.subscription.PromoResponse;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionRequest;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionExtendResponse;
import com.rallelin.youhuu.modal.pojo.subscription.ChecksumResponse;
import com.rallelin.youhuu.presenter.SubscriptionPresenter2;
import com.rallelin.youhuu.presenter.PaytmChecksumPresenter;
import com.rallelin.youhuu.presenter.VoucherPresenter;
import com.rallelin.youhuu.presenter.SubscriptionPresenter4;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.facebook.appevents.AppEventsLogger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.crud.DataSupport;

/**
 * This instance is the click listener for four views and the Paytm transaction callback, so the
 * Paytm SDK reports its results to onTransactionResponse and the error hooks below.
 */
public class VoucherActivity extends BaseMarketingActivity implements View.OnClickListener, PaytmPaymentTransactionCallback {


    /**
     * init sizes these text views as a fraction of AppConstants.SCREEN_WIDTH. discount_amount is
     * also the value Paytm is asked to charge.
     */
    private TextView main_heading, message_voucher, subscription_label_before, subscription_amount_before, voucher_label, apply_voucher,
            voucher_correct_message, voucher_incorrect_message, discount_label, discount_amount, call_us;
    private ImageView cross;
    private EditText voucher_code;
    private Button payment_button;
    private PreferenceStore preferencesStorage;
    private PercentRelativeLayout voucher_main_layout;
    private VoucherPresenter voucherPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * These hold intent extras and product ids. Only subscription_id_common is ever passed to
     * getProductDetails. dataFromServer overwrites subscription_id_monthly and
     * subscription_id_yearly when a promo applies. As an example of the plan key,
     * subscription_type "Basic" with mode "Year" gives "Basic_Year".
     */
    private String mode, amount, currency, subscription_id_monthly, subscription_id_yearly, subscription_id_quarterly, subscription_id_common, method, subscription_type;
    /**
     * onCreate sets this to the production gateway service, and getChecksumFromServer uses it to
     * start the transaction.
     */
    private PaytmPGService Service = null;
    /**
     * Sends the subscription request after any successful payment. onDestroy also uses it to
     * dismiss its dialog.
     */
    private SubscriptionPresenter2 presenter;
    AppEventsLogger logger;
    /**
     * This field starts as an empty string but is replaced by getStringExtra, which returns null
     * when the extra is absent. That is why init checks it for null before comparing.
     */
    private String from = "";
    private static final String TAG = "VoucherActivity";
        /**
         * onCreate builds this client before init runs. Its purchase listener and the query in
         * onResume both pass purchases to verifyPurchase.
         */
        BillingClient billingClient;

    /**
     * The billing client must be built before init() is called, because init ends with
     * connectToGoogleBilling, which dereferences billingClient.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            logger = AppEventsLogger.newLogger(VoucherActivity.this);
        presenter = new SubscriptionPresenter2();
        voucherPresenter = new VoucherPresenter();
        // Any of these extras may be null. amount is shown as-is and later parsed as a double in
        // dataFromServer. onClick calls method.equals, so the payment button needs a "method"
        // extra.
        amount = getIntent().getStringExtra("amount");
        mode = getIntent().getStringExtra("mode");
        currency = getIntent().getStringExtra("currency");
        method = getIntent().getStringExtra("method");
        subscription_type = getIntent().getStringExtra("subscription_type");
        from = getIntent().getStringExtra("from");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The library calls this purchase listener after the flow that getProductDetails launches
        // ends, whether it ended in success, cancellation or error.
        billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, list) -> {

                    // On an OK result, each purchase with state value 1 that is not yet
                    // acknowledged goes to verifyPurchase. Acknowledged ones are skipped, so this
                    // listener never sends the same purchase twice.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == 1){
                                if (!purchase.isAcknowledged()) {
                                    Log.e("asd", "onPurchasesUpdated");
                                    verifyPurchase(purchase);
                                }
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // This branch runs only for USER_CANCELED. Any other non-OK response code
                        // gets no handling or feedback in this listener.
                        Log.e("getDebugMessage", billingResult.getDebugMessage());
                        Log.e("getResponseCode", String.valueOf(billingResult.getResponseCode()));
                        //Handle an error caused by a user cancelling the purchase flow.

                        Bundle payment = new Bundle();
                        // The same failure is reported three ways: a Firebase bundle, a CleverTap
                        // map whose keys are spelled differently ("Payment Method" against
                        // "Payment_Method"), and the Facebook logger, which reuses the Firebase
                        // bundle.
                        payment.putString("Location", "Parent Corner");
                        payment.putString("State", "Failed");
                        payment.putString("Type", "USER_CANCELED");
                        payment.putString("Payment_Method", "Google Pay");
                        payment.putString("Subscription_Mode", subscription_type + "_" + mode);
                        HashMap<String, Object> paymentHash = new HashMap<>();
                        paymentHash.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
                        paymentHash.put("Name", "Apply Payment");
                        paymentHash.put("Type", "USER_CANCELED");
                        paymentHash.put(AppConstants.CLEVERTAP_STATE, "Failed");
                        paymentHash.put("Payment Method", "Google Pay");
                        paymentHash.put("Payment Mode", subscription_type + "_" + mode);
                        CleverTapTracker.CleverTapEventTrack("Payment Status", paymentHash, VoucherActivity.this);
                        mFirebaseAnalytics.logEvent("Payment_Status", payment);
                        logger.logEvent("Payment_Status", payment);

                        BackgroundMusicPlayer.playMusic(VoucherActivity.this);
                        // The toast is wrapped in a try block, so an exception while showing it is
                        // logged instead of escaping the billing listener.
                        try {
                            Toast.makeText(VoucherActivity.this, R.string.payment_failed, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Log.e(TAG, "Exception in onPaymentError", e);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        // This store supplies childid for the Paytm CUST_ID, and later parentid, email and phone.
        preferencesStorage = new PreferenceStore(this);
        Service = PaytmPGService.getProductionService();

        // These are the default product ids from AppConstants. A successful promo may replace the
        // monthly and yearly ids, but the buy path reads only the common id.
        subscription_id_monthly = AppConstants.SUBSCRIPTION_ID_MONTHLY;
        subscription_id_yearly = AppConstants.SUBSCRIPTION_ID_YEARLY;
        subscription_id_quarterly = AppConstants.SUBSCRIPTION_ID_QUARTERLY;
        subscription_id_common = AppConstants.SUBSCRIPTION_ID_COMMON;

        init();

        // These screen-view events fire on every creation, including re-creation after a
        // configuration change that the activity does not handle itself.
        HashMap<String, Object> prop = new HashMap<String, Object>();
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
        prop.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Payment Screen", prop, VoucherActivity.this);

        Bundle category = new Bundle();
        category.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Payment_Screen", category);

    }

    /**
     * Binds the views, wires the listeners, scales the text, fills in the price, hides call_us for
     * some origins and, as its last step, opens the billing connection.
     */
    private void init() {

        main_heading = (TextView) findViewById(R.id.main_heading);
        message_voucher = (TextView) findViewById(R.id.message_voucher);
        subscription_label_before = (TextView) findViewById(R.id.subscription_label_before);
        subscription_amount_before = (TextView) findViewById(R.id.subscription_amount_before);
        voucher_label = (TextView) findViewById(R.id.voucher_label);
        apply_voucher = (TextView) findViewById(R.id.apply_voucher);
        voucher_correct_message = (TextView) findViewById(R.id.voucher_correct_message);
        voucher_incorrect_message = (TextView) findViewById(R.id.voucher_incorrect_message);
        discount_label = (TextView) findViewById(R.id.discount_label);
        discount_amount = (TextView) findViewById(R.id.discount_amount);
        cross = (ImageView) findViewById(R.id.cross);
        voucher_code = (EditText) findViewById(R.id.voucher_code);
        payment_button = (Button) findViewById(R.id.payment_button);
        voucher_main_layout = (PercentRelativeLayout) findViewById(R.id.voucher_main_layout);
        call_us = findViewById(R.id.call_us);

        // Tapping anywhere on the root layout hides the keyboard. When nothing has focus, a fresh
        // View is used so that getWindowToken is never called on null.
        voucher_main_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = VoucherActivity.this.getCurrentFocus();
                if (view == null) {
                    view = new View(VoucherActivity.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Returning true consumes every touch that reaches the root layout itself.
                return true;
            }
        });

        // All four views share onClick, which picks the action by view id.
        payment_button.setOnClickListener(this);
        apply_voucher.setOnClickListener(this);
        cross.setOnClickListener(this);
        call_us.setOnClickListener(this);

        // Sizes are in raw pixels as a percent of the screen width. On a 1080 px wide screen, 3.5%
        // gives 37.8 px, 3.0% gives 32.4 px and 2.5% gives 27 px.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        subscription_label_before.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.0) / 100));
        subscription_amount_before.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        voucher_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        apply_voucher.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        voucher_correct_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        voucher_incorrect_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        discount_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        discount_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        voucher_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        payment_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        call_us.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.4) / 100));
        message_voucher.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.4) / 100));

        // Both labels start at the full amount. discount_amount changes only when a promo comes
        // back with extend "0".
        subscription_amount_before.setText(amount);
        discount_amount.setText(amount);

        // call_us is hidden for these five origins. INVISIBLE keeps its layout space, so the other
        // views do not shift. A null origin leaves it visible.
        if (from != null && (from.equals("videoCategory") || from.equals("sproutPlayer") || from.equals("favourite") || from.equals("train") || from.equals("voiceCategory"))) {
            call_us.setVisibility(View.INVISIBLE);
        }

        // Dialing needs a long press. A plain tap only shows a toast asking the user to hold the
        // button.
        call_us.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                call_action();
                return true;
            }
        });
        // This runs last, after billingClient already exists from onCreate.
        connectToGoogleBilling();
    }

    /**
     * Picks one of two support numbers at random, so the calls are spread across both.
     */
    private void call_action() {
        String mob;
        Random rand = new Random();
        int rand_int = rand.nextInt(2);
        // nextInt(2) returns only 0 or 1. The default branch exists so that mob is definitely
        // assigned.
        switch (rand_int) {
            case 0:
                mob = AppConstants.PHONE1;
                break;
            case 1:
                mob = AppConstants.PHONE2;
                break;
            default:
                mob = AppConstants.PHONE1;
                break;
        }
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
        // placing the call, so no call permission is involved.
        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setData(Uri.parse("tel:" + mob));
        startActivity(callIntent);
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the id of the clicked view. Ids not listed here fall to default and do
        // nothing.
        switch (view.getId()) {

            case R.id.apply_voucher:

                SoundPlayer.playMusic(VoucherActivity.this, AppConstants.SELECT_BUTTON);

                // This checks the raw text. A code made only of spaces passes the check and is
                // then sent as an empty string after trim().
                if (voucher_code.getText().toString().equals("")) {

                    DialogHelper.showMessage(this, getString(R.string.enter_coupon), false);
                } else {

                    // The click event records the code exactly as typed, untrimmed, while the
                    // request below sends the trimmed code.
                    HashMap<String, Object> applyVoucher = new HashMap<String, Object>();
                    applyVoucher.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
                    applyVoucher.put("Name", "ApplyVoucher Button");
                    applyVoucher.put("Voucher Code", voucher_code.getText().toString());
                    applyVoucher.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                    applyVoucher.put("Mode", subscription_type + "_" + mode);
                    CleverTapTracker.CleverTapEventTrack("Important Buttons", applyVoucher, VoucherActivity.this);

                    Bundle applyVoucherBundle = new Bundle();
                    applyVoucherBundle.putString("Location", "Parent Corner");
                    applyVoucherBundle.putString("Voucher_Code", voucher_code.getText().toString());
                    applyVoucherBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
                    mFirebaseAnalytics.logEvent("Apply_Voucher", applyVoucherBundle);

                    // The displayed amount is reset to full price before each check, so a discount
                    // from an earlier voucher does not stay on screen if this code fails.
                    discount_amount.setText(amount);
                    PaymentRequest params = new PaymentRequest();
                    // PaymentRequest sends the raw mode plus the combined plan key. The
                    // SubscriptionRequest built after payment uses the combined key for both
                    // fields.
                    params.setMode(mode);
                    params.setSubscription_type(subscription_type + "_" + mode);
                    params.setAmount(amount);
                    params.setPromo_code(voucher_code.getText().toString().trim());
                    Log.e("params", mode + "," + subscription_type + "_" + mode + "," + amount + "," + voucher_code.getText().toString().trim());
                    voucherPresenter.callPresenter(this, params);
                }

                break;

            case R.id.cross:

                // Closes the screen without the back-button sound that onBackPressed plays.
                finish();
                break;

            case R.id.payment_button:

                SoundPlayer.playMusic(VoucherActivity.this, AppConstants.SELECT_BUTTON);

                HashMap<String, Object> paymentButton = new HashMap<String, Object>();
                paymentButton.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
                paymentButton.put("Name", "Payment Button");
                paymentButton.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                paymentButton.put("Plan", subscription_type + "_" + mode);
                paymentButton.put("Payment Type", method);
                CleverTapTracker.CleverTapEventTrack("Important Buttons", paymentButton, VoucherActivity.this);

                // "google_pay" queries the common product and then launches the billing flow.
                // "paytm" first asks the server for a checksum. Any other method value only
                // records the click.
                if (method.equals("google_pay")) {
                    getProductDetails(subscription_id_common);
                } else if (method.equals("paytm")) {

                    paytmPaymentProcess();

                }
                break;

            case R.id.call_us:
                // A short tap on call_us never dials; dialing happens only through the long-click
                // listener set in init.
                Toast.makeText(this, R.string.press_for_three_seconds, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the billing connection. onBillingServiceDisconnected calls this method again, so the
     * client reconnects each time the service drops.
     */
    private void connectToGoogleBilling() {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect whenever the billing service drops
                connectToGoogleBilling();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }
        });
    }

    /**
     * paytmPaymentProcess creates this map and getChecksumFromServer completes it. The checksum
     * callback must come after paytmPaymentProcess, or this field is still null.
     */
    private Map<String, String> paramMap;

    /**
     * Builds the Paytm order, then asks the server for a checksum over it. The actual payment
     * starts only once getChecksumFromServer receives that checksum.
     */
    private void paytmPaymentProcess() {

        // The order id is the current time in milliseconds. The same value goes into ORDER_ID and
        // the callback URL so the two match.
        long orderId = System.currentTimeMillis();

        // This map is what the SDK sends. The same fields are mirrored into PaytmPaymentParams for
        // the checksum request, and the returned checksum is added to this map, so both copies
        // must carry identical values.
        paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("ORDER_ID", "" + orderId);
        paramMap.put("CUST_ID", preferencesStorage.getStringData("childid"));
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        // The amount charged is read from the discount_amount label. It is the promo discount
        // value after a successful voucher, and the intent amount otherwise.
        paramMap.put("TXN_AMOUNT", discount_amount.getText().toString());
        paramMap.put("WEBSITE", "ExampleWAP");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);

        PaytmTransactionRequest paytmTransaction = new PaytmTransactionRequest();
        PaytmPaymentParams paytmPaymentParams = new PaytmPaymentParams();
        paytmTransaction.setMid("YOUR_MERCHANT_KEY");
        paytmPaymentParams.setORDER_ID("" + orderId);
        paytmPaymentParams.setMID("YOUR_MERCHANT_ID");
        paytmPaymentParams.setCUST_ID(preferencesStorage.getStringData("childid"));
        paytmPaymentParams.setINDUSTRY_TYPE_ID("Retail109");
        paytmPaymentParams.setCHANNEL_ID("WAP");
        paytmPaymentParams.setTXN_AMOUNT(discount_amount.getText().toString());
        paytmPaymentParams.setWEBSITE("ExampleWAP");
        paytmPaymentParams.setCALLBACK_URL("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        paytmTransaction.setDict(paytmPaymentParams);
        // This local presenter shadows the field of the same name, which stays the
        // SubscriptionPresenter2 used after payment.
        PaytmChecksumPresenter presenter = new PaytmChecksumPresenter();
        presenter.callPresenter(this, paytmTransaction);
    }

    /**
     * Adds the server checksum to the pending param map, wraps the map in a PaytmOrder and starts
     * the SDK transaction with this activity as the callback. Results arrive at
     * onTransactionResponse or one of the error hooks.
     */
    public void getChecksumFromServer(ChecksumResponse response) {

        paramMap.put("CHECKSUMHASH", response.getChecksum());
        PaytmOrder paramsHolder = new PaytmOrder(paramMap);
        Service.initialize(paramsHolder, null);

        Service.startPaymentTransaction(this, true, false, this);

    }

    /**
     * Queries a single subscription product by id. Only on an OK response with a non-empty list
     * does it launch the billing flow. An error or empty result ends silently.
     */
    private void getProductDetails(final String productId) {

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType("subs");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && !list.isEmpty()) {
                        // Only one id was requested, so the first entry is the product to buy.
                        SkuDetails skuDetails = list.get(0);
                        Log.e("getTitle", skuDetails.getTitle());
                        Log.e("getPrice", skuDetails.getPrice());

                        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();

                        // launchBillingFlow returns at once. The outcome reaches the purchase
                        // listener built in onCreate.
                        billingClient.launchBillingFlow(
                                VoucherActivity.this,
                                purchaseParams
                        );
                    }
                }
            }
        });
    }

    /**
     * Each resume re-queries owned purchases of type "inapp", so purchases completed while the
     * screen was away are still processed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("asd", "resume");

        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                // On OK, every purchase in PURCHASED state goes to verifyPurchase, whether or not
                // it was acknowledged before. The list is read without a null check.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                            verifyPurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * Starts acknowledgement and consumption of the same token at once. Each callback that returns
     * OK separately shows a success toast and sends a subscription request.
     */
    private void verifyPurchase(Purchase purchase) {

        Log.e("purchase", purchase.getOrderId());

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Only the acknowledgement path sends the success analytics and the charged event.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e("purchase", "Acknowledged");

                HashMap<String, Object> prop = new HashMap<String, Object>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
                prop.put("Name", "Apply Payment");
                prop.put(AppConstants.CLEVERTAP_STATE, "Success");
                prop.put("Payment Method", "Google Pay");
                prop.put("Payment Mode", subscription_type + "_" + mode);
                CleverTapTracker.CleverTapEventTrack("Payment Status", prop, VoucherActivity.this);

                Bundle purchaseBundle = new Bundle();
                purchaseBundle.putString("Location", "Parent Corner");
                purchaseBundle.putString("State", "Success");
                purchaseBundle.putString("Payment_Method", "Google Pay");
                purchaseBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
                mFirebaseAnalytics.logEvent("Payment_Status", purchaseBundle);
                logger.logEvent("Payment_Status", purchaseBundle);

                // Log purchase info
                HashMap<String, Object> chargeDetails = new HashMap<>();
                // The charged event uses the intent amount, not the discounted figure shown on
                // screen.
                chargeDetails.put("Amount", amount);
                chargeDetails.put("Payment Mode", "Google Play Store");
                chargeDetails.put("Charged ID", purchase.getOrderId());
                chargeDetails.put("Charged Token", purchase.getPurchaseToken());

                HashMap<String, Object> catItem1 = new HashMap<>();
                catItem1.put("Location", "Parent Corner");
                catItem1.put("Subscription_Mode", subscription_type + "_" + mode);
                catItem1.put("Quantity", 1);

                ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                items.add(catItem1);
                CleverTapTracker.CleverTapChargedEventTrack(chargeDetails, items, VoucherActivity.this);

                //Handle purchases
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Log.e("360", "payment_successfull");

                            Toast.makeText(VoucherActivity.this, R.string.payment_successfull, Toast.LENGTH_SHORT).show();


                            // The promo code is the current text of the voucher field. It may be
                            // empty, or may differ from the code that was checked if the field was
                            // edited afterwards.
                            SubscriptionRequest subscriptionRequest = new SubscriptionRequest();
                            subscriptionRequest.setMode(subscription_type + "_" + mode);
                            subscriptionRequest.setSubscription_type(subscription_type + "_" + mode);
                            subscriptionRequest.setPromo_code(voucher_code.getText().toString());
                            subscriptionRequest.setApp_version("16.8");

                            presenter.callPresenter2(VoucherActivity.this, subscriptionRequest);

                        } catch (Exception e) {
                            Log.e("asd", "Exception in onPaymentSuccess", e);
                        }
                    }
                });
            }
        });

        // Consumption uses the same purchase token as the acknowledgement above, and its callback
        // is independent of the acknowledgement result.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // When consumption returns OK, this posts its own toast and subscription request,
        // regardless of what the acknowledgement callback did.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                Log.e("purchase", "Consumed");

                //Handle purchases
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {


                            Toast.makeText(VoucherActivity.this, R.string.payment_successfull, Toast.LENGTH_SHORT).show();

                            SubscriptionRequest subscriptionRequest = new SubscriptionRequest();
                            subscriptionRequest.setMode(subscription_type + "_" + mode);
                            subscriptionRequest.setSubscription_type(subscription_type + "_" + mode);
                            subscriptionRequest.setPromo_code(voucher_code.getText().toString());
                            subscriptionRequest.setApp_version("16.8");

                            presenter.callPresenter2(VoucherActivity.this, subscriptionRequest);

                        } catch (Exception e) {
                            Log.e("asd", "Exception in onPaymentSuccess", e);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The locale wrapper is applied first, and ContextWrapperHelper then wraps the localized
        // context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onBackPressed() {

        // The back sound plays before super finishes the activity.
        SoundPlayer.playMusic(VoucherActivity.this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    /**
     * A null error means the voucher was accepted, and getExtend then picks between a price
     * discount and an extension. A non-null error is shown in the incorrect-voucher label.
     */
    public void dataFromServer(PromoResponse promoResponse) {

        if (promoResponse.getError() == null) {

            HashMap<String, Object> voucherStatus = new HashMap<String, Object>();
            voucherStatus.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
            voucherStatus.put("Name", "ApplyVoucher");
            voucherStatus.put("Voucher Code", promoResponse.getPromo_code());
            voucherStatus.put("Mode", subscription_type + "_" + mode);
            voucherStatus.put(AppConstants.CLEVERTAP_STATE, "Successful");
            CleverTapTracker.CleverTapEventTrack("Voucher Status", voucherStatus, VoucherActivity.this);

            Bundle voucherStatusBundle = new Bundle();
            voucherStatusBundle.putString("Location", "Parent Corner");
            voucherStatusBundle.putString("State", "Success");
            voucherStatusBundle.putString("Voucher_Code", promoResponse.getPromo_code());
            voucherStatusBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
            mFirebaseAnalytics.logEvent("Voucher_Status", voucherStatusBundle);

            // On extend "0" this branch shows the discount and swaps in the promo's monthly and
            // yearly product ids. getExtend must not be null here.
            if (promoResponse.getExtend().equals("0")) {
                double d1 = Double.parseDouble(amount);
                double d2 = Double.parseDouble(promoResponse.getDiscount());
                // The discount is shown exactly as the server returned it, and later becomes the
                // Paytm TXN_AMOUNT.
                discount_amount.setText(promoResponse.getDiscount());
                voucher_correct_message.setText(R.string.voucher_applied);
                voucher_correct_message.setVisibility(View.VISIBLE);
                voucher_incorrect_message.setVisibility(View.GONE);
                subscription_id_monthly = promoResponse.getSub_id_month_android();
                subscription_id_yearly = promoResponse.getSub_id_year_android();
            } else {

                // For any extend value other than "0", a Failed voucher status is logged, yet the
                // applied message is still shown and the amount stays at full price.
                HashMap<String, Object> voucherStatusFailure = new HashMap<String, Object>();
                voucherStatusFailure.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
                voucherStatusFailure.put("Name", "ApplyVoucher");
                voucherStatusFailure.put(AppConstants.CLEVERTAP_STATE, "Failed");
                CleverTapTracker.CleverTapEventTrack("Voucher Status", voucherStatusFailure, VoucherActivity.this);

                Bundle voucherStatusFailureBundle = new Bundle();
                voucherStatusFailureBundle.putString("Location", "Parent Corner");
                voucherStatusFailureBundle.putString("State", "Failed");
                mFirebaseAnalytics.logEvent("Voucher_Status", voucherStatusFailureBundle);

                voucher_correct_message.setText(R.string.voucher_applied);
                voucher_correct_message.setVisibility(View.VISIBLE);
                voucher_incorrect_message.setVisibility(View.GONE);

            }

        } else {
            // The server's error text is shown verbatim, and the success label is hidden.
            voucher_incorrect_message.setText(promoResponse.getError());
            voucher_incorrect_message.setVisibility(View.VISIBLE);
            voucher_correct_message.setVisibility(View.GONE);
        }

    }

    /**
     * The response content is not read. Its arrival only triggers the fetch of fresh subscription
     * details through SubscriptionPresenter4.
     */
    public void dataFromServer2(SubscriptionExtendResponse subscriptionResponse) {

        SubscriptionPresenter4 presenter4 = new SubscriptionPresenter4();
        presenter4.callPresenter(this);


    }

    /**
     * Refreshes local and analytics state after a subscription change, then shows the result
     * dialog.
     */
    public void dataFromServer3(SubscriptionDetails subscriptionDetails) {

        PreferenceStore preferenceStore = new PreferenceStore(this);
        // Rows are looked up by the stored parentid. When none exist, nothing is inserted and only
        // the analytics and dialog steps run.
        List<Subscription> profileSubscription = DataSupport.where("parent_id = ?", preferenceStore.getStringData("parentid")).find(Subscription.class);
        if (profileSubscription != null && profileSubscription.size() > 0) {

            Subscription subscription = new Subscription();
            subscription.setParent_id(preferenceStore.getStringData("parentid"));
            subscription.setMode(subscriptionDetails.getName());
            subscription.setTrial(String.valueOf(subscriptionDetails.getIs_trial()));
            subscription.setVoice_available(String.valueOf(subscriptionDetails.getVoice_avilable()));
            subscription.setIs_dirty("False");
            subscription.setCreated_on(subscriptionDetails.getCreated_on());
            subscription.setIs_download_allowed(subscriptionDetails.getIs_download_allowed());
            subscription.setMax_child(subscriptionDetails.getMax_child());
            subscription.setMax_cowatch_allowed(subscriptionDetails.getMax_cowatch_allowed());
            subscription.setMax_video_allowed(subscriptionDetails.getMax_video_allowed());
            // Replacing the space with "T" gives a local time with milliseconds and no time zone,
            // in ISO-8601 style.
            subscription.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
            subscription.setSubscription_end_date(subscriptionDetails.getExpiring_on());
            subscription.setSubscription_voice_end_date(subscriptionDetails.getVoice_expiring_on());
            subscription.setAntriksh_mode(subscriptionDetails.getAntriksh_mode());
            subscription.setIs_ad_allowed(subscriptionDetails.getIs_ad_allowed());
            // updateAll writes these values into every row matching parent_id rather than saving
            // the new object as a row.
            subscription.updateAll("parent_id = ?", preferenceStore.getStringData("parentid"));
        }

        // Email and membership are always sent. Member-since, expiry, voice expiry and renewal
        // dates are added only when non-null, so missing dates do not overwrite profile values
        // with null.
        HashMap<String, Object> prop = new HashMap<String, Object>();
        prop.put("Email", preferenceStore.getStringData("email"));
        prop.put("Membership", subscriptionDetails.getName());
        mFirebaseAnalytics.setUserProperty("UserEmail", preferenceStore.getStringData("email"));
        mFirebaseAnalytics.setUserProperty("UserMembership", subscriptionDetails.getName());
        if (subscriptionDetails.getCreated_on() != null) {
            prop.put("Member Since", subscriptionDetails.getCreated_on());
            mFirebaseAnalytics.setUserProperty("MemberSince", subscriptionDetails.getCreated_on());
        }

        if (subscriptionDetails.getExpiring_on() != null) {
            prop.put("Expiry", subscriptionDetails.getExpiring_on());
            mFirebaseAnalytics.setUserProperty("UserExpiry", subscriptionDetails.getExpiring_on());
        }

        if (subscriptionDetails.getVoice_expiring_on() != null) {
            prop.put("Expiry_Voice", subscriptionDetails.getVoice_expiring_on());
            mFirebaseAnalytics.setUserProperty("Expiry_Voice", subscriptionDetails.getVoice_expiring_on());
        }

        if (subscriptionDetails.getRenewed_on() != null) {
            prop.put("Last Renewed", subscriptionDetails.getRenewed_on());
            mFirebaseAnalytics.setUserProperty("LastRenewed", subscriptionDetails.getRenewed_on());
        }
        CleverTapTracker.CleverTapProfilePush(prop, VoucherActivity.this);

        // These global flags are set here for other screens to read.
        AppConstants.OCKY_POKY_REFRESH = true;
        AppConstants.DOWNLOAD__DISABLE = false;

        if (discount_amount.getText().equals("0")) {
            HashMap<String, Object> basic = new HashMap<String, Object>();
            basic.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
            basic.put("Name", "Apply Payment ");
            basic.put("Payment Method", "Voucher");
            basic.put("Payment Mode", subscription_type + "_" + mode);
            basic.put("Voucher Code", voucher_code.getText().toString());
            CleverTapTracker.CleverTapEventTrack("Payment Status", basic, VoucherActivity.this);

            Bundle basicBundle = new Bundle();
            basicBundle.putString("Location", "Parent Corner");
            basicBundle.putString("Payment_Method", "Voucher");
            basicBundle.putString("Voucher_Code", voucher_code.getText().toString());
            basicBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
            mFirebaseAnalytics.logEvent("Payment_Status", basicBundle);
                logger.logEvent("Payment_Status", basicBundle);

        }

        // Voice plans report the voice expiry and other plans the general expiry. substring(0, 10)
        // keeps the first ten characters, so "2030-01-31T10:00:00" becomes "2030-01-31". The
        // chosen date must be non-null and at least ten characters long.
        if (subscriptionDetails.getName().equalsIgnoreCase("Voice_Month") || subscriptionDetails.getName().equalsIgnoreCase("Voice_Year")) {
            showMessageWithFinish(VoucherActivity.this, "Subscription successfully extended till " + subscriptionDetails.getVoice_expiring_on().substring(0, 10), false);
        } else {
            showMessageWithFinish(VoucherActivity.this, "Subscription successfully extended till " + subscriptionDetails.getExpiring_on().substring(0, 10), false);
        }

    }

    /**
     * Shows a full-screen custom dialog. The OK button dismisses it and starts the next screen,
     * but this activity itself is not finished here.
     */
    public void showMessageWithFinish(final Context context, String message, boolean setCancelable) {

        // The font is loaded from assets on every call and applied to the message and both
        // buttons.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

        final PreferenceStore preferenceStore = new PreferenceStore(context);

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        TextView dialog_message_tv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button okBtn = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button cancelBtn = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);
        dialog_message_tv.setTypeface(typeface);
        okBtn.setTypeface(typeface);
        cancelBtn.setTypeface(typeface);

        dialog_message_tv.setText(message);

        // The cancel button appears only when setCancelable is true. Both calls in this class pass
        // false, so OK is the only exit.
        if (setCancelable)
            cancelBtn.setVisibility(View.VISIBLE);
        else
            cancelBtn.setVisibility(View.GONE);

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
                // The global PAYMENT_FROM_LANGUAGE flag wins. Otherwise an empty email or phone
                // sends the user to the details screen with update=voucher, and a complete profile
                // goes to the dashboard.
                if (AppConstants.PAYMENT_FROM_LANGUAGE) {
                    ((Activity) context).startActivity(new Intent(getApplicationContext(), ChildCustomizationActivity.class));

                } else {
                    if (preferenceStore.getStringData("email").equals("") || preferenceStore.getStringData("phone").equals("")) {
                        startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("update", "voucher"));
                    } else {

                        ((Activity) context).startActivity(new Intent(getApplicationContext(), ChildDashboardActivity.class));
                    }

                }
            }
        });
        // The back key is consumed with a sound, so the dialog cannot be dismissed that way.
        simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();

            }
        });
        simpledialog.show();
    }

    /**
     * These Paytm hooks have empty bodies, so these outcomes give the user no message and send no
     * event.
     */
    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void clientAuthenticationFailed(String s) {

    }

    /**
     * Of the Paytm error hooks, only a UI error gives any visible feedback.
     */
    @Override
    public void someUIErrorOccurred(String s) {
        Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {

    }

    @Override
    public void onBackPressedCancelTransaction() {

    }

    public void onTransactionCancel(String s, Bundle bundle) {

    }

    /**
     * The Paytm SDK calls this with the transaction result bundle. The bundle must contain
     * RESPCODE, or the comparison dereferences null.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {

        // Only RESPCODE "01" counts as success. Every other code is logged as cancelled by the
        // user, with a failure toast.
        if (bundle.getString("RESPCODE").equalsIgnoreCase("01")) {

            HashMap<String, Object> payment = new HashMap<String, Object>();
            payment.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
            payment.put("Name", "Apply Payment ");
            payment.put(AppConstants.CLEVERTAP_STATE, "Success");
            payment.put("Payment Method", "Paytm");
            payment.put("Payment Mode", subscription_type + "_" + mode);
            CleverTapTracker.CleverTapEventTrack("Payment Status", payment, VoucherActivity.this);

            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("Location", "Parent Corner");
            paymentBundle.putString("State", "Success");
            paymentBundle.putString("Payment_Method", "Paytm");
            paymentBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
            mFirebaseAnalytics.logEvent("Payment_Status", paymentBundle);
                logger.logEvent("Payment_Status", paymentBundle);

            Toast.makeText(this, R.string.payment_successfull, Toast.LENGTH_SHORT).show();

            // This is the same subscription request the Google Play path sends, with the plan key
            // in both fields and the untrimmed voucher text.
            SubscriptionRequest subscriptionRequest = new SubscriptionRequest();
            subscriptionRequest.setMode(subscription_type + "_" + mode);
            subscriptionRequest.setSubscription_type(subscription_type + "_" + mode);
            subscriptionRequest.setPromo_code(voucher_code.getText().toString());
            subscriptionRequest.setApp_version("16.8");
            presenter.callPresenter2(this, subscriptionRequest);

        } else {

            HashMap<String, Object> payment = new HashMap<String, Object>();
            payment.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Payment Screen");
            payment.put("Name", "Apply Payment ");
            payment.put(AppConstants.CLEVERTAP_STATE, "Failed");
            payment.put("Payment Method", "Paytm");
            payment.put("Payment Mode", subscription_type + "_" + mode);
            payment.put("Message", "Cancelled by user");
            CleverTapTracker.CleverTapEventTrack("Payment Status", payment, VoucherActivity.this);

            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("Location", "Parent Corner");
            paymentBundle.putString("State", "Failed");
            paymentBundle.putString("Payment_Method", "Paytm");
            paymentBundle.putString("Message", "Cancelled by User");
            paymentBundle.putString("Subscription_Mode", subscription_type + "_" + mode);
            mFirebaseAnalytics.logEvent("Payment_Status", paymentBundle);
                logger.logEvent("Payment_Status", paymentBundle);

            Toast.makeText(getApplicationContext(), R.string.payment_failed, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's dialog is dismissed before the activity goes away, so it is not left
        // attached to a destroyed window.
        if (presenter != null)
            presenter.dismissDialog2();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
