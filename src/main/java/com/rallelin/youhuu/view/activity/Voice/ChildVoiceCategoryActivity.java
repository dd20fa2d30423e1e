/*
 * Shows the cards (subcategories) of one voice learning block in a horizontal list, lets the child
 * filter them by typed or spoken text, plays a promo video before opening a card's assignment, and
 * runs a two-step phone verification dialog. Cards come either from a CatalogResponse serialized
 * into the launching Intent, optionally reordered against local SubcategoryStats rows, or, when
 * the "from2" extra is present, from SubcategoryPresenter, which answers through
 * subCategoryFromServer. Static AppConstants fields carry state between screens: init sets
 * VOICE_LEARNING_BLOCK, which later picks the assignment activity in moveToAssignemnt, and
 * onResume reads VOICE_CARD_RELOAD and Voice_CARD_POS to mark a returned-from card as completed.
 * The speech recognizer exists only between onStart and onStop, so voiceSearch must be called
 * inside that window. Presenters report back through public callbacks such as dataFromEdit,
 * dataFromServerForOtp and activateUserDataFromServer.
 */
package com.rallelin.youhuu.view.activity.Voice;

import app.catalog.Category;
import app.catalog.CatalogResponse;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.skyfishjy.library.RippleBackground;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.SubcategoryAdapter;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionOffer;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.UserActivationPresenter;
import com.rallelin.youhuu.presenter.SubcategoryPresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.util.LinearLayoutManagerWrapper;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CursorMapper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.childprofile.ChildItem;
import com.rallelin.youhuu.interfaces.AdapterListener;
import speech.model.SpeechResult;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own click listener, speech RecognitionListener, adapter callback target
 * (AdapterListener) and lock-dialog callback (LockScreenCallback), so the adapter, the recognizer
 * and the dialogs all call straight back into this activity.
 */
public class ChildVoiceCategoryActivity extends BaseMarketingActivity implements View.OnClickListener, RecognitionListener, AdapterListener, LockScreenCallback
{
    /**
     * Card list bound to the adapter. When it comes from Arrays.asList it is a fixed-size view
     * over the response array, so code may change its elements (as onResume does) but must not add
     * or remove entries.
     */
    List<Category> subcategories = new ArrayList<>();
    /**
     * Static, so it holds whichever RecyclerView the most recently created instance of this
     * activity found in init.
     */
    public static RecyclerView subcategory_list_recycler_view;
    private ImageView back_button, searchIcon, fadedsearchIcon, indicator, voicesearchIcon, scroll_gesture_hand, skip;
    private SubcategoryPresenter get_subCategorylist_presenter;
    private String name;
    private Intent recognizerIntent;
    private Animation swipe, tap_hand;
    private CatalogResponse voice_subcategory;
    private AutoCompleteTextView search_bar;
    /**
     * True while the search bar is open; the back button checks it to close search rather than
     * leave the screen.
     */
    private Boolean searchVisible = false;
    View helpIcon;
    private SubcategoryAdapter voiceSubCategorySelectionAdapter;
    private RippleBackground rippleBackground;
    /**
     * Created in onStart and destroyed and nulled in onStop; voiceSearch dereferences it, so it is
     * only usable while the activity is started.
     */
    private SpeechRecognizer speech = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_RECORD_AUDIO = 1;
    private PreferenceStore preferencesStorage;
    private PlayerView videoView;
    private TextView searchFailedText;
    /**
     * When non-null it is copied into the dialog's free_duration text each time clickFromAdapter
     * builds the OTP dialog.
     */
    private String free_text;
    ProgressBar progressBar;
    PercentRelativeLayout main;
    LockScreenDialog lockDialog;
    CountDownTimer countDownTimer;
    UserActivationPresenter otpScreenActivityPresenter;
    private UpdateProfilePresenter editProfilePresenter;
    private Dialog otp_dialog;
    private TextView otp_welcome_tv, resendText;
    PercentRelativeLayout otp_verifiy_layout, mobile_layout;
    /**
     * Code delivered through dataFromServerForOtp; the verify button compares the typed code
     * against it without regard to case.
     */
    private String otp_from_server;
    EditText otp_field;
    private String otp_from_user;
    Button otp_verifiy ,otp_resend;
    /**
     * Number typed in the dialog's first step; resend, verify and dataFromServerForOtp all reuse
     * it.
     */
    private String mobile;
    private String countryCode;
    /**
     * Built once in init and reused for every promo by playPromo; onDestroy releases it.
     */
    ExoPlayer exoPlayer;
    /**
     * Kept so that playPromo can detach the listener of the previous promo before adding a new
     * one.
     */
    Player.Listener promoListener;
    RecyclerView.LayoutManager layoutManager;
    SubscriptionOffer subscriptionPlans;
    Handler handler;
    /**
     * Shows the tapping-hand hint; startHandler posts it with a delay and stopHandler removes it.
     */
    Runnable hintRunnable;
    /**
     * promo_playing records that onPause interrupted a running promo, so onResume can resume it;
     * promo_completed records that a promo reached its end, so onStop can hide the video views.
     */
    Boolean promo_playing = false, promo_completed = false;
    /**
     * Position of the last visible card, refreshed on every scroll and sent to analytics in
     * onPause.
     */
    int viewedContent = 0;
    /**
     * Base value for the auto-scroll speed; LinearSmoothScroller treats the value returned by
     * calculateSpeedPerPixel as milliseconds per pixel.
     */
    float MILLISECONDS_PER_INCH = 150f;

    /**
     * Sets up a full-screen window, records the screen size, builds the views through init, logs
     * the screen-open event to both analytics services, and may open a one-off video on top.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_voice_category);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preference store has to exist before init, which reads the recommendation flag and
        // the child id from it.
        preferencesStorage = new PreferenceStore(this);
        // Must be read before init(), because init branches on this name to choose the indicator
        // image and the learning block.
        name = getIntent().getStringExtra("learningblock_name");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stores the larger display dimension whatever the orientation, so a 1080x2340 portrait
        // screen gives 2340, the same as in landscape. The country spinner later sizes its text
        // from this value.
        int WIDTH = metrics.widthPixels;
        int HEIGHT = metrics.heightPixels;
        if (WIDTH < HEIGHT)
        {
            AppConstants.SCREEN_WIDTH = HEIGHT;
        } else
        {
            AppConstants.SCREEN_WIDTH = WIDTH;
        }
        init();
        Bundle bundleOpenUpScreen;
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
        stringObjectHashMap.put("Subcategory Name", name);
        bundleOpenUpScreen = new Bundle();
        bundleOpenUpScreen.putString("Subcategory_Name", name);
        bundleOpenUpScreen.putString("Screen", "Voice Module SubCategory");
        // "from2" is optional; when it is present it is logged as the source screen and, in init,
        // switches card loading to the server path.
        if (getIntent() != null && getIntent().getStringExtra("from2") != null)
        {
            stringObjectHashMap.put("From",getIntent().getStringExtra("from2"));
            bundleOpenUpScreen.putString("From", getIntent().getStringExtra("from2"));
        }
        CleverTapTracker.CleverTapEventTrack("Voice Module SubCategory", stringObjectHashMap, this);
        mFirebaseAnalytics.logEvent("Voice_Module_SubCategory", bundleOpenUpScreen);
        // The video opens only while its feature flag is on, its configured location matches this
        // screen's label, and the stored play count is still below AppConstants.VideoCount.
        if(AppConstants.ShowVideo && AppConstants.Video_location.equalsIgnoreCase("FW Classes") &&
                preferencesStorage.getIntData(AppConstants.PlayCount) < AppConstants.VideoCount)
        {
            startActivity(new Intent(getApplicationContext(), VideoPlayer.class).putExtra("video_url", AppConstants.VideoUrl).putExtra("type", "ScreenSpecific").putExtra("from", "FW SubCategory"));
        }
    }

    /**
     * Finds and wires every view, creates the presenters and the player, then loads cards either
     * from the Intent or through a presenter. It also maps the learning block name to global state
     * and attaches the scroll, search and animation listeners.
     */
    private void init()
    {
        // Handed to each SubcategoryAdapter so that locked cards can show it; onSuccess hides it
        // again.
        lockDialog = new LockScreenDialog(this);
        main = findViewById(R.id.main);
        helpIcon = findViewById(R.id.helpIcon);
        search_bar = findViewById(R.id.search_bar);
        searchFailedText = findViewById(R.id.searchFailedText);
        progressBar = findViewById(R.id.progress_bar);
        rippleBackground = findViewById(R.id.voiceRipple);
        get_subCategorylist_presenter = new SubcategoryPresenter();
        otpScreenActivityPresenter = new UserActivationPresenter();
        editProfilePresenter = new UpdateProfilePresenter();
        subcategory_list_recycler_view = findViewById(R.id.voice_category_list_recycler_view);
        indicator = findViewById(R.id.indicator);
        scroll_gesture_hand = findViewById(R.id.scroll_gesture_hand);
        searchIcon = findViewById(R.id.searchIcon);
        fadedsearchIcon = findViewById(R.id.fadedsearchIcon);
        voicesearchIcon = findViewById(R.id.voicesearchIcon);
        // The voice search icon stays hidden until the search icon opens the search bar.
        voicesearchIcon.setVisibility(View.INVISIBLE);
        swipe = AnimationUtils.loadAnimation(this, R.anim.swipe_gesture_horizontal);
        tap_hand = AnimationUtils.loadAnimation(this, R.anim.zoom_medium);
        back_button = findViewById(R.id.back_button);
        skip = findViewById(R.id.skip);
        videoView = findViewById(R.id.video_view);
        exoPlayer = new ExoPlayer.Builder(this).build();
        back_button.setOnClickListener(this);
        indicator.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        skip.setOnClickListener(this);
        voicesearchIcon.setOnClickListener(this);
        fadedsearchIcon.setOnClickListener(this);
        // Horizontal and kept in a field, because the delayed auto-scroll below starts its smooth
        // scroller on this same manager.
        layoutManager = new LinearLayoutManagerWrapper(this, RecyclerView.HORIZONTAL, false);
        subcategory_list_recycler_view.setLayoutManager(layoutManager);
        // Is null when the activity was not given the "subcategories" extra; the else branch below
        // reads it directly, so that branch requires the extra.
        voice_subcategory = (CatalogResponse) getIntent().getSerializableExtra("subcategories");
       try
        {
            // Touching the root layout hides the soft keyboard, and returning true consumes the
            // touch.
            main.setOnTouchListener((v, event) -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return true;
            });
        }catch (Exception e)
        {
            Toast.makeText(this, R.string.enter_child_name, Toast.LENGTH_SHORT).show();
        }
        // With "from2" the cards come from the server. If "learning_medium" is also present, the
        // child's medium is first updated to Hindi, and dataFromEdit starts the subcategory fetch
        // when that update comes back; otherwise the fetch starts at once.
        if(getIntent().getStringExtra("from2") != null)
        {
            if(getIntent().getStringExtra("learning_medium") != null)
            {
                EditChildPresenter editChildPresenter = new EditChildPresenter();
                ChildItem childRequest = new ChildItem();
                childRequest.setLearning_medium("Hindi");
                editChildPresenter.callPresenter(this, childRequest, preferencesStorage.getStringData("childid"));
            }
            else
            {
                get_subCategorylist_presenter.callPresenter(this, getIntent().getStringExtra("learningblock_id"));
            }
        }
        else
        {
            // Display names feed the search bar's drop-down; with a threshold of 2, suggestions
            // show only after two characters have been typed.
            List<String> subcatname = new ArrayList<>();
            for (Category voicesubcategories : voice_subcategory.getSubcategories())
            {
                subcatname.add(voicesubcategories.getDisplay_name());
            }
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subcatname);
            search_bar.setThreshold(2);
            search_bar.setAdapter(adapter);
            // The stored recommendation flag decides between the reordered list and the response's
            // own array order.
            if(preferencesStorage.getBooleanData(AppConstants.UseFW_Recommendation))
            {
                subcategories = reOrderCategoryCards(voice_subcategory);
            }
            else
            {
                subcategories = Arrays.asList(voice_subcategory.getSubcategories());
            }
            // The adapter receives this activity twice, as context and as listener, together with
            // the shared lock dialog.
            voiceSubCategorySelectionAdapter = new SubcategoryAdapter(subcategories, this, name, voice_subcategory.getCard_refresh(), voice_subcategory.getLock_vo(), this, lockDialog);
            subcategory_list_recycler_view.setAdapter(voiceSubCategorySelectionAdapter);
            // After 1.5 s the swipe hint plays and, if the child has already finished some cards,
            // the list scrolls past them.
            new Handler().postDelayed(() -> {
                startScrollGestureAnimation();
                // Counts consecutive completed cards from the start of the response array and
                // stops at the first one that is not completed; [true, true, true, false, true]
                // gives 3.
                int sqCompletion = 0;
                for(int i = 0; i < voice_subcategory.getSubcategories().length; i++)
                {
                    if(voice_subcategory.getSubcategories()[i].getIs_completed().equalsIgnoreCase("true"))
                    {
                        sqCompletion++;
                    }
                    else
                    {
                        break;
                    }
                }
                // Auto-scroll needs at least two completed cards, and its target is two positions
                // beyond them, so a count of 3 scrolls to position 5.
                if(sqCompletion >= 2)
                {
                    try
                    {
                        int finalSQCompletion = sqCompletion;
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(subcategory_list_recycler_view.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // With more than 25 completed cards each pixel takes 0.3 of the
                                // normal time; at 480 dpi that is 150/480 = 0.3125 ms per pixel
                                // normally against about 0.094 ms per pixel here.
                                if (finalSQCompletion > 25) {
                                    return (float) (MILLISECONDS_PER_INCH / displayMetrics.densityDpi * 0.3);
                                } else {
                                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                                }
                            }
                        };
                        smoothScroller.setTargetPosition(sqCompletion + 2);
                        layoutManager.startSmoothScroll(smoothScroller);
                    }catch (NullPointerException npe)
                    {
                    }
                }
            }, 1500);
        }
        // The hint starts 8 s after init and is pushed back on every user interaction through
        // onUserInteraction.
        handler = new Handler();
        hintRunnable = () -> {
            scroll_gesture_hand.setVisibility(View.VISIBLE);
            scroll_gesture_hand.startAnimation(tap_hand);
        };
        startHandler();
        // Sets the indicator image and two globals from the block name: "Identify and Understand"
        // and "Matching" both become "Matching", and any name that matches none of the listed ones
        // becomes "Read". moveToAssignemnt and the indicator toast read these globals later.
        if (name.equalsIgnoreCase("Identify and Understand") || name.equalsIgnoreCase("Matching")) {
            indicator.setImageResource(R.drawable.match_indi);
            AppConstants.VOICE_LEARNING_BLOCK = "Matching";
            AppConstants.LB_DISP_NAME = getString(R.string.matching_hi);
        } else if (name.equalsIgnoreCase("Listen and Learn")) {
            indicator.setImageResource(R.drawable.listen_indi);
            AppConstants.VOICE_LEARNING_BLOCK = "Listen and Learn";
            AppConstants.LB_DISP_NAME = getString(R.string.listen_hi);
        } else if(name.equalsIgnoreCase("Speak")) {
            indicator.setImageResource(R.drawable.speak_indi);
            AppConstants.VOICE_LEARNING_BLOCK = "Speak";
            AppConstants.LB_DISP_NAME = getString(R.string.speak_hi);
        }
        else
        {
            indicator.setImageResource(R.drawable.read_indi);
            AppConstants.VOICE_LEARNING_BLOCK = "Read";
            AppConstants.LB_DISP_NAME = getString(R.string.read_hi);
        }
        // The hand hint hides itself when the swipe animation ends.
        swipe.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                scroll_gesture_hand.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        // Records the last visible position on every scroll; the cast requires the layout manager
        // to be a LinearLayoutManager.
        subcategory_list_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                viewedContent = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition();
            }
        });
        // Each text change is passed to the adapter's filter, which reports back through
        // dataFromAdapter.
        search_bar.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // On the server path the adapter is only created in subCategoryFromServer, so
                // typing before the cards arrive must not reach a null adapter.
                if (voiceSubCategorySelectionAdapter != null)
                {
                    voiceSubCategorySelectionAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match Android's
     * Patterns.PHONE expression.
     */
    private boolean isValidPhoneNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            return Patterns.PHONE.matcher(number).matches();
        }
        return false;
    }

    /**
     * Cleared and refilled on each call to reOrderCategoryCards, which returns this same list
     * object rather than a new one.
     */
    List<Category> orderedList = new ArrayList<>();

    /**
     * Puts cards in the order Super, Feature, Basic, then all others, using local SubcategoryStats
     * rows. Any card that has a stats row is marked completed, takes its completion count, and
     * moves from Feature to Basic. The first two cards not marked completed get the Super bucket.
     * Inside each group the response's array order is kept.
     */
    private List<Category> reOrderCategoryCards(CatalogResponse voice_classlist) {
        List<Category> susubcategories = new ArrayList<>();
        List<Category> fesubcategories = new ArrayList<>();
        List<Category> bsubcategories = new ArrayList<>();
        List<Category> restofcat = new ArrayList<>();
        orderedList.clear();
        StringBuilder sbram = new StringBuilder();
        String prefix = "";
        // First entry is the query, the rest are the bound subcategory ids
        String[] queryAndArgs = new String[voice_classlist.getSubcategories().length + 1];
        // Builds one "?" placeholder per card and binds the ids as arguments; three cards give "IN
        // (?,?,?)", with the ids in queryAndArgs[1..3].
        for (int j = 0; j < voice_classlist.getSubcategories().length; j++) {
            sbram.append(prefix);
            prefix = ",";
            sbram.append("?");
            queryAndArgs[j + 1] = String.valueOf(voice_classlist.getSubcategories()[j].getId());
        }
        String subcatId_string = String.valueOf(sbram);
        queryAndArgs[0] = "select * FROM SubcategoryStats where subcategory_id IN (" + subcatId_string + ")";
        try {
            // LitePal's findBySQL takes the SQL string as element 0 and the bound arguments after
            // it, which is why the array has one extra slot.
            Cursor subcategoryStatsCursor = DataSupport.findBySQL(queryAndArgs);
            ArrayList<SubcategoryStats> completed_subcategory = CursorMapper.cursorToList(subcategoryStatsCursor, SubcategoryStats.class);
            // The card objects changed here are the response's own array elements, so the new
            // completed flags and buckets are also visible to other code that reads
            // voice_classlist, such as init's completed-card count.
            for (Category subcategories : voice_classlist.getSubcategories()) {
                for(int j = 0; j < completed_subcategory.size(); j++)
                {
                    // Example: cards A, B, C, D with one stats row for B. A matches nothing, so at
                    // the last row it becomes Super; B matches and is completed; C becomes Super;
                    // D is not picked, because two cards are already Super.
                    if(subcategories.getId().equalsIgnoreCase(completed_subcategory.get(j).getSubcategory_id()))
                    {
                        subcategories.setIs_completed("true");
                        subcategories.setSection_completed_count(completed_subcategory.get(j).getCompletion_count());
                        if ("Feature".equalsIgnoreCase(subcategories.getBucket()))
                        {
                            subcategories.setBucket("Basic");
                        }
                    }
                    // decided once per card, after all its stats are checked: the first two cards not completed
                    else if (j == completed_subcategory.size() - 1 && !"true".equalsIgnoreCase(subcategories.getIs_completed()))
                    {
                        if(susubcategories.size() < 2)
                        {
                            subcategories.setBucket("Super");
                            susubcategories.add(subcategories);
                        }
                    }
                }
                // With no stats rows the inner loop never runs, so the two Super cards are simply
                // the first two not marked completed by the server.
                if (completed_subcategory.isEmpty() && susubcategories.size() < 2 && !"true".equalsIgnoreCase(subcategories.getIs_completed()))
                {
                    subcategories.setBucket("Super");
                    susubcategories.add(subcategories);
                }
            }
           // On an SQLiteException the error is logged and the cards keep their server buckets, so
           // no card is picked as Super here.
           subcategoryStatsCursor.close();
        } catch (SQLiteException e) {
            Log.e("SQLiteException", e.getMessage());
        }
        // Sorts cards into groups by bucket, ignoring case. Cards with a null bucket go with the
        // other unlisted buckets at the end, and Super cards appear only through the list picked
        // above.
        for (int j = 0; j < voice_classlist.getSubcategories().length; j++) {
            if(voice_classlist.getSubcategories()[j].getBucket() != null)
            {
                if (voice_classlist.getSubcategories()[j].getBucket().equalsIgnoreCase("Feature")) {
                    fesubcategories.add(voice_classlist.getSubcategories()[j]);
                } else if (voice_classlist.getSubcategories()[j].getBucket().equalsIgnoreCase("Basic"))
                {
                    bsubcategories.add(voice_classlist.getSubcategories()[j]);
                }
                else if(!voice_classlist.getSubcategories()[j].getBucket().equalsIgnoreCase("Super"))
                {
                    restofcat.add(voice_classlist.getSubcategories()[j]);
                }
            }
            else if(voice_classlist.getSubcategories()[j].getBucket() == null)
            {
                restofcat.add(voice_classlist.getSubcategories()[j]);
            }
        }
        // Group order sets the on-screen order: picked Super cards first, then Feature, then
        // Basic, then the rest.
        orderedList.addAll(susubcategories);
        orderedList.addAll(fesubcategories);
        orderedList.addAll(bsubcategories);
        orderedList.addAll(restofcat);
        return orderedList;
    }

    /**
     * Get list of Country for Spinner
     */
    public static List<String> readXMLofCountries(Context ctx) {
        List<String> countries = new ArrayList<>();
        try (InputStream countriesStream = ctx.getResources().openRawResource(R.raw.countries)) {
            XmlPullParserFactory pullParser = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParser.newPullParser();
            parser.setInput(countriesStream, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only dereferenced on END_TAG events,
                // where it always has a value.
                String name = parser.getName();
                if (event == XmlPullParser.END_TAG) {
                    if (name.equals("country")) {
                        String countryName = "(" + parser.getAttributeValue(null, "code").toUpperCase() + ") +" + parser.getAttributeValue(null, "phoneCode");
                        countries.add(countryName);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countries;
    }

    /*
 voice permission
  */
    private void requestAudioPermissions()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
            {
                Toast.makeText(this, "Please grant permissions to record audio", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
            } else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            voiceSearch();
        }
    }

    /*
    RecyclerView Animation
     */
    private void runLayoutAnimation(final RecyclerView recyclerView)
    {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller;
        controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Switches the OTP dialog to its code-entry step. It disables resend for 30 s, showing the
     * seconds left once per second, shows the number in styled text, and saves the number in
     * preferences and in the UserRegistration table. The send button calls it straight after
     * sending the request to the server.
     */
    private void sendVerificationCode(final String mobileNo)
    {
        resendText.setVisibility(View.VISIBLE);
        otp_resend.setEnabled(false);
        otp_resend.setAlpha(0.5f);
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds; 29,990 ms left is shown as 29.
                resendText.setText(getString(R.string.requestotp) + String.valueOf(millisUntilFinished / 1000) + getString(R.string.secs));
            }
            public void onFinish() {
                otp_resend.setEnabled(true);
                otp_resend.setAlpha(1);
                resendText.setVisibility(View.INVISIBLE);
            }
        }.start();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString(getString(R.string.otp_sent_to));
        str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 0);
        builder.append(str1);
        SpannableString str2 = new SpannableString(mobileNo);
        str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkolivegreen)), 0, str2.length(), 0);
        str2.setSpan(new UnderlineSpan(), 0, str2.length(), 0);
        str2.setSpan(new StyleSpan(Typeface.ITALIC), 0, str2.length(), 0);
        builder.append(str2);
        otp_welcome_tv.setText(builder, TextView.BufferType.SPANNABLE);
        Toast.makeText(this, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.GONE);
        preferencesStorage.saveStringData("phone", mobileNo);
        UserRegistration phonePreference = new UserRegistration();
        phonePreference.setPhone(mobileNo);
        // updateAll is called with no conditions, so the phone value goes to every stored
        // UserRegistration row.
        phonePreference.updateAll();
    }

    /*
    Start swipe gesture Animation
     */
    private void startScrollGestureAnimation()
    {
        subcategory_list_recycler_view.smoothScrollBy(0, 75);
        scroll_gesture_hand.setVisibility(View.VISIBLE);
        scroll_gesture_hand.startAnimation(swipe);
    }
    /**
     * A null message does nothing. Otherwise it closes the OTP dialog, marks the mobile number as
     * verified, sends the phone number stored in preferences to both analytics services, and shows
     * the message.
     */
    public void activateUserDataFromServer(String msg)
    {
        if (msg != null)
        {
            if (otp_dialog != null && otp_dialog.isShowing())
            {
                otp_dialog.dismiss();
            }
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, true);
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("Mobile No", preferencesStorage.getStringData("phone"));
            stringObjectHashMap.put("Screen", "Subcategory Screen");
            CleverTapTracker.CleverTapEventTrack("Verify Number", stringObjectHashMap, this);
            HashMap<String, Object> userPhone = new HashMap<>();
            userPhone.put("Phone", preferencesStorage.getStringData("phone"));
            CleverTapTracker.CleverTapProfilePush(userPhone, this);
            mFirebaseAnalytics.setUserProperty("UserPhone", preferencesStorage.getStringData("phone"));
            Bundle bundleVerifyNumberScreen = new Bundle();
            bundleVerifyNumberScreen.putString("Screen", "Subcategory Screen");
            bundleVerifyNumberScreen.putString("Mobile_No", preferencesStorage.getStringData("phone"));
            mFirebaseAnalytics.logEvent("Verify_Number", bundleVerifyNumberScreen);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

    }
    /**
     * One handler for every clickable header view, chosen by view id; each branch plays its own
     * button sound and logs analytics where needed.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                MusicPlayer.stopMusic();
                // With search open, back only closes search: it clears the query (which resets the
                // adapter filter through the text watcher), restores the header icons and hides
                // the keyboard.
                if (searchVisible)
                {
                    searchVisible = false;
                    search_bar.getText().clear();
                    helpIcon.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    search_bar.setVisibility(View.INVISIBLE);
                    fadedsearchIcon.setVisibility(View.INVISIBLE);
                    voicesearchIcon.setVisibility(View.INVISIBLE);
                    searchFailedText.setVisibility(View.INVISIBLE);
                    back_button.setImageResource(R.drawable.back_button);
                    try
                    {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null)
                            inputMethodManager.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                    } catch (NullPointerException ignored) {
                    }
                }else if(getIntent().getStringExtra("from2") != null)
                {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                else
                {
                    finish();
                }
                break;
            // Opens search mode: the back button becomes a cross, the header icons give way to the
            // search bar and the two search icons, and the keyboard is forced open.
            case R.id.searchIcon:
                searchVisible = true;
                SoundPlayer.stopMusic();
                back_button.setImageResource(R.drawable.cross_button);
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                searchIcon.setVisibility(View.INVISIBLE);
                helpIcon.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                search_bar.setVisibility(View.VISIBLE);
                fadedsearchIcon.setVisibility(View.VISIBLE);
                voicesearchIcon.setVisibility(View.VISIBLE);
                search_bar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
                stringObjectHashMap.put("Category", "First Words");
                CleverTapTracker.CleverTapEventTrack("Search Icon", stringObjectHashMap, this);
                Bundle bundleSearch = new Bundle();
                bundleSearch.putString("Category", "First Words");
                bundleSearch.putString("Screen", "Voice Module SubCategory");
                mFirebaseAnalytics.logEvent("Search_Icon", bundleSearch);
                break;
            case R.id.indicator:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Tells the child which block they are in, using the display name set in init,
                // with Hindi text when app_lang is Hindi and English text otherwise.
                if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi"))
                {
                    Toast.makeText(this, "आप " + AppConstants.LB_DISP_NAME + " भाग में हैं", Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(this, "You are in " + AppConstants.LB_DISP_NAME, Toast.LENGTH_SHORT).show();
                }
                break;
            // Only logs the current query and hides the keyboard; the list has already been
            // filtered by the text watcher while typing.
            case R.id.fadedsearchIcon:
                HashMap<String, Object> searchIconStringObjectHashMap = new HashMap<>();
                searchIconStringObjectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
                searchIconStringObjectHashMap.put("Category", "First Words");
                searchIconStringObjectHashMap.put("Type", "Text");
                searchIconStringObjectHashMap.put("Query", search_bar.getText().toString());
                CleverTapTracker.CleverTapEventTrack("Search Icon", searchIconStringObjectHashMap, this);
                Bundle bundleSearchIcon = new Bundle();
                bundleSearchIcon.putString("Category", "First Words");
                bundleSearchIcon.putString("Screen", "Voice Module SubCategory");
                bundleSearchIcon.putString("Type", "Text");
                bundleSearchIcon.putString("Query", search_bar.getText().toString());
                mFirebaseAnalytics.logEvent("Search_Icon", bundleSearchIcon);
                try
                {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                } catch (NullPointerException ignored) {
                }
                break;
            // Hides the keyboard and logs the tap, then goes through the permission check, which
            // starts listening once the permission is granted.
            case R.id.voicesearchIcon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);
                } catch (NullPointerException ignored) {
                }
                HashMap<String, Object> voiceIconStringObjectHashMap = new HashMap<>();
                voiceIconStringObjectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
                voiceIconStringObjectHashMap.put("Category", "First Words");
                voiceIconStringObjectHashMap.put("Type", "Voice");
                CleverTapTracker.CleverTapEventTrack("Search Icon", voiceIconStringObjectHashMap, this);
                Bundle bundleVoiceSearchIcon = new Bundle();
                bundleVoiceSearchIcon.putString("Category", "First Words");
                bundleVoiceSearchIcon.putString("Screen", "Voice Module SubCategory");
                bundleVoiceSearchIcon.putString("Type", "Voice");
                mFirebaseAnalytics.logEvent("Search_Icon", bundleVoiceSearchIcon);
                requestAudioPermissions();
                break;
            // Skipping seeks to the end of the media, which moves the player to STATE_ENDED, and
            // the promo listener then opens the assignment. Nothing happens unless the player is
            // playing.
            case R.id.skip:
                //Send Video Skip
                Bundle bundleVideoSkip = new Bundle();
                HashMap<String, Object> stringObjectHashMap_videoskip = new HashMap<>();
                stringObjectHashMap_videoskip.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
                stringObjectHashMap_videoskip.put("Learning Block Name", name);
                bundleVideoSkip.putString("LearningBlock_Name", name);
                bundleVideoSkip.putString("Screen", "Voice Module SubCategory");
                CleverTapTracker.CleverTapEventTrack("Video Skip", stringObjectHashMap_videoskip, this);
                mFirebaseAnalytics.logEvent("Video_Skip", bundleVideoSkip);
                if (exoPlayer != null && exoPlayer.isPlaying())
                {
                    exoPlayer.seekTo(exoPlayer.getDuration());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the hint and pauses both music players. It reports how far the list was scrolled, and
     * pauses a running promo while flagging it so that onResume restarts it.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        scroll_gesture_hand.setVisibility(View.INVISIBLE);
        scroll_gesture_hand.clearAnimation();
        BackgroundMusicPlayer.pauseMusic();
        MusicPlayer.pauseMusic();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("Count", viewedContent);
        CleverTapTracker.CleverTapEventTrack("FirstWords : SubCategory Scroll", stringObjectHashMap, this);
        Bundle bundleScroll = new Bundle();
        bundleScroll.putString("Count", String.valueOf(viewedContent));
        mFirebaseAnalytics.logEvent("FirstWords_SubCategory_Scroll", bundleScroll);
        if(exoPlayer != null && exoPlayer.isPlaying())
        {
            promo_playing = true;
            exoPlayer.pause();
        }
    }

    /**
     * Only the first grant result is checked; a denial shows a toast and does not request the
     * permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSIONS_RECORD_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    voiceSearch();

                } else
                {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Puts the first recognition result into the search bar, which filters the list through the
     * text watcher, and places the cursor at the end. An empty result list gives an empty query.
     */
    @Override
    public void onResults(Bundle results)
    {
        rippleBackground.stopRippleAnimation();
        String query;
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if(!matches.isEmpty())
        {
            query = matches.get(0);
        }
        else
        {
            query = "";
        }
        search_bar.setText(query);
        search_bar.setSelection(search_bar.getText().length());
        HashMap<String, Object> searchIconStringObjectHashMap = new HashMap<>();
        searchIconStringObjectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategory");
        searchIconStringObjectHashMap.put("Category", "First Words");
        searchIconStringObjectHashMap.put("Type", "Voice");
        searchIconStringObjectHashMap.put("Query", query);
        CleverTapTracker.CleverTapEventTrack("Search Icon", searchIconStringObjectHashMap, this);
        Bundle bundleVoiceSearchIcon = new Bundle();
        bundleVoiceSearchIcon.putString("Category", "First Words");
        bundleVoiceSearchIcon.putString("Screen", "Voice Module SubCategory");
        bundleVoiceSearchIcon.putString("Type", "Voice");
        bundleVoiceSearchIcon.putString("Query", query);
        mFirebaseAnalytics.logEvent("Search_Icon", bundleVoiceSearchIcon);
    }

    @Override
    public void onBeginningOfSpeech()
    {
    }

    @Override
    public void onRmsChanged(float rmsdB)
    {
    }

    @Override
    public void onBufferReceived(byte[] buffer)
    {
    }

    /**
     * Stops the listening ripple and removes the "listening" hint set in voiceSearch.
     */
    @Override
    public void onEndOfSpeech()
    {
        rippleBackground.stopRippleAnimation();
        search_bar.setHint(null);
    }

    /**
     * Any recognition error only resets the ripple and the hint; the search bar keeps whatever
     * text it already has.
     */
    @Override
    public void onError(int error)
    {
        rippleBackground.stopRippleAnimation();
        search_bar.setHint(null);
    }

    @Override
    public void onError()
    {
    }

    @Override
    public void onPartialResults(Bundle partialResults)
    {
    }

    @Override
    public void onEvent(int eventType, Bundle params)
    {
    }

    @Override
    public void onReadyForSpeech(Bundle params)
    {
    }

    /**
     * Restarts background music and resets AppConstants.count. It applies purchased-card unlocks
     * and, if a card has just been finished, marks that card completed and redraws it; a promo
     * paused in onPause is resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        BackgroundMusicPlayer.playMusic(this);
        AppConstants.count = 0;
        if (AppConstants.BoughtCards.size() > 0 && voiceSubCategorySelectionAdapter != null)
        {
            voiceSubCategorySelectionAdapter.unlockClass();
        }
        Log.e("Asd", "Asd691");
        if (AppConstants.VOICE_CARD_RELOAD)
        {
            Log.e("Asd", "Asd694");
            Log.e("Asd", String.valueOf(AppConstants.VOICE_CARD_RELOAD));
            // The size check guards the index. subcategories only becomes non-empty together with
            // the adapter, so the adapter is set whenever this branch runs.
            if (subcategories.size() > AppConstants.Voice_CARD_POS)
            {
                subcategories.get(AppConstants.Voice_CARD_POS).setIs_completed("true");
                voiceSubCategorySelectionAdapter.notifyItemChanged(AppConstants.Voice_CARD_POS);
            }
        }
        if(promo_playing && videoView != null)
        {
            // Start the Player
            promo_playing = false;
            exoPlayer.play();
        }
    }

    /**
     * Hides the promo video and skip button once a promo has finished, and destroys the
     * recognizer; onStart creates a new one.
     */
    @Override
    protected void onStop()
    {
        if (promo_completed)
        {
            videoView.setVisibility(View.INVISIBLE);
            skip.setVisibility(View.INVISIBLE);
            promo_completed = false;
        }
        if (speech != null)
        {
            speech.destroy();
            speech = null;
        }
        super.onStop();
    }

    /**
     * Dismisses any dialog left open by the subcategory presenter and frees the player. The reload
     * flag is reset so that the next instance does not repeat a card update.
     */
    @Override
    protected void onDestroy()
    {
        get_subCategorylist_presenter.dismissDialog();
        if (exoPlayer != null)
        {
            exoPlayer.release();
        }
        super.onDestroy();
        AppConstants.VOICE_CARD_RELOAD = false;
    }

    /**
     * Called by the adapter's filter. A miss shows the searched key in a message in Hindi, Marathi
     * or English depending on app_lang.
     */
    @Override
    public void dataFromAdapter(String key, Boolean isFound)
    {
        if(isFound)
        {
            searchFailedText.setVisibility(View.INVISIBLE);
        }
        else
        {
            searchFailedText.setVisibility(View.VISIBLE);
            if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi"))
            {
                searchFailedText.setText(key + " हमारे पास नहीं है, कृपया ये लोकप्रिय क्लासेज चुनें।");
            } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi"))
            {
                searchFailedText.setText(key + " आमच्याकडे नाही, कृपया हे लोकप्रिय वर्ग निवडा");
            }else
            {
                searchFailedText.setText("We couldn't find " + key + " but you can try these popular classes");
            }
        }
    }

    @Override
    public void posFromAdapter(int i, String value)
    {
    }

    /**
     * Shows the listening state and starts English recognition with the web-search model, asking
     * for up to three results; onResults uses only the first. speech must be non-null, which holds
     * only between onStart and onStop.
     */
    public void voiceSearch()
    {
        rippleBackground.startRippleAnimation();
        search_bar.setText("");
        search_bar.setHint(R.string.listening);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        speech.startListening(recognizerIntent);
    }

    /**
     * A new recognizer is created on each start, matching its destruction in onStop.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        speech.setRecognitionListener(this);
    }

    @Override
    public void clickFromSpeechAdapter(SpeechResult speechResult)
    {

    }

    /**
     * Finds the question last answered in this subcategory and opens the assignment screen for the
     * current learning block, passing the ids, name, image and that question id as "qID".
     */
    public void moveToAssignemnt(String subcategory_id, String subcategory_name, String subcategory_image)
    {
        String latestQuestion_id;
        String latestQuestion = "";
        // Chooses the rows whose created_on equals the newest value for the subcategory; if
        // several rows share it, the loop keeps the id of the last row read. With no rows the id
        // stays "".
        Cursor latestQuestions = DataSupport.findBySQL("SELECT question_id FROM voicequestionstats WHERE subcategory_id= ? AND created_on=(SELECT MAX(created_on) FROM voicequestionstats WHERE subcategory_id= ?)", String.valueOf(subcategory_id), String.valueOf(subcategory_id));
        if (latestQuestions.moveToFirst()) {
            do {
                latestQuestion_id = latestQuestions.getString(latestQuestions.getColumnIndexOrThrow("question_id"));
                latestQuestion = latestQuestion_id;
            } while (latestQuestions.moveToNext());
        }
        latestQuestions.close();
        // Dispatches on the block name stored by init; init only ever stores one of these four
        // values, so exactly one branch opens an activity.
        if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Listen and Learn")) {
            startActivity(new Intent(getApplicationContext(), ListenAndLearnAssignmentActivity.class)
                    .putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id"))
                    .putExtra("subcategory_id", subcategory_id).putExtra("subcategory_name", subcategory_name)
                    .putExtra("subcategory_image", subcategory_image)
                    .putExtra("qID", latestQuestion));
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Matching")) {
            startActivity(new Intent(getApplicationContext(), IdentifyAndUnderstandAssignmentActivity.class)
                    .putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id"))
                    .putExtra("subcategory_id", subcategory_id).putExtra("subcategory_name", subcategory_name)
                    .putExtra("subcategory_image", subcategory_image)
                    .putExtra("qID", latestQuestion));
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Read")) {
            startActivity(new Intent(getApplicationContext(), ReadAssignmentActivity.class)
                    .putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id"))
                    .putExtra("subcategory_id", subcategory_id).putExtra("subcategory_name", subcategory_name)
                    .putExtra("subcategory_image", subcategory_image)
                    .putExtra("qID", latestQuestion));
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Speak")) {
            startActivity(new Intent(getApplicationContext(), SpeechAssignmentActivity.class)
                    .putExtra("learningblock_id", getIntent().getStringExtra("learningblock_id"))
                    .putExtra("subcategory_id", subcategory_id).putExtra("subcategory_name", subcategory_name)
                    .putExtra("subcategory_image", subcategory_image)
                    .putExtra("qID", latestQuestion));
        }
    }
    /**
     * Pauses background music, shows the video, the progress bar and the skip button, and plays
     * the given URL as the player's only media item. When playback ends the promo is marked
     * completed and the card's assignment opens.
     */
    public void playPromo(String src_url, String subcategory_id, String subcategory_name, String image)
    {
        BackgroundMusicPlayer.pauseMusic();
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        skip.setVisibility(View.VISIBLE);
        //PROMO Time
        Uri uri = Uri.parse(src_url);
        videoView.hideController();
        videoView.setPlayer(exoPlayer);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // Set the media item to be played.
        exoPlayer.clearMediaItems();
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        // Start the Player
        exoPlayer.setPlayWhenReady(true);
        // one promo listener at a time: an earlier card's listener would also fire at the end
        if (promoListener != null) exoPlayer.removeListener(promoListener);
        exoPlayer.addListener(promoListener = new Player.Listener()
        {
            @Override
            public void onPlaybackStateChanged(int playbackState)
            {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == Player.STATE_ENDED) {
                    promo_completed = true;
                    moveToAssignemnt(subcategory_id, subcategory_name, image);
                }

            }
        });
    }

    /**
     * Hides the hand hint, stops its animation and cancels any pending hint; used together with
     * startHandler to restart the idle timer.
     */
    public void stopHandler()
    {
        scroll_gesture_hand.setVisibility(View.INVISIBLE);
        scroll_gesture_hand.clearAnimation();
        handler.removeCallbacks(hintRunnable);
    }
    /**
     * Posts the hint to appear 8 s from now.
     */
    public void startHandler()
    {
        handler.postDelayed(hintRunnable, 8000);
    }


    @Override
    public void onShowLockScreen()
    {
    }

    /**
     * Hides the lock dialog and opens the offers screen with fixed extras for this screen.
     */
    @Override
    public void onSuccess(String status, String message)
    {
        lockDialog.hideLockDialog();
        startActivity(new Intent(this, OffersActivity.class).putExtra("screen", "FW Subcategory").putExtra("offerprice", "fw99"));
    }

    /**
     * Every touch or key press restarts the idle timer, so the hint appears only after 8 s with no
     * interaction.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        stopHandler();
        startHandler();
    }

    /**
     * Handles the subcategory list from the server. It stores the subscription plans and the API
     * version, then either creates the adapter (when the Intent had no card list) or gives the new
     * cards to the existing one. It plays the layout animation and shows the swipe hint after 2 s.
     * The server list is used in its own order, without reordering.
     */
    public void subCategoryFromServer(CatalogResponse subcategoryResponse)
    {
        subscriptionPlans = subcategoryResponse.getSubscriptionPlans();
        if(subcategoryResponse.getApi_version() != null)
        {
            AppConstants.ClassAPIversion = subcategoryResponse.getApi_version();
        }
        runLayoutAnimation(subcategory_list_recycler_view);
        if (voice_subcategory == null)
        {
            subcategories = Arrays.asList(subcategoryResponse.getSubcategories());
            voiceSubCategorySelectionAdapter = new SubcategoryAdapter(subcategories, this, name, subcategoryResponse.getCard_refresh(), subcategoryResponse.getLock_vo(), this, lockDialog);
            subcategory_list_recycler_view.setAdapter(voiceSubCategorySelectionAdapter);
        } else
        {
            subcategories = Arrays.asList(subcategoryResponse.getSubcategories());
            voiceSubCategorySelectionAdapter.updateItems(subcategories);
        }
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                startScrollGestureAnimation();
            }
        }, 2000);
    }

    /**
     * Builds a new OTP dialog on each call. In the first step the child picks a country and enters
     * a number; after a code is sent the second step takes the code. Tapping the heading text
     * returns to the first step.
     */
    @Override
    public void clickFromAdapter()
    {

        otp_dialog = new Dialog(this);
        otp_dialog.setContentView(R.layout.otp_dialog_layout);
        otp_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mobile_layout = otp_dialog.findViewById(R.id.mobile_layout);
        otp_verifiy_layout = otp_dialog.findViewById(R.id.otp_verifiy_layout);
        final EditText mobile_no = otp_dialog.findViewById(R.id.mobile_no_et);
        otp_welcome_tv = otp_dialog.findViewById(R.id.otp_welcome_tv);
        TextView free_duration = otp_dialog.findViewById(R.id.free_duration);
        TextView detailsText = otp_dialog.findViewById(R.id.detailstext);
        otp_field = otp_dialog.findViewById(R.id.otp_ed);
        ImageView cross = otp_dialog.findViewById(R.id.cross);
        final Spinner spinner = otp_dialog.findViewById(R.id.spinner);
        Button send_otp = otp_dialog.findViewById(R.id.send_otp);
        otp_resend = otp_dialog.findViewById(R.id.otp_resend);
        otp_verifiy = otp_dialog.findViewById(R.id.otp_verifiy);
        resendText = otp_dialog.findViewById(R.id.resendText);
        otp_welcome_tv.setText(R.string.ask_grownup_to_help);
        detailsText.setText(R.string.verify_mobile_for_cards);
        if (free_text != null)
        {
            free_duration.setText(free_text);

        }
        // Spinner entries come from the raw countries XML in the "(CODE) +phone" form.
        List<String> countries = readXMLofCountries(this);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setSingleLine(true);
                ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
                return v;
            }
        };
        spinner.setAdapter(dataAdapter1);
        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // showing, and tapping outside it does not close it.
        if (!isFinishing() && !otp_dialog.isShowing()) {
            otp_dialog.setCanceledOnTouchOutside(false);
            otp_dialog.show();
        }

        send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryCode = spinner.getSelectedItem().toString().trim();
                mobile = mobile_no.getText().toString().trim();
                // The spinner label and the number must both be non-empty, and the number must
                // pass isValidPhoneNumber, before the verify request is sent and the UI moves to
                // the code-entry step.
                if (countryCode.length() > 0 && mobile.length() > 0) {
                    if (isValidPhoneNumber(mobile)) {
                        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                        stringObjectHashMap.put("Mobile No", mobile);
                        stringObjectHashMap.put("Screen", "Subcategory Screen");
                        CleverTapTracker.CleverTapEventTrack("Get OTP", stringObjectHashMap, ChildVoiceCategoryActivity.this);
                        Bundle bundleGetOTPScreen = new Bundle();
                        bundleGetOTPScreen.putString("Screen", "Subcategory Screen");
                        bundleGetOTPScreen.putString("Mobile_No", mobile);
                        mFirebaseAnalytics.logEvent("Get_OTP", bundleGetOTPScreen);
                        UserProfile userRequest = new UserProfile();
                        userRequest.setPhone(mobile);
                        userRequest.setVerify_user(true);
                        editProfilePresenter.callPresenter(ChildVoiceCategoryActivity.this, userRequest);
                        sendVerificationCode(mobile);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.invalid_phone, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.country_and_phone, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Sends the same verify request again with the number entered last; the 30 s countdown
        // keeps the button disabled until it has finished.
        otp_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfile userRequest = new UserProfile();
                userRequest.setPhone(mobile);
                userRequest.setVerify_user(true);
                editProfilePresenter.callPresenter(ChildVoiceCategoryActivity.this, userRequest);
            }
        });
        otp_verifiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no code has arrived yet, otp_from_server is null, equalsIgnoreCase returns
                // false, and the user sees the invalid-OTP toast.
                otp_from_user = otp_field.getText().toString().trim();
                if (otp_from_user.equalsIgnoreCase(otp_from_server)) {
                    preferencesStorage.saveStringData("phone", mobile);
                    // The phone number is saved before activation is requested, because
                    // activateUserDataFromServer reads it from preferences for its analytics
                    // events.
                    otpScreenActivityPresenter.callPresenter(ChildVoiceCategoryActivity.this, mobile);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.valid_otp, Toast.LENGTH_SHORT).show();
                }
            }
        });
        otp_welcome_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp_verifiy_layout.setVisibility(View.GONE);
                mobile_layout.setVisibility(View.VISIBLE);
                otp_welcome_tv.setText(R.string.one_time_password);
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp_dialog.dismiss();
            }
        });
    }

    /**
     * Second step of the learning-medium path begun in init: it saves the medium returned by the
     * edit, logs it, and only then asks for the subcategory list.
     */
    public void dataFromEdit(ChildItem childRequest)
    {
        preferencesStorage.saveStringData("learningMedium", childRequest.getLearning_medium());
        HashMap<String, Object> learningMedium = new HashMap<>();
        learningMedium.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Classes Screen");
        learningMedium.put("Medium", childRequest.getLearning_medium());
        CleverTapTracker.CleverTapEventTrack("Learning Medium", learningMedium,this);
        Bundle bundle_medium = new Bundle();
        bundle_medium.putString("Medium",childRequest.getLearning_medium());
        bundle_medium.putString("Screen", "Voice Classes Screen");
        mFirebaseAnalytics.logEvent("FirstWords_Learning_Medium", bundle_medium);
        get_subCategorylist_presenter.callPresenter(this, getIntent().getStringExtra("learningblock_id"));
    }


    /**
     * Stores the code from the server for the verify button and sets up the same 30 s resend
     * countdown and code-entry layout as sendVerificationCode, using the number in the mobile
     * field.
     */
    public void dataFromServerForOtp(String otp_from_server) {
        resendText.setVisibility(View.VISIBLE);
        otp_resend.setEnabled(false);
        otp_resend.setAlpha(0.5f);
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendText.setText(getString(R.string.requestotp) + String.valueOf(millisUntilFinished / 1000) + getString(R.string.secs));
            }
            public void onFinish() {
                otp_resend.setEnabled(true);
                otp_resend.setAlpha(1);
                resendText.setVisibility(View.INVISIBLE);
            }
        }.start();
        this.otp_from_server = otp_from_server;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString(getString(R.string.otp_sent_to));
        str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 0);
        builder.append(str1);
        SpannableString str2 = new SpannableString(mobile);
        str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkolivegreen)), 0, str2.length(), 0);
        str2.setSpan(new UnderlineSpan(), 0, str2.length(), 0);
        str2.setSpan(new StyleSpan(Typeface.ITALIC), 0, str2.length(), 0);
        builder.append(str2);
        otp_welcome_tv.setText(builder, TextView.BufferType.SPANNABLE);
        Toast.makeText(ChildVoiceCategoryActivity.this, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();
        otp_verifiy_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.GONE);
        preferencesStorage.saveStringData("phone", mobile);
        UserRegistration phonePreference = new UserRegistration();
        phonePreference.setPhone(mobile);
        phonePreference.updateAll();
    }

    /**
     * Wraps the base context with the locale helper, so this activity's resources resolve in the
     * app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
