/*
 * Shows one HTML page of the parent section, chosen by the 'heading' extra: curriculum, about us,
 * FAQs, terms and conditions, or cancellation and refund. onCreate reads the 'url' and 'heading'
 * extras, then calls init, which writes heading into the title. It then logs CleverTap and
 * Firebase events and shows the container whose heading matches. The 'url' extra is passed to
 * loadDataWithBaseURL as the HTML data itself. The chat button logs analytics and, depending on a
 * stored boolean preference, opens ChatActivity or an external messaging link.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class ParentWebViewActivity extends BaseMarketingActivity implements View.OnClickListener {

    private PercentRelativeLayout faqs, about_us, curriculum, term_condition;
    /**
     * url holds the page's HTML markup, not an address; heading selects which container displays
     * it.
     */
    private String url, heading;
    private ImageView cross, chat_button;
    /**
     * One WebView per container; onCreate loads content into only the one it shows.
     */
    private WebView faqText, aboutText, curriculumText, tnc_text;
    private TextView main_heading;
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void init() {

        /********************id's*********************/

        chat_button = findViewById(R.id.chat_button);
        cross = findViewById(R.id.back_button);
        faqText = findViewById(R.id.faqText);
        tnc_text = findViewById(R.id.tnc_text);
        aboutText = findViewById(R.id.aboutText);
        curriculumText = findViewById(R.id.curriculumText);
        curriculum = findViewById(R.id.curriculum_conatiner);
        faqs = findViewById(R.id.faqs_conatiner);
        about_us = findViewById(R.id.about_us_conatiner);
        term_condition = findViewById(R.id.term_conditions_conatiner);
        main_heading = findViewById(R.id.main_heading);

        main_heading.setText(heading);

        /***********set click listners************/

        cross.setOnClickListener(this);
        chat_button.setOnClickListener(this);

        // Example: on a 1080 px wide screen the title gets 1080 × 3.0 / 100 = 32.4 px.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));
    }

    @Override
    public void onBackPressed() {
        // Plays the back sound, then the default handling finishes the activity.
        SoundPlayer.playMusic(ParentWebViewActivity.this, AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // The on-screen back button plays the cancel sound, unlike the hardware back key,
                // which plays the back sound.
                SoundPlayer.playMusic(ParentWebViewActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;

            case R.id.chat_button:
                //CleverTap Event
                HashMap<String, Object> ChatSupport = new HashMap<>();
                ChatSupport.put(AppConstants.CLEVERTAP_SCREEN_NAME, "FAQ and Others Screen");
                CleverTapTracker.CleverTapEventTrack("Chat Support", ChatSupport, this);

                //Analytics
                Bundle ChatSupportFirebase = new Bundle();
                ChatSupportFirebase.putString("Screen", "FAQ and Others Screen");
                mFirebaseAnalytics.logEvent("Chat_Support", ChatSupportFirebase);

                // A true preference opens the in-app ChatActivity. False sends an ACTION_VIEW
                // intent for a messaging URL, which whichever installed app handles it will open.
                if (preferencesStorage.getBooleanData(AppConstants.BotPenguin)) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    startActivity(intent);
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("https://api.whatsapp.com/send/?phone=5550100000"));
                    startActivity(sendIntent);
                }
                break;

            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parentweb);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(this);
        // Both extras are read before init because init writes heading into the title.
        url = getIntent().getStringExtra("url");
        heading = getIntent().getStringExtra("heading");
        init();

        //CleverTap Event
        HashMap<String, Object> WebViewScreen = new HashMap<>();
        WebViewScreen.put(AppConstants.CLEVERTAP_SCREEN_NAME, "WebView Screen");
        WebViewScreen.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("WebView Screen", WebViewScreen,this);

        //Analytics Track
        Bundle WebViewScreenFirebase = new Bundle();
        WebViewScreenFirebase.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("WebView_Screen", WebViewScreenFirebase);

        // Headings are compared case-insensitively against string resources, so they follow the
        // current app language. A match shows one container and hides the others. If no heading
        // matches, every container keeps the visibility the layout declares.
        if (heading.equalsIgnoreCase(getString(R.string.curriculum))) {
            faqs.setVisibility(View.INVISIBLE);
            about_us.setVisibility(View.INVISIBLE);
            term_condition.setVisibility(View.INVISIBLE);
            curriculum.setVisibility(View.VISIBLE);
            curriculumText.setVerticalScrollBarEnabled(true);
            // Only the curriculum page uses 'app:html' as its base URL with no history URL, and
            // only it turns on the vertical scrollbar.
            curriculumText.loadDataWithBaseURL("app:html", url, "text/html", "utf-8", null);
        }
        if (heading.equalsIgnoreCase(getString(R.string.about_us))) {
            curriculum.setVisibility(View.INVISIBLE);
            faqs.setVisibility(View.INVISIBLE);
            term_condition.setVisibility(View.INVISIBLE);
            about_us.setVisibility(View.VISIBLE);
            aboutText.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
        }
        if (heading.equalsIgnoreCase(getString(R.string.faqs))) {
            curriculum.setVisibility(View.INVISIBLE);
            about_us.setVisibility(View.INVISIBLE);
            term_condition.setVisibility(View.INVISIBLE);
            faqs.setVisibility(View.VISIBLE);
            faqText.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
        }
        if (heading.equalsIgnoreCase(getString(R.string.terms_and_conditions))) {
            curriculum.setVisibility(View.INVISIBLE);
            faqs.setVisibility(View.INVISIBLE);
            about_us.setVisibility(View.INVISIBLE);
            term_condition.setVisibility(View.VISIBLE);
            tnc_text.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
        }

        // Cancellation & Refund is compared as a fixed string, not a resource. It has no container
        // of its own and reuses the about-us container and aboutText.
        if (heading.equalsIgnoreCase("Cancellation & Refund")) {
            curriculum.setVisibility(View.INVISIBLE);
            faqs.setVisibility(View.INVISIBLE);
            term_condition.setVisibility(View.INVISIBLE);
            about_us.setVisibility(View.VISIBLE);
            aboutText.loadDataWithBaseURL(null, url, "text/html", "UTF-8", "about:blank");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleHelper.onAttach and then
        // ContextWrapperHelper.wrap, so the getString lookups in onCreate resolve through the
        // wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
