/*
 * Shows a horizontal list of phonics sound topics for one category, with a search bar that filters
 * it. The presenter is started in onCreate and hands its result to phonicsTopicsFromServer, which
 * builds the list adapter and the search suggestions. Until then the adapter and voice_subcategory
 * are null. Typing in the search bar runs the adapter's filter, and the adapter reports back
 * through dataFromAdapter whether anything matched, which shows or hides the "not found" text. The
 * back button closes the search when searchVisible is set and leaves the screen otherwise. On
 * resume, static flags in AppConstants can mark one topic as completed and redraw that row.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import app.catalog.CatalogResponse;
import app.catalog.Topic;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.PhonicsTopicsAdapter;
import com.rallelin.youhuu.presenter.PhonicsTopicsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import com.rallelin.youhuu.interfaces.AdapterListener;

import speech.model.SpeechResult;

/**
 * PhonicsSoundsTopicsActivity shows the list of first sounds topics with a search bar
 */

public class PhonicsSoundsTopicsActivity extends AppCompatActivity implements View.OnClickListener, AdapterListener {

    private PhonicsTopicsPresenter phonicsTopicsPresenter;
    private PhonicsTopicsAdapter phonicsTopicsAdapter;
    private RecyclerView learningblock_list_recycler_view;
    /**
     * Holds the catalog response only after a non-empty topic list arrives; onResume reads its
     * topics by position.
     */
    private CatalogResponse voice_subcategory;
    private ImageView back_button, searchIcon, fadedsearchIcon;
    private PreferenceStore preferencesStorage;
    private AutoCompleteTextView search_bar;
    /**
     * Set when the search icon is tapped and cleared when the back button closes the search; it
     * decides whether back closes the search or ends the screen.
     */
    private Boolean searchVisible = false;
    private TextView searchFailedText, TBtnLayout;
    PercentRelativeLayout locationtext;
    View helpIcon;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * on creating this
     *
     * @param savedInstanceState the saved instance state bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_sounds_topics);
        // Setup full screen view
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        phonicsTopicsPresenter = new PhonicsTopicsPresenter();
        // The presenter gets this activity and the "topics_ID" extra; its result comes back
        // through phonicsTopicsFromServer, so nothing below may touch the adapter yet.
        phonicsTopicsPresenter.callPresenter(this, getIntent().getStringExtra("topics_ID"));
        locationtext = (PercentRelativeLayout) findViewById(R.id.locationtext);
        search_bar = (AutoCompleteTextView) findViewById(R.id.search_bar);
        searchFailedText = (TextView) findViewById(R.id.searchFailedText);
        TBtnLayout = (TextView) findViewById(R.id.TBtnLayout);

        // Builds the breadcrumb: with an empty level name it reads "<first sounds> > <category>",
        // otherwise "<first sounds> > <level> > <category>", using the display extras.
        if (getIntent().getStringExtra("level_name_display").isEmpty()) {
            TBtnLayout.setText(getString(R.string.first_sounds) + " > " + getIntent().getStringExtra("category_name_display"));
        } else
            TBtnLayout.setText(getString(R.string.first_sounds) + " > " + getIntent().getStringExtra("level_name_display") + " > " + getIntent().getStringExtra("category_name_display"));

        helpIcon = (View) findViewById(R.id.helpIcon);
        fadedsearchIcon = (ImageView) findViewById(R.id.fadedsearchIcon);
        back_button = (ImageView) findViewById(R.id.back_button);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        back_button.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        learningblock_list_recycler_view = (RecyclerView) findViewById(R.id.voice_category_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Topic cards scroll sideways, so the layout manager is set to horizontal before any
        // adapter is attached.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        learningblock_list_recycler_view.setLayoutManager(linearLayoutManager);
        // set firebase
        Bundle mBundle = new Bundle();
        // A screen-view event is logged once per creation, tagged with the raw "category_name"
        // extra, not the display name.
        mBundle.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Topics");
        mBundle.putString("Category_Name", getIntent().getStringExtra("category_name"));
        mBundle.putString("Type", "Viewed");
        mFirebaseAnalytics.logEvent("FirstSounds_Topics", mBundle);
        // set CleverTap
        HashMap<String, Object> prop = new HashMap<String, Object>();
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Category");
        prop.put("Type", "Viewed");
        prop.put("Category_Name", getIntent().getStringExtra("category_name"));
        CleverTapTracker.CleverTapEventTrack("FirstSounds Category", prop, this);
    }

    /**
     * handles clicks on the back and search buttons
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button: {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                MusicPlayer.stopMusic();
                // While the search is open, back only undoes what the search icon did: it clears
                // the text, restores the header views, hides the search views and swaps the cross
                // icon back. Clearing the text also fires the text watcher, if it is attached, so
                // the adapter filter runs with an empty string.
                if (searchVisible) {
                    // Close the search bar if it is open
                    searchVisible = false;
                    search_bar.getText().clear();
                    helpIcon.setVisibility(View.VISIBLE);
                    locationtext.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    search_bar.setVisibility(View.INVISIBLE);
                    fadedsearchIcon.setVisibility(View.INVISIBLE);
                    searchFailedText.setVisibility(View.INVISIBLE);
                    back_button.setImageResource(R.drawable.back_button);

                    // To close  SoftInputKeyboard
                    try {
                        // The keyboard is hidden using the search bar's window token. Any
                        // NullPointerException thrown here is swallowed so that closing the search
                        // never crashes.
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                        }
                    } catch (NullPointerException ignored) {
                    }
                } else
                    finish();
                break;
            }

            case R.id.searchIcon: {
                searchVisible = true;
                SoundPlayer.stopMusic();
                // The back button shows a cross while searching, which signals that it now closes
                // the search instead of leaving the screen.
                back_button.setImageResource(R.drawable.cross_button);
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                searchIcon.setVisibility(View.INVISIBLE);
                helpIcon.setVisibility(View.INVISIBLE);
                locationtext.setVisibility(View.INVISIBLE);
                search_bar.setVisibility(View.VISIBLE);
                fadedsearchIcon.setVisibility(View.VISIBLE);
                // Focus is given to the search bar before the keyboard is forced open, so typed
                // text lands in the search field.
                search_bar.requestFocus();
                InputMethodManager dm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                dm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // set CleverTap
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Topics");
                props.put("Category_Name", getIntent().getStringExtra("category_name"));
                CleverTapTracker.CleverTapEventTrack("Search Icon", props, this);

                Bundle mBundlee = new Bundle();
                mBundlee.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Topics");
                mBundlee.putString("Category_Name", getIntent().getStringExtra("category_name"));
                mFirebaseAnalytics.logEvent("Search_Icon", mBundlee);
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        if (AppConstants.Topics_CARD_RELOAD) {
            // Topics_CARD_POS indexes the server topic array. The adapter's list holds the same
            // Topic objects, because the ArrayList copies references, so setting is_completed here
            // changes what the adapter draws. notifyItemChanged then redraws just that one card.
            Topic listItem = Arrays.asList(voice_subcategory.getTopics()).get(AppConstants.Topics_CARD_POS);
            listItem.setIs_completed("true");
            phonicsTopicsAdapter.notifyItemChanged(AppConstants.Topics_CARD_POS);
            // handled: a later screen's first resume (before its topics arrive) must not redo it
            AppConstants.Topics_CARD_RELOAD = false;
        }
        // reset the count
        AppConstants.count = 0;
        // super.onResume runs after the reload check and the count reset, so both are done before
        // the base class resumes.
        super.onResume();
    }
    /**Call back for the topics
     *
     * @param catalogResponse the catalogResponse List
     */
    public void phonicsTopicsFromServer(CatalogResponse catalogResponse) {
        // With zero topics there is nothing to show, so the screen shows a toast and closes
        // instead of building an empty list.
        if (catalogResponse.getTopics().length > 0) {
            voice_subcategory = catalogResponse;
            ArrayList<String> list = new ArrayList<String>();
            for (Topic catalogUnit : voice_subcategory.getTopics())
                list.add(catalogUnit.getDisplay_name());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
            // Suggestions appear only after two typed characters; a single letter shows no
            // dropdown.
            search_bar.setThreshold(2);
            search_bar.setAdapter(adapter);
            // The adapter gets its own list copy, so filtering it leaves the server array
            // untouched. This activity is passed both as the context and as the AdapterListener
            // that receives search results.
            phonicsTopicsAdapter = new PhonicsTopicsAdapter(new ArrayList<Topic>(Arrays.asList(voice_subcategory.getTopics())), this, false, voice_subcategory.getLock_vo(), this,
                    getIntent().getStringExtra("category_name"), getIntent().getStringExtra("level_name"));
            learningblock_list_recycler_view.setAdapter(phonicsTopicsAdapter);

            search_bar.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The null check covers typing that happens before an adapter exists.
                    if (phonicsTopicsAdapter != null)
                        phonicsTopicsAdapter.getFilter().filter(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_subcategory_available), Toast.LENGTH_LONG).show();
            //close the screen
            finish();
        }
    }

    @Override
    public void dataFromAdapter(String keyword, Boolean searchResult) {
        // Called by the adapter after filtering; searchResult false means no topic matched the
        // keyword.
        if (searchResult) {
            searchFailedText.setVisibility(View.INVISIBLE);
        } else {
            searchFailedText.setVisibility(View.VISIBLE);
            // The message language follows the stored "app_lang" preference, compared
            // case-insensitively. Hindi and Marathi have their own text, and any other value,
            // including unset, falls back to English with the keyword inserted.
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi"))
                searchFailedText.setText(keyword + " हमारे पास नहीं है, कृपया ये लोकप्रिय क्लासेज चुनें।");
            else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi"))
                searchFailedText.setText(keyword + " आमच्याकडे नाही, कृपया हे लोकप्रिय वर्ग निवडा");
            else
                searchFailedText.setText("We couldn't find " + keyword + " but you can try these popular classes");
        }
    }

    @Override
    public void clickFromAdapter() {

    }

    @Override
    public void posFromAdapter(int pos, String shareUrl) {

    }

    @Override
    public void clickFromSpeechAdapter(SpeechResult speechResult) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale and wrapper are applied before the base context is attached, so every
        // getString call in onCreate resolves against the chosen app language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
