/*
 * A timed balloon-popping screen that ends with a recommended next subcategory. onCreate runs init
 * to bind the views, start the background sound and, unless the game was entered from the toy
 * room, request a recommendation. The play button calls startGame. It starts BalloonLaunchTask,
 * which picks random x positions on a worker thread and hands each one to the UI thread to launch
 * a Balloon. It also starts a countdown that fills the pie progress. Touched balloons call back
 * into popBalloon, which shows a splash. When time runs out, showEndPopup clears the field,
 * broadcasts "popping_done" and starts a second countdown that clicks the card. That click, like
 * the cross or back, finishes the activity with a result.
 */
package com.rallelin.youhuu.view.activity.Games.baloonnormal;

import app.catalog.Category;
import app.catalog.CatalogResponse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.RecommendationPresenter2;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PieProgressDrawable;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import tyrantgit.explosionfield.ExplosionField;
import com.rallelin.youhuu.util.ContextWrapperHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class BaloonPopActivity extends BaseMarketingActivity implements View.OnClickListener, Balloon.BalloonPopListener {

    PieProgressDrawable pieProgressDrawable;
    private ViewGroup mContentView;
    CountDownTimer timer;
    Long timeLimit;
    Button playbutton;
    ExplosionField mExplosionField;
    TextView timeLeft, card_name, subcompletetext;
    PercentRelativeLayout cardLayout;
    ImageView card_image, timeProgress;
    /**
     * Caps how many balloons one launch task sends, and is also the step by which the launch delay
     * shrinks per level.
     */
    private final int BALLOONS_PER_LEVEL = 250;
    private final int MIN_ANIMATION_DELAY = 500;
    private final int MAX_ANIMATION_DELAY = 1200;
    /**
     * Balloon rise times in milliseconds; launchBalloon clamps the level-based duration to at
     * least the minimum.
     */
    private final int MIN_ANIMATION_DURATION = 800;
    private final int MAX_ANIMATION_DURATION = 6000;
    PercentRelativeLayout popupinfo;
    ImageView infoheading, cross, startop;
    private int mLevel = 1;
    /**
     * Set in startGame and read by the launch task's loop through isPlaying.
     */
    private boolean mPlaying;
    private List<Balloon> mBalloons = new ArrayList<>();
    /**
     * qID stays empty unless recommendationCards finds a stored question for the recommended
     * subcategory.
     */
    String isEntryFromToyRoom, qID = "";
    LottieAnimationView opclap;
    FirebaseAnalytics mFirebaseAnalytics;
    BalloonLaunchTask mLauncher;
    /**
     * The recommended subcategory; while it is null, leaving the screen returns result code 4
     * instead of RESULT_OK.
     */
    Category nextData;
    private int count = 0;

    private void init() {
        // The game lasts 25000 ms when the intent carries no time-limit extra.
        timeLimit = getIntent().getLongExtra("time-limit", 25000);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mContentView = (ViewGroup) findViewById(R.id.content_view);
        playbutton = (Button) findViewById(R.id.playbutton);
        timeLeft = findViewById(R.id.timeleft);
        infoheading = (ImageView) findViewById(R.id.infoheading);
        popupinfo = (PercentRelativeLayout) findViewById(R.id.popupinfo);
        cardLayout = (PercentRelativeLayout) findViewById(R.id.cardLayout);
        card_name = findViewById(R.id.cardname);
        card_image = findViewById(R.id.card_image);
        subcompletetext = findViewById(R.id.subcompletetext);
        subcompletetext.setText("Section Completed");
        startop = (ImageView) findViewById(R.id.startop);
        cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        playbutton.setOnClickListener(this);
        opclap = (LottieAnimationView) findViewById(R.id.opclap);
        pieProgressDrawable = new PieProgressDrawable();
        timeProgress = (ImageView) findViewById(R.id.time_progress);
        timeProgress.setImageDrawable(pieProgressDrawable);
        pieProgressDrawable.setColor(ContextCompat.getColor(this, R.color.darkerolivegreen));
        pieProgressDrawable.setBorderWidth(3, this.getResources().getDisplayMetrics());
        mExplosionField = ExplosionField.attach2Window(BaloonPopActivity.this);
        playbutton.setVisibility(View.VISIBLE);
        popupinfo.setVisibility(View.VISIBLE);
        opclap.setVisibility(View.GONE);
        timeLeft.setVisibility(View.GONE);

        SoundPlayer.playMusic(BaloonPopActivity.this, AppConstants.BUBBLEBG);

        isEntryFromToyRoom = getIntent().getStringExtra("screen");
        // The presenter is asked for a recommendation only when the screen extra is not "toyroom".
        if (!isEntryFromToyRoom.equalsIgnoreCase("toyroom"))
            new RecommendationPresenter2().callPresenter(this, getIntent().getStringExtra("level_name"), getIntent().getStringExtra("learningBlockID"), false);

        }

    private void launchBalloon(int x) {
        // Runs on the UI thread for each x published by the launch task. Every balloon is 150 dp
        // tall and starts at the bottom edge of the screen.
        Balloon balloon = new Balloon(this, R.color.com_facebook_messenger_blue, "blue", 150, mLevel);
        mBalloons.add(balloon);
        balloon.setX(x);
        balloon.setY(AppConstants.SCREEN_HEIGHT + balloon.getHeight());
        mContentView.addView(balloon);

        // The rise time shortens by one second per level: level 1 gives 5000 ms, and from level 6
        // on the 800 ms floor applies.
        int duration = Math.max(MIN_ANIMATION_DURATION, MAX_ANIMATION_DURATION - (mLevel * 1000));
        balloon.releaseBalloon(AppConstants.SCREEN_HEIGHT, duration);
    }

    private void startGame() {
        // This must be true before the task starts, because the task's loop stops as soon as
        // isPlaying reads false.
        mPlaying = true;

        mLauncher = new BalloonLaunchTask();
        mLauncher.execute(mLevel);

        timer = new CountDownTimer(timeLimit, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                NumberFormat f = new DecimalFormat("00");
                // Progress is measured in whole elapsed seconds: with a 25000 ms limit and 15000
                // ms left, 10 s have passed, giving 10*100/25 = 40 percent.
                Long seconds = (timeLimit - millisUntilFinished) / 1000;

                updateProgress(Math.toIntExact(seconds * 100 / (timeLimit / 1000)));
            }

            @Override
            public void onFinish() {
                //show end popup
                updateProgress(100);
                // The end popup replaces timer with its own countdown, so later cancels act on
                // that countdown.
                showEndPopup();
            }
        }.start();

        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("Action", "Play");
        CleverTapTracker.CleverTapEventTrack("Bubble Game Screen", eventValues, this);
        Bundle params = new Bundle();
        params.putString("Action", "Play");
        mFirebaseAnalytics.logEvent("Bubble_Game_Screen", params);
    }

    @Override
    public void onClick(View v) {

        HashMap<String, Object> eventValues = new HashMap<>();
        Bundle params = new Bundle();

        int id = v.getId();
        // The play button hides the intro popup and starts the game; no other code path calls
        // startGame.
        if (id == R.id.playbutton) {
            popupinfo.setVisibility(View.GONE);
            startop.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.op_new, null));
            startGame();

        } else if (id == R.id.cardLayout) {
            // This branch runs on a tap or through the end countdown's performClick. It cancels
            // whichever countdown timer currently holds.
            if (timer != null)
                timer.cancel();

            // RESULT_OK needs the recommendation to have both an id and a name; otherwise the
            // result is code 4 and a Crashlytics log line is written.
            if (nextData != null && nextData.getId() != null && nextData.getName() != null) {

                Intent ret = new Intent();
                ret.putExtra("sid", nextData.getId());
                ret.putExtra("s_name", nextData.getName());
                ret.putExtra("s_image", nextData.getImage());
                ret.putExtra("qID", qID);
                setResult(RESULT_OK, ret);
                eventValues = new HashMap<>();
                eventValues.put("Category", AppConstants.VOICE_LEARNING_BLOCK);
                eventValues.put("Class", nextData.getName());
                eventValues.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Bubble POP");
                CleverTapTracker.CleverTapEventTrack("Suggested Book Screen", eventValues, this);
                params = new Bundle();
                params.putString("Learning_Block", AppConstants.VOICE_LEARNING_BLOCK);
                params.putString("Class_Name", nextData.getName());
                params.putString(AppConstants.FireBase_SCREEN_NAME, "Bubble POP");
                mFirebaseAnalytics.logEvent("Suggested_Book_Screen", params);

            } else {
                setResult(4);
                FirebaseCrashlytics.getInstance().log("CONTEXT_RESTRICTED Baloon");
            }

            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else if (id == R.id.cross) {
            // Cancelling with interruption wakes the task from its sleep, so it stops launching.
            // The game timer is left to onDestroy, which cancels it after finish.
            if (mLauncher != null)
                mLauncher.cancel(true);

            ((ViewGroup) mContentView).removeAllViews();
            eventValues = new HashMap<>();
            eventValues.put("Action", "Cross");
            CleverTapTracker.CleverTapEventTrack("Bubble Game Screen", eventValues, this);
            params = new Bundle();
            params.putString("Action", "Cross");
            mFirebaseAnalytics.logEvent("Bubble_Game_Screen", params);


            SoundPlayer.stopMusic();
            MusicPlayer.stopMusic();

            // Unlike the card branch, this branch needs only a non-null id to return RESULT_OK.
            if (nextData != null && nextData.getId() != null) {

                Intent ret = new Intent();
                ret.putExtra("sid", nextData.getId());
                ret.putExtra("s_name", nextData.getName());
                ret.putExtra("s_image", nextData.getImage());
                ret.putExtra("qID", qID);
                setResult(RESULT_OK, ret);
            } else
                setResult(4);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up every view by id.
        setContentView(R.layout.activity_baloon_pop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("Action", "Viewed");
        CleverTapTracker.CleverTapEventTrack("Bubble Game Screen", eventValues, this);
        Bundle params = new Bundle();
        params.putString("Action", "Viewed");
        mFirebaseAnalytics.logEvent("Bubble_Game_Screen", params);

    }

    @Override
    protected void onDestroy() {

        // Stopping both the timer and the task keeps their callbacks off this activity's views
        // after destruction; otherwise a running game timer would still call showEndPopup.
        if (timer != null)
            timer.cancel();
        if (mLauncher != null)
            mLauncher.cancel(true);
        // The clap animation is controlled only on API 26 and above, the same gate used when it is
        // played and paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            opclap.cancelAnimation();
        }

        MusicPlayer.stopMusic();
        SoundPlayer.stopMusic();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        MusicPlayer.pauseMusic();
        SoundPlayer.stopMusic();

        super.onPause();
    }

    @Override
    protected void onResume() {
        MusicPlayer.resumeMusic();

        SoundPlayer.playMusic(BaloonPopActivity.this, AppConstants.BUBBLEBG);

        super.onResume();
    }

    @Override
    public void popBalloon(Balloon balloon, boolean userTouch, MotionEvent event) {

        // Raw coordinates are relative to the screen, not to the balloon, so the splash lands at
        // the touch point in the content view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView container = new ImageView(getApplicationContext());

        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bubblesplash);

        // The bitmap is decoded only to read its size for centring: a touch at (500, 800) with a
        // 200x100 splash gives margins of 400 and 750.
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        // centre the splash image on the touch point
        lLayout.setMargins(x - (w / 2), y - (h / 2), 0, 0);

        container.setLayoutParams(lLayout);

        count++;

        SoundPlayer.playMusic(BaloonPopActivity.this, AppConstants.BUBBLEPOP);

        container.setImageResource(R.drawable.bubblesplash);

        mContentView.addView(container);
        // The balloon is removed after its splash is added. The splash remains until the next
        // removeAllViews.
        mContentView.removeView(balloon);
    }

    /**
     * Acts only when the response has at least one subcategory, and uses only the first one.
     */
    public void recommendationCards(CatalogResponse recResponse) {

        if (recResponse.getSubcategories().length > 0) {
            //get the latest question id recorded for this subcategory
            String selectQuery = "SELECT question_id FROM voicequestionstats WHERE subcategory_id= ? AND created_on=(SELECT MAX(created_on) FROM voicequestionstats WHERE subcategory_id= ?)";
            // The same id is bound twice, once for the outer filter and once for the
            // MAX(created_on) subquery.
            Cursor cr = DataSupport.findBySQL(selectQuery, String.valueOf(recResponse.getSubcategories()[0].getId()), String.valueOf(recResponse.getSubcategories()[0].getId()));
            // If several rows share the latest created_on, the loop keeps the last one read. With
            // no rows, qID keeps its previous value.
            if (cr.moveToFirst()) {
                do {
                    qID = cr.getString(cr.getColumnIndexOrThrow("question_id"));
                } while (cr.moveToNext());
            }
            cr.close();

            nextData = new Category();
            nextData = recResponse.getSubcategories()[0];
            // If the image fails to load, Picasso shows progress_image instead.
            Picasso.get().load(recResponse.getSubcategories()[0].getImage()).error(R.drawable.progress_image).into(card_image);
            card_name.setText(recResponse.getSubcategories()[0].getName());
        }
    }

    public void showEndPopup() {
        // mLauncher is set by startGame, which is the only code that starts the game timer whose
        // finish leads here.
        mLauncher.cancel(true);

        // Clears every balloon and splash still in the play area.
        mContentView.removeAllViews();

        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("Action", "Time Up");
        CleverTapTracker.CleverTapEventTrack("Bubble Game Screen", eventValues, this);
        Bundle params = new Bundle();
        params.putString("Action", "Time Up");
        mFirebaseAnalytics.logEvent("Bubble_Game_Screen", params);

        // The id and name extras are forwarded unchanged from the intent that opened this screen.
        Intent publishEvent = new Intent("popping_done");
        publishEvent.putExtra("id", getIntent().getStringExtra("id"));
        publishEvent.putExtra("name", getIntent().getStringExtra("name"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(publishEvent);

        infoheading.setImageResource(R.drawable.timesup);
        startop.setVisibility(View.VISIBLE);
        subcompletetext.setGravity(Gravity.LEFT);
        subcompletetext.setTextSize(16);
        subcompletetext.setText("Complete more chapters to play again");
        playbutton.setVisibility(View.GONE);
        startop.setVisibility(View.GONE);
        popupinfo.setVisibility(View.VISIBLE);
        opclap.setVisibility(View.VISIBLE);
        timeLeft.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            opclap.playAnimation();
        }
        //countdown text depends on whether the game was opened from the toy room
        timer = new CountDownTimer((int) (AppConstants.auto_startclass * 1000), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The text shows whole seconds left, modulo 60: with 9500 ms left it reads "9s".
                NumberFormat f = new DecimalFormat("0");

                if (isEntryFromToyRoom.equalsIgnoreCase("toyroom")) {

                    timeLeft.setText("Going Back in " + f.format((millisUntilFinished / 1000) % 60) + "s");
                } else {
                    timeLeft.setText("Class Starting in " + f.format((millisUntilFinished / 1000) % 60) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    opclap.pauseAnimation();
                }
                // This reuses the card click branch, so the screen closes automatically with the
                // same result a tap would give.
                cardLayout.performClick();
            }
        }.start();

    }

    /**
     * Sets the pie drawable's level to the percentage and invalidates the image view so the new
     * level is redrawn.
     */
    public void updateProgress(int percent) {
        pieProgressDrawable.setLevel(percent);
        timeProgress.invalidate();
    }

    /**
     * Static accessors that let the inner launch task read the playing flag and launch balloons
     * through the outer instance.
     */
    static boolean isPlaying(BaloonPopActivity activity) {
        return activity.mPlaying;
    }

    static void launchBalloonFromTask(BaloonPopActivity activity, int x) {
        activity.launchBalloon(x);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    /**
     * Runs the launch loop on a worker thread. Each x it publishes becomes a balloon through
     * onProgressUpdate on the UI thread.
     */
    private class BalloonLaunchTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            int level = params.length;
            level = params[0];

            // The base delay drops by 250 ms per level above 1, with a floor of 500 ms: level 1
            // gives 1200 ms, and level 4 gives 450 ms, clamped to 500.
            int initialDelay = Math.max(MIN_ANIMATION_DELAY, MAX_ANIMATION_DELAY - ((level - 1) * BALLOONS_PER_LEVEL));
            int delay = initialDelay / 2;
            int balloonsLaunched = 0;

            while (isPlaying(BaloonPopActivity.this) && balloonsLaunched < BALLOONS_PER_LEVEL) {

                // A new Random is seeded from the current time on each pass. The x value lies in
                // [0, SCREEN_WIDTH - 200).
                Random generator = new Random(new Date().getTime());
                int x = generator.nextInt(AppConstants.SCREEN_WIDTH - 200);
                publishProgress(x);
                balloonsLaunched++;

                // The sleep falls between delay and 2*delay - 1 ms: at level 1 that is 600 to 1199
                // ms between balloons.
                int offset = generator.nextInt(delay);
                long sleep = delay + offset;

                try {
                    // cancel(true) interrupts this sleep. The exception is caught, and the
                    // isCancelled check below then ends the loop.
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isCancelled()) break;
            }

            return null;
        }

        /**
         * Runs on the UI thread, which is required because launchBalloon adds views.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            int x = values[0];
            launchBalloonFromTask(BaloonPopActivity.this, x);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the cross branch, so it stops the task, clears the views, sets the
        // result and finishes in the same way.
        cross.performClick();
    }
}
