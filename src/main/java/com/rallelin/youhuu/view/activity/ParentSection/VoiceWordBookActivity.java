/*
 * Shows the child's first-learned words in a five-column grid and lets a parent share how many
 * were learned. onCreate gets the Firebase instance, then init wires the views and hands the
 * activity to VoiceWordHistoryPresenter. getVoiceDataHistoryFromServer then either fills the grid
 * or shows an empty-state message. Its word count feeds the share text built in onClick. Both
 * opening the screen and sharing are logged to CleverTap and Firebase. onDestroy asks the
 * presenter to dismiss its dialog.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.WordTagAdapter;
import com.rallelin.youhuu.presenter.VoiceWordHistoryPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import app.childwords.LearnHistoryResponse;
import com.rallelin.youhuu.util.ContextWrapperHelper;

public class VoiceWordBookActivity extends BaseMarketingActivity implements View.OnClickListener
{
    private RecyclerView words_recycler_view;
    private PreferenceStore preferencesStorage;
    private ImageView back_button, share_button;
    private VoiceWordHistoryPresenter wordsHistoryPresenter;
    private WordTagAdapter wordsHistoryAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Size of the last non-empty history list; it stays 0 when the list is empty, and the share
     * text reads it.
     */
    private int wordsCount = 0;
    private TextView no_history, screenheader;

    /**
     * Must run after setContentView because every view lookup depends on that layout, and before
     * the presenter is called, since the callback path uses these views and preferencesStorage.
     */
    private void init()
    {
        preferencesStorage = new PreferenceStore(VoiceWordBookActivity.this);
        back_button = (ImageView) findViewById(R.id.back_button);
        share_button = findViewById(R.id.share_button);
        no_history = findViewById(R.id.no_history);
        screenheader = findViewById(R.id.screenheader);
        words_recycler_view = findViewById(R.id.words_recycer);
        wordsHistoryPresenter = new VoiceWordHistoryPresenter();
        // Five items per row, so 12 words lay out as rows of 5, 5 and 2.
        int spanCount = 5;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        words_recycler_view.setLayoutManager(layoutManager);
        share_button.setOnClickListener(this);
        back_button.setOnClickListener(this);
        screenheader.setText(getIntent().getStringExtra("screen"));
        // Text size is 3.7% of the screen width in pixels, e.g. a 1080 px wide screen gives 39.96
        // px, so the header scales with the device.
        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.7 / 100));
        // Kept last so the presenter receives an activity whose views and preference store are
        // already assigned.
        wordsHistoryPresenter.callPresenter(VoiceWordBookActivity.this);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The incoming context goes through LocaleHelper first, and that result is wrapped by
        // ContextWrapperHelper before becoming the base context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Uses views and the preference store assigned in init, so it must not run before init; a
     * non-empty first-learn list fills the grid, otherwise the empty-state text is shown.
     */
    public void getVoiceDataHistoryFromServer(LearnHistoryResponse history)
    {
        if (history.getFirstLearnHistory().size() > 0)
        {
            // The share button is made visible only on this path, which is also the only place
            // wordsCount is set.
            share_button.setVisibility(View.VISIBLE);
            wordsCount = history.getFirstLearnHistory().size();
            wordsHistoryAdapter = new WordTagAdapter(history.getFirstLearnHistory(), VoiceWordBookActivity.this);
            words_recycler_view.setAdapter(wordsHistoryAdapter);
        }
        else
        {
            // The stored name "your child" (any case) gets a fixed message; any other name is
            // joined directly between two string resources, with no spacing added here.
            if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child"))
            {
                no_history.setText(R.string.oh_seems_like_your);
            }
            else
            {
                no_history.setText(getString(R.string.seems_like) + preferencesStorage.getStringData("add_name") + getString(R.string.check_first_words));
            }
            no_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_button:
            {
                // Stops whatever is playing before the cancel sound starts, so only the cancel
                // sound is heard while the screen closes.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(VoiceWordBookActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
            }
            break;
            case R.id.share_button:
            {
                // The share is logged to CleverTap and Firebase before the intent is built;
                // mFirebaseAnalytics is assigned in onCreate before init, so it is set by the time
                // this click can happen.
                HashMap<String, Object> eventProperties = new HashMap<String, Object>();
                eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Words Word Book");
                CleverTapTracker.CleverTapEventTrack("Share", eventProperties, VoiceWordBookActivity.this);

                Bundle params = new Bundle();
                params.putString("Location","Parent Corner");
                mFirebaseAnalytics.logEvent("Share_WordBook",params);


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Picks one of four texts: generic-child wording when add_name is "your child",
                // otherwise the stored name, and the escaped-Unicode variant when app_lang is
                // "Hindi" (both case-insensitive); every variant includes wordsCount, e.g. 12
                // gives "has learned 12 new words" in the English ones.
                sendIntent.putExtra(Intent.EXTRA_TEXT, preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child") ?
                        (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi") ?
                                "\u0935\u093e\u0939 ! \u092e\u0947\u0930\u093e \u092c\u091a\u094d\u091a\u093e \u0928\u0947 \u0907\u0938 \u0910\u092a \u0915\u0940 \u092e\u0926\u0926 \u0938\u0947 " + wordsCount + " \u0928\u090f \u0936\u092c\u094d\u0926 \u0938\u0940\u0916\u0947 \u0939\u0948\u0902\u0964 \u0907\u0938\u0947 \u0905\u092a\u0928\u0947 \u092c\u091a\u094d\u091a\u0947 \u0915\u0947 \u0938\u093e\u0925 \u0906\u091c\u093c\u092e\u093e\u090f\u0902: http://learnbuddy.example/app" + getString(R.string.hashocky) : "Yay! my child has learned " + wordsCount  + " new words with the help of this app. Try it out with your kid: http://learnbuddy.example/app #LearnBuddy") :
                        (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi") ?
                                "\u0935\u093e\u0939 ! " + preferencesStorage.getStringData("add_name") + " \u0928\u0947 \u0907\u0938 \u0910\u092a \u0915\u0940 \u092e\u0926\u0926 \u0938\u0947 " + wordsCount  + " \u0928\u090f \u0936\u092c\u094d\u0926 \u0938\u0940\u0916\u0947 \u0939\u0948\u0902\u0964 \u0907\u0938\u0947 \u0905\u092a\u0928\u0947 \u092c\u091a\u094d\u091a\u0947 \u0915\u0947 \u0938\u093e\u0925 \u0906\u091c\u093c\u092e\u093e\u090f\u0902: http://learnbuddy.example/app" + getString(R.string.hashocky) : "Yay! " + preferencesStorage.getStringData("add_name") + " has learned " + wordsCount  + " new words with the help of this app. Try it out with your kid: " + " http://learnbuddy.example/app" + getString(R.string.hashocky)));
                // A chooser plus the caught ActivityNotFoundException means a device with no
                // text-sharing app gets a short toast instead of a crash.
                try
                {
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.shareusing)));
                }
                catch (android.content.ActivityNotFoundException ex)
                {
                    Toast.makeText(getApplicationContext(), R.string.no_app_available, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_words_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Obtained before init so the share handler never finds it unset.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        // Each creation logs the same screen name to CleverTap, tagged Parent Section, and a
        // separate screen event to Firebase tagged Parent Corner.
        HashMap<String, Object> eventProperties = new HashMap<String, Object>();
        eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Words Word Book");
        eventProperties.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("First Words Word Book", eventProperties, VoiceWordBookActivity.this);

        Bundle params = new Bundle();
        params.putString("Location","Parent Corner");
        mFirebaseAnalytics.logEvent("FW_WordBook_Screen",params);


    }

    @Override
    protected void onDestroy()
    {
        // The presenter dismisses its dialog before the superclass tears the activity down.
        wordsHistoryPresenter.dismissDialog();
        super.onDestroy();
    }
}
