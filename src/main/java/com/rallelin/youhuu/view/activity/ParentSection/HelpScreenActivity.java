/*
 * Shows the parent help screen: either a looping help video or, when the server gives no video
 * URL, a paged slide show, plus buttons that open web pages, contact, chat and FAQ screens.
 * onCreate sets window flags and then init() binds the views, builds the ExoPlayer and hands this
 * activity to both presenters. slidesFromServer(HelpConfig) picks video or slides, and
 * getFAQFromServer(CmsPage) stores the page links that several buttons need. The take-a-tour
 * button and the back key switch the video between a framed layout and full screen through the
 * static full_screen_falg, while AppConstants.HelpDuration carries the playback position across
 * onPause, onResume and the player's ready state. Most buttons also log an event to both
 * CleverTapTracker and Firebase Analytics.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.HelpSlidesAdapter;
import com.rallelin.youhuu.presenter.SlidesPresenter;
import com.rallelin.youhuu.presenter.FaqPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import content.CmsPage;
import content.HelpConfig;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * Acts as its own click listener for every button and as the ViewPager's page listener, so onClick
 * dispatches on view ids and onPageScrolled drives the arrows.
 */
public class HelpScreenActivity extends BaseMarketingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    Button tnc, aboutus, contactus, faq, curriculum;
    /**
     * next_arrow and pre_arrow page the ViewPager, and both onClick and onPageScrolled set their
     * visibility.
     */
    private ImageView next_arrow, pre_arrow, chat_button, mute_button;
    /**
     * Static, so every instance of this screen in the process shares one value; onCreate clears
     * it. True means the video frame currently fills the screen; fullscreen() and onBackPressed()
     * both read and reset it.
     */
    private static boolean full_screen_falg = false;
    /**
     * True means sound is on. It starts true at the player's default volume, and each mute click
     * flips it, with volume 0 whenever it turns false.
     */
    Boolean mute = true;
    private ViewPager mViewPager;
    private PercentRelativeLayout player_conatiner, main_layout;
    private FrameLayout player_frame;
    private ImageView back_button;
    /**
     * Created in init and released in onDestroy. onPause, onResume and the mute button check it
     * for null before use.
     */
    SimpleExoPlayer exoPlayer;
    private Button takeatour;
    private TextView heading;
    private PreferenceStore preferencesStorage;

    private SlidesPresenter helpScreenPresenter;
    private FaqPresenter faqPresenter;
    /**
     * Stays null until getFAQFromServer runs. The about-us, curriculum, FAQ and terms buttons
     * check it and open nothing while it is null.
     */
    private CmsPage data;
    /**
     * Starts as an empty list so onPageScrolled can size-check it before slides arrive.
     * slidesFromServer then replaces it with the asset list.
     */
    private List<String> slideImages = new ArrayList<>();
    private PlayerView videoView;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Must run after setContentView, since every findViewById here reads the inflated help layout.
     * It attaches the new player to the PlayerView before any media is set, and sizes text from
     * AppConstants.SCREEN_WIDTH rather than from sp units.
     */
    private void init() {
        videoView = findViewById(R.id.video_view);
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        // Hides the playback controls at start so the video opens without them.
        videoView.hideController();
        videoView.setPlayer(exoPlayer);
        helpScreenPresenter = new SlidesPresenter();
        helpScreenPresenter.callPresenter(this);
        faqPresenter = new FaqPresenter();
        faqPresenter.callPresenter(this);
        tnc = findViewById(R.id.tnc_button);
        tnc.setOnClickListener(this);
        aboutus = findViewById(R.id.aboutus_button);
        aboutus.setOnClickListener(this);
        contactus = findViewById(R.id.contactus_button);
        mute_button = findViewById(R.id.mute_button);
        chat_button = findViewById(R.id.chat_button);
        curriculum = findViewById(R.id.curriculum_button);
        contactus.setOnClickListener(this);
        faq = findViewById(R.id.faq_button);
        takeatour = findViewById(R.id.takeatour);
        takeatour.setOnClickListener(this);
        faq.setOnClickListener(this);
        mute_button.setOnClickListener(this);
        chat_button.setOnClickListener(this);
        curriculum.setOnClickListener(this);
        player_frame = findViewById(R.id.video_frame);
        player_frame.setOnClickListener(this);
        main_layout = findViewById(R.id.main_layout);
        player_conatiner = findViewById(R.id.player_conatiner);
        heading = findViewById(R.id.heading);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        // The unit is pixels, so buttons get 2.5% of the screen width in pixels. On a 1920 px wide
        // screen that is 48 px, and the heading at 3.5% is 67.2 px.
        faq.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        takeatour.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        tnc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        contactus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        aboutus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        curriculum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((2.5 * AppConstants.SCREEN_WIDTH) / 100));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((3.5 * AppConstants.SCREEN_WIDTH) / 100));
        pre_arrow = findViewById(R.id.pre_nav);
        next_arrow = findViewById((R.id.nxt_nav));
        pre_arrow.setOnClickListener(this);
        next_arrow.setOnClickListener(this);
        back_button.setOnClickListener(this);
        mViewPager = findViewById(R.id.viewPageAndroid);
        // Arrow visibility follows pager movement in onPageScrolled. Until slidesFromServer sets
        // an adapter, the pager has no pages.
        mViewPager.setOnPageChangeListener(this);
    }

    // Switches the video between full screen and its framed half-screen layout
    public void fullscreen() {

        RelativeLayout.LayoutParams player_frame_inputs;
        // The flag says which layout is showing now: true switches back to the framed layout and
        // false goes full screen. Each branch logs the state it enters.
        if (full_screen_falg == true) {

            HashMap<String, Object> FSevent = new HashMap<>();
            FSevent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
            FSevent.put("Name", "Screen Size");
            FSevent.put(AppConstants.CLEVERTAP_STATE, "HalfScreen");
            CleverTapTracker.CleverTapEventTrack("HelpScreen Slider", FSevent, this);

            Bundle firebase_event = new Bundle();
            firebase_event.putString("State", "HalfScreen");
            firebase_event.putString("Location", "Parent Corner");
            mFirebaseAnalytics.logEvent("HelpScreen_Slider", firebase_event);

            // The container fills the width and 74% of the height, pinned to bottom-start with 3%
            // margins. On a 1920x1080 screen that is 1920x799 px with 57 px side margins and 32 px
            // top and bottom margins, because the int casts truncate.
            PercentRelativeLayout.LayoutParams player_conatiner_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1f), (int) (AppConstants.SCREEN_HEIGHT * 0.74f));
            player_conatiner_inputs.addRule(PercentRelativeLayout.ALIGN_PARENT_START, PercentRelativeLayout.TRUE);
            player_conatiner_inputs.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
            player_conatiner_inputs.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_WIDTH * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f));
            player_conatiner.setLayoutParams(player_conatiner_inputs);
            // The frame takes 42% by 50% of the screen, 806x540 on 1920x1080. It is centred
            // vertically just right of the previous-slide arrow and gets its decorative frame
            // drawable back.
            player_frame_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.42f), (int) (AppConstants.SCREEN_HEIGHT * 0.5f));
            player_frame_inputs.addRule(PercentRelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            player_frame_inputs.addRule(PercentRelativeLayout.RIGHT_OF, R.id.pre_nav);
            player_frame.setLayoutParams(player_frame_inputs);
            player_frame.setBackground(getResources().getDrawable(R.drawable.video_frame));
            full_screen_falg = false;
            takeatour.setVisibility(View.VISIBLE);
        } else {
            // Hiding the tour button keeps it off the full-screen video; the framed branch shows
            // it again.
            takeatour.setVisibility(View.GONE);
            // Both container and frame take the whole AppConstants screen size, and the frame's
            // background is dropped so no border shows.
            PercentRelativeLayout.LayoutParams player_conatiner_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1f), (int) (AppConstants.SCREEN_HEIGHT * 1f));
            player_conatiner.setLayoutParams(player_conatiner_inputs);
            player_frame_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1f), (int) (AppConstants.SCREEN_HEIGHT * 1f));
            player_frame_inputs.addRule(PercentRelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            player_frame.setLayoutParams(player_frame_inputs);
            player_frame.setBackground(null);

            HashMap<String, Object> FSevent = new HashMap<>();
            FSevent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
            FSevent.put("Name", "Screen Size");
            FSevent.put(AppConstants.CLEVERTAP_STATE, "FullScreen");
            CleverTapTracker.CleverTapEventTrack("HelpScreen Slider", FSevent, this);

            Bundle firebase_event = new Bundle();
            firebase_event.putString("State", "FullScreen");
            firebase_event.putString("Location", "Parent Corner");
            mFirebaseAnalytics.logEvent("HelpScreen_Slider", firebase_event);

            full_screen_falg = true;
        }
    }

    @Override
    public void onBackPressed() {


        // The back sound plays on every press, whether the press leaves the screen or only leaves
        // full screen.
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        // In full screen the key only restores the framed layout and keeps the activity open. A
        // second press then reaches super.
        if (full_screen_falg == true) {
            PercentRelativeLayout.LayoutParams player_conatiner_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 1f), (int) (AppConstants.SCREEN_HEIGHT * 0.74f));
            player_conatiner_inputs.addRule(PercentRelativeLayout.ALIGN_PARENT_START, PercentRelativeLayout.TRUE);
            player_conatiner_inputs.addRule(PercentRelativeLayout.ALIGN_PARENT_BOTTOM, PercentRelativeLayout.TRUE);
            player_conatiner_inputs.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f), (int) (AppConstants.SCREEN_WIDTH * 0.03f), (int) (AppConstants.SCREEN_HEIGHT * 0.03f));
            player_conatiner.setLayoutParams(player_conatiner_inputs);
            // Here the frame is 57% by 65% of the screen with a 3% left margin and no RIGHT_OF
            // rule. On 1920x1080 that is 1094x702 px with a 57 px margin.
            PercentRelativeLayout.LayoutParams player_frame_inputs = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.57f), (int) (AppConstants.SCREEN_HEIGHT * 0.65f));
            player_frame_inputs.addRule(PercentRelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            player_frame_inputs.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.03f), 0, 0, 0);
            player_frame.setLayoutParams(player_frame_inputs);
            player_frame.setBackground(getResources().getDrawable(R.drawable.video_frame));
            full_screen_falg = false;
            takeatour.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Every listener set in init routes here, and each case is chosen by the clicked view's
        // id.
        switch (v.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // LoginActivity opens before finishing only when the screen was started with the
                // extra "from" equal to PushNotification, ignoring case. The null test stops
                // equalsIgnoreCase from running on a missing extra.
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification"))
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;


            case R.id.aboutus_button:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                HashMap<String, Object> faqEvent = new HashMap<>();
                faqEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                faqEvent.put("Name", "AboutUs Button");
                faqEvent.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("AboutUs Button", faqEvent, this);

                Bundle firebaseAboutUs = new Bundle();
                firebaseAboutUs.putString("Screen", "ContactUs Screen");
                firebaseAboutUs.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("AboutUs_Button", firebaseAboutUs);
                // Without the CMS data the click still plays its sound and logs, but opens
                // nothing.
                if (data != null) {
                    // ParentWebViewActivity gets the localised title as the heading extra and the
                    // page URL as the url extra. The curriculum, FAQ and terms cases below follow
                    // the same pattern.
                    startActivity(new Intent(getApplicationContext(), ParentWebViewActivity.class).putExtra("heading", getString(R.string.about_us)).putExtra("url", data.getAboutus()));
                }
                break;

            case R.id.contactus_button:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // In offline mode only a toast is shown: no event is logged and nothing opens.
                if (!AppConstants.OFFLINE_MODE) {
                    HashMap<String, Object> faqEvent1 = new HashMap<>();
                    faqEvent1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                    faqEvent1.put("Name", "ContactUs Button");
                    faqEvent1.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                    CleverTapTracker.CleverTapEventTrack("ContactUs Button", faqEvent1, this);

                    Bundle firebaseContactrUs = new Bundle();
                    firebaseContactrUs.putString("Screen", "ContactUs Screen");
                    firebaseContactrUs.putString("Location", "Parent Corner");
                    mFirebaseAnalytics.logEvent("ContactUs_Button", firebaseContactrUs);

                    startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Switch to Online Mode to view Cotact Us Screen", Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.curriculum_button:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                HashMap<String, Object> faqCurrEvent = new HashMap<>();
                faqCurrEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                faqCurrEvent.put("Name", "Curriculum Button");
                faqCurrEvent.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Curriculum Button", faqCurrEvent, this);

                Bundle firebase_Curr = new Bundle();
                firebase_Curr.putString("Screen", "ContactUs Screen");
                firebase_Curr.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("Curriculum_Button", firebase_Curr);
                if (data != null) {
                    startActivity(new Intent(getApplicationContext(), ParentWebViewActivity.class).putExtra("heading", getString(R.string.curriculum)).putExtra("url", data.getCirruculum()));
                }
                break;


            case R.id.chat_button:
                // Unlike the other buttons, this one plays no click sound.
                HashMap<String, Object> chatevent = new HashMap<>();
                chatevent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                CleverTapTracker.CleverTapEventTrack("Chat Support", chatevent, this);

                Bundle firebasechat = new Bundle();
                firebasechat.putString("Screen", "Help Screen");
                mFirebaseAnalytics.logEvent("Chat_Support", firebasechat);
                // The BotPenguin preference picks the in-app ChatActivity. Otherwise an
                // ACTION_VIEW intent hands a web link to whatever app handles it.
                if (preferencesStorage.getBooleanData(AppConstants.BotPenguin)) {
                    startActivity(new Intent(getApplicationContext(), ChatActivity.class));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://api.whatsapp.com/send/?phone=5550100123")));
                }
                break;

            case R.id.faq_button:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                HashMap<String, Object> faqeEvent = new HashMap<>();
                faqeEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                faqeEvent.put("Name", "FAQs Button");
                faqeEvent.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("FAQs Button", faqeEvent, this);

                Bundle firebase = new Bundle();
                firebase.putString("Screen", "ContactUs Screen");
                firebase.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("FAQs_Button", firebase);
                if (data != null) {
                    startActivity(new Intent(getApplicationContext(), ParentWebViewActivity.class).putExtra("heading", getString(R.string.faqs)).putExtra("url", data.getFaqs()));
                }
                break;

            case R.id.tnc_button:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                HashMap<String, Object> tncEvent = new HashMap<>();
                tncEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
                tncEvent.put("Name", "Terms&Condition Button");
                tncEvent.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("TermsCondition Button", tncEvent, this);

                Bundle firebase_term = new Bundle();
                firebase_term.putString("Screen", "ContactUs Screen");
                firebase_term.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("TermsCondition_Button", firebase_term);

                if (data != null) {
                    startActivity(new Intent(getApplicationContext(), ParentWebViewActivity.class).putExtra("heading", getString(R.string.terms_and_conditions)).putExtra("url", data.getTerms()));
                }
                break;

            case R.id.takeatour:
                // Take-a-tour only toggles the video layout; the back key is the other way out of
                // full screen.
                fullscreen();
                break;
            case R.id.pre_nav:
                // From page 1 the previous arrow hides before the move to page 0. On page 0 the
                // pager is set to the same page, so nothing moves.
                int item = mViewPager.getCurrentItem();
                if (item == 1) {
                    pre_arrow.setVisibility(View.INVISIBLE);
                }
                if (item > 0) {
                    mViewPager.setCurrentItem(--item);
                    // Moving back always leaves a page ahead, so the next arrow is shown.
                    next_arrow.setVisibility(View.VISIBLE);
                } else if (item == 0) {
                    mViewPager.setCurrentItem(item);
                }
                break;
            case R.id.nxt_nav:
                // ViewPager clamps setCurrentItem to its page range, so pressing past the last
                // page stays there.
                item = mViewPager.getCurrentItem();
                ++item;
                pre_arrow.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(item);
                // Reaching index 7, the eighth page, hides the next arrow. onPageScrolled also
                // hides it on the last index of slideImages.
                if (item == 7) {
                    next_arrow.setVisibility(View.INVISIBLE);
                }

                break;

            // Toggles the sound of the playing help video
            case R.id.mute_button:
                // Nothing changes while the player is paused, idle or released, because
                // isPlaying() is false or exoPlayer is null.
                if (exoPlayer != null && exoPlayer.isPlaying()) {
                    if (mute == true) {
                        mute = false;
                        mute_button.setImageResource(R.drawable.background_music_off);
                        exoPlayer.setVolume(0f);
                    } else {
                        mute = true;
                        mute_button.setImageResource(R.drawable.mute_bg);
                        exoPlayer.setVolume(1f);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        // Keeps the display awake while this window is showing, so a long help video does not let
        // the screen sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Must be set before any click, since the chat button reads it.
        preferencesStorage = new PreferenceStore(getApplicationContext());
        // Resetting the shared static flag before init makes a new screen start in the framed
        // layout, even if an earlier instance was left in full screen.
        full_screen_falg = false;
        init();

        // The screen-open event is logged to both trackers once per onCreate.
        HashMap<String, Object> helpEvent = new HashMap<>();
        helpEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Help Screen");
        helpEvent.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Help Screen", helpEvent, this);
        Bundle firebaseHelp = new Bundle();
        firebaseHelp.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Help_Screen", firebaseHelp);

    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Arrows follow getCurrentItem() rather than the position argument. The previous arrow
        // shows past page 0, and the next arrow shows past page 0 and hides on the last slide.
        int item = mViewPager.getCurrentItem();
        if (item > 0) {
            pre_arrow.setVisibility(View.VISIBLE);
        } else
            pre_arrow.setVisibility(View.INVISIBLE);

        if (item > 0) {
            mViewPager.setCurrentItem(item);
            next_arrow.setVisibility(View.VISIBLE);
        } else if (item == 0) {
            mViewPager.setCurrentItem(item);
        }

        // With 5 slides the last index is 4, so on page 4 the next arrow hides. An empty or null
        // list skips this and leaves the arrow as it is.
        if (this.slideImages != null && this.slideImages.size() > 0) {
            if (item == this.slideImages.size() - 1)
                next_arrow.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageSelected(int position) {


    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing, so a paused or ended video leaves HelpDuration
        // unchanged. The value is static in AppConstants, so it outlives this activity instance.
        if (exoPlayer != null) {
            if (exoPlayer.isPlaying()) {
                AppConstants.HelpDuration = exoPlayer.getCurrentPosition();
                exoPlayer.pause();
            }
        }
    }

    public void slidesFromServer(HelpConfig data) {

        // A non-null, non-empty help_video_url selects video mode and hides the pager. Otherwise
        // the slide assets fill the pager and the player view is hidden.
        if (data.getHelp_video_url() != null && !data.getHelp_video_url().isEmpty()) {
            mViewPager.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            MediaItem mediaItem = MediaItem.fromUri(data.getHelp_video_url());
            // Clearing first leaves the help URL as the player's only item.
            exoPlayer.clearMediaItems();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
            videoView.requestFocus();

            // Loops the video when it ends and resumes from the saved position once ready
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);

                    // At the end the same URL is reloaded and played from the start, so the video
                    // repeats without stopping.
                    if (state == Player.STATE_ENDED) {
                        MediaItem mediaItem = MediaItem.fromUri(data.getHelp_video_url());
                        exoPlayer.clearMediaItems();
                        exoPlayer.setMediaItem(mediaItem);
                        exoPlayer.prepare();
                        exoPlayer.play();

                    } else if (state == Player.STATE_READY) {
                        // Positions are in milliseconds. A saved 30000 in a 120000 ms video seeks
                        // to 30 s and resets the value to 0, while a value within 10 ms of either
                        // end is ignored and kept.
                        if (AppConstants.HelpDuration > 10 && AppConstants.HelpDuration < (exoPlayer.getDuration() - 10)) {
                            exoPlayer.seekTo(AppConstants.HelpDuration);
                            AppConstants.HelpDuration = 0;
                        }
                    }
                }
            });
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Kept on the field so onPageScrolled can find the last slide index.
            this.slideImages = data.getAssets();
            HelpSlidesAdapter helpSlideadapter = new HelpSlidesAdapter(this, this.slideImages);
            mViewPager.setAdapter(helpSlideadapter);

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper.onAttach runs on the incoming context first, and ContextWrapperHelper.wrap
        // wraps its result. getString calls in this screen resolve through that base context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    public void getFAQFromServer(CmsPage data) {
        // Only stores the CmsPage. The web-page buttons read it at click time, so clicks before it
        // arrives open nothing.
        this.data = data;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to super, so the video layout is not resized here. Its sizes are computed
        // from AppConstants only when fullscreen or onBackPressed builds them.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Release runs before super to free the player. Nulling the field makes the later null
        // checks skip it.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            // A prepared player kept its place while paused, so the position saved in onPause is
            // left for a new screen only.
            if (exoPlayer.getPlaybackState() == Player.STATE_READY) {
                AppConstants.HelpDuration = 0;
            }
            // play() resumes a paused video. In slide mode the player has no media item, so
            // nothing plays.
            exoPlayer.play();
        }
    }
}
