/*
 * Shows three mind-map sections, each in its own WebView, as an accordion: tapping a section's tag
 * shows that view and hides the other two. Section content comes in through dataFromServer, which
 * writes SVG markup to the external cache directory and loads that file into the matching view.
 * Requests go out through AntrikshPresenter.callPresenter with this activity, the background size
 * parameters and a status key. The status field and the per-section *_first_time flags are shared
 * state: the flags stop repeat fetches once a section has loaded, and onResume uses status to
 * fetch a section again after a pause. onCreate must call init() before anything touches the
 * views.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.AntrikshPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import app.space.MindmapData;
import app.space.SpaceBackgroundParams;

/**
 * Acts as the click listener for the back button, the share button and the three section tags, all
 * registered in init().
 */
public class Antriksh extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * One WebView per section; a tag click leaves exactly one of them visible, and all three are
     * destroyed in onDestroy.
     */
    private WebView curious, ignited, explorer;
    private boolean curious_enable = false, ignited_enable = true, explorer_enable = true;
    private ImageView back_button, share_button, imageView;
    /**
     * Tappable section headers; the drawable on their right switches between a plus and a minus
     * icon to mark the open section.
     */
    private TextView curious_tag, ignited_tag, explorer_tag, antriksh_heading;
    private PreferenceStore preferencesStorage;
    /**
     * Key of the section last requested or opened: "curious", "ignited" or "starstruck". It is
     * null until onCreate sets it to "ignited"; onResume reads it to choose what to fetch again.
     */
    private String status;
    /**
     * ignite_first_time, curious_first_time and explorer_first_time become true once
     * dataFromServer has loaded that section, and after that a tag click no longer fetches it.
     * is_first_time is true only between onCreate and the first onPause, so onResume skips the
     * extra fetch on the first start.
     */
    private Boolean ignite_first_time = false, curious_first_time = false, explorer_first_time = false, is_first_time = false;
    /**
     * Replaced by a new instance on every request, so onDestroy can reach only the latest one.
     */
    private AntrikshPresenter presenter;
    private DrawerController setupDrawer;
    private boolean antriksh_vo_on = false;

    /**
     * Binds and configures the views. setContentView must have run first, otherwise findViewById
     * finds nothing and the listener calls fail.
     */
    private void init() {
        curious = findViewById(R.id.curious);
        ignited = findViewById(R.id.ignited);
        explorer = findViewById(R.id.explorer);
        curious_tag = findViewById(R.id.curious_tag);
        ignited_tag = findViewById(R.id.ignited_tag);
        explorer_tag = findViewById(R.id.explorer_tag);
        antriksh_heading = findViewById(R.id.antriksh_heading);
        share_button = findViewById(R.id.share_button);
        back_button = findViewById(R.id.back_button);
        share_button.setOnClickListener(this);
        back_button.setOnClickListener(this);

        // Font size is 2.5% of the screen width in pixels. For example, a 1080 px wide screen
        // gives 1080 * 2.5 / 100 = 27 px, so text scales with screen width.
        ignited_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        explorer_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        curious_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        antriksh_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        curious_tag.setOnClickListener(this);
        ignited_tag.setOnClickListener(this);
        explorer_tag.setOnClickListener(this);
        // Overview mode with a wide viewport fits the whole SVG into the view at first. Pinch zoom
        // stays available while the on-screen zoom buttons are hidden; the same settings are
        // repeated for the other two views.
        curious.getSettings().setLoadWithOverviewMode(true);
        curious.getSettings().setUseWideViewPort(true);
        curious.getSettings().setSupportZoom(true);
        curious.getSettings().setBuiltInZoomControls(true);
        curious.getSettings().setDisplayZoomControls(false);
        curious.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        ignited.getSettings().setLoadWithOverviewMode(true);
        ignited.getSettings().setUseWideViewPort(true);
        ignited.getSettings().setSupportZoom(true);
        ignited.getSettings().setBuiltInZoomControls(true);
        ignited.getSettings().setDisplayZoomControls(false);
        ignited.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        explorer.getSettings().setLoadWithOverviewMode(true);
        explorer.getSettings().setUseWideViewPort(true);
        explorer.getSettings().setSupportZoom(true);
        explorer.getSettings().setBuiltInZoomControls(true);
        explorer.getSettings().setDisplayZoomControls(false);
        explorer.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // JavaScript is enabled, and link taps go through UrlOpeningWebViewClient so they load
        // inside the same view.
        explorer.setWebViewClient(new UrlOpeningWebViewClient());
        explorer.getSettings().setLoadsImagesAutomatically(true);
        explorer.getSettings().setJavaScriptEnabled(true);
        explorer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        curious.setWebViewClient(new UrlOpeningWebViewClient());
        curious.getSettings().setLoadsImagesAutomatically(true);
        curious.getSettings().setJavaScriptEnabled(true);
        curious.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ignited.setWebViewClient(new UrlOpeningWebViewClient());
        ignited.getSettings().setLoadsImagesAutomatically(true);
        ignited.getSettings().setJavaScriptEnabled(true);
        ignited.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Writes the returned SVG markup to the cache file for the section that was requested and
     * loads it into the matching view. "all" fills all three views from separate fields; a single
     * section always reads getAntriksh(). A null or empty string leaves both the view and its flag
     * unchanged.
     */
    public void dataFromServer(MindmapData data, String status) {

        // Any sound already playing is stopped before the section music starts, so each response
        // restarts it.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.ANTRIKSH);
        // The status parameter picks the branch, not the field of the same name. It must not be
        // null, since equals is called on it; a value other than the four handled keys writes
        // nothing.
        if (status.equals("all")) {
            if (data.getCurious() != null && !(data.getCurious().equals(""))) {
                try {
                    // Each section has a fixed file name in the external cache, so a later
                    // response overwrites the earlier file and the view reloads from the new
                    // content.
                    File gpxfile = new File(getExternalCacheDir().toString() + "/curious.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getCurious());
                    writer.flush();
                    writer.close();
                    // The view is loaded only after the writer is closed, so the file is complete
                    // when the WebView reads it.
                    curious.loadUrl("file:///" + getExternalCacheDir().toString() + "/curious.svg");
                    // Marks the section as loaded so its tag click won't request it again. If
                    // writing throws, the flag stays false and the next click asks again.
                    curious_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (data.getIgnited() != null && !(data.getIgnited().equals(""))) {
                try {
                    File gpxfile = new File(getExternalCacheDir().toString() + "/ignited.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getIgnited());
                    writer.flush();
                    writer.close();
                    ignited.loadUrl("file:///" + getExternalCacheDir().toString() + "/ignited.svg");
                    ignite_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The explorer view shows the star_struck field and is stored as starstruck.svg, which
            // matches the "starstruck" key that its tag uses.
            if (data.getStar_struck() != null && !(data.getStar_struck().equals(""))) {
                try {
                    File gpxfile = new File(getExternalCacheDir().toString() + "/starstruck.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getStar_struck());
                    writer.flush();
                    writer.close();
                    explorer.loadUrl("file:///" + getExternalCacheDir().toString() + "/starstruck.svg");
                    explorer_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("curious")) {
            if (data.getAntriksh() != null && !(data.getAntriksh().equals(""))) {
                try {
                    File gpxfile = new File(getExternalCacheDir().toString() + "/curious.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getAntriksh());
                    writer.flush();
                    writer.close();
                    curious.loadUrl("file:///" + getExternalCacheDir().toString() + "/curious.svg");
                    curious_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("ignited")) {
            if (data.getAntriksh() != null && !(data.getAntriksh().equals(""))) {
                try {
                    File gpxfile = new File(getExternalCacheDir().toString() + "/ignited.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getAntriksh());
                    writer.flush();
                    writer.close();
                    ignited.loadUrl("file:///" + getExternalCacheDir().toString() + "/ignited.svg");
                    ignite_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("starstruck")) {
            if (data.getAntriksh() != null && !(data.getAntriksh().equals(""))) {
                try {
                    File gpxfile = new File(getExternalCacheDir().toString() + "/starstruck.svg");
                    FileWriter writer = new FileWriter(gpxfile);
                    writer.append(data.getAntriksh());
                    writer.flush();
                    writer.close();
                    explorer.loadUrl("file:///" + getExternalCacheDir().toString() + "/starstruck.svg");
                    explorer_first_time = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays the cancel sound and sets AppConstants.IS_CREATED before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
        AppConstants.IS_CREATED = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view among the five views that init() registers.
        switch (v.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // Finishes directly, so this path does not run onBackPressed and its IS_CREATED
                // assignment.
                finish();
                break;

            case R.id.share_button:
                Intent share_location_to_others = new Intent(Intent.ACTION_SEND);
                share_location_to_others.setType("text/plain");
                // The child's name comes from the "add_name" preference. When that value is "your
                // child" in any letter case, the message says "my child" instead; for example,
                // "Your Child" gives "my child's mindmap". preferencesStorage is set in onCreate
                // before init() registers this listener.
                String shareMessage = "WOW, it’s awesome to learn about " + ((preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")) ? "my child" : preferencesStorage.getStringData("add_name")) + "'s mindmap. Download from http://app-download.example/get";
                share_location_to_others.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(share_location_to_others, "Share using"));

                // The share event is logged after the chooser starts, whether or not the user
                // completes the share.
                HashMap<String, Object> share = new HashMap<>();
                share.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Antrikish Screen");
                share.put("Shared From", "Antriksh");
                CleverTapTracker.CleverTapEventTrack("Share", share, this);
                break;

            // Opening a section plays the select sound, records status, logs the click, fetches
            // the section if it has not loaded yet, then switches the icons and visibility. The
            // other two tag cases follow the same order.
            case R.id.curious_tag:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                status = "curious";
                // This local map shadows the curious field, which is why the WebView is reached
                // below as this.curious.
                HashMap<String, Object> curious = new HashMap<>();
                curious.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Antrikish Screen");
                curious.put("Name", "Curious Button");
                curious.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, curious, this);
                // A fetch is sent on every click until the section has loaded; only dataFromServer
                // sets this flag.
                if (!curious_first_time) {
                    SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                    // The requested height is 90% of the screen height, truncated to int; for
                    // example, 1920 - 192.0 gives 1728 px. Width is the full screen width, and
                    // tag-click requests pass "False" for preserve ratio.
                    params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                    params1.setWidth(AppConstants.SCREEN_WIDTH);
                    params1.setSpacefileurl("file:///android_asset/space.jpg");
                    params1.setIs_preserve_ratio("False");
                    status = "curious";
                    presenter = new AntrikshPresenter();
                    presenter.callPresenter(this, params1, status);
                }
                // The open section gets the minus icon and the others the plus icon, and only its
                // WebView is visible, so one section is expanded after each tag click.
                curious_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_minus), null);
                ignited_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                explorer_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                this.curious.setVisibility(View.VISIBLE);
                this.explorer.setVisibility(View.GONE);
                this.ignited.setVisibility(View.GONE);

                break;
            case R.id.ignited_tag:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                status = "ignited";
                // The local map again shadows the field, so the WebView below is reached as
                // this.ignited.
                HashMap<String, Object> ignited = new HashMap<>();
                ignited.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Antrikish Screen");
                ignited.put("Name", "Ignited Button");
                ignited.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, ignited, this);
                if (!ignite_first_time) {
                    SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                    params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                    params1.setWidth(AppConstants.SCREEN_WIDTH);
                    params1.setSpacefileurl("file:///android_asset/space.jpg");
                    params1.setIs_preserve_ratio("False");
                    status = "ignited";
                    presenter = new AntrikshPresenter();
                    presenter.callPresenter(this, params1, status);
                }
                curious_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                ignited_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_minus), null);
                explorer_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                this.curious.setVisibility(View.GONE);
                this.explorer.setVisibility(View.GONE);
                this.ignited.setVisibility(View.VISIBLE);

                break;
            case R.id.explorer_tag:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // The explorer tag uses the "starstruck" key, which dataFromServer and onResume
                // map back to the explorer view.
                status = "starstruck";
                HashMap<String, Object> starstruck = new HashMap<>();
                starstruck.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Antrikish Screen");
                starstruck.put("Name", "StarStuck Button");
                starstruck.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, starstruck, this);
                if (!explorer_first_time) {
                    SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                    params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                    params1.setWidth(AppConstants.SCREEN_WIDTH);
                    params1.setSpacefileurl("file:///android_asset/space.jpg");
                    params1.setIs_preserve_ratio("False");
                    status = "starstruck";
                    presenter = new AntrikshPresenter();
                    presenter.callPresenter(this, params1, status);
                }
                curious_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                ignited_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_plus), null);
                explorer_tag.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.antriksh_minus), null);
                this.curious.setVisibility(View.GONE);
                this.explorer.setVisibility(View.VISIBLE);
                this.ignited.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init() so findViewById can find the layout's views.
        setContentView(R.layout.activity_antriksh);

        // Marks the first start, so the onResume that follows onCreate sends no second request;
        // onPause clears it.
        is_first_time = true;
        antriksh_vo_on = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before init() registers the share listener that reads it.
        preferencesStorage = new PreferenceStore(getApplicationContext());
        init();

        SpaceBackgroundParams params1 = new SpaceBackgroundParams();
        params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
        params1.setWidth(AppConstants.SCREEN_WIDTH);
        params1.setSpacefileurl("file:///android_asset/space.jpg");
        // Only this first request passes "True" for preserve ratio; tag clicks and onResume pass
        // "False".
        params1.setIs_preserve_ratio("True");

        // The ignited section is fetched first. status is set before the call because onResume
        // reads it later to fetch again.
        status = "ignited";
        presenter = new AntrikshPresenter();
        presenter.callPresenter(this, params1, status);

        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Antriksh Screen");
        objectHashMap.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Antriksh Screen", objectHashMap, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebViews are destroyed only when init() has bound all three. After that, the dialog
        // of the most recently created presenter is dismissed.
        if (curious != null && ignited != null && explorer != null) {
            curious.destroy();
            ignited.destroy();
            explorer.destroy();
        }

        if (presenter != null)
            presenter.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing is_first_time makes the next onResume fetch the current section again.
        is_first_time = false;
        antriksh_vo_on = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a pause and once status is set. It ignores the *_first_time flags, so
        // the section named by status is requested again each time the activity comes back.
        if (status != null && !is_first_time) {
            if (status.equals("ignited")) {
                SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                params1.setWidth(AppConstants.SCREEN_WIDTH);
                params1.setSpacefileurl("file:///android_asset/space.jpg");
                params1.setIs_preserve_ratio("False");
                status = "ignited";
                presenter = new AntrikshPresenter();
                presenter.callPresenter(this, params1, status);
            } else if (status.equals("curious")) {
                SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                params1.setWidth(AppConstants.SCREEN_WIDTH);
                params1.setSpacefileurl("file:///android_asset/space.jpg");
                params1.setIs_preserve_ratio("False");
                status = "curious";
                presenter = new AntrikshPresenter();
                presenter.callPresenter(this, params1, status);
            } else {
                SpaceBackgroundParams params1 = new SpaceBackgroundParams();
                params1.setHeight((int) (AppConstants.SCREEN_HEIGHT - (AppConstants.SCREEN_HEIGHT * 0.1)));
                params1.setWidth(AppConstants.SCREEN_WIDTH);
                params1.setSpacefileurl("file:///android_asset/space.jpg");
                params1.setIs_preserve_ratio("False");
                status = "starstruck";
                presenter = new AntrikshPresenter();
                presenter.callPresenter(this, params1, status);
            }
        }
    }

    @Override
    protected void onStop() {
        // Adds nothing to the default stop handling.
        super.onStop();
    }


    /**
     * Loads every requested URL into the same WebView and returns true to report that the
     * navigation was handled here.
     */
    private class UrlOpeningWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
