/*
 * Shows the child's video history in a two-column grid. init binds the views, attaches
 * ChildVideoHistoryAdapter and asks VideoHistoryPresenter to load the list. The list comes back
 * through videoListFromServer, which fills the adapter or shows the no-videos message. onCreate
 * runs init before logging the screen view to CleverTap and Firebase; onResume pauses background
 * music whenever the screen comes to the front, and onDestroy closes the presenter's dialog.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ChildVideoHistoryAdapter;
import com.rallelin.youhuu.presenter.VideoHistoryPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.BackgroundMusicPlayer;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import app.category.VideoPlaylist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ChildVideoHistoryActivity extends BaseMarketingActivity implements View.OnClickListener {

    private RecyclerView video_history_recycler_view;
    private ChildVideoHistoryAdapter childVideoHistoryAdapter;
    private TextView no_video_message;
    private VideoHistoryPresenter elephHistoryVideoListPresenter;
    private PreferenceStore preferencesStorage;
    private TextView heading;
    private ImageView back_button;
    private FirebaseAnalytics mFirebaseAnalytics;
    private DrawerController setupDrawer;
    /**
     * The adapter is attached before the presenter is called, so a result arriving through
     * videoListFromServer finds it in place.
     */
    public void init()
    {
        video_history_recycler_view = (RecyclerView)findViewById(R.id.video_history_recycler_view);
        no_video_message = (TextView)findViewById(R.id.no_video_msg);
        heading = (TextView)findViewById(R.id.heading);
        back_button = (ImageView)findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        // The heading is 3.5% of the screen width in pixels, for example 37.8 px on a
        // 1080-pixel-wide screen.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.5* AppConstants.SCREEN_WIDTH/100)));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        video_history_recycler_view.setLayoutManager(gridLayoutManager);
        childVideoHistoryAdapter = new ChildVideoHistoryAdapter(this);
        video_history_recycler_view.setAdapter(childVideoHistoryAdapter);
        no_video_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppConstants.SCREEN_WIDTH*3/100));
        elephHistoryVideoListPresenter = new VideoHistoryPresenter();
        elephHistoryVideoListPresenter.callPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildVideoHistoryActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_video_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        init();

        HashMap<String, Object> wizMap = new HashMap<>();

        wizMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Video History");
        wizMap.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Child Video History", wizMap, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Child_Video_History", bundle);
    }

    @Override
    protected void onDestroy() {
        elephHistoryVideoListPresenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on creation, so music started by another
        // screen is paused again on coming back.
        BackgroundMusicPlayer.pauseMusic();
    }
    public void videoListFromServer(VideoPlaylist videoPlaylist)
    {
        // Only a non-empty list hides the message and sets data; an empty array shows the message
        // and leaves whatever the adapter already holds.
        if(videoPlaylist.getVideoList().length > 0)
        {
            no_video_message.setVisibility(View.GONE);
            // Copies into a resizable ArrayList, since Arrays.asList alone returns a fixed-size
            // view of the array.
            ArrayList videoDataList = new ArrayList<>(Arrays.asList(videoPlaylist.getVideoList()));
            childVideoHistoryAdapter.setData(videoDataList);
        }
        else
        {
            no_video_message.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
            // Applies LocaleHelper's locale before the ViewPump wrap, so inflated views use the
            // app language.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
