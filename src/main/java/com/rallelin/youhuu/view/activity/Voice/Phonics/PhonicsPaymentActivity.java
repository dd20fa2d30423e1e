/*
 * Shows the purchase screen for one class card, with a single-class price and a bundle price.
 * onCreate sets up preferences, Firebase and the Facebook logger, and then calls init. init binds
 * the views, wires the clicks and calls stepChooser, which fills the image, the name and both
 * price pairs from Intent extras. A tap on either pay card sends a "Pay Now" event to CleverTap
 * and a "Pay_Now" event to Firebase and does nothing more, and the cross closes the screen.
 * classListnames holds the selected class names: stepChooser seeds it with the card name, and
 * getSelectedList replaces it.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.ClassPurchasePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import com.rallelin.youhuu.interfaces.ClassSelectionListener;

public class PhonicsPaymentActivity extends AppCompatActivity implements View.OnClickListener, ClassSelectionListener {
    PercentRelativeLayout yellowinfo;
    ImageView cardImage;
    TextView popularcount, className, timeleft, thankstext, offerDuration, actualtext2, specialtext2, packtext, actualprice, actualpricesubs, specialpricesubs, specialprice, boughtclass, alreadypaidtext, actualprice2, specialprice2, paytext, payprice, billprice;
    AutoCompleteTextView search_bar;
    PercentRelativeLayout cardpay, cardpaysubs;
    /**
     * Selected class names. stepChooser leaves exactly one entry in it, the cardName extra, and
     * getSelectedList overwrites it afterwards.
     */
    ArrayList<String> classListnames = new ArrayList<>();
    ClassPurchasePresenter buyClassPresenter;
    ImageView cross;
    CountDownTimer countDownTimer;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;
    PreferenceStore preferencesStorage;

    /**
     * Must run after setContentView, or every findViewById here returns null.
     */
    private void init() {
        yellowinfo = (PercentRelativeLayout) findViewById(R.id.yellowinfo);
        popularcount = (TextView) findViewById(R.id.popularcount);
        className = (TextView) findViewById(R.id.className);
        timeleft = (TextView) findViewById(R.id.timeleft);
        thankstext = (TextView) findViewById(R.id.thankstext);
        offerDuration = (TextView) findViewById(R.id.offerDuration);
        actualtext2 = (TextView) findViewById(R.id.actualtext2);
        specialtext2 = (TextView) findViewById(R.id.specialtext2);
        packtext = (TextView) findViewById(R.id.packtext);
        actualprice = (TextView) findViewById(R.id.actualprice);
        actualpricesubs = (TextView) findViewById(R.id.actualpricesubs);
        specialpricesubs = (TextView) findViewById(R.id.specialpricesubs);
        specialprice = (TextView) findViewById(R.id.specialprice);
        boughtclass = (TextView) findViewById(R.id.boughtclass);
        alreadypaidtext = (TextView) findViewById(R.id.alreadypaidtext);
        actualprice2 = (TextView) findViewById(R.id.actualprice2);
        search_bar = (AutoCompleteTextView) findViewById(R.id.search_bar);
        specialprice2 = (TextView) findViewById(R.id.specialprice2);
        paytext = (TextView) findViewById(R.id.paytext);
        payprice = (TextView) findViewById(R.id.payprice);
        billprice = (TextView) findViewById(R.id.billprice);
        cardpay = (PercentRelativeLayout) findViewById(R.id.cardpay);
        cardpaysubs = (PercentRelativeLayout) findViewById(R.id.cardpaysubs);
        cross = (ImageView) findViewById(R.id.cross);
        cardImage = (ImageView) findViewById(R.id.cardImage);
        cross.setOnClickListener(this);
        cardpay.setOnClickListener(this);
        cardpaysubs.setOnClickListener(this);
        // Called last because it writes into cardImage, className and the four price views bound
        // above.
        stepChooser();
    }

    /**
     * Clears the list and then copies the given names in, so it replaces the list rather than
     * appending to it. An empty list leaves classListnames empty.
     */
    @Override
    public void getSelectedList(ArrayList<String> selectedCategories) {
        classListnames.clear();
        classListnames.addAll(selectedCategories);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardpay:

                // Single-class card. The same class name goes to both trackers so the CleverTap
                // and Firebase events can be matched.
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("Step", "Single Class");
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Class Payment Screen");
                // If the cardName extra is missing, getStringExtra returns null, and HashMap
                // stores the null value.
                prop.put("Class Name", getIntent().getStringExtra("cardName"));
                CleverTapTracker.CleverTapEventTrack("Pay Now", prop, this);

                Bundle bundle1 = new Bundle();
                bundle1.putString("Screen", "Class Payment Screen");
                bundle1.putString("Step", "Single Class");
                bundle1.putString("Class_Name", getIntent().getStringExtra("cardName"));
                mFirebaseAnalytics.logEvent("Pay_Now", bundle1);
                break;
            // Bundle card. The event name matches the single-class case, and the Firebase Step
            // value "Phonics Bundle" tells the two apart.
            case R.id.cardpaysubs:
                HashMap<String, Object> prop2 = new HashMap<>();
                prop2.put("Type", "Single Class");
                prop2.put("Class Name", getIntent().getStringExtra("cardName"));
                CleverTapTracker.CleverTapEventTrack("Pay Now", prop2, this);

                Bundle bundle2 = new Bundle();
                bundle2.putString("Step", "Phonics Bundle");
                bundle2.putString("Class_Name", getIntent().getStringExtra("cardName"));
                mFirebaseAnalytics.logEvent("Pay_Now", bundle2);
                break;
            case R.id.cross:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_payment);
        // Hides the status bar so the payment layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
        // Runs after mFirebaseAnalytics is set, because the click handlers that init registers log
        // through it.
        init();

    }

    @Override
    public void onDestroy() {
        // Null-checked because the timer exists only if something has assigned it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fills the card from Intent extras. Each price is the rs string followed by the raw extra, so
     * an extra of "499" shows as that prefix plus 499. A missing extra appends the text "null",
     * because Java string concatenation converts null that way.
     */
    public void stepChooser() {
        classListnames.clear();
        classListnames.add(getIntent().getStringExtra("cardName"));
        Picasso.get()
                .load(getIntent().getStringExtra("cardImage"))
                .into(cardImage);
        // The category extras fill the single-class card (actualprice, specialprice), and the
        // bundle extras fill the subscription card (actualpricesubs, specialpricesubs).
        actualprice.setText(getString(R.string.rs) + getIntent().getStringExtra("categorypricecut"));
        specialprice.setText(getString(R.string.rs) + getIntent().getStringExtra("categoryprice"));
        actualpricesubs.setText(getString(R.string.rs) + getIntent().getStringExtra("bundlepricecut"));
        specialpricesubs.setText(getString(R.string.rs) + getIntent().getStringExtra("bundleprice"));
        className.setText(getIntent().getStringExtra("cardText"));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(ContextWrapperHelper.wrap(context));
    }
}
