/*
 * Lists the subcategories of one level, passed in the Intent as a CatalogResponse, in a horizontal
 * RecyclerView with a search mode. onCreate feeds the display names to the autocomplete dropdown
 * and a copy of the Category array to SubcategoryAdapter2. Every text change reruns the adapter
 * filter, and the AdapterListener callback dataFromAdapter shows or hides a localized not-found
 * message. searchVisible switches the header between normal mode and search mode: the search icon
 * enters search mode, and back leaves it or closes the screen. moveToTopics and
 * phonicsTopicsFromServer both open PhonicsSoundsTopicsActivity, and the second reuses the
 * category and level names that the first stores in fields.
 */
package com.rallelin.youhuu.view.activity.Voice.Phonics;

import app.catalog.Category;
import app.catalog.CatalogResponse;

import android.content.Context;
import android.content.Intent;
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
import com.rallelin.youhuu.adapter.SubcategoryAdapter2;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import com.rallelin.youhuu.interfaces.AdapterListener;

import speech.model.SpeechResult;

public class PhonicsSoundsActivity extends AppCompatActivity implements View.OnClickListener, AdapterListener {
    private TextView TBtnLayout, searchFailedText;
    private ImageView back_button, searchIcon, fadedsearchIcon;
    /**
     * true while the search bar is showing. The back button reads it to decide between leaving
     * search mode and finishing the screen.
     */
    private Boolean searchVisible = false;
    private CatalogResponse voice_subcategory;
    private AutoCompleteTextView search_bar;
    private RecyclerView learningblock_list_recycler_view;
    PercentRelativeLayout locationtext;
    View helpIcon;
    /**
     * Set only in moveToTopics. Until it has run, phonicsTopicsFromServer forwards null for these
     * names.
     */
    String categoryname, levelname, categoryname_display;
    private SubcategoryAdapter2 phonicsSoundsAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PreferenceStore preferencesStorage;

    @Override
    public void dataFromAdapter(String data, Boolean found) {
        if (found) {
            searchFailedText.setVisibility(View.INVISIBLE);
        } else {
            searchFailedText.setVisibility(View.VISIBLE);
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                searchFailedText.setText(data + " हमारे पास नहीं है, कृपया ये लोकप्रिय क्लासेज चुनें।");
            } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi")) {
                searchFailedText.setText(data + " आमच्याकडे नाही, कृपया हे लोकप्रिय वर्ग निवडा");
            } else {
                searchFailedText.setText("We couldn't find " + data + " but you can try these popular classes");
            }
        }
    }

    @Override
    public void clickFromAdapter() {

    }

    /**
     * Passes only the category id as topics_ID, along with the names. The names are also kept in
     * fields for phonicsTopicsFromServer.
     */
    public void moveToTopics(Category data) {
        categoryname_display = data.getDisplay_name();
        categoryname = data.getName();
        levelname = getIntent().getStringExtra("level_name");
        startActivity(new Intent(getApplicationContext(), PhonicsSoundsTopicsActivity.class)
                .putExtra("topics_ID", data.getId())
                .putExtra("category_name", categoryname)
                .putExtra("level_name", levelname)
                .putExtra("category_name_display", categoryname_display)
                .putExtra("level_name_display", getIntent().getStringExtra("level_name_display")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Stops any playing effect first, so the cancel sound starts cleanly.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                MusicPlayer.stopMusic();
                // In search mode, back undoes the search layout instead of closing the screen. The
                // steps restore exactly the views that the searchIcon case hid.
                if (searchVisible) {
                    searchVisible = false;
                    // Clearing the text fires the TextWatcher, which reruns the adapter filter
                    // with empty text.
                    search_bar.getText().clear();
                    helpIcon.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    locationtext.setVisibility(View.VISIBLE);
                    search_bar.setVisibility(View.INVISIBLE);
                    fadedsearchIcon.setVisibility(View.INVISIBLE);
                    searchFailedText.setVisibility(View.INVISIBLE);
                    back_button.setImageResource(R.drawable.back_button);
                    // The keyboard-hide failure is swallowed, so leaving search mode still
                    // completes.
                    try {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (in != null)
                            in.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                    } catch (NullPointerException ignored) {
                    }
                } else {
                    finish();
                }
                break;
            case R.id.searchIcon:
                // Set before anything else, so a following back tap is treated as leaving search
                // mode.
                searchVisible = true;
                SoundPlayer.stopMusic();
                back_button.setImageResource(R.drawable.cross_button);
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                searchIcon.setVisibility(View.INVISIBLE);
                locationtext.setVisibility(View.INVISIBLE);
                helpIcon.setVisibility(View.INVISIBLE);
                search_bar.setVisibility(View.VISIBLE);
                fadedsearchIcon.setVisibility(View.VISIBLE);
                // Focus must land on the search bar before the forced keyboard toggle, so typed
                // text goes into it.
                search_bar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Category");
                prop.put("Level_Name", getIntent().getStringExtra("level_name"));
                CleverTapTracker.CleverTapEventTrack("Search Icon", prop, this);

                Bundle params2 = new Bundle();
                params2.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Category");
                params2.putString("Level_Name", getIntent().getStringExtra("level_name"));
                mFirebaseAnalytics.logEvent("Search_Icon", params2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_sounds);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        search_bar = (AutoCompleteTextView) findViewById(R.id.search_bar);
        TBtnLayout = (TextView) findViewById(R.id.TBtnLayout);
        // Builds the breadcrumb from the first_sounds string and the level_name_display extra,
        // joined by " > ".
        TBtnLayout.setText("" + getString(R.string.first_sounds) + " > "+getIntent().getStringExtra("level_name_display") +" ");
        locationtext = (PercentRelativeLayout) findViewById(R.id.locationtext);
        searchFailedText = (TextView) findViewById(R.id.searchFailedText);
        helpIcon = findViewById(R.id.helpIcon);
        fadedsearchIcon = (ImageView) findViewById(R.id.fadedsearchIcon);
        back_button = (ImageView) findViewById(R.id.back_button);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        back_button.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        learningblock_list_recycler_view = findViewById(R.id.voice_category_list_recycler_view);
        RecyclerView.LayoutManager learningBlock_layout_manager = new LinearLayoutManager(this);
        ((LinearLayoutManager) learningBlock_layout_manager).setOrientation(LinearLayoutManager.HORIZONTAL);
        learningblock_list_recycler_view.setLayoutManager(learningBlock_layout_manager);
        // The subcategories extra must hold a CatalogResponse. Any other type fails the cast, and
        // a missing extra fails at the loop below.
        voice_subcategory = (CatalogResponse) getIntent().getSerializableExtra("subcategories");
        ArrayList<String> subcategoryNamesList = new ArrayList<>();
        // Collects display names in array order for the autocomplete dropdown. This is separate
        // from the adapter's Category list.
        for (Category one:voice_subcategory.getSubcategories()) {
            subcategoryNamesList.add(one.getDisplay_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subcategoryNamesList);
        // Suggestions appear only after two characters, for example after "ca" but not after "c".
        search_bar.setThreshold(2);
        search_bar.setAdapter(adapter);
        // new ArrayList copies the array-backed list, so the adapter works on its own list,
        // independent of the response's array.
        phonicsSoundsAdapter = new SubcategoryAdapter2(new ArrayList<>(Arrays.asList(voice_subcategory.getSubcategories())), this, false, voice_subcategory.getLock_vo(), this);
        learningblock_list_recycler_view.setAdapter(phonicsSoundsAdapter);
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards the case where text arrives before the adapter has been assigned.
                if (phonicsSoundsAdapter != null) {
                    phonicsSoundsAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Logs a "Viewed" event to Firebase and CleverTap once per creation of the screen, with
        // the same screen and level name in both.
        Bundle params = new Bundle();
        params.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Category");
        params.putString("Level_Name", getIntent().getStringExtra("level_name"));
        params.putString("Type", "Viewed");
        mFirebaseAnalytics.logEvent("FirstSounds_Category", params);

        HashMap<String, Object> prop2 = new HashMap<>();
        prop2.put(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Category");
        prop2.put("Type", "Viewed");
        prop2.put("Level_Name", getIntent().getStringExtra("level_name"));
        CleverTapTracker.CleverTapEventTrack("FirstSounds Category", prop2, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared AppConstants.count on every resume, including a return from the topics
        // screen.
        AppConstants.count = 0;
    }

    @Override
    public void clickFromSpeechAdapter(SpeechResult resultList) {
    }

    @Override
    public void posFromAdapter(int pos, String type) {
    }

    public void phonicsTopicsFromServer(CatalogResponse response) {
        // Opens the topics screen only when the response has at least one topic. An empty array
        // shows the no_subcategory_available toast instead.
        if (response.getTopics().length > 0) {
            // Passes the whole response as the topics extra. The name extras come from the fields
            // that moveToTopics set.
            startActivity(new Intent(getApplicationContext(), PhonicsSoundsTopicsActivity.class)
                    .putExtra("topics", response)
                    .putExtra("category_name", categoryname)
                    .putExtra("level_name", levelname)
                    .putExtra("category_name_display", categoryname_display)
                    .putExtra("level_name_display", getIntent().getStringExtra("level_name_display")));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_subcategory_available), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored locale before the wrapper, so the breadcrumb and toast strings
        // resolve in the chosen language.
        Context context = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(ContextWrapperHelper.wrap(context));
    }
}
