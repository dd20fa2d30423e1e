/*
 * Presents co-watch items in a horizontal RecyclerView and shows the details of one selected item.
 * onCreate inflates the layout, runs init to bind views and the CoWatchAdapter, logs a screen
 * event, then starts a CoWatchPresenter with this activity. A list handed to
 * coWatchVideoListFromServer is stored in co_watch_video_list_pojo, given to the adapter, and its
 * first entry is shown through setDataToViews, which fills text, thumbnail, tags and click
 * handlers. A non-YouTube entry's sprout frame opens SproutVideoPlayerActivity. onResume schedules
 * a delayed refetch when a static reload flag is set, and onPause cancels it.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.CoWatchAdapter;
import com.rallelin.youhuu.presenter.CoWatchPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.YoutubeUtils;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.util.Arrays;
import java.util.HashMap;

import app.cowatch.CoWatchVideoList;
import com.rallelin.youhuu.util.ContextWrapperHelper;

public class CoWatchActivity extends BaseMarketingActivity implements View.OnClickListener{

    /**
     * Stays null until coWatchVideoListFromServer receives a non-empty list; setDataToViews and
     * the sprout frame listener both index into it, so they must not run before that.
     */
    private CoWatchVideoList co_watch_video_list_pojo;
    private PercentRelativeLayout co_watch_section_part1;
    private PercentRelativeLayout relative_cowatch_video_section_part2;
    private PercentRelativeLayout tag_video_list_section_part3;
    private PercentRelativeLayout tag_video_section_part4;
    private TextView video_description;
    private TextView video_deccription_relative_section;
    private TextView video_title;
    private TextView video_title_frame;
    private TextView video_title_relative_section;
    private CoWatchAdapter coWatchRecyclerAdapter;
    private RecyclerView recyclerView;
    private  ImageView cowatch_image_view_thumbnail;
    private  ImageView cowatch_relative_video_section_close;
    private LinearLayout tag_container;
    private HorizontalScrollView horizontalScrollView;
    private PercentRelativeLayout no_cowatch_section;
    private ImageView language_icon;
    private ImageView language_icon2;
    private ImageView sprout_frame;
    private ImageView share_button;
    private WebView sprout_webview;
    private CoWatchPresenter presenter;

    private DrawerController setupDrawer;
    private PreferenceStore preferencesStorage;
    /**
     * Created when the activity is constructed, so its delayed reload runnable runs on that
     * thread's looper; onPause clears everything posted to it.
     */
    private final Handler reloadHandler = new Handler();

    /**
     * Must run after setContentView, because every findViewById here needs the inflated
     * activity_co_watch layout.
     */
    private void init(){

        setupDrawer = new DrawerController();
        setupDrawer.setup(this);

        co_watch_section_part1 = (PercentRelativeLayout)findViewById(R.id.main_cowatch_section);
        relative_cowatch_video_section_part2 = (PercentRelativeLayout)findViewById(R.id.cowatch_relative_video_section);
        tag_video_list_section_part3 = (PercentRelativeLayout)findViewById(R.id.cowatch_relative_tag_video_list_section);
        tag_video_section_part4 = (PercentRelativeLayout)findViewById(R.id.cowatch_relative_video_tag_section);
        no_cowatch_section = (PercentRelativeLayout)findViewById(R.id.no_cowatch);
        share_button=(ImageView)findViewById(R.id.share_button);
        share_button.setOnClickListener(this);
        tag_container = (LinearLayout)findViewById(R.id.tag_container);
        horizontalScrollView = (HorizontalScrollView)findViewById(R.id.tag_scroll_view);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        // Only the main section starts visible; the close button in onClick restores exactly this
        // same four-section state.
        co_watch_section_part1.setVisibility(View.VISIBLE);
        relative_cowatch_video_section_part2.setVisibility(View.INVISIBLE);
        tag_video_list_section_part3.setVisibility(View.INVISIBLE);
        tag_video_section_part4.setVisibility(View.INVISIBLE);

        coWatchRecyclerAdapter = new CoWatchAdapter(this);

        recyclerView = (RecyclerView)findViewById(R.id.cowatch_recycler_view);
        cowatch_image_view_thumbnail = (ImageView)findViewById(R.id.imageview_thumbnail_cowatch);
        cowatch_relative_video_section_close = (ImageView)findViewById(R.id.cowatch_relative_video_section_close);

        // Both clicks go to onClick, but setDataToViews later replaces the thumbnail listener for
        // YouTube entries.
        cowatch_image_view_thumbnail.setOnClickListener(this);
        cowatch_relative_video_section_close.setOnClickListener(this);

        sprout_frame = (ImageView)findViewById(R.id.sprout_frame);
        sprout_webview=(WebView) findViewById(R.id.sprout_webview);

        language_icon2 = (ImageView)findViewById(R.id.language_icon2);

        video_title = (TextView)findViewById(R.id.video_title);
        video_description = (TextView)findViewById(R.id.video_description);
        video_title_relative_section = (TextView)findViewById(R.id.video_title_relative_section);
        video_deccription_relative_section = (TextView)findViewById(R.id.video_deccription_relative_section);
        video_title_frame=(TextView) findViewById(R.id.video_title_frame);

        // Text sizes are raw pixels scaled to screen width, for example 1080 * 2.4 / 100 = 25.92
        // px for the title on a 1080 px wide screen.
        video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.4)/100));
        video_title_relative_section.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.6)/100));
        video_description.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.4)/100));
        video_deccription_relative_section.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.4)/100));
        video_title_frame.setTextSize(TypedValue.COMPLEX_UNIT_PX,(AppConstants.SCREEN_WIDTH*2)/100);



        // A horizontal, non-reversed layout lays the co-watch items out left to right in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(coWatchRecyclerAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Requires a stored list and a position inside its array; each entry's getCowatch_video() and
     * getVideo() are dereferenced directly, so both must be present.
     */
    private void setDataToViews(int position) {
        final String final_video_title = co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getTitle();
        video_title.setText(final_video_title);
        video_title_relative_section.setText(co_watch_video_list_pojo.getCowatch()[position].getVideo().getTitle());
        // Scrolling movement lets long descriptions scroll inside their fixed-height TextViews
        // instead of being cut off.
        video_deccription_relative_section.setMovementMethod(new ScrollingMovementMethod());
        video_description.setMovementMethod(new ScrollingMovementMethod());

        // A null relative description clears the text to "", as does a null main description
        // below.
        if(co_watch_video_list_pojo.getCowatch()[position].getVideo().getDescription()!=null){
            video_deccription_relative_section.setText(co_watch_video_list_pojo.getCowatch()[position].getVideo().getDescription());
        }else {
            video_deccription_relative_section.setText("");
        }

        if(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getDescription()!=null){
            video_description.setText(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getDescription());
        }else {
            video_description.setText("");
        }

        // The co-watch video's YouTube flag is a string compared case-insensitively, so "true" and
        // "TRUE" both select the YouTube branch.
        if (co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getIs_youtube().equalsIgnoreCase("True")){
            // The thumbnail comes from YouTube's image host using the id that YoutubeUtils
            // extracts from the video URL; the default thumbnail shows while loading and on
            // failure.
            Picasso.get().load("http://img.youtube.com/vi/"+YoutubeUtils.getYoutubeVideoId(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getUrl())+"/3.jpg").placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(cowatch_image_view_thumbnail);
            // Replacing the listener means that, from now on, thumbnail taps only play a sound and
            // no longer reach onClick. The non-YouTube branch never resets it, so this listener
            // stays for later entries too.
            cowatch_image_view_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(CoWatchActivity.this, AppConstants.PLAY_BUTTON);
                }
            });
            // Clears any sprout listener left by an earlier non-YouTube entry, so a YouTube entry
            // cannot launch the Sprout player.
            sprout_frame.setOnClickListener(null);
        }else {
            // Only a non-null, non-empty poster URL is fetched, resized to 250 by 250 pixels; any
            // other value shows the bundled default image.
            if (co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getPoster()!=null && !(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getPoster().equals("")) ){
                Picasso.get().load(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getPoster()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).resize(250,250).into(cowatch_image_view_thumbnail);
            }else {
                cowatch_image_view_thumbnail.setImageResource(R.drawable.default_thumbnail);
            }


            /*
            Sprout frame click
             */
            sprout_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read through coWatchVideoList at tap time rather than captured,
                    // so after a reload the tap uses the newer list at the same captured position.
                    SoundPlayer.stopMusic();
                    HashMap<String, Object> eventAttributes = new HashMap<>();
                    eventAttributes.put(AppConstants.CLEVERTAP_SCREEN_NAME, "CoWatch Screen");

                    eventAttributes.put("Video Name",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getTitle());
                    eventAttributes.put("Video Length",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getLength());
                    eventAttributes.put("Category", "CoWatch PlayRoom");
                    CleverTapTracker.CleverTapEventTrack("Video Selected",eventAttributes, CoWatchActivity.this);

                    SoundPlayer.playMusic(CoWatchActivity.this, AppConstants.PLAY_BUTTON);

                    // Extras tell the player which entry to play: the position, poster, URL as
                    // video_id, server id, embed code, and both video ids. The from value marks
                    // this screen as the caller.
                    startActivity(new Intent(getApplicationContext(),SproutVideoPlayerActivity.class)
                            .putExtra("position",position)
                            .putExtra("poster",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getPoster())
                            .putExtra("video_id",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getUrl())
                            .putExtra("video_server_id",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getId())
                            .putExtra("from","cowatch_screen")
                            .putExtra("embed_code",coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getEmbed_code())
                            .putExtra("cowatch_video_id", coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getCowatch_video().getId())
                            .putExtra("relative_video_id", coWatchVideoList(CoWatchActivity.this).getCowatch()[position].getVideo().getId())
                    );
                }
            });

        }

        if (!co_watch_video_list_pojo.getCowatch()[position].getVideo().getIs_youtube() && co_watch_video_list_pojo.getCowatch()[position].getVideo().getPoster()!=null) {
            co_watch_video_list_pojo.getCowatch()[position].getVideo().getPoster().equals("");
        }

        // The previous video's tags are cleared, then one TextView per tag is added.
        tag_container.removeAllViews();
        // The old entry's tags are removed before the new ones are added; the tag array must be
        // non-null, and an empty array simply leaves the row blank.
        String[] tag = co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getTag();
        for (String language_tag : tag){
            addLanguageTag(language_tag);
        }

        // A null title leaves the frame showing the previous entry's title rather than clearing
        // it.
        if(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getTitle()!=null){
            video_title_frame.setText(co_watch_video_list_pojo.getCowatch()[position].getCowatch_video().getTitle());
        }
    }

    /**
     * Entry point for fetched data, and it picks one of two outcomes. With a non-empty list the
     * entries go to the adapter and the first one is shown. With a null or empty list the main
     * section is swapped for the no-co-watch message.
     */
    public void coWatchVideoListFromServer(CoWatchVideoList coWatchVideoList){
        if(coWatchVideoList.getCowatch()!=null && coWatchVideoList.getCowatch().length > 0){
            this.co_watch_video_list_pojo = coWatchVideoList;
            coWatchRecyclerAdapter.setData(Arrays.asList(coWatchVideoList.getCowatch()));
            setDataToViews(0);
            // Stops whatever sound was playing once the first entry has been displayed.
            SoundPlayer.stopMusic();
        }else {

            // On the empty path the previously stored list, if any, is kept; only the visible
            // sections change.
            co_watch_section_part1.setVisibility(View.GONE);
            no_cowatch_section.setVisibility(View.VISIBLE);

            TextView no_cowatch_section_text_view = (TextView)findViewById(R.id.message);
            no_cowatch_section_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.5)/100));
        }
    }

    /**
     * Builds one styled tag label for a tag string and appends it to the horizontal tag row.
     */
    private void addLanguageTag(String tag){
        final TextView text = new TextView(this);
        text.setText(tag);
        text.setBackground(getResources().getDrawable(R.drawable.tag_button));
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin and padding values are plain pixels, so they do not scale with screen
        // density.
        layoutParams.setMargins(0, 0, 8, 0);
        text.setPadding(10, 0, 10, 0);
        text.setLayoutParams(layoutParams);
        // The font is loaded from assets again for every tag that is added.
        text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.5)/100));
        tag_container.addView(text);
    }

    /**
     * Dispatches on view id among share, close, and thumbnail selection; any other id falls
     * through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_button:
                // Opens a chooser for any app that accepts plain text with the store link, then
                // logs a Share event with the screen name.
                Intent shareAppIntent=new Intent(Intent.ACTION_SEND);
                shareAppIntent.setType("text/plain");
                String shareText="http://play.google.com/store/apps/details?id=com.rallelin.youhuu";
                shareAppIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareAppIntent, "Share using"));
                HashMap<String,Object> eventAttributes1=new HashMap<>();
                eventAttributes1.put(AppConstants.CLEVERTAP_SCREEN_NAME, "CoWatch Screen");
                eventAttributes1.put("Shared From","CoWatch");
                CleverTapTracker.CleverTapEventTrack("Share",eventAttributes1,this);
                break;
            case R.id.cowatch_relative_video_section_close :
                // Stops any playing sound before the cancel sound, then returns to the initial
                // single-section layout.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);
                co_watch_section_part1.setVisibility(View.VISIBLE);
                relative_cowatch_video_section_part2.setVisibility(View.INVISIBLE);
                tag_video_list_section_part3.setVisibility(View.INVISIBLE);
                tag_video_section_part4.setVisibility(View.INVISIBLE);
                break;
            case R.id.imageview_thumbnail :
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // The clicked view must carry an Integer tag stored under R.string.video_detail;
                // it is unboxed as the position passed to setDataToViews.
                setDataToViews((Integer) v.getTag(R.string.video_detail));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before init, and the presenter is created only after that, so the
        // adapter and views exist before any data can reach coWatchVideoListFromServer.
        setContentView(R.layout.activity_co_watch);
        init();
        HashMap<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put(AppConstants.CLEVERTAP_SCREEN_NAME, "CoWatch Screen");
        eventAttributes.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("CoWatch Screen",eventAttributes,CoWatchActivity.this);

        presenter = new CoWatchPresenter();
        presenter.callPresenter(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage=new PreferenceStore(getApplicationContext());

    }

    /**
     * Lets the presenter dismiss its dialog; the null check covers a destroy before onCreate
     * assigned it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dismissDialog();
        }
    }

    /**
     * Plays the back-button sound after stopping other audio, then leaves the default back
     * behaviour to the superclass.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);

        super.onBackPressed();

    }


    /**
     * Refetches only when a presenter exists and the static RELOAD_DUE_TO_SPROUT_STATS flag is
     * set: a toast shows, then a new presenter starts after 1000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            if (AppConstants.RELOAD_DUE_TO_SPROUT_STATS) {
                Toast.makeText(getApplicationContext(), "please wait...", Toast.LENGTH_LONG).show();
                reloadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter = new CoWatchPresenter();
                        presenter.callPresenter(CoWatchActivity.this);
                        // The flag is cleared inside the runnable, so if onPause cancels the
                        // pending run the flag stays set and the reload is tried again on the next
                        // resume.
                        AppConstants.RELOAD_DUE_TO_SPROUT_STATS = false;
                    }
                }, 1000);
            }
        }
    }

    /**
     * Static accessors give package code access to the private list and presenter fields; the
     * sprout frame listener reads the list through the first one.
     */
    static CoWatchVideoList coWatchVideoList(CoWatchActivity coWatchActivity) {
        return coWatchActivity.co_watch_video_list_pojo;
    }

    static CoWatchPresenter getPresenter(CoWatchActivity coWatchActivity) {
        return coWatchActivity.presenter;
    }

    static void setPresenter(CoWatchActivity coWatchActivity, CoWatchPresenter coWatchPresenter) {
        coWatchActivity.presenter = coWatchPresenter;
    }


    /**
     * The base context is passed through LocaleHelper.onAttach and then ContextWrapperHelper.wrap
     * before the superclass attaches it, so this activity's resources resolve with that wrapped
     * context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every pending callback cancels a scheduled reload so it cannot run while the
        // activity is paused.
        reloadHandler.removeCallbacksAndMessages(null);
    }
}
