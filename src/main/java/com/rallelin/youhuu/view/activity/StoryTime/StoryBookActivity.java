/*
 * Shows a downloaded picture book as page-curl spreads with narration, an intro and a closing
 * video, and an upgrade lock for partly locked books. init wires the views, the video player and
 * the listeners, and asks StoryBookPresenter for the book. storiesData then fills the image and
 * audio URL lists and downloads every image on a background thread before it starts the intro
 * video and the opening audio. When the intro video ends, CurlPageProvider is attached; it serves
 * two images per curl page, and pageFlipComplete plays that page's narration or shows the lock.
 * The shared playingSound string tells the sound completion listener whether to show the swipe
 * hint, start the ending via endStory, or reveal the end layout, and leaving through back or close
 * reports reading stats via StatsPresenter.
 */
package com.rallelin.youhuu.view.activity.StoryTime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.misc.NotificationEntry;
import com.rallelin.youhuu.presenter.StoryBookPresenter;
import com.rallelin.youhuu.presenter.StatsPresenter;
import com.rallelin.youhuu.util.flip2.CurlPage;
import com.rallelin.youhuu.util.flip2.CurlView2;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.rallelin.youhuu.interfaces.SoundCompletionListener;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.story.StatsRequest;
import app.story.StoriesResponse;
import app.story.Story;

public class StoryBookActivity extends BaseMarketingActivity implements View.OnClickListener {
    ImageView back_button;
    ImageView scroll_gesture_hand;
    TextView loadingtext,endtext;
    TextView tomorrowStory;
    PercentRelativeLayout endLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PlayerView videoView;
    Button btnUpgrade;
    Button closeButton;
    View blockView;
    private MusicPlayer voiceQuestionSound;
    Animation startAnim;
    Animation endAnim;
    private PreferenceStore preferencesStorage;
    private Animation swipe;
    /**
     * Set by getPageCount to whether the image list has an even length.
     */
    private boolean isEven = false;
    /**
     * Read from the partial_lock intent extra; when true, pages from AppConstants.StoryMaxPage
     * onward show lockUI instead of narration.
     */
    private boolean partial_lock = false;
    /**
     * Recomputed in sendStatsToServer just before each stats request.
     */
    private boolean bookCompleted = false;
    StoryBookPresenter storiesPresenter;
    private StatsPresenter storyStatPresenter;
    ArrayList<Story> storyArrayList;
    private CurlView2 mCurlView;
    /**
     * Index of the curl page last passed to updatePage; also used for the completion checks and
     * the analytics page count.
     */
    int currentIndex = 0;
    /**
     * Highest curl page index seen by updatePage, sent to the server as the pages-read count.
     */
    int maxPagesFlipped = 0;
    /**
     * Number of images in the loaded story, used as the divisor for the percentage logged in
     * onDestroy.
     */
    int bookSize = 0;
    /**
     * Comes from the bookID extra and is replaced by the story's own id in storiesData;
     * sendStatsToServer skips the request while it is empty.
     */
    String bookID = "";
    String bookName = "";
    PercentRelativeLayout lockUI;
    /**
     * Image index of the front side of the current curl page, always twice currentIndex.
     */
    private int pagenumbernext = 2;
    /**
     * Count of downloaded images, incremented on the download thread and pushed to the progress
     * bar.
     */
    private int progressStatus = 0;
    /**
     * Last decoded image, written by the download thread just before it is appended to mbitmaps.
     */
    Bitmap currentBitmap;
    ProgressBar progressBar;
    ExoPlayer exoPlayer;
    String endAudio = "";
    String bgAudio = "";
    /**
     * Holds book_opening, page_content or book_closing; the completion listener branches on it.
     */
    String playingSound = "";



    /**
     * True from download completion until the intro video ends; while set, the player starts when
     * ready, and the end of playback attaches the page provider.
     */
    private Boolean opening_promo = false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale helper first, so resources load in the chosen
        // language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }


    /**
     * Decoded page images in download order, so entry i belongs to imageurls entry i; loadBitmap
     * reads them by that index.
     */
    private ArrayList<Bitmap> mbitmaps = new ArrayList<>();

    private ArrayList<String> imageurls = new ArrayList<>();
    /**
     * One narration URL per curl page, indexed by the page index that pageFlipComplete receives.
     */
    private ArrayList<String> audiourls = new ArrayList<>();

    /**
     * A single thread, so the page images download one after another in list order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Turns a page by feeding the curl view a synthetic drag: a down event at the right edge, then
     * a move event every 5 ms that steps 10 px left, then an up event once x reaches the left
     * edge. For right 1080 and left 0, the moves run at 1080, 1070 and on down to 10, about 108
     * steps, and the up event comes at 0. The x position sits in a one-element array because the
     * anonymous Runnable can only capture effectively final locals, yet it must change that value.
     */
    private void loadNextPageWithFlipAnimation() {
        // Simulate a swipe from the right edge to the left edge to turn the page
        int[] fromXPosition = new int[]{mCurlView.getRight()};
        final int fromYPosition = mCurlView.getTop();
        final int toXPosition = mCurlView.getLeft();
        final long downTime = SystemClock.uptimeMillis();
        final long eventTime = SystemClock.uptimeMillis();
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                fromXPosition[0],
                fromYPosition,
                0
        );
        mCurlView.dispatchTouchEvent(motionEvent);
        final Handler handler;
        handler = new Handler();
        // The Runnable reposts itself on the same handler, so each step runs on the UI thread
        // after the previous one.
        handler.postDelayed(new Runnable() {
            public void run() {
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_MOVE,
                        fromXPosition[0],
                        fromYPosition,
                        0
                );
                mCurlView.dispatchTouchEvent(motionEvent);
                fromXPosition[0] -= 10;
                if (fromXPosition[0] > toXPosition) {
                    handler.postDelayed(this, 5);
                } else {
                    MotionEvent upEvent = MotionEvent.obtain(
                            downTime,
                            eventTime,
                            MotionEvent.ACTION_UP,
                            fromXPosition[0],
                            fromYPosition,
                            0
                    );
                    mCurlView.dispatchTouchEvent(upEvent);
                }
            }
        }, 5);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_storytest);
        Window w = getWindow();
        // Hides the status bar and keeps the screen on while this window is visible.
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        // Logs the same screen view to both the tracker and Firebase Analytics, with matching
        // keys.
        HashMap<String, Object> clevertapmap = new HashMap<>();
        clevertapmap.put("Screen_Name", "StoryBook Screen");
        clevertapmap.put("Action", "Viewed");
        CleverTapTracker.CleverTapEventTrack("StoryBook Screen", clevertapmap, this);
        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "StoryBook Screen");
        bundle.putString("Action", "Viewed");
        mFirebaseAnalytics.logEvent("StoryBook_Screen", bundle);
    }
    @Override
    public void onBackPressed(){
        // The superclass handles the back press; the simulated click then runs the back-button
        // branch of onClick, which stops audio, sends stats and finishes.
        super.onBackPressed();
        back_button.performClick();
    }

    /**
     * Marks the book complete when the current curl page index plus one reaches the narration
     * count; for example, 5 narrations and currentIndex 4 give completed. The request needs a
     * numeric bookID, since Integer.parseInt throws on other text, and it sends the stored
     * childid.
     */
    private void sendStatsToServer(){
        if((currentIndex+1) >= audiourls.size()){
            bookCompleted = true;
        }else{
            bookCompleted = false;
        }
        if (bookID.isEmpty()) {
            return;
        }
        StatsRequest statsRequest = new StatsRequest(Integer.parseInt(bookID), preferencesStorage.getStringData("childid"), maxPagesFlipped, partial_lock, bookCompleted);
        storyStatPresenter.callPresenter(this, statsRequest);
    }

    public void init() {
        // Both extras are optional; without a bookID extra, the presenter is asked with an empty
        // id.
        if (getIntent() != null && getIntent().getStringExtra("bookID") != null) {
            bookID = getIntent().getStringExtra("bookID");
        }

        if (getIntent() != null && getIntent().hasExtra("partial_lock")){
            partial_lock = getIntent().getBooleanExtra("partial_lock",false);
        }

        preferencesStorage = new PreferenceStore(this);

        startAnim = AnimationUtils.loadAnimation(this, R.anim.zm_fade_in);
        endAnim = AnimationUtils.loadAnimation(this, R.anim.zm_fade_out);
        swipe = AnimationUtils.loadAnimation(this, R.anim.swipe_gesture_horizontal);

        voiceQuestionSound = new MusicPlayer();
        storyArrayList = new ArrayList<>();
        blockView = findViewById(R.id.blockView);
        tomorrowStory = findViewById(R.id.tomorrowStory);
        loadingtext = findViewById(R.id.loadingtext);
        endtext = findViewById(R.id.endtext);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        endLayout = findViewById(R.id.endLayout);
        storiesPresenter = new StoryBookPresenter();
        storyStatPresenter = new StatsPresenter();
        // The book is requested with whatever bookID holds at this point.
        storiesPresenter.callPresenter(this, bookID);

        scroll_gesture_hand = findViewById(R.id.scroll_gesture_hand);
        back_button = findViewById(R.id.back_button);
        closeButton = findViewById(R.id.closeButton);
        btnUpgrade = findViewById(R.id.btnUpgrade);

        lockUI = findViewById(R.id.flip_stopper);

        back_button.setOnClickListener(this);
        closeButton.setOnClickListener(this);



        // Setting a listener makes lockUI clickable, so it takes the taps that land on it; onClick
        // has no case for its id, so those taps do nothing.
        lockUI.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);


        videoView = findViewById(R.id.video_view);

        // The player is loaded with the bundled intro video, prepared and left paused; storiesData
        // starts it once every image is downloaded.
        exoPlayer = new ExoPlayer.Builder(this).build();
        videoView.hideController();
        videoView.setPlayer(exoPlayer);
        exoPlayer.clearMediaItems();
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.story_intro)));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(false);

        // When a sound completes, the closing audio leads to the end layout. Otherwise, once the
        // last narration ends (currentIndex + 1 reaching audiourls.size()), the ending starts;
        // before that, the animated swipe hint shows. The opening welcome audio also takes the
        // non-closing branch.
        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
            @Override
            public void onCompleted() {
                if(playingSound.equalsIgnoreCase("book_closing")){
                    endLayout.setVisibility(View.VISIBLE);
                }else {
                    if ((currentIndex + 1) >= audiourls.size()) {
                        endStory();
                    } else {
                        scroll_gesture_hand.setVisibility(View.VISIBLE);
                        scroll_gesture_hand.startAnimation(swipe);
                    }
                }
            }
        });



        swipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the hand again when its animation run ends, so the hint shows once per
                // finished sound.
                scroll_gesture_hand.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        // Restores the curl page index kept by onRetainCustomNonConfigurationInstance across a
        // configuration change; a missing or non-Integer value falls back to page 0.
        int index = 0;
        try {
            if (getLastCustomNonConfigurationInstance() != null) {
                index = (Integer) getLastCustomNonConfigurationInstance();
            }
        } catch (Exception e){
            index = 0;
        }
        // No page provider is set here; pages get content only after the intro video has ended.
        mCurlView = (CurlView2) findViewById(R.id.curl);
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        // The same color that loadBitmap fills behind each image, so the page margins match the
        // view.
        mCurlView.setBackgroundColor(0xFFECD2AD);

        mCurlView.setAllowLastPageCurl(false);



        // Drives the intro and closing videos from the playback state.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // 4: playback ended
                if (playbackState == 4) {
                    // Only the intro playback, flagged by opening_promo, leads into the book; the
                    // closing video runs with the flag cleared and has no effect here when it
                    // ends.
                    if(opening_promo) {
                        videoView.startAnimation(startAnim);
                        startAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The provider is attached only after the video view's fade-in
                                // ends, so the curl pages get content then.
                                mCurlView.setPageProvider(new CurlPageProvider());
                                videoView.startAnimation(endAnim);
                                videoView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The closing video is queued and prepared now but kept paused until
                        // endStory calls play; clearing opening_promo stops the ready branch from
                        // starting it early.
                        exoPlayer.clearMediaItems();
                        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse("https://storage.example/live-class-test/stories/op_closing.mp4")));
                        exoPlayer.prepare();
                        exoPlayer.setPlayWhenReady(false);
                        opening_promo = false;
                    }
                // 3: ready to play
                }else if (playbackState == 3) {
                    // While images are still downloading, the progress bar is visible, so a player
                    // that turns ready early waits; the download completion calls play itself.
                    if(opening_promo) {
                        if (progressBar.getVisibility() == View.GONE) {
                            exoPlayer.play();
                        }
                    }
                }
            }
        });

    }


    /**
     * Page provider for CurlView
     */
    private class CurlPageProvider implements CurlView2.PageProvider {


        /**
         * Draws image index on a width by height bitmap filled with the page color. The image is
         * scaled to full width, or to full height if that would overflow, then centred, with a
         * filled rectangle drawn under it at the same bounds. For example, a 1080x1920 page and an
         * image with intrinsic size 800x600 give w 1080, h 810 and top (1920-810)/2 = 555. The
         * index must be below mbitmaps.size().
         */
        private Bitmap loadBitmap(int width, int height, int index) {

            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFFECD2AD);

            Canvas canvas = new Canvas(b);

            Drawable drawable = new BitmapDrawable(getResources(), mbitmaps.get(index));



            // Get rect
            Rect rect = new Rect(0, 0, width - 0, height - 0);

            // Scale the bitmap to fit the screen
            int w = rect.width() - 0;
            int h = drawable.getIntrinsicHeight() * w / drawable.getIntrinsicWidth();
            if (h > rect.height() - 0) {
                h = rect.height() + 0;
                w = drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight();
            }

            rect.left += (rect.width() - w) / 2 - 0;
            rect.right = rect.left + w + 2 * 0;
            rect.top += (rect.height() - h) / 2 - 0;
            rect.bottom = rect.top + h + 2 * 0;


            Paint paint = new Paint();
            paint.setColor(0xFFA3352C);
            canvas.drawRect(rect, paint);


            rect.left += 0;
            rect.right -= 0;
            rect.top += 0;
            rect.bottom -= 0;


            drawable.setBounds(rect);
            drawable.draw(canvas);


            return b;
        }

        @Override
        public int getPageCount() {
            // Two images make one curl page, so the count rounds down; for example, 7 images give
            // 3 pages and isEven false.
            if(imageurls.size()%2 == 0){
                isEven = true;
            }else{
                isEven = false;
            }
            return imageurls.size() / 2;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            // Records the page for stats and completion checks before drawing it.
            currentIndex = index;
            pagenumbernext = currentIndex * 2;

            // maxPagesFlipped only grows, so turning back does not lower the reported count.
            if(maxPagesFlipped < currentIndex){
                maxPagesFlipped = currentIndex;
            }

            // Marks page narration as the current sound, so the completion listener treats its end
            // as a page end rather than the closing audio.
            playingSound = "page_content";

            // Each curl page shows two story images, front (1) and back (2).
            Bitmap front = loadBitmap(width, height, pagenumbernext);
            page.setTexture(front, 1);
            // For curl page 2, this draws images 4 and 5.
            Bitmap back = loadBitmap(width, height, pagenumbernext + 1);
            page.setTexture(back, 2);
            // Restarts the page flip sound for each page drawn.
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(StoryBookActivity.this, AppConstants.PAGEFLIP);
        }

        @Override
        public void pageFlipComplete(int index) {

            // Reaching page 0 starts the background track from bgAudio.
            if(index == 0){
                MusicPlayer.playinBG(bgAudio,true);
            }

            // With partial_lock, any page index at or past the parsed StoryMaxPage stops
            // narration, shows the unlock overlay and logs the popup; for example, a limit of 3
            // locks index 3 onward. Other pages hide the overlay and play the narration at the
            // same index, so audiourls needs an entry for each page index.
            if(partial_lock && index >= Integer.parseInt(AppConstants.StoryMaxPage)){
                MusicPlayer.stopMusic();
                lockUI.setVisibility(View.VISIBLE);

                HashMap<String, Object> clevertapmap = new HashMap<>();
                clevertapmap.put("Action", "Popup Show");
                clevertapmap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Story Book Screen");
                CleverTapTracker.CleverTapEventTrack("UnLock Popup", clevertapmap, StoryBookActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString("Action", "Popup Show");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Story Book Screen");
                mFirebaseAnalytics.logEvent("UnLock_Popup", bundle);
            }else {
                lockUI.setVisibility(View.GONE);
                MusicPlayer.sayQuestion(audiourls.get(index));
            }

        }
    }


    @Override
    protected void onDestroy() {

        // Audio is stopped and the player released before the final analytics are sent.
        MusicPlayer.stopMusic();
        MusicPlayer.stopMusicBG();
        storiesPresenter.dismissDialog();
        exoPlayer.release();

        HashMap<String, Object> clevertapmap = new HashMap<>();
        clevertapmap.put("Screen_Name", "StoryBook Screen");
        clevertapmap.put("Page Count", currentIndex);
        clevertapmap.put("Book Name", bookName);
        try {
            // Percentage of images reached: currentIndex 3 in a 10-image book gives 3*2*100/10 =
            // 60, and the integer division has already dropped any decimals. A bookSize of 0
            // throws ArithmeticException, which is caught, so the event is logged without a
            // percentage.
            clevertapmap.put("Percentage", Math.round(((int) currentIndex * 2 * 100 / bookSize) * 100.0) / 100);
        }catch (Exception e){}
        CleverTapTracker.CleverTapEventTrack("StoryBook Screen", clevertapmap, this);
        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "StoryBook Screen");
        bundle.putInt("PageCount", currentIndex);
        try {
            bundle.putString("Percentage", String.valueOf(Math.round(((int) currentIndex * 2 * 100 / bookSize) * 100.0) / 100));
        }catch (Exception e){}
        mFirebaseAnalytics.logEvent("StoryBook_Screen", bundle);

        super.onDestroy();
    }


    @Override
    public void onPause() {

        // The curl view and both audio channels pause with the activity and are resumed in
        // onResume.
        super.onPause();

        mCurlView.onPause();
        MusicPlayer.pauseMusic();
        MusicPlayer.pauseMusicBG();


    }

    @Override
    public void onResume() {

        super.onResume();

        mCurlView.onResume();
        MusicPlayer.resumeMusic();
        MusicPlayer.resumeMusicBG();


    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Keeps the curl page index across a configuration change; init reads it back.
        return mCurlView.getCurrentIndex();
    }

    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView2.OnSizeChangedListener {
        /**
         * Called by the curl view with its new size; a square size counts as portrait.
         */
        @Override
        public void onSizeChanged(int w, int h) {
            // Landscape shows two pages, portrait one
            if (w > h) {
                mCurlView.setViewMode(2);
            } else {
                mCurlView.setViewMode(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and close share the same exit: stop both audio channels and send stats. When
            // the screen was opened from a push notification, LoginActivity is started before
            // finishing.
            case R.id.back_button : {
                MusicPlayer.stopMusic();
                MusicPlayer.stopMusicBG();
                sendStatsToServer();
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            }

            case R.id.closeButton : {
                MusicPlayer.stopMusic();
                MusicPlayer.stopMusicBG();

                HashMap<String, Object> clevertapmap = new HashMap<>();
                clevertapmap.put("Action", "Close Button");
                CleverTapTracker.CleverTapEventTrack("StoryBook Screen", clevertapmap, this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Close Button");
                mFirebaseAnalytics.logEvent("StoryBook_Screen", bundle);

                sendStatsToServer();
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            }

            // The upgrade path leaves for OffersActivity without sending reading stats.
            case R.id.btnUpgrade : {
                MusicPlayer.stopMusic();
                MusicPlayer.stopMusicBG();

                HashMap<String, Object> clevertapmap = new HashMap<>();
                clevertapmap.put("Action", "Upgrade Click");
                clevertapmap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Story Book Screen");
                CleverTapTracker.CleverTapEventTrack("UnLock Popup", clevertapmap, this);

                Bundle bundle = new Bundle();
                bundle.putString("Action", "Upgrade Click");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Story Book Screen");
                mFirebaseAnalytics.logEvent("UnLock_Popup", bundle);

                startActivity(new Intent(this, OffersActivity.class).putExtra("screen", "StoryTime").putExtra("offerprice", "st99"));
                finish();
                break;
            }

            default:break;
        }
    }


    /**
     * Shows the in-app notification from the server result when one is present, through the base
     * marketing activity.
     */
    public void getDataFromServer(NotificationEntry result) {
        if (null != result.getInappNotification()) {
            showNotification(result.getInappNotification());
        }
    }


    /**
     * Uses only the first story of the response. Its images and narrations fill imageurls and
     * audiourls, its name and id replace bookName and bookID, and its image count becomes the
     * progress bar maximum. A null or empty story list shows the no-story text and the back button
     * instead.
     */
    public void storiesData(StoriesResponse storiesResponse) {

        if (storiesResponse.getStories() != null && storiesResponse.getStories().size() > 0) {

            progressBar.setMax(((Story) storiesResponse.getStories().get(0)).getBookImages().size());
            progressBar.setVisibility(View.VISIBLE);
            loadingtext.setVisibility(View.VISIBLE);

            imageurls.addAll(((Story) storiesResponse.getStories().get(0)).getBookImages());
            audiourls.addAll(((Story) storiesResponse.getStories().get(0)).getBookVos());
            endAudio = storiesResponse.getBookCloseAudio();
            bgAudio = storiesResponse.getBg_music();
            bookName = ((Story) storiesResponse.getStories().get(0)).getBookName();
            // The stats name the book that was loaded, also when none was passed in (push opens).
            bookID = ((Story) storiesResponse.getStories().get(0)).getId();
            bookSize = ((Story) storiesResponse.getStories().get(0)).getBookImages().size();

            // Download all page images in the background, updating the progress bar per image
            executor.execute(() -> {
                // An image that fails to download stops the loop and shows the no-story message
                // and the back button, so the completion block below never runs.
                for (int i = 0; i < imageurls.size(); i++) {
                    // Each image is fetched over an instrumented HTTP connection, decoded and
                    // appended, so mbitmaps stays in imageurls order.
                    try {
                        URL url = new URL(imageurls.get(i));
                        URLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        conn.connect();
                        try (InputStream in = conn.getInputStream()) {
                            currentBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            ((HttpURLConnection) conn).disconnect();
                        }
                        mbitmaps.add(currentBitmap);
                        // The count is captured in a final local so the UI-thread lambda sees this
                        // step's value. For example, with 12 images, the twelfth download sets
                        // progress to 12, equal to the maximum, which starts the intro video, the
                        // opening audio and the welcome narration.
                        final int done = ++progressStatus;

                        runOnUiThread(() -> {
                            progressBar.setProgress(done);
                            if (progressBar.getProgress() == progressBar.getMax()) {
                                progressBar.setVisibility(View.GONE);
                                loadingtext.setVisibility(View.GONE);
                                opening_promo = true;
                                exoPlayer.play();
                                MusicPlayer.playinBG(storiesResponse.getBookOpenAudio(),false);
                                MusicPlayer.sayQuestion(storiesResponse.getWelcome_audio());
                                playingSound = "book_opening";
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Action", "Download Complete");
                                CleverTapTracker.CleverTapEventTrack("StoryBook Screen", map, StoryBookActivity.this);
                                Bundle bundle = new Bundle();
                                bundle.putString("Action", "Download Complete");
                                mFirebaseAnalytics.logEvent("StoryBook_Screen",bundle);
                            }
                        });
                    }catch (Exception e){
                        Log.e("Asd", "Page image download failed", e);
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                            loadingtext.setVisibility(View.GONE);
                            tomorrowStory.setVisibility(View.VISIBLE);
                            back_button.setVisibility(View.VISIBLE);
                        });
                        return;
                    }
                }
            });
            // shutdown lets the queued download run to its end, but the executor takes no further
            // tasks.
            executor.shutdown();
        } else {
            tomorrowStory.setVisibility(View.VISIBLE);
            back_button.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Starts the closing sequence after the last narration: it stops the background music, plays
     * the closing video queued when the intro ended, plays endAudio and hides the pages. Setting
     * playingSound to book_closing makes the completion listener show the end layout once that
     * audio ends.
     */
    public void endStory(){
        MusicPlayer.stopMusicBG();
        exoPlayer.play();
        MusicPlayer.sayQuestion(endAudio);
        playingSound = "book_closing";
        videoView.setVisibility(View.VISIBLE);
        mCurlView.setVisibility(View.GONE);
        opening_promo=false;

        HashMap<String, Object> clevertapmap = new HashMap<>();
        clevertapmap.put("Action", "Book Complete");
        CleverTapTracker.CleverTapEventTrack("StoryBook Screen", clevertapmap, this);
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Book Complete");
        mFirebaseAnalytics.logEvent("StoryBook_Screen", bundle);

    }

}
