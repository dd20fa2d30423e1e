/*
 * Shows a parent's weekly progress timeline in a horizontal list and shows a one-time guided
 * prompt over its first item. onCreate inflates the layout, then init binds the views and asks
 * ProgressPresenter for data with this activity as its target. getTimelineFromServer receives the
 * response and either fills the adapter or shows the empty message. The adapter calls back through
 * onMethodCallback and onMethodCallbackButton to fill the preview overlay and the activity label.
 * A tap on the overlay hides it, and the back button closes the screen.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.WeeklyTimelineAdapter;
import com.rallelin.youhuu.presenter.ProgressPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.DimBackground;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.progress.SubcategoryItem;
import app.progress.TimelineResponse;

public class ProgressTracker extends BaseMarketingActivity implements View.OnClickListener, WeeklyTimelineAdapter.TimelineCallback {
    private ImageView back_button;
    private ProgressPresenter progressPresenter;
    private RecyclerView week_recycler_view;
    private LinearLayoutManager layoutManager;
    private WeeklyTimelineAdapter weeklyTimelineAdapter;
    /**
     * previewtext and preview form an overlay that onMethodCallback shows and a tap on preview
     * hides; noData is shown only when the response has no results.
     */
    private TextView header, previewtext, activityText, noData;
    RelativeLayout preview;
    Typeface custom_font;
    PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;

    /*
     *The following method will initialize all the ids,setting up layout manager, calling api and setting on click listener
     **/
    private void init() {
        // Every view lookup here depends on setContentView having run first in onCreate, so init
        // must not be called earlier.
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf");
        preferencesStorage = new PreferenceStore(getApplicationContext());
        back_button = findViewById(R.id.back_button);
        previewtext = findViewById(R.id.previewtext);
        activityText = findViewById(R.id.activity);
        header = findViewById(R.id.header);
        noData = findViewById(R.id.noData);
        preview = findViewById(R.id.preview);
        week_recycler_view = findViewById(R.id.week_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        week_recycler_view.setLayoutManager(layoutManager);
        progressPresenter = new ProgressPresenter();
        // The presenter gets this activity, which is how the response later reaches
        // getTimelineFromServer.
        progressPresenter.callPresenter(this);
        back_button.setOnClickListener(this);
        preview.setOnClickListener(this);
        // Text sizes are in raw pixels as a share of screen width; with SCREEN_WIDTH 1080 the
        // header gets 1080 × 3.7 / 100 = 39.96 px and the preview text 30.24 px.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * (3.7) / 100));
        previewtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * (2.8) / 100));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the font wrapper wraps its result, so the font
        // wrapper sees the localized context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /*
     *The following method will pass the received data to the recycler view & on the basis of data show the prompt view.
     **/
    public void getTimelineFromServer(TimelineResponse timelineResponse) {
        // A non-empty result replaces any earlier adapter with a new one built from the whole
        // list.
        if (timelineResponse.getResult().size() > 0) {
            noData.setVisibility(View.GONE);
            weeklyTimelineAdapter = new WeeklyTimelineAdapter(this, (ArrayList) timelineResponse.getResult());
            week_recycler_view.setAdapter(weeklyTimelineAdapter);
            // The 800 ms delay gives the RecyclerView time to lay out its first child; if nothing
            // is laid out yet, getChildAt(0) returns null and the NullPointerException is caught,
            // so the prompt is skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        View view = week_recycler_view.getChildAt(0).findViewById(R.id.bubbleup);
                        // The preference flag is saved before the prompt is shown, so the prompt
                        // appears at most once per install, even if showing it fails.
                        if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptProgress)) {
                            preferencesStorage.saveBooleanData(AppConstants.ShowPromptProgress, true);
                            showPrompt(view);
                        }
                    } catch (NullPointerException e) {
                        // no item laid out yet, skip the prompt
                    }
                }
            }, 800);

        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /*
     *The following method will handle the button clicks
     **/
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.preview) {
            // Any running scale animation is cancelled first so it cannot keep drawing the text
            // after the overlay is hidden.
            if (previewtext.getAnimation() != null) {
                previewtext.getAnimation().cancel();
            }
            preview.setVisibility(View.INVISIBLE);
            previewtext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antariksh);
        // The fullscreen flag is set after setContentView and before init, so the screen is
        // already fullscreen when the views are bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        // The screen visit is reported twice, once to CleverTap with a screen name and category
        // and once to Firebase Analytics as Progress_Tracker.
        HashMap<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Progress Tracker");
        eventMap.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Progress Tracker", eventMap, this);
        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Progress_Tracker", bundle);
    }

    /*
     *The following will set category name and animation
     **/
    @Override
    public void onMethodCallback(List<SubcategoryItem> message) {
        // The text grows from zero to full size around its own centre over 500 ms each time the
        // adapter reports a category list.
        ScaleAnimation scaleIn = new ScaleAnimation(
                0.f, 1.f, 0.f, 1.f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        scaleIn.setDuration(500);
        previewtext.setAnimation(scaleIn);
        preview.setVisibility(View.VISIBLE);
        previewtext.setVisibility(View.VISIBLE);
        String text = "";
        String msg = getString(R.string.categories_across_the_app);
        // Each name is placed on its own line after the heading; for names A and B the text is the
        // heading, a line break, A, another line break, B. An empty list leaves just the heading.
        for (int i = 0; i < message.size(); i++) {
            text += System.getProperty("line.separator")+ message.get(i).getSubcategoryName();
        }
        previewtext.setText(msg + text);
    }

    @Override
    public void onMethodCallbackButton(String message) {
        // Shows the text the adapter sends as it is.
        activityText.setText(message);
    }

    /*
     *The following will show prompt
     **/
    public void showPrompt(View view) {
        // The prompt is built in one chained call from the target view, a dark olive green colour,
        // a DimBackground, the heading and description strings and the custom font, which is
        // passed twice.
        new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(this)
                .setTarget(view)
                .setBackgroundColour(getResources().getColor(R.color.darkolivegreen))
                .setPromptBackground(new DimBackground())
                .setPrimaryText(R.string.progress_heading)
                .setSecondaryText(R.string.progress_description)
                .setPrimaryTextTypeface(custom_font)
                .setSecondaryTextTypeface(custom_font)
                .show();
    }
}
