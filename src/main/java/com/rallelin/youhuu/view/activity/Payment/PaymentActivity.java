/*
 * Runs one course-offer purchase screen and hands a "status" string back to the caller. onCreate
 * reads the amount, the wallet flag and any remaining amount from the launching Intent, then
 * either sends an OrderRequest through OrderPresenter or reports a pure wallet purchase through
 * PaymentDetailsPresenter. orderIDFromServer takes the returned order id and opens Razorpay
 * checkout via startPayment, whose outcome arrives in onPaymentSuccess or onPaymentError. Each of
 * those logs analytics and reports an OfferPurchaseRequest to the server. paymentDetailsFromServer
 * then shows the success panel or finishes with the result. The shared fields paymentStatus and
 * remainingAmount carry state between these steps.
 */
package com.rallelin.youhuu.view.activity.Payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.PaymentDetailsPresenter;
import com.rallelin.youhuu.presenter.OrderPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import app.offers.CourseOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import app.payment.OrderRequest;
import app.payment.OrderResponse;
import app.payment.OfferPurchaseRequest;

/**
 * Both the Razorpay result listener and the click handler for the success panel's two buttons.
 */
public class PaymentActivity extends BaseMarketingActivity implements PaymentResultWithDataListener, View.OnClickListener {


    /**
     * Empty until a Razorpay callback or a wallet server reply sets it, usually to "Success" or
     * "Failed". It is copied into every result Intent.
     */
    String paymentStatus = "";
    /**
     * Filled from the course offer only when the success panel is populated, so the WhatsApp
     * button has no target before then.
     */
    String whatsappLink = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView course_summary2;
    TextView pointone2, pointtwo2, pointthree2, pointfour2, startdate, enddate;
    PaymentDetailsPresenter paymentDetailsPresenter;
    private PreferenceStore preferencesStorage;
    OrderPresenter presenter;
    ImageView whatsapp, successImage, cross;
    /**
     * Defaults to true, so checkout goes through Razorpay unless the Intent passes
     * "externalPayment" as "false", in any letter case.
     */
    Boolean externalPayment = true;
    /**
     * "0" means the full amount_rz is charged through Razorpay. Any other value is the part still
     * owed after a wallet debit, and only that part is charged.
     */
    String remainingAmount = "0";
    ConstraintLayout successLayout;

    /**
     * Picks each character independently from a 62-symbol alphabet of lower case, upper case and
     * digits using java.util.Random. Uniqueness is only probable, not checked.
     */
    private static String generateRandomString(int length) {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder(length);
        char tempChar;
        String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            tempChar = s.charAt(generator.nextInt(s.length()));
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }

    public static String generateUniqueEmail() {
        String name = generateRandomString(7);
        String domain = "@android.com";
        return name + domain;
    }


    /**
     * Must run after setContentView, because every lookup targets the activity_payment layout. The
     * success panel starts hidden until a successful purchase is reported.
     */
    private void initViews() {
        successLayout = findViewById(R.id.successLayout);
        successLayout.setVisibility(View.GONE);
        successImage = findViewById(R.id.successImage);
        cross = findViewById(R.id.cross);
        whatsapp = findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(this);
        cross.setOnClickListener(this);

        course_summary2 = findViewById(R.id.course_summary2);

        pointone2 = findViewById(R.id.pointone2);
        pointtwo2 = findViewById(R.id.pointtwo2);
        pointthree2 = findViewById(R.id.pointthree2);
        pointfour2 = findViewById(R.id.pointfour2);
        startdate = findViewById(R.id.startdate);
        enddate = findViewById(R.id.enddate);
    }


    @Override
    public void onClick(View v) {
        // Only the cross and WhatsApp buttons register this listener, so other ids fall through
        // silently.
        switch (v.getId()) {
            case R.id.cross:
                // Returns RESULT_OK whatever the outcome, so the caller must read the "status"
                // extra to learn whether payment succeeded.
                Intent intent = new Intent();
                intent.putExtra("status", paymentStatus);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.whatsapp:

                try {
                    // Any failure to launch is swallowed, such as an empty link or no app handling
                    // the URI, and the tap then does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappLink)));
                }catch (Exception e){}

                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A layoutname of "third", in any case, locks the screen to portrait during checkout;
        // other layouts keep the default orientation.
        if (getIntent() != null && getIntent().getStringExtra("layoutname").equalsIgnoreCase("third")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent() != null && getIntent().getStringExtra("externalPayment") != null) {
            // Only the literal "false", ignoring case, turns off external payment; any other
            // non-null value keeps it on.
            if (getIntent().getStringExtra("externalPayment").equalsIgnoreCase("false")) {
                externalPayment = false;
            } else {
                externalPayment = true;
            }
        }
        if (getIntent() != null && getIntent().getStringExtra("remainingAmount") != null) {
            remainingAmount = getIntent().getStringExtra("remainingAmount");
        }
        // The preference store must exist before initViews and the purchase calls, because the
        // wallet branch and startPayment read the stored phone and e-mail.
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initViews();
        OrderRequest orderRequest = new OrderRequest();
        // Chooses the order amount: with remainingAmount "0" the full amount_rz is ordered,
        // otherwise only the remainder. For example, amount_rz "50000" with remainingAmount
        // "20000" orders "20000".
        if (remainingAmount.equalsIgnoreCase("0")) {
            orderRequest.setAmount(getIntent().getStringExtra("amount_rz"));

        } else {
            orderRequest.setAmount(remainingAmount);
        }

        // Created in both branches, because the wallet branch uses it at once and the Razorpay
        // callbacks use it later.
        paymentDetailsPresenter = new PaymentDetailsPresenter();
        // The Razorpay path first needs a server order; checkout only opens once orderIDFromServer
        // receives it.
        if (externalPayment) {
            presenter = new OrderPresenter();
            presenter.callPresenter(this, orderRequest);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Payment_Mode", "wallet");
            // Here the raw amount_rz is logged without dividing by 100, unlike the Razorpay
            // failure and success events.
            bundle.putInt("Amount", Integer.parseInt(getIntent().getStringExtra("amount_rz")));
            bundle.putString("Course_Mode", getIntent().getStringExtra("courseType"));
            mFirebaseAnalytics.logEvent("Payment_Screen_Wallet", bundle);
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Payment_Mode", "wallet");
            eventValue.put("Amount", Integer.parseInt(getIntent().getStringExtra("amount_rz")));
            eventValue.put("Course_Mode", (getIntent().getStringExtra("courseType")));
            CleverTapTracker.CleverTapEventTrack("Payment_Screen_Wallet", eventValue, PaymentActivity.this);
            // A wallet-only purchase sends empty transaction, order and signature fields. It marks
            // itself "Success" before the server replies, puts the whole amount_rz as the wallet
            // debit and sets the charged amount to "0".
            OfferPurchaseRequest paymentRequest = new OfferPurchaseRequest();
            paymentRequest.setTxnId("");
            paymentRequest.setOrder_id("");
            paymentRequest.setMobile(preferencesStorage.getStringData("phone"));
            paymentRequest.setEmail(preferencesStorage.getStringData("email"));
            paymentRequest.setPaymentStatus("Success");
            paymentRequest.setWallet_debit_amount(getIntent().getStringExtra("amount_rz"));
            paymentRequest.setAmount("0");
            paymentRequest.setPaymentType("wallet");
            paymentRequest.setSignature("");
            // The notification id is attached only when one is held, so the request field stays
            // unset otherwise.
            if (!AppConstants.NotificationID.isEmpty()) {
                paymentRequest.setNotification_id(AppConstants.NotificationID);
            }
            paymentRequest.setCourseType(getIntent().getStringExtra("courseType"));
            // The server reply is expected in paymentDetailsFromServer with paymethod "wallet",
            // which then adopts the server's status.
            paymentDetailsPresenter.callPresenter(this, paymentRequest);
        }
    }


    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Set first because the request built below and the later paymentDetailsFromServer both
        // read this field.
        paymentStatus = "Failed";
        // Everything runs in one try, so an exception at any step, such as a non-numeric
        // amount_rz, skips the remaining analytics and the server report.
        try {
            // Stores the contact and e-mail entered in checkout, so the next startPayment prefills
            // them.
            preferencesStorage.saveStringData("phone", paymentData.getUserContact());
            preferencesStorage.saveStringData("email", paymentData.getUserEmail());

            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Status", "Failed");
            eventValue.put("Payment Mode", "RazorPay");
            // The amount is divided by 100 with integer division for analytics, e.g. "150000" logs
            // 1500 and "150050" also logs 1500.
            eventValue.put("Amount", (Integer.parseInt(getIntent().getStringExtra("amount_rz"))) / 100);
            eventValue.put("Course Mode", getIntent().getStringExtra("courseType"));
            CleverTapTracker.CleverTapEventTrack("Payment Screen Failed", eventValue, PaymentActivity.this);
            Bundle bundlefirebase = new Bundle();
            bundlefirebase.putString("Status", "Failed");
            bundlefirebase.putString("Payment_Mode", "RazorPay");
            bundlefirebase.putInt("Amount", (Integer.parseInt(getIntent().getStringExtra("amount_rz"))) / 100);
            bundlefirebase.putString("Course_Mode", (getIntent().getStringExtra("courseType")));
            mFirebaseAnalytics.logEvent("Payment_Screen_Failed", bundlefirebase);
            OfferPurchaseRequest paymentRequest = new OfferPurchaseRequest();
            paymentRequest.setTxnId(paymentData.getPaymentId());
            paymentRequest.setOrder_id(paymentData.getOrderId());
            paymentRequest.setMobile(paymentData.getUserContact());
            paymentRequest.setEmail(paymentData.getUserEmail());
            paymentRequest.setPaymentStatus(paymentStatus);
            paymentRequest.setPaymentType("RazorPay");
            paymentRequest.setSignature(paymentData.getSignature());
            // The failure report always carries the full amount_rz, even when only a remaining
            // part was being charged.
            paymentRequest.setAmount(getIntent().getStringExtra("amount_rz"));
            paymentRequest.setCourseType(getIntent().getStringExtra("courseType"));
            if (!AppConstants.NotificationID.isEmpty()) {
                paymentRequest.setNotification_id(AppConstants.NotificationID);
            }
            paymentDetailsPresenter.callPresenter(this, paymentRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Recorded before the try, so a later exception still leaves "Success" for
        // paymentDetailsFromServer and the result Intent.
        paymentStatus = "Success";
        try {

            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Amount", (Integer.parseInt(getIntent().getStringExtra("amount_rz"))) / 100);
            prop.put("Payment Mode", "RazorPay");
            prop.put("Payment ID", paymentData.getPaymentId());


            HashMap<String, Object> prod = new HashMap<>();
            prod.put("Course Mode", getIntent().getStringExtra("courseType"));
            prod.put("Quantity", 1);
            ArrayList<HashMap<String, Object>> items = new ArrayList<>();
            items.add(prod);
            CleverTapTracker.CleverTapChargedEventTrack(prop, items, PaymentActivity.this);

            Bundle params = new Bundle();
            params.putString("transaction_id", paymentData.getPaymentId());
            params.putString("item_name", getIntent().getStringExtra("courseType"));
            params.putString("method", "RazorPay");
            params.putString("currency", "INR");
            // The purchase event's value is amount_rz parsed as a double with no division, while
            // the other events below divide by 100.
            params.putDouble("value", Double.parseDouble(getIntent().getStringExtra("amount_rz")));
            mFirebaseAnalytics.logEvent("purchase", params);


            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Status", "Success");
            eventValue.put("Amount", (Integer.parseInt(getIntent().getStringExtra("amount_rz"))) / 100);
            eventValue.put("Course Mode", getIntent().getStringExtra("courseType"));
            Bundle bundlefirebase = new Bundle();
            bundlefirebase.putString("Status", "Success");
            bundlefirebase.putInt("Amount", (Integer.parseInt(getIntent().getStringExtra("amount_rz"))) / 100);
            bundlefirebase.putString("Course_Mode", (getIntent().getStringExtra("courseType")));

            // The paid flag and the checkout contact details are saved before the server report is
            // sent.
            preferencesStorage.saveBooleanData(AppConstants.PaidUser, true);
            preferencesStorage.saveStringData("phone", paymentData.getUserContact());
            preferencesStorage.saveStringData("email", paymentData.getUserEmail());
            HashMap<String, Object> propertyValues = new HashMap<>();
            propertyValues.put("Phone", paymentData.getUserContact());
            propertyValues.put("Offer Type", getIntent().getStringExtra("courseType"));
            CleverTapTracker.CleverTapProfilePush(propertyValues, PaymentActivity.this);

            OfferPurchaseRequest paymentRequest = new OfferPurchaseRequest();
            paymentRequest.setTxnId(paymentData.getPaymentId());
            paymentRequest.setOrder_id(paymentData.getOrderId());
            paymentRequest.setMobile(paymentData.getUserContact());
            paymentRequest.setEmail(paymentData.getUserEmail());
            paymentRequest.setPaymentStatus(paymentStatus);
            if (!AppConstants.NotificationID.isEmpty()) {
                paymentRequest.setNotification_id(AppConstants.NotificationID);
            }

            // Splits on remainingAmount: "0" reports a plain Razorpay payment of amount_rz.
            // Otherwise it reports the Razorpay charge as remainingAmount and the wallet part as
            // the difference.
            if (remainingAmount.equalsIgnoreCase("0")) {
                paymentRequest.setPaymentType("RazorPay");
                paymentRequest.setAmount(getIntent().getStringExtra("amount_rz"));
                eventValue.put("Payment Mode", "RazorPay");
                bundlefirebase.putString("Payment_Mode", "RazorPay");
            } else {
                // part paid from the wallet, the rest through Razorpay
                paymentRequest.setPaymentType("razorpay_wallet");
                paymentRequest.setAmount(remainingAmount);
                // Wallet debit is amount_rz minus remainingAmount, e.g. "50000" minus "20000"
                // gives "30000". Both values must parse as int.
                paymentRequest.setWallet_debit_amount(String.valueOf(Integer.parseInt(getIntent().getStringExtra("amount_rz")) - Integer.parseInt(remainingAmount)));
                eventValue.put("Payment Mode", "razorpay_wallet");
                bundlefirebase.putString("Payment_Mode", "razorpay_wallet");
            }

            paymentRequest.setSignature(paymentData.getSignature());
            paymentRequest.setCourseType(getIntent().getStringExtra("courseType"));
            // The success event is sent only after the branch above has filled in its payment
            // mode.
            CleverTapTracker.CleverTapEventTrack("Payment Success", eventValue, PaymentActivity.this);
            /*Firebase*/
            mFirebaseAnalytics.logEvent("Payment_Screen_Success", bundlefirebase);

            // After this report, paymentDetailsFromServer receives Razorpay payments with a
            // non-wallet paymethod, so paymentStatus keeps the "Success" set above.
            paymentDetailsPresenter.callPresenter(this, paymentRequest);
            // A paymentType of "zoom" also saves a flag that hides a popup; other payment types
            // leave it untouched.
            if (getIntent().getStringExtra("paymentType").equalsIgnoreCase("zoom")) {


                preferencesStorage.saveBooleanData(AppConstants.ZoomPopupHide, true);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderIDFromServer(OrderResponse orderResponse, String status) {
        // Compared ignoring case. Any other status closes the screen with a toast and no result
        // set.
        if (status.equalsIgnoreCase("success")) {
            // Preloads Checkout resources just before startPayment opens the Checkout window.
            Checkout.preload(getApplicationContext());
            startPayment(orderResponse.getId());
        } else {
            finish();
            Toast.makeText(this, "Error in payment Please Try Again", Toast.LENGTH_SHORT).show();
        }

    }


    public void paymentDetailsFromServer(CourseOffer courseOffer, String status, String paymethod) {
        // Callers using the "wallet" layout get no success panel: the status goes straight back
        // and the activity finishes.
        if (getIntent() != null && getIntent().getStringExtra("layoutname").equalsIgnoreCase("wallet")) {
            // Only wallet replies overwrite paymentStatus; Razorpay payments keep the status their
            // callback set.
            if (paymethod.equalsIgnoreCase("wallet")) {
                paymentStatus = status;
            }
            Intent intent = new Intent();
            intent.putExtra("status", paymentStatus);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            if (paymethod.equalsIgnoreCase("wallet")) {
                paymentStatus = status;

            }
            // On success the panel is shown in landscape and the activity stays open until the
            // cross is tapped. Any other status returns at once.
            if (paymentStatus.equalsIgnoreCase("Success")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                successLayout.setVisibility(View.VISIBLE);
                // With a null offer the panel still shows, but the cross and WhatsApp buttons keep
                // their layout visibility and no link is set.
                if (courseOffer != null) {

                    cross.setVisibility(View.VISIBLE);
                    whatsapp.setVisibility(View.VISIBLE);
                    whatsappLink = courseOffer.getWhatsapplink();
                    course_summary2.setText(courseOffer.getCourseSummary());
                    // Fills four points by position, so the description list must hold at least
                    // four entries.
                    pointone2.setText(courseOffer.getCourseDesc().get(0));
                    pointtwo2.setText(courseOffer.getCourseDesc().get(1));
                    pointthree2.setText(courseOffer.getCourseDesc().get(2));
                    pointfour2.setText(courseOffer.getCourseDesc().get(3));

                    // Only the date fields are guarded, so a failure there leaves the summary and
                    // points already filled in.
                    try {

                        startdate.setText(courseOffer.getStart_date());
                        enddate.setText(courseOffer.getEnd_date());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                successLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("status", paymentStatus);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

    }


    /**
     * Configures and opens Razorpay Checkout in this activity. The result returns through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String order_id) {

        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setKeyID("YOUR_RAZORPAY_KEY_ID");


        try {
            JSONObject options = new JSONObject();
            options.put("name", "Brightkid Premium Offer");
            options.put("description", "Brightkid Live Class");
            // Asks Checkout to send the SMS hash and permits rotation while its window is open.
            options.put("send_sms_hash", true);
            options.put("allow_rotation", true);

            // Asks Checkout to hide the e-mail and contact fields; their values come from the
            // separate prefill object built below.
            JSONObject prefil = new JSONObject();
            prefil.put("email", true);
            prefil.put("contact", true);
            options.put("hidden", prefil);

            // Net banking is always off. Cards are also turned off unless AppConstants.RZ_CARD is
            // true.
            JSONObject method = new JSONObject();
            method.put("netbanking", false);


            if (!AppConstants.RZ_CARD) {
                method.put("card", false);
            }
            options.put("method", method);
            // With an order id, the amount follows the same rule as onCreate, in the smallest
            // currency unit Razorpay expects. With an empty id, a fixed amount is sent with no
            // order.
            if (!order_id.isEmpty()) {
                options.put("order_id", order_id);
                options.put("currency", "INR");
                options.put("amount", remainingAmount.equalsIgnoreCase("0") ? getIntent().getStringExtra("amount_rz") : remainingAmount);
            } else {
                options.put("currency", "INR");
                options.put("amount", "49900");
            }

            JSONObject preFill = new JSONObject();

            // Prefills the contact only when a non-empty phone is stored.
            if (!preferencesStorage.getStringData("phone").equalsIgnoreCase("")) {
                preFill.put("contact", preferencesStorage.getStringData("phone"));
            }
            if (!preferencesStorage.getStringData("email").equalsIgnoreCase("")) {
                preFill.put("email", preferencesStorage.getStringData("email"));
            } else {
                // no stored e-mail: generate and keep a placeholder address for checkout
                preferencesStorage.saveStringData("email", generateUniqueEmail());
                // Saved before it is read back, so later checkouts reuse the same generated
                // address.
                preFill.put("email", preferencesStorage.getStringData("email"));
            }
            options.put("prefill", preFill);

            // Any JSON or Checkout error is caught below and shown as a toast with the exception
            // message; the activity stays open.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
