/*
 * Gates the parent section behind a multiplication question. A random digit N from 1 to 9 is shown
 * as "N x 10 =", and keypad digits are appended to first_box until it holds two characters, at
 * which point check() compares them with N*10. A correct answer stops TimerService, sets the
 * shared timer flags, and then either opens ParentSectionDashboard or returns a result chosen by
 * the "from" extra. A wrong answer clears the boxes, plays a voice prompt and shows a dialog. The
 * screen can also be closed without answering through the cross icon, the back button or a
 * left-to-right swipe, which dispatchTouchEvent routes through a GestureDetector before any child
 * view sees the touch.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimerService;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class LockScreenActivity extends BaseMarketingActivity implements View.OnClickListener {
    private PreferenceStore preferencesStorage;
    private GestureDetector gestureDetector;
    /**
     * SwipeListener accepts a fling only if it moves more than SWIPE_MIN_DISTANCE px to the right,
     * goes faster than SWIPE_THRESHOLD_VELOCITY px per second horizontally, and drifts no more
     * than SWIPE_MAX_OFF_PATH px vertically.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private TextView number_text;
    private ImageView one, two, three, four, five, six, seven, eight, nine, zero, erase, cross;
    /**
     * first holds the multiplicand N from generateRandomNumber, and check() expects first_box to
     * read exactly N*10.
     */
    int first, second, third, forth;
    private TextView first_box, second_box, third_box, forth_box;
    private TextView marketing_text;
    private Button access_button;
    private final String[] numNames = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    private final String[] numValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private static final String LINK_REGEX = "((http:\\/\\/|https:\\/\\/)?(www.)?(([a-zA-Z0-9-]){2,2083}\\.){1,4}([a-zA-Z]){2,6}(\\/(([a-zA-Z-_\\/\\.0-9#:?=&;,]){0,2083})?){0,2083}?[^ \\n]*)";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // init() must follow setContentView, because it looks up every view in that layout.
        preferencesStorage = new PreferenceStore(getApplicationContext());
        init();

        //Clever Tap
        HashMap<String, Object> event = new HashMap<>();
        // Logs the screen view to CleverTap and Firebase Analytics with fixed names; nothing
        // logged here depends on the answer.
        event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ParentLock Screen");
        event.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("ParentLock Screen", event, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("ParentLock_Screen", bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // STOP_ANIMATION_ELEPH is a static flag in AppConstants, and it is reset to false each
        // time this screen comes to the foreground.
        AppConstants.STOP_ANIMATION_ELEPH = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context from LocaleHelper.onAttach is wrapped by ContextWrapperHelper and becomes
        // the base context before onCreate runs, so every resource this screen loads goes through
        // both.
        Context newBase = LocaleHelper.onAttach(base);
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Vertical travel above SWIPE_MAX_OFF_PATH rejects the fling, so a mostly vertical
            // gesture never closes the screen. For example, a fling from y=300 to y=600 (300 px)
            // is ignored whatever its horizontal distance.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;

            // left to right swipe closes the lock screen
            if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Closes the gate without calling setResult, so the caller gets the default
                // cancelled result. For example, moving from x=100 to x=260 (160 px) at 500 px/s
                // passes both thresholds.
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Receives only the events that dispatchTouchEvent passed on and no child view consumed.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    private void generateRandomNumber() {

        // Math.random() is in [0,1), so this value is in [1,10) and the cast gives 1 to 9. The
        // answer N*10 is therefore always two digits, from 10 to 90, which is why the keypad
        // checks at length 2. For example, 0.42 gives 4.78, which casts to 4 and is shown as "4 x
        // 10 =" with answer 40.
        first = (int) (Math.random() * 9 + 1);

        number_text.setText(first + " x 10 =");

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created in init(), and the null check covers touches delivered before
        // that.
        if (gestureDetector != null) {
            // Every touch is fed to the detector before the child views, so a swipe over the
            // keypad still closes the screen. When the detector reports an event handled, the
            // event is consumed here and never reaches the views.
            if (gestureDetector.onTouchEvent(ev))
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {

        gestureDetector = new GestureDetector(new SwipeListener());
        number_text = (TextView) findViewById(R.id.number_text);
        first_box = (TextView) findViewById(R.id.first_box);
        second_box = (TextView) findViewById(R.id.second_box);
        third_box = (TextView) findViewById(R.id.thrid_box);
        forth_box = (TextView) findViewById(R.id.forth_box);
        marketing_text = (TextView) findViewById(R.id.marketing_text);

        TextView heading = (TextView) findViewById(R.id.heading);

        one = (ImageView) findViewById(R.id.one);
        two = (ImageView) findViewById(R.id.two);
        three = (ImageView) findViewById(R.id.three);
        four = (ImageView) findViewById(R.id.four);
        five = (ImageView) findViewById(R.id.five);
        six = (ImageView) findViewById(R.id.six);
        seven = (ImageView) findViewById(R.id.seven);
        eight = (ImageView) findViewById(R.id.eight);
        nine = (ImageView) findViewById(R.id.nine);
        zero = (ImageView) findViewById(R.id.zero);
        erase = (ImageView) findViewById(R.id.erase);
        cross = (ImageView) findViewById(R.id.cross);
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        erase.setOnClickListener(this);
        cross.setOnClickListener(this);
        marketing_text.setOnClickListener(this);
        heading.setOnClickListener(this);

        access_button = (Button) findViewById(R.id.access_button);
        access_button.setOnClickListener(this);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The window width in pixels is stored in the static AppConstants.SCREEN_WIDTH, and every
        // text size below is a percentage of it.
        AppConstants.SCREEN_WIDTH = metrics.widthPixels;


        // Sizes are raw pixels scaled by width, so text keeps the same proportion on any screen.
        // At 1080 px wide, the heading is 32.4 px, the question 81 px, first_box 30.24 px and the
        // other boxes and the button 27 px.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));
        number_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 7.5 / 100));

        first_box.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.8 / 100));
        second_box.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        third_box.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        forth_box.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        marketing_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        // OR-ing the underline flag into the current paint flags keeps any flags already set.
        marketing_text.setPaintFlags(marketing_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        access_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        // The marketing link appears only when the shared flag is set. GONE takes it out of the
        // layout, so it uses no space and cannot be tapped.
        if (AppConstants.LOCK_MARKETING_TEXT_SHOW) {
            marketing_text.setVisibility(View.VISIBLE);
            marketing_text.setText(AppConstants.LOCK_MARKETING_TEXT);
        } else {
            marketing_text.setVisibility(View.GONE);
        }

        // The question is generated last, once number_text exists, and only once per activity
        // instance, so a new N appears only when the activity is created again.
        generateRandomNumber();
    }

    @Override
    public void onClick(View v) {
        // Each digit case follows the same pattern: it appends the digit while first_box's
        // untrimmed length is at most 2, then calls check() once the trimmed text is exactly two
        // characters. With N=7, tapping 7 gives "7" and no check, and tapping 0 gives "70", which
        // passes. A wrong pair such as "71" is cleared by check(), so the next tap starts a fresh
        // answer.
        switch (v.getId()) {
            case R.id.cross:
                // Stopping the current sound before playing keeps sounds from overlapping, and the
                // same stop-then-play order is used for the other buttons.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // finish() without setResult leaves the caller with the default cancelled result.
                finish();
                break;
            case R.id.zero:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "0");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.one:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "1");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.two:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "2");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.three:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "3");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.four:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "4");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.five:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "5");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.six:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "6");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.seven:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "7");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.eight:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "8");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.nine:
                if (first_box.getText().toString().length() <= 2) {
                    first_box.setText(first_box.getText().toString().trim() + "9");
                }
                if (first_box.getText().toString().trim().length() == 2) {
                    check();
                }
                break;
            case R.id.erase:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // Digits only ever go into first_box, so one erase tap clears the whole typed
                // answer rather than a single digit.
                earseWords();

                break;
            case R.id.access_button:
                SoundPlayer.stopMusic();
                // The access button only plays the OK sound, because the answer is checked as soon
                // as the second digit is typed.
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);
                break;

            case R.id.marketing_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // Opens AppConstants.LOCK_MARKETING_URL with ACTION_VIEW in whatever app handles
                // it; the gate is not finished, so it stays on the back stack.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.LOCK_MARKETING_URL));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void check() {
        // The length test and the string comparison together require exactly the two characters of
        // N*10. With N=3, "30" passes, while "03" and "31" fail.
        if ((first_box.getText().toString().length() == 2) && (first_box.getText().toString().equals(first * 10 + ""))) {

            // TimerService is stopped and IS_TIMER_ON/TIMER_OFF are set before any navigation, so
            // every success path leaves these shared flags in the same state.
            stopService(new Intent(getApplicationContext(), TimerService.class));

            AppConstants.IS_TIMER_ON = false;
            AppConstants.TIMER_OFF = true;
            // In offline mode the dashboard opens whatever the "from" extra holds, and no result
            // is set.
            if (AppConstants.OFFLINE_MODE) {
                startActivity(new Intent(getApplicationContext(),
                        ParentSectionDashboard.class));
            } else {
                // Online, the "from" extra chooses the result: 1 for
                // ParentRegistrationUsingGoogleSignUp, 2 for ParentRegistrationUsingFbSignUp, 3
                // for babymode, and RESULT_OK for LiveClass and LiveClassRefferal. A value
                // matching none of these sets no result, and the screen just closes.
                if (getIntent().getStringExtra("from") != null) {
                    if (getIntent().getStringExtra("from").equals("ParentRegistrationUsingGoogleSignUp")) {
                        setResult(1, new Intent());
                        finish();
                    } else if (getIntent().getStringExtra("from").equals("ParentRegistrationUsingFbSignUp")) {
                        setResult(2, new Intent());
                        finish();
                    } else if (getIntent().getStringExtra("from").equals("babymode")) {
                        setResult(3, new Intent());
                        finish();
                    } else if (getIntent().getStringExtra("from").equals("LiveClass")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (getIntent().getStringExtra("from").equals("LiveClassRefferal")) {
                        // LiveClassRefferal adds an "action" extra of "FriendsActivity" to
                        // RESULT_OK, which is what sets it apart from the plain LiveClass result.
                        Intent intentRefferal = new Intent();
                        intentRefferal.putExtra("action", "FriendsActivity");
                        setResult(RESULT_OK, intentRefferal);
                        finish();
                    }
                } else {
                    // Both outcomes of ConnectivityReceiver.manualCheck() start
                    // ParentSectionDashboard.
                    if (ConnectivityReceiver.manualCheck()) {
                        startActivity(new Intent(getApplicationContext(),
                                ParentSectionDashboard.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(),
                                ParentSectionDashboard.class));
                    }
                }
            }
            // Closes the gate on every success path, including the branches that already called
            // finish() and a "from" value that matched no branch.
            finish();
        } else {
            // All four boxes are cleared, and the incorrect-answer voice plays before the dialog.
            // N is not regenerated, so the retry asks the same question.
            first_box.setText("");
            second_box.setText("");
            third_box.setText("");
            forth_box.setText("");

            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.INCORRECT_PASSWORD_VO);
            DialogHelper.showMessage(this, getString(R.string.correct_number), false);
        }
    }


    /**
     * Clears boxes from last to first and stops at the first non-empty one, so each call empties
     * at most one box. When all boxes are empty, it does nothing.
     */
    private void earseWords() {
        if (!forth_box.getText().toString().equals("")) {
            forth_box.setText("");
        } else if (!third_box.getText().toString().equals("")) {
            third_box.setText("");
        } else if (!second_box.getText().toString().equals("")) {
            second_box.setText("");
        } else if (!first_box.getText().toString().equals("")) {
            first_box.setText("");
        }
    }

    private String getAllLinksFromTheText(String text) {
        String links = "";
        Matcher m = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find())
            links = m.group();
        return links;
    }

    @Override
    public void onBackPressed() {

        // The back sound plays on both paths, and unlike the other sounds it is started without
        // stopping the current one first.
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);

        // Only babymode callers get a cancelled result on back. Every other caller, and a missing
        // "from", uses the default back behaviour.
        if (getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equals("babymode")) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            } else {
                super.onBackPressed();
            }
        } else super.onBackPressed();
    }
}
