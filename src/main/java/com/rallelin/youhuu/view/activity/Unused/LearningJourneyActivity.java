/*
 * Shows a horizontal list of child learning-journey entries, passed in through
 * getLearningJourneyFromServer, and sizes the list's width by how many entries arrive. onCreate
 * goes fullscreen, inflates the layout, binds views in init and logs a CleverTap event whose
 * screen name depends on the "from" intent extra. When that extra equals "homescreen"
 * (case-insensitive), the back button is hidden, the cross is shown, and the screen closes itself
 * four seconds after the data arrives. In that case finish() also fades out instead of using the
 * default transition.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.LearningJourneyAdapter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.ArrayList;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import app.journey.LearningJourneyResponse;

public class LearningJourneyActivity extends BaseMarketingActivity implements View.OnClickListener {
    private RecyclerView journeyRecycler;
    private LearningJourneyAdapter learningJourneyAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Recycler width in pixels picked by getLearningJourneyFromServer; it stays 0 until that
     * method runs.
     */
    int width= 0;

    ImageView back_button,cross1;
    TextView heading;

    /**
     * Must run after setContentView, because each findViewById here needs the inflated layout.
     */
    private void init(){
        back_button = findViewById(R.id.back_button);
        cross1 = findViewById(R.id.cross1);
        heading = findViewById(R.id.heading);
        journeyRecycler = findViewById(R.id.beakercylcer);
        // Horizontal and not reversed, so entries run left to right.
        layoutManager = new LinearLayoutManager(LearningJourneyActivity.this, RecyclerView.HORIZONTAL, false);
        journeyRecycler.setLayoutManager(layoutManager);

        back_button.setOnClickListener(this);
        cross1.setOnClickListener(this);

        // Heading size is 3.5% of AppConstants.SCREEN_WIDTH in raw pixels, so 1080 gives 37.8 px;
        // while SCREEN_WIDTH is still 0 the size is 0.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((AppConstants.SCREEN_WIDTH * (3.5)/100)));
    }

    @Override
    public void finish() {
        // The transition override has to follow super.finish() to replace the exit animation: no
        // enter animation, and a fade_out for this screen.
        super.finish();

        if(getIntent()!=null && getIntent().getStringExtra("from").equalsIgnoreCase("homescreen"))
            overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Measures the display, sets the recycler width from the entry count, then builds the adapter
     * with the same entries and the screen height.
     */
    public void getLearningJourneyFromServer(LearningJourneyResponse learningJourneyResponse){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //  set recycler view layout width
        if (learningJourneyResponse.getChildLearningJourneyData().size() == 1) {
            // With a 1080 px wide display: one entry gives 270, two give 540, four give 981, and
            // five or any other count give the full 1080.
            width = (displayMetrics.widthPixels / 4);
            journeyRecycler.getLayoutParams().width = width;

        } else if (learningJourneyResponse.getChildLearningJourneyData().size() == 2) {
            width = (displayMetrics.widthPixels / 2);
            journeyRecycler.getLayoutParams().width = width;
        } else if (learningJourneyResponse.getChildLearningJourneyData().size() == 4) {
            // Division by 1.1 is done in double and then truncated: 1080 / 1.1 = 981.8, which
            // becomes 981.
            width = (int) (displayMetrics.widthPixels / 1.1);
            journeyRecycler.getLayoutParams().width = width;
        } else if (learningJourneyResponse.getChildLearningJourneyData().size() == 5) {
            width = displayMetrics.widthPixels;
            journeyRecycler.getLayoutParams().width = width;
        } else {
            // Counts of 0, 3 and 6 or more land here and get the full width, the same as five.
            width = displayMetrics.widthPixels;
            journeyRecycler.getLayoutParams().width = width;
        }

        // The cast needs getChildLearningJourneyData to return an actual ArrayList.
        learningJourneyAdapter = new LearningJourneyAdapter(LearningJourneyActivity.this,(ArrayList)learningJourneyResponse.getChildLearningJourneyData(), displayMetrics.heightPixels);
        journeyRecycler.setAdapter(learningJourneyAdapter);

        if(getIntent()!=null && getIntent().getStringExtra("from").equalsIgnoreCase("homescreen")) {
            back_button.setVisibility(View.INVISIBLE);
            cross1.setVisibility(View.VISIBLE);
            // Handler() binds to the calling thread's Looper, so this method must be called on a
            // thread that has one, such as the main thread; finish runs 4000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 4000);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons just call finish, so the fade-out rule in finish() applies to them too.
        switch (v.getId()){
            case R.id.back_button:

                finish();
                break;
            case R.id.cross1:

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_learning_journey);
        init();

        HashMap<String, Object> eventValue = new HashMap<>();

        if(getIntent()!=null && getIntent().getStringExtra("from").equalsIgnoreCase("homescreen"))
            eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Child Home");
        else
            eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Parent Corner");

        // The event name is the same on both paths; only the screen-name value changes.
        CleverTapTracker.CleverTapEventTrack("Parent Corner: Learning Journey", eventValue, LearningJourneyActivity.this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, and ContextWrapperHelper then wraps the localized context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
