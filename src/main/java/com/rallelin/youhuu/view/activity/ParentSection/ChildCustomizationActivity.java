/*
 * Lets a parent enter or edit a child's profile: name, gender, age group, preferred languages and
 * an optional photo. init picks add or edit mode from the intent, fills the views and asks
 * LanguageListPresenter for languages, which arrive in languageDataFromServer and become the
 * adapter the next button reads. Choices live both in boolean fields and in PreferenceStore keys
 * such as add_name, add_gender, add_age_group and imagepath, and submission reads the store. The
 * methods that take a child back, dataFromServerForNewChild and dataFromEdit, write the local
 * ChildProfile row and then either start the photo upload or navigate away.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.LanguageListAdapter;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.AddChildPresenter;
import com.rallelin.youhuu.presenter.ChildImagePresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.presenter.LanguageListPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import com.facebook.appevents.AppEventsLogger;

import app.child.AddChildRequest;
import app.child.Language;
import app.child.LanguageListResponse;

import app.childprofile.ChildItem;

import com.squareup.picasso.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.litepal.crud.DataSupport;

/**
 * One onClick switch serves every tappable view that init registers: the five age tiles, both
 * gender avatars, the camera frame, the birth date text, the cross and the next button.
 */
public class ChildCustomizationActivity extends BaseMarketingActivity implements View.OnClickListener {

    private TextView main_heading, language_heading, age_group_heading, gender_heading, boy_tv, girl_tv, dob;
    private ImageView age_1_iv, age_2_iv, age_3_iv, age_4_iv, age_5_iv, girl_avatar, boy_avatar, avatar, cross;
    private FrameLayout camera_frame;
    private Button next, save;
    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult use these values to tell gallery picks (1), camera shots (3),
     * storage requests (23) and camera requests (24) apart.
     */
    private int RESULT_LOAD_IMAGE = 1;
    private int STORAGE_PERMISSION_CODE = 23;
    private boolean is_child_added=false;
    private int CAMERA_PERMISSION_CODE = 24;
    private int RESULT_PICK_IMAGE = 3;
    private boolean english_flag = false, hindi_flag = false, telgu_flag = false, tamil_flag = false;
    private String[] language = {"", "", ""};
    private String lang = "";
    private boolean is_add_language = false;
    /**
     * Most of the parent's choices pass through this store rather than through fields. The submit
     * step and the server callbacks read them back by key, for example add_gender, add_age_group,
     * add_name, add_lang and imagepath.
     */
    private PreferenceStore preferencesStorage;
    private Bitmap bitmap;
    private RecyclerView language_list;
    private String from = "";
    private boolean is_free = true;
    private EditChildPresenter editChildPresenter;
    private AddChildPresenter addChildPresenter;
    private LanguageListPresenter languageListPresenter;
    private EditText child_name;
    /**
     * One flag per age tile. onClick, setDataToViews and the date listener each leave at most one
     * of the five true, and the next button refuses to submit while all five are false.
     * gender_selection becomes true once either avatar is tapped or an existing child is shown.
     */
    private boolean age_1_flag = false, age_2_flag = false, age_3_flag = false, age_4_flag, age_5_flag = false, gender_selection = false;

    /**
     * Each of these turns true as its check in the next-button handler passes; gender is also set
     * in setDataToViews. The final submit branch requires the name, gender, age and language
     * flags.
     */
    private boolean child_name_selection=false,child_gender_selection=false,
            child_age_selection=false,child_language_selection=false,child_dob_selection=false;
    private boolean is_edit=true;
    private ChildItem children_data;
    /**
     * The child's age in whole months and in days, both computed by the date listener. They start
     * at 0 and 1, so a profile submitted without a picked date passes both the 168-month limit and
     * the check that days must be above 0.
     */
    private int selected_months, selected_date = 1;
    /**
     * Today's date, read in init and used only as the first selection of the picker built in
     * onCreateDialog. month stays zero-based as Calendar returns it, which is also what
     * DatePickerDialog expects.
     */
    private int year, month, day;
    private String language_tosend="";

    /**
     * position comes from the intent in edit and offline flows and is "1" for a fresh add; "0"
     * selects the profile0.jpg cache file unless a new child is being added. dob_tobe_send is the
     * yyyy-MM-dd birth date sent to the server and stored locally, and it stays null when no date
     * is picked and the child had none.
     */
    private String position,dob_tobe_send=null;
    private ProgressBar language_loading_bar;
    private Calendar calendar;
    private boolean dob_current=false;

    private LanguageListAdapter languageSelectionAdapter;
    private LanguageListResponse server_language_list;
    /**
     * child_id selects the local ChildProfile rows the edit updates. It is taken from the intent's
     * child in edit mode, or from the childid preference when adding.
     */
    private String child_id, fixLanguage;

    /**
     * Runs when a date is confirmed in the picker. It counts the whole months from the birth date
     * to today and ticks the matching age tile, then stores the day count and formats the date
     * twice: dd-MM-yyyy for the dob view and yyyy-MM-dd in dob_tobe_send. Day 5 of month 3 of year
     * Y gives "05-03-Y" on screen and "Y-03-05" to send.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        // DatePicker months are zero-based, so monthIndex + 1 is the calendar month. That month is
        // used for the display string, both Joda dates and the value sent to the server.
        @Override
        public void onDateSet(DatePicker view, int year, int monthIndex, int dayOfMonth) {
            int month=(monthIndex + 1);
            String selected_month = month + "";
            if (month <= 9) {
                selected_month = "0" + selected_month;
            }
            LocalDate starting = new LocalDate(year, month, dayOfMonth);
            LocalDate ending = new LocalDate();
            ending = LocalDate.now();

            // monthsBetween counts only complete months. A child born 24 months and 20 days ago
            // gives 24 and lands on the first tile, and one more full month gives 25 and the
            // second tile. The bands are up to 24, 25–36, 37–48, 49–60 and 61–168. Above 168 no
            // branch runs, the tiles keep their state, and the next button rejects the value. Each
            // branch writes add_age_group with the flags, so a picked date replaces any tile
            // tapped earlier.
            Months age = Months.monthsBetween(starting, ending);

            selected_months=age.getMonths();
            if (selected_months <= 24) {
                age_1_iv.setImageResource(R.drawable.checked_0_15);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);

                preferencesStorage.saveStringData("add_age_group", "Babies");
                age_1_flag = true;
                age_2_flag = false;
                age_3_flag = false;
                age_4_flag = false;
                age_5_flag = false;
            } else if (selected_months > 24 && selected_months <= 36) {
                age_2_iv.setImageResource(R.drawable.checked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                preferencesStorage.saveStringData("add_age_group", "Toddler");

                age_2_flag = true;
                age_1_flag = false;
                age_3_flag = false;
                age_4_flag = false;
                age_5_flag = false;
            } else if (selected_months > 36 && selected_months <= 48) {
                age_3_iv.setImageResource(R.drawable.checked_3_4);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                preferencesStorage.saveStringData("add_age_group", "Young_Children");

                age_3_flag = true;
                age_4_flag = false;
                age_2_flag = false;
                age_1_flag = false;
                age_5_flag = false;
            } else if (selected_months > 48 && selected_months <= 60) {
                age_4_iv.setImageResource(R.drawable.checked_4_6);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                preferencesStorage.saveStringData("add_age_group", "Pre-K");
                age_4_flag = true;
                age_2_flag = false;
                age_3_flag = false;
                age_1_flag = false;
                age_5_flag = false;
            } else if (selected_months > 60 && selected_months <= 168) {
                age_5_iv.setImageResource(R.drawable.checked_6_8);
                age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                age_1_iv.setImageResource(R.drawable.unchecked_0_15);

                preferencesStorage.saveStringData("add_age_group", "School-Aged");
                age_5_flag = true;
                age_2_flag = false;
                age_3_flag = false;
                age_4_flag = false;
                age_1_flag = false;
            }

            LocalDate starting_date = new LocalDate(year, month, dayOfMonth);
            LocalDate ending_date = new LocalDate();
            ending_date = LocalDate.now();

            // The day count is 0 when today itself is picked, and the next button rejects that
            // through its selected_date <= 0 check.
            Days age_date = Days.daysBetween(starting_date, ending_date);

            selected_date = age_date.getDays();
            // Only the day is padded here, because the month was padded above. Day 7 of month 4 of
            // year Y gives "07-04-Y" on screen and "Y-04-07" to send, while day 17 gives
            // "17-04-Y".
            if (String.valueOf(dayOfMonth).length() == 1) {
                dob.setText("0"+dayOfMonth+"-" + selected_month + "-" + year);
                dob_tobe_send = year+"-" + selected_month+"-0"+dayOfMonth;
            }
            else {
                dob.setText(dayOfMonth + "-" + selected_month + "-" + year);
                dob_tobe_send = year + "-" + selected_month + "-"+dayOfMonth;
            }
        }
    };


    /**
     * Full screen is requested before the layout is inflated. init must follow setContentView
     * because it looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_child_customization);
        init();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled, and it is reached through showDialog(999) from the birth-date
        // tap. The Activity keeps the dialog it creates, so later taps reuse the same picker
        // instance. setMaxDate at the current time keeps future dates out of reach.
        switch (id) {
            case 999:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                return datePickerDialog;
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach and then
        // ContextWrapperHelper.wrap, in that order, before the Activity attaches it. Every
        // resource lookup on this screen goes through the result.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));

    }

    /**
     * Analytics clients are created in init and used by the click handler and the server
     * callbacks, so init must run before any of those.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;

    /**
     * Wires the views, reads the intent extras, sizes the text and starts the language request.
     * onClick depends on all of this, since the listeners, presenters and preference store are
     * created here.
     */
    public void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
        preferencesStorage = new PreferenceStore(this);
        editChildPresenter = new EditChildPresenter();
        addChildPresenter = new AddChildPresenter();
        PercentRelativeLayout parentRelativeLayout =(PercentRelativeLayout)findViewById(R.id.parent_layout);
        // Any touch on the root layout closes the soft keyboard, using the focused view's window
        // token. The listener returns true, so the touch is consumed by the layout itself.
        parentRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide keyboard here
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = ChildCustomizationActivity.this.getCurrentFocus();
                if (view == null) {
                    view = new View(ChildCustomizationActivity.this);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Keyboard is now hidden
                return true;
            }
        });
        main_heading = (TextView) findViewById(R.id.main_heading);
        camera_frame = (FrameLayout) findViewById(R.id.camera_frame);
        child_name = (EditText) findViewById(R.id.child_name_et);
        avatar = (ImageView) findViewById(R.id.avatar_iv);
        language_loading_bar = (ProgressBar) findViewById(R.id.language_loading_bar);
        camera_frame.setOnClickListener(this);
        language_heading = (TextView) findViewById(R.id.language_headline);
        language_list = (RecyclerView) findViewById(R.id.language_list);

        age_1_iv = (ImageView) findViewById(R.id.age_1_iv);
        age_1_iv.setOnClickListener(this);
        age_2_iv = (ImageView) findViewById(R.id.age_2_iv);
        age_2_iv.setOnClickListener(this);
        age_3_iv = (ImageView) findViewById(R.id.age_3_iv);
        age_3_iv.setOnClickListener(this);
        age_4_iv = (ImageView) findViewById(R.id.age_4_iv);
        age_4_iv.setOnClickListener(this);
        age_5_iv = (ImageView) findViewById(R.id.age_5_iv);
        age_5_iv.setOnClickListener(this);

        age_group_heading = (TextView) findViewById(R.id.age_group_headline);
        gender_heading = (TextView) findViewById(R.id.gender_headline);
        girl_avatar = (ImageView) findViewById(R.id.girl_avatar);
        girl_avatar.setOnClickListener(this);
        boy_avatar = (ImageView) findViewById(R.id.boy_avatar);
        boy_avatar.setOnClickListener(this);
        girl_tv = (TextView) findViewById(R.id.girl_tv);
        boy_tv = (TextView) findViewById(R.id.boy_tv);
        cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(this);
        dob = (TextView) findViewById(R.id.child_age);
        dob.setOnClickListener(this);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // from records where the screen was opened from. "editChild" or "PushNotification" switch
        // it to the edit layout, "addnewchild" sends the submission to AddChildPresenter, and null
        // marks first onboarding, which logs the screen view below.
        from = getIntent().getStringExtra("from");
        // Offline mode reads only position and never fills the views from the intent's child, so
        // the form starts empty there. Online, a "Child" extra means edit mode, and that child is
        // shown through setDataToViews.
        if (AppConstants.OFFLINE_MODE){
            if (getIntent().getSerializableExtra("Child")!=null){
                position=getIntent().getStringExtra("position");
            }else {
                is_edit=false;
                position=getIntent().getStringExtra("position");

            }
        }else {
            if (getIntent().getSerializableExtra("Child")!=null){
                position=getIntent().getStringExtra("position");
                children_data=(ChildItem) getIntent().getSerializableExtra("Child");
                setDataToViews(children_data);
            }
            else {
                is_edit=false;
                position="1";

                // Add mode pre-fills the name from add_name, which an earlier pass through this
                // screen may have saved. Nothing in this branch has set child_id yet, so it is
                // still null and is read from the childid preference.
                child_name.setText(preferencesStorage.getStringData("add_name"));
                if (child_id==null){
                    child_id = preferencesStorage.getStringData("childid");
                }

            }
        }


        next = (Button) findViewById(R.id.next_button);
        next.setOnClickListener(this);

        // With a null from, the CleverTap and Firebase screen events fire once per creation. With
        // "editChild" or "PushNotification", the cross appears and the button reads Save.
        if (from != null) {
            if (from.equals("editChild")||from.equalsIgnoreCase("PushNotification")) {
                cross.setVisibility(View.VISIBLE);
                next.setText(R.string.save);
                main_heading.setText(R.string.edit_child);
            }
        } else {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Customization Screen");
            prop.put("Category", "Child Onboarding");

            CleverTapTracker.CleverTapEventTrack("Child Customization Screen", prop, ChildCustomizationActivity.this);

            Bundle params = new Bundle();
            params.putString("Location", "Parent Corner");

            mFirebaseAnalytics.logEvent("Child_Customization_Screen",params);
        }

        // Text sizes are in pixels, scaled to the screen width. On a 1080 px wide screen the
        // heading gets 37.8 px and the 2.5% texts get 27 px.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        language_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SCREEN_WIDTH * 3 / 100);
        child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        age_group_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SCREEN_WIDTH * 3 / 100);
        gender_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SCREEN_WIDTH * 3 / 100);
        boy_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        girl_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        dob.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        // The language request starts last, after every view exists, because its answer fills
        // language_list and setLanguageData may read the children_data set earlier in init.
        languageListPresenter=new LanguageListPresenter();
        languageListPresenter.callPresenter(ChildCustomizationActivity.this, false);

    }

    /**
     * Receives the server language list. The progress bar is hidden in every case, but an empty
     * list is not stored and no adapter is built, so the next button keeps answering with the
     * loading toast.
     */
    public void languageDataFromServer(LanguageListResponse languageListResponse) {
        language_loading_bar.setVisibility(View.GONE);
        if (languageListResponse.getLanguages().size()>0) {
            this.server_language_list = languageListResponse;
            setLanguageData();
        }
    }

    private void setLanguageData() {
        ArrayList<Language> language_item_list=new ArrayList<>();


        // In edit mode the child's stored preference string is split on commas with any spaces
        // around them, so "English , Hindi" becomes English and Hindi. Each server language whose
        // name matches exactly is pre-checked, and the check is set on the server list's own
        // Language objects.
        if (children_data!=null) {
            List<String> chosenPref = Arrays.asList(children_data.getLang_pref().split("\\s*,\\s*"));
            for (Language language_item : server_language_list.getLanguages()) {
                if (chosenPref.contains(language_item.getName())) {
                    language_item.setIs_checked(true);
                }
                language_item_list.add(language_item);
            }
        }
        else {
            language_item_list.addAll(server_language_list.getLanguages());
        }
        // The adapter holds the Language objects whose is_checked flags the next button reads. It
        // is rebuilt whenever a non-empty list arrives.
        languageSelectionAdapter = new LanguageListAdapter(language_item_list, this);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);

        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        language_list.setLayoutManager(horizontalLayoutManager);
        language_list.setAdapter(languageSelectionAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results do nothing. Camera shots (code 3) come back as the temp.jpg
        // file the capture intent was told to write. Gallery picks (code 1) come back as a content
        // Uri in data.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_PICK_IMAGE) {
                // The camera result is read from the same external-storage file that onClick and
                // onRequestPermissionsResult pass as EXTRA_OUTPUT; the returned intent is not
                // used.
                File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
                            options);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The decode result is used without a null check, so an unreadable temp.jpg
                    // throws here and falls to the catch below, which only logs it.
                    if (width > 300) {
                        // Images wider than 300 px are scaled to exactly 300 wide. The height is
                        // scaled by 300 / width, so a 1200 x 900 photo gives a 300 x 225 copy.
                        // Photos 300 px wide or narrower skip
                        // this whole block, so nothing is written, stored or copied for them.
                        int newHeight = (height * 300 / width);

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                bitmap, 300, newHeight, false);
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
                        File dir = Environment.getExternalStorageDirectory();
                        File outFile = new File(dir + File.separator + "test.jpg");
                        outFile.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                        fileOutputStream.write(outStream.toByteArray());
                        fileOutputStream.close();
                        avatar.setImageBitmap(bitmap);
                        // For a camera shot, imagepath names test.jpg, the 300 px copy written
                        // just above. The cache copy made below is the file setDataToViews loads.
                        preferencesStorage.saveStringData("imagepath", outFile.getAbsolutePath());

                        // The cache name follows one rule in every branch of this method. Position
                        // "0" writes profile1.jpg when adding a new child and profile0.jpg
                        // otherwise, and any other position writes profile1.jpg. setDataToViews
                        // reads the same two names back, choosing by position alone.
                        if (position.equalsIgnoreCase("0")) {
                            if (from.equalsIgnoreCase("addnewchild")) {
                                File outputFile2 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                                copyFile(new File(outFile.getAbsolutePath()), outputFile2);
                                // temp.jpg is deleted only after its scaled copy has been written
                                // and copied into the cache.
                                f.delete();
                            } else {
                                File outputFile2 = new File(this.getExternalCacheDir() + "/profile0.jpg");
                                copyFile(new File(outFile.getAbsolutePath()), outputFile2);
                                f.delete();
                            }
                        } else {
                            File outputFile2 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                            copyFile(new File(outFile.getAbsolutePath()), outputFile2);
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (requestCode == RESULT_LOAD_IMAGE) {

                Uri _uri = data.getData();
                String newpath = "" + data.getData();

                // Uris from the Google Photos provider are decoded straight from the content
                // stream. The bitmap is then written at JPEG quality 30 directly into the cache
                // file, and that file also becomes imagepath.
                if (newpath.startsWith("content://com.google.android.apps.photos.content")) {
                    try {
                        InputStream is = getContentResolver().openInputStream(_uri);
                        if (is != null) {
                            Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            avatar.setImageBitmap(pictureBitmap);

                            File outputFile1 = null;
                            if (position.equalsIgnoreCase("0")) {
                                if (from.equalsIgnoreCase("addnewchild")) {
                                    outputFile1 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                                } else {
                                    outputFile1 = new File(this.getExternalCacheDir() + "/profile0.jpg");
                                }
                            } else {
                                outputFile1 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                            }
                            // Here imagepath is stored before the write and names the cache file
                            // chosen above.
                            preferencesStorage.saveStringData("imagepath", outputFile1.getAbsolutePath());
                            try {
                                FileOutputStream out = new FileOutputStream(outputFile1);
                                pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                                out.flush();
                                out.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other Uris are resolved to a file path through the MediaStore DATA column,
                    // and a null cursor aborts with a toast before anything is saved. That path
                    // becomes imagepath, so the upload uses the picked picture itself, not the
                    // shrunk copy made below.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(_uri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        Toast.makeText(getApplicationContext(), R.string.couldnot_load_image, Toast.LENGTH_LONG).show();
                        return;
                    }
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    try {
                        // The full-size bitmap is kept in the bitmap field for display and
                        // recycled in onDestroy.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), _uri);
                        avatar.setImageBitmap(bitmap);

                        preferencesStorage.saveStringData("imagepath", picturePath);
                        File outputFile = null;
                        //convert to smaller image
                        try {
                            int inSampleSize = 1;
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            options.inJustDecodeBounds = true;
                            options.inSampleSize = 6;

                            FileInputStream inputStream = new FileInputStream(new File(picturePath));
                            BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();

                            // adjust the sample size to create the smaller image
                            while ((options.outWidth / inSampleSize) / 2 >= 75 && (options.outHeight / inSampleSize) / 2 >= 75) {
                                inSampleSize *= 2;
                            }

                            options = new BitmapFactory.Options();
                            options.inSampleSize = inSampleSize;

                            // now decode the bitmap using sample options
                            inputStream = new FileInputStream(new File(picturePath));
                            // The second decode uses fresh options, so only the computed sample
                            // size applies. The result is written as a JPEG at quality 100 into a
                            // folder on external storage, which is created if it is absent.
                            Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();

                            // Write the smaller file to device storage
                            String ss = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OckyPocky";
                            File test = new File(ss);
                            if (!test.exists()) test.mkdirs();

                            File smallFile = new File(ss, "profile.png");
                            smallFile.createNewFile();

                            FileOutputStream outputStream = new FileOutputStream(smallFile);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                            outputFile = smallFile;
                        } catch (Exception exception) {
                            // the original picture is copied instead
                        }

                        File finalOutputFile = outputFile;


                        try {
                            File outputFile1 = null;
                            // The cache name follows the same rule as in the camera branch. An
                            // IOException from the copy is only logged.
                            if (position.equalsIgnoreCase("0")) {
                                if (from.equalsIgnoreCase("addnewchild")) {
                                    outputFile1 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                                } else {
                                    outputFile1 = new File(this.getExternalCacheDir() + "/profile0.jpg");
                                }
                            } else {
                                outputFile1 = new File(this.getExternalCacheDir() + "/profile1.jpg");
                            }
                            if (finalOutputFile==null) {
                                copyFile(new File(picturePath), outputFile1);

                            }else {

                                copyFile(finalOutputFile, outputFile1);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Every tap plays a sound first, and most cases stop any playing sound before starting the
        // new one.
        switch (v.getId()) {
            // Tapping an unselected tile ticks it and clears the other four; tapping the ticked
            // tile clears only that one. Either way add_age_group is written with this tile's key,
            // so the preference can name a group whose flag is now false. The next button checks
            // the flags, and the submission reads the preference.
            case R.id.age_1_iv:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);

                if (age_1_flag) {
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_1_flag = false;
                } else {
                    age_1_iv.setImageResource(R.drawable.checked_0_15);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_5_iv.setImageResource(R.drawable.unchecked_6_8);

                    age_1_flag = true;
                    age_2_flag = false;
                    age_3_flag = false;
                    age_4_flag = false;
                    age_5_flag = false;
                }
                preferencesStorage.saveStringData("add_age_group", "Babies");
                break;
            case R.id.age_2_iv:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);
                if (age_2_flag) {
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_2_flag = false;
                } else {
                    age_2_iv.setImageResource(R.drawable.checked_15_3);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_5_iv.setImageResource(R.drawable.unchecked_6_8);

                    age_2_flag = true;
                    age_1_flag = false;
                    age_3_flag = false;
                    age_4_flag = false;
                    age_5_flag = false;
                }
                preferencesStorage.saveStringData("add_age_group", "Toddler");
                break;
            case R.id.age_3_iv:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);

                if (age_3_flag) {
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_3_flag = false;
                } else {
                    age_3_iv.setImageResource(R.drawable.checked_3_4);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_5_iv.setImageResource(R.drawable.unchecked_6_8);

                    age_3_flag = true;
                    age_2_flag = false;
                    age_1_flag = false;
                    age_4_flag = false;
                    age_5_flag = false;
                }
                preferencesStorage.saveStringData("add_age_group", "Young_Children");
                break;
            case R.id.age_4_iv:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);
                if (age_4_flag) {
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_4_flag = false;
                } else {
                    age_4_iv.setImageResource(R.drawable.checked_4_6);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);
                    age_5_iv.setImageResource(R.drawable.unchecked_6_8);

                    age_4_flag = true;
                    age_2_flag = false;
                    age_3_flag = false;
                    age_1_flag = false;
                    age_5_flag = false;
                }
                preferencesStorage.saveStringData("add_age_group", "Pre-K");
                break;
            case R.id.age_5_iv:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);

                if (age_5_flag) {
                    age_5_iv.setImageResource(R.drawable.unchecked_6_8);
                    age_5_flag = false;
                } else {
                    age_5_iv.setImageResource(R.drawable.checked_6_8);
                    age_4_iv.setImageResource(R.drawable.unchecked_4_6);
                    age_2_iv.setImageResource(R.drawable.unchecked_15_3);
                    age_3_iv.setImageResource(R.drawable.unchecked_3_4);
                    age_1_iv.setImageResource(R.drawable.unchecked_0_15);

                    age_5_flag = true;
                    age_4_flag = false;
                    age_2_flag = false;
                    age_3_flag = false;
                    age_1_flag = false;
                }
                preferencesStorage.saveStringData("add_age_group", "School-Aged");
                break;
            case R.id.next_button:
                // Checks run in a fixed order, and each failure shows one message and returns:
                // languages loaded, non-blank name, gender, an age tile, at least one language,
                // age not over 168 months, and a birth date before today. lang is rebuilt on every
                // press by joining the checked names with commas and no spaces, for example
                // "English,Tamil".
                ChildItem childItem=new ChildItem();
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.OK_BUTTON);
                AppConstants.PAYMENT_FROM_LANGUAGE = false;
                lang = "";
                if (languageSelectionAdapter==null){
                    Toast.makeText(getApplicationContext(), getString(R.string.lang_loading), Toast.LENGTH_LONG).show();
                    return;
                }
                else {
                    for (Language language : languageSelectionAdapter.getLanguage_list()) {
                        if (language.isIs_checked()) {
                            if (lang.equals("")) {
                                lang = language.getName();
                            } else {
                                lang = lang + "," + language.getName();
                            }
                        }
                    }
                }

                // add_lang is saved before the checks, so it holds the latest language choice even
                // when a later check stops the submission. The analytics pushes after a save read
                // it back.
                preferencesStorage.saveStringData("add_lang", lang);


                if (child_name.getText().toString().trim().equals("")){
                    DialogHelper.showMessage(this, getString(R.string.enter_child_name), false);
                    return;
                }else {

                    child_name_selection=true;
                    // Only the blank check trims; the name is stored with any leading and trailing
                    // spaces as typed.
                    preferencesStorage.saveStringData("add_name", child_name.getText().toString());
                }

                 if (!gender_selection) {

                    DialogHelper.showMessage(this, getString(R.string.select_gender), false);
                    return;

                }else {

                    child_gender_selection=true;
                }

                if (!age_1_flag && !age_2_flag && !age_3_flag && !age_4_flag && !age_5_flag) {

                    DialogHelper.showMessage(this, getString(R.string.choose_age_group), false);

                    return;

                }else {
                    child_age_selection=true;
                }

                if (lang.equals("")) {

                    DialogHelper.showMessage(this, getString(R.string.choose_language), false);
                    return;

                }else {
                    child_language_selection=true;
                }



                Pattern pattern = Pattern.compile("(20)\\d\\d([-])(0[1-9]|1[012])\\2(0[1-9]|[12][0-9]|3[01])");
                Matcher matchDob = pattern.matcher(dob.getText().toString());

                 // Only a date picked in this session changes selected_months. In edit mode
                 // without a new pick it stays 0, so this check passes.
                 if (selected_months > 168) {

                    DialogHelper.showMessage(this, getString(R.string.age_max_years), false);
                    return;
                }

                 // A birth date of today gives 0 days and is rejected here. Without any pick, the
                 // starting value of 1 passes.
                 if (selected_date <= 0) {

                    DialogHelper.showMessage(this, getString(R.string.past_date), false);
                    return;
                }
                childItem.setDob(dob_tobe_send);
                childItem.setId(child_id);

                // Unless a child is being added, the local row for child_id gets the date of
                // birth, a fresh timestamp and the parent id before any server call, whatever the
                // server answers later.
                ChildProfile childProfile=new ChildProfile();
                childProfile.setDob(dob_tobe_send);
                // The timestamp is local time formatted as yyyy-MM-dd HH:mm:ss.SSS with the space
                // then replaced by T. dataFromEdit and dataFromServerForNewChild use the same
                // format.
                childProfile.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ","T"));
                String uuid = preferencesStorage.getStringData("parentid");
                childProfile.setParent_id(uuid);
                if (this.from == null || !this.from.equalsIgnoreCase("addnewchild")) {
                    // The where clause matches local rows by child_id, and this write is skipped
                    // entirely when adding a new child.
                    childProfile.updateAll("child_id = ?", child_id);
                }


               if (child_age_selection && child_name_selection &&
                       child_gender_selection && child_language_selection)
                {

                   // Adding sends an AddChildRequest whose gender, age group and name come from
                   // the preferences set by the taps above. Editing sends a ChildItem flagged as
                   // personalised and also records ispersonalised as "true" in preferences.
                   if (this.from!=null && this.from.equalsIgnoreCase("addnewchild")) {
                       AddChildRequest addChildRequest = new AddChildRequest();
                       addChildRequest.setDob(dob_tobe_send);
                       addChildRequest.setGender(preferencesStorage.getStringData("add_gender"));
                       addChildRequest.setAge_group(preferencesStorage.getStringData("add_age_group"));
                       addChildRequest.setName(preferencesStorage.getStringData("add_name"));
                       addChildRequest.setLang_pref(lang);

                       addChildPresenter.callPresenter(ChildCustomizationActivity.this, addChildRequest);
                   }else {

                       childItem.setAge_group(preferencesStorage.getStringData("add_age_group"));
                       childItem.setGender(preferencesStorage.getStringData("add_gender"));
                       childItem.setName(preferencesStorage.getStringData("add_name"));
                       childItem.setDob(dob_tobe_send);
                       childItem.setLang_pref(lang);
                       childItem.setId(child_id);
                       childItem.setIs_personalised(true);
                       preferencesStorage.saveStringData("ispersonalised","true");
                       editChildPresenter.callPresenter(ChildCustomizationActivity.this, childItem, child_id);
                   }
                }
                else {
                    DialogHelper.showMessage(this, getString(R.string.fill_complete_details), false);

                }
                break;

            // Girl is stored as "2" and boy as "1". Only add_gender carries the choice into the
            // request, and the analytics code treats any value other than "1" as girl.
            case R.id.girl_avatar:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);

                gender_selection=true;
                girl_avatar.setImageResource(R.drawable.girl_tapped);
                boy_avatar.setImageResource(R.drawable.boy_icon_gender);
                preferencesStorage.saveStringData("add_gender", "2");
                break;
            case R.id.boy_avatar:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);
                gender_selection=true;
                girl_avatar.setImageResource(R.drawable.girl_icon_gender);
                boy_avatar.setImageResource(R.drawable.boy_tapped);

                preferencesStorage.saveStringData("add_gender", "1");

                break;

            // The photo chooser opens only when both storage permissions are granted. Otherwise
            // both are requested, and a grant makes onRequestPermissionsResult open the gallery
            // directly. Options are matched by their English labels, so a label changed without
            // changing its check leaves that choice doing nothing.
            case R.id.camera_frame:
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);
                try {
                    //check for permission
                    if ((isReadStorageAllowed()) && (isWriteStorageAllowed())) {

                        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(ChildCustomizationActivity.this);
                        builder.setTitle("Add Photo!");
                        builder.setIcon(R.drawable.photo_camera);
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                if (options[item].equals("Take Photo")) {
                                    if (isCameraAccessAllowed()) {
                                        // The capture intent is told to write into temp.jpg
                                        // through a FileProvider Uri and is granted read access.
                                        // onActivityResult reads that file for request code 3.
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ChildCustomizationActivity.this, "com.rallelin.youhuu.provider", f));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivityForResult(intent, RESULT_PICK_IMAGE);
                                    } else {
                                        requestCameraPermission();
                                    }
                                } else if (options[item].equals("Choose from Gallery")) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                                } else if (options[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }

                            }
                        });
                        builder.show();

                    } else
                        requestStoragePermission();
                } catch (Exception e) {
                    // Any exception while building the chooser or checking permissions ends in the
                    // gallery-not-found toast.
                    Toast.makeText(getApplicationContext(), R.string.couldnt_find_gallery, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.child_age:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.SELECT_BUTTON);
                // showDialog(999) is handled by onCreateDialog, which builds the date picker bound
                // to myDateListener.
                showDialog(999);



                break;
            case R.id.cross:
                SoundPlayer.stopMusic();
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Customization Screen");
                prop.put("Name","Cancel Button");
                prop.put("State","Clicked");

                CleverTapTracker.CleverTapEventTrack("Edit Child Cross", prop, ChildCustomizationActivity.this);

                Bundle bundle = new Bundle();

                bundle.putString("Screen", "Child Customization Screen");
                bundle.putString("Name", "Cancel Button");

                mFirebaseAnalytics.logEvent("Edit_Child_Cross", bundle);
                SoundPlayer.playMusic(ChildCustomizationActivity.this, AppConstants.CANCEL_BUTTON);
                // Cancelling after opening from a push notification starts LoginActivity before
                // finishing; from any other source the screen simply finishes.
                if (getIntent().getStringExtra("from")!=null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")){
                    Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

        }
    }

    /**
     * Applies an edited child: it sets the refresh flag, stores the name, logs the personalisation
     * event to CleverTap, Firebase and the app-events logger, and writes gender, age group, name,
     * language, a fresh timestamp and is_dirty "False" into the local rows for that child's id. A
     * non-empty imagepath then starts the picture upload instead of navigating; otherwise the
     * screen navigates here.
     */
    public void dataFromEdit(ChildItem childItem) {

        AppConstants.OCKY_POKY_REFRESH=true;
        preferencesStorage.saveStringData("add_name", childItem.getName());
        CleverTapTracker.CleverTapEventTrack("Child Personalised",  ChildCustomizationActivity.this);

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Child_Personalised", bundle);
        logger.logEvent("Child_Personalised", bundle);


        ChildProfile childProfile=new ChildProfile();
        childProfile.setIs_dirty("False");
        childProfile.setGender(childItem.getGender());
        childProfile.setAge_group(childItem.getAge_group());
        childProfile.setName(childItem.getName());
        childProfile.setLanguage(childItem.getLang_pref());

        childProfile.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
        childProfile.updateAll("child_id = ?", childItem.getId());
        preferencesStorage.saveBooleanData(AppConstants.ShowLiveClass, childItem.isLive_class_show());

        if (!preferencesStorage.getStringData("imagepath").equals("")) {
            ChildImagePresenter childImagePresenter = new ChildImagePresenter();
            try {
                // An IOException while preparing the upload shows a toast and finishes the screen
                // without navigating anywhere.
                childImagePresenter.callPresenter(ChildCustomizationActivity.this, preferencesStorage.getStringData("imagepath"), childItem.getId());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Profile image could not updated, Try again later", Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            // With no picture, "editChild" pushes the analytics profile properties and opens
            // AllChildProfileActivity, and a null from pushes them and opens LoginActivity. Any
            // other from, such as "PushNotification", opens nothing. All of these paths reach the
            // finish() below.
            if (from != null) {
                if (from.equals("editChild")) {
                    AppConstants.RELOAD_CHILD_DATA = true;
                    HashMap<String, Object> prop = new HashMap<>();
                    prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Customization Screen");
                    prop.put("Category", "Child Editing");
                    // Gender "1" maps to Boy, and any other value maps to Girl, for both the
                    // CleverTap profile and the Firebase user property.
                    if (preferencesStorage.getStringData("add_gender").equals("1")) {
                        prop.put("Child Gender", "Boy");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Boy");
                    } else {
                        prop.put("Child Gender", "Girl");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Girl");
                    }
                    prop.put("Child Age", preferencesStorage.getStringData("add_age_group"));
                    prop.put("Child Name", preferencesStorage.getStringData("add_name"));
                    prop.put("Child Language", preferencesStorage.getStringData("add_lang"));

                    CleverTapTracker.CleverTapProfilePush(prop, ChildCustomizationActivity.this);
                    mFirebaseAnalytics.setUserProperty("ChildAge", preferencesStorage.getStringData("add_age_group"));
                    mFirebaseAnalytics.setUserProperty("ChildName", preferencesStorage.getStringData("add_name"));
                    mFirebaseAnalytics.setUserProperty("ChildLanguage", preferencesStorage.getStringData("add_lang"));
                    Intent allChildprofileIntent = new Intent(getApplicationContext(), AllChildProfileActivity.class);
                    startActivity(allChildprofileIntent);
                    Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                HashMap<String, Object> prop = new HashMap<>();
                if (preferencesStorage.getStringData("add_gender").equals("1")) {
                    prop.put("Child Gender", "Boy");
                    mFirebaseAnalytics.setUserProperty("ChildGender", "Boy");
                } else {
                    prop.put("Child Gender", "Girl");
                    mFirebaseAnalytics.setUserProperty("ChildGender", "Girl");
                }
                prop.put("Child Age", preferencesStorage.getStringData("add_age_group"));
                prop.put("Child Name", preferencesStorage.getStringData("add_name"));
                prop.put("Child Language", preferencesStorage.getStringData("add_lang"));
                CleverTapTracker.CleverTapProfilePush(prop, ChildCustomizationActivity.this);
                mFirebaseAnalytics.setUserProperty("ChildAge", preferencesStorage.getStringData("add_age_group"));
                mFirebaseAnalytics.setUserProperty("ChildName", preferencesStorage.getStringData("add_name"));
                mFirebaseAnalytics.setUserProperty("ChildLanguage", preferencesStorage.getStringData("add_lang"));
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
            finish();
        }

    }

    /**
     * Runs after the picture upload. "editChild" opens AllChildProfileActivity and any other
     * from, null included (as in dataFromEdit), opens LoginActivity, both finishing this screen.
     */
    public void dataFromServerForImage() {
            if ("editChild".equals(from)) {
                    AppConstants.RELOAD_CHILD_DATA = true;
                    HashMap<String, Object> prop = new HashMap<>();
                    if (preferencesStorage.getStringData("add_gender").equals("1")) {
                        prop.put("Child Gender", "Boy");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Boy");
                    } else {
                        prop.put("Child Gender", "Girl");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Girl");
                    }
                    prop.put("Child Age", preferencesStorage.getStringData("add_age_group"));
                    prop.put("Child Name", preferencesStorage.getStringData("add_name"));
                    prop.put("Child Language", preferencesStorage.getStringData("add_lang"));
                    // "Child Pic URL" receives the imagepath preference, which is the local file
                    // path chosen on this screen.
                    prop.put("Child Pic URL", preferencesStorage.getStringData("imagepath"));

                    CleverTapTracker.CleverTapProfilePush(prop, ChildCustomizationActivity.this);
                    mFirebaseAnalytics.setUserProperty("ChildAge", preferencesStorage.getStringData("add_age_group"));
                    mFirebaseAnalytics.setUserProperty("ChildName", preferencesStorage.getStringData("add_name"));
                    mFirebaseAnalytics.setUserProperty("ChildLanguage", preferencesStorage.getStringData("add_lang"));
                    mFirebaseAnalytics.setUserProperty("ChildPicURL", preferencesStorage.getStringData("imagepath"));
                    startActivity(new Intent(getApplicationContext(), AllChildProfileActivity.class));

                    Toast.makeText(getApplicationContext(), R.string.profile_updated, Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    HashMap<String, Object> prop = new HashMap<>();
                    if (preferencesStorage.getStringData("add_gender").equals("1")) {
                        prop.put("Child Gender", "Boy");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Boy");
                    } else {
                        prop.put("Child Gender", "Girl");
                        mFirebaseAnalytics.setUserProperty("ChildGender", "Girl");
                    }
                    prop.put("Child Age", preferencesStorage.getStringData("add_age_group"));
                    prop.put("Child Name", preferencesStorage.getStringData("add_name"));
                    prop.put("Child Language", preferencesStorage.getStringData("add_lang"));
                    prop.put("Child Pic URL", preferencesStorage.getStringData("imagepath"));
                CleverTapTracker.CleverTapProfilePush(prop, ChildCustomizationActivity.this);
                mFirebaseAnalytics.setUserProperty("ChildAge", preferencesStorage.getStringData("add_age_group"));
                mFirebaseAnalytics.setUserProperty("ChildName", preferencesStorage.getStringData("add_name"));
                mFirebaseAnalytics.setUserProperty("ChildLanguage", preferencesStorage.getStringData("add_lang"));
                mFirebaseAnalytics.setUserProperty("ChildPicURL", preferencesStorage.getStringData("imagepath"));

                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

        }

    /**
     * Handles the newly created child. It logs the "Second Child" event, stores the name, and
     * saves a new ChildProfile row with the returned id, parent, picture, age group and is_dirty
     * "False", plus a ChildTimer row for the same id. The birth date comes from this screen's
     * dob_tobe_send rather than from childItem.
     */
    public void dataFromServerForNewChild(ChildItem childItem) {
        HashMap<String, Object> prop = new HashMap<>();
        prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Customization Screen");
        CleverTapTracker.CleverTapEventTrack("Second Child", prop, ChildCustomizationActivity.this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        bundle.putString("Screen", "Child Customization Screen");
        mFirebaseAnalytics.logEvent("Second_Child", bundle);

        preferencesStorage.saveStringData("add_name", childItem.getName());
        AppConstants.RELOAD_CHILD_DATA = true;

        ChildProfile childProfile = new ChildProfile();
        childProfile.setDob(dob_tobe_send);
        childProfile.setLanguage(childItem.getLang_pref());
        childProfile.setName(childItem.getName());
        childProfile.setGender(childItem.getGender());
        childProfile.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));
        childProfile.setParent_id(childItem.getParent());
        childProfile.setIs_dirty("False");
        childProfile.setProfile_pic(childItem.getPic());
        childProfile.setChild_id(childItem.getId());
        childProfile.setAge_group(childItem.getAge_group());
        childProfile.save();

        ChildTimer childTimer = new ChildTimer();
        childTimer.setChild_id(childItem.getId());
        childTimer.save();

        // With a picture chosen, the upload starts for the new id and the screen stays open,
        // finishing here only on an IOException. Without a picture, a toast shows and the screen
        // finishes.
        if (!preferencesStorage.getStringData("imagepath").equals("")) {
            ChildImagePresenter childImagePresenter = new ChildImagePresenter();
            try {
                childImagePresenter.callPresenter(ChildCustomizationActivity.this, preferencesStorage.getStringData("imagepath"), childItem.getId());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Profile image could not updated, Try again later", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.second_child_next_launch, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Copies through a channel transfer. A missing source returns silently and leaves the
     * destination untouched, and an existing destination is deleted first. Both channels are
     * closed in finally even if the transfer throws, and any IOException reaches the caller.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        if (destFile.exists()) {
            destFile.delete();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * Returns true only when the permission is currently granted. The camera is checked separately
     * because the Take Photo option needs it on top of both storage permissions.
     */
    private boolean isCameraAccessAllowed() {
        int result = ContextCompat.checkSelfPermission(ChildCustomizationActivity.this, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(ChildCustomizationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean isWriteStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(ChildCustomizationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    //Requesting permission
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(ChildCustomizationActivity.this, Manifest.permission.CAMERA);

        // The answer arrives in onRequestPermissionsResult under CAMERA_PERMISSION_CODE, where a
        // grant launches the camera at once.
        ActivityCompat.requestPermissions(ChildCustomizationActivity.this,
                new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);

    }

    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(ChildCustomizationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both storage permissions go out in one request. onRequestPermissionsResult looks only at
        // the first result, the read permission, to decide whether to open the gallery.
        ActivityCompat.requestPermissions(ChildCustomizationActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    @Override
    protected void onDestroy() {
        // The full-size gallery bitmap is recycled here, and any dialog the edit presenter shows
        // is dismissed before the Activity is torn down.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (editChildPresenter != null) {
            editChildPresenter.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial for which shouldShowRequestPermissionRationale is false on the first permission
        // gets the deny_permission toast; any other denial gets the oops toast. The camera branch
        // below follows the same pattern.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A storage grant opens the gallery directly, skipping the take-photo-or-gallery
                // chooser.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);

                Toast.makeText(getApplicationContext(), R.string.storage_permission_granted, Toast.LENGTH_LONG).show();
            } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(this, getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();
            }
        } else {
            if (requestCode == CAMERA_PERMISSION_CODE) {
                //If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera grant launches capture with the same temp.jpg target that the
                    // chooser path uses.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.rallelin.youhuu.provider", new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, RESULT_PICK_IMAGE);

                    Toast.makeText(getApplicationContext(), R.string.access_camera, Toast.LENGTH_LONG).show();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    Toast.makeText(this, getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        // Reads this parent's subscriptions from the local database on every resume. If the first
        // row's mode is "Free" in any letter case, is_free becomes true; any other mode makes it
        // false. With no rows it keeps its previous value, which starts as true.
        List<Subscription> sub = DataSupport.where("parent_id = ?", new PreferenceStore(this).getStringData("parentid")).find(Subscription.class);

        if (sub != null){
            if (sub.size() > 0){
                if (sub.get(0).getMode().equalsIgnoreCase("Free")){
                    is_free = true;
                }else {
                    is_free = false;
                }
            }
        }
        super.onResume();
    }
    /**
     * Fills the form from an existing child. The stored age-group label, in any of its accepted
     * spellings, selects one tile and its add_age_group key; an unknown label leaves every tile
     * off, so the parent must pick one before saving. The method also sets child_id, loads the
     * avatar, and sets the gender and the birth date.
     */
    public void setDataToViews(ChildItem childItem) {
        children_data=childItem;
        child_name.setText(childItem.getName());

        if (childItem.getAge_group().equals("Babies (0-1.5 years)")||childItem.getAge_group().equals("Babies (0-2 years)") ) {
            age_1_iv.setImageResource(R.drawable.checked_0_15);
            age_2_iv.setImageResource(R.drawable.unchecked_15_3);
            age_3_iv.setImageResource(R.drawable.unchecked_3_4);
            age_4_iv.setImageResource(R.drawable.unchecked_4_6);
            age_5_iv.setImageResource(R.drawable.unchecked_6_8);

            preferencesStorage.saveStringData("add_age_group", "Babies");
            age_1_flag = true;
            age_2_flag = false;
            age_3_flag = false;
            age_4_flag = false;
            age_5_flag = false;
        } else if (childItem.getAge_group().equals("Toddler (1.5-3 years)")||childItem.getAge_group().equals("Toddler (2-3 years)")) {
            age_2_iv.setImageResource(R.drawable.checked_15_3);
            age_1_iv.setImageResource(R.drawable.unchecked_0_15);
            age_3_iv.setImageResource(R.drawable.unchecked_3_4);
            age_4_iv.setImageResource(R.drawable.unchecked_4_6);
            age_5_iv.setImageResource(R.drawable.unchecked_6_8);
            preferencesStorage.saveStringData("add_age_group", "Toddler");

            age_2_flag = true;
            age_1_flag = false;
            age_3_flag = false;
            age_4_flag = false;
            age_5_flag = false;
        } else if (childItem.getAge_group().equals("Young Children (3-4 years)")) {
            age_3_iv.setImageResource(R.drawable.checked_3_4);
            age_4_iv.setImageResource(R.drawable.unchecked_4_6);
            age_2_iv.setImageResource(R.drawable.unchecked_15_3);
            age_1_iv.setImageResource(R.drawable.unchecked_0_15);
            age_5_iv.setImageResource(R.drawable.unchecked_6_8);
            preferencesStorage.saveStringData("add_age_group", "Young_Children");

            age_3_flag = true;
            age_4_flag = false;
            age_2_flag = false;
            age_1_flag = false;
            age_5_flag = false;
        } else if (childItem.getAge_group().equals("Preschoolers")||childItem.getAge_group().equals("Pre-K")||childItem.getAge_group().equals("Pre-K (4-6 years)")||childItem.getAge_group().equals("Pre-K (4-5 years)")) {
            age_4_iv.setImageResource(R.drawable.checked_4_6);
            age_2_iv.setImageResource(R.drawable.unchecked_15_3);
            age_3_iv.setImageResource(R.drawable.unchecked_3_4);
            age_1_iv.setImageResource(R.drawable.unchecked_0_15);
            age_5_iv.setImageResource(R.drawable.unchecked_6_8);
            preferencesStorage.saveStringData("add_age_group", "Pre-K");

            age_4_flag = true;
            age_2_flag = false;
            age_3_flag = false;
            age_1_flag = false;
            age_5_flag = false;
        } else if (childItem.getAge_group().equals("School-Aged")||childItem.getAge_group().equals("School-Aged (5+ years)")) {
            age_5_iv.setImageResource(R.drawable.checked_6_8);
            age_4_iv.setImageResource(R.drawable.unchecked_4_6);
            age_2_iv.setImageResource(R.drawable.unchecked_15_3);
            age_3_iv.setImageResource(R.drawable.unchecked_3_4);
            age_1_iv.setImageResource(R.drawable.unchecked_0_15);

            preferencesStorage.saveStringData("add_age_group", "School-Aged");

            age_5_flag = true;
            age_2_flag = false;
            age_3_flag = false;
            age_1_flag = false;
            age_4_flag = false;

        }

        child_id = childItem.getId();
       if (childItem.getGender()!=null) {
           if (childItem.getGender().equals("1")) {
               if (position.equalsIgnoreCase("0")) {
                   // Picasso loads the cached picture with the NO_CACHE memory policy, so a file
                   // rewritten by onActivityResult is read again instead of being served from
                   // memory. The file is chosen by position and the placeholder by gender. A
                   // missing or unreadable file leaves the gender avatar and switches the camera
                   // frame to its camera background.
                   Picasso.get().load(new File(getExternalCacheDir() + "/profile0.jpg")).placeholder(R.drawable.circle_boy_avatar).error(R.drawable.circle_boy_avatar).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(avatar, new Callback() {
                       @Override
                       public void onSuccess() {
                       }

                       @Override
                       public void onError(Exception e) {
                           camera_frame.setBackground(getResources().getDrawable(R.drawable.circle_picture_frame_camera));
                       }
                   });
               } else {
                   Picasso.get().load(new File(getExternalCacheDir() + "/profile1.jpg")).placeholder(R.drawable.circle_boy_avatar).error(R.drawable.circle_boy_avatar).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(avatar, new Callback() {
                       @Override
                       public void onSuccess() {
                       }

                       @Override
                       public void onError(Exception e) {
                           camera_frame.setBackground(getResources().getDrawable(R.drawable.circle_picture_frame_camera));
                       }
                   });
               }
           } else {
               if (position.equalsIgnoreCase("0")) {
                   Picasso.get().load(new File(getExternalCacheDir() + "/profile0.jpg")).placeholder(R.drawable.circle_girl_avatar).error(R.drawable.circle_girl_avatar).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(avatar, new Callback() {
                       @Override
                       public void onSuccess() {
                       }

                       @Override
                       public void onError(Exception e) {
                           camera_frame.setBackground(getResources().getDrawable(R.drawable.circle_picture_frame_camera));
                       }
                   });
               } else {
                   Picasso.get().load(new File(getExternalCacheDir() + "/profile1.jpg")).placeholder(R.drawable.circle_girl_avatar).error(R.drawable.circle_girl_avatar).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(avatar, new Callback() {
                       @Override
                       public void onSuccess() {
                       }

                       @Override
                       public void onError(Exception e) {
                           camera_frame.setBackground(getResources().getDrawable(R.drawable.circle_picture_frame_camera));
                       }
                   });
               }
           }

       }
        // A null gender is shown and stored as boy ("1"), so gender_selection is true after every
        // call of this method.
        if (childItem.getGender()!=null){
            if (childItem.getGender().equals("1")){
                boy_tv.setText(R.string.boy);
                boy_avatar.setImageResource(R.drawable.boy_tapped);
                preferencesStorage.saveStringData("add_gender", "1");
                child_gender_selection = true;
                gender_selection=true;

            }
            else{
                girl_tv.setText(R.string.girl);
                girl_avatar.setImageResource(R.drawable.girl_tapped);
                preferencesStorage.saveStringData("add_gender", "2");
                child_gender_selection = true;
                gender_selection=true;
            }
        }
        else{
            boy_tv.setText(R.string.boy);
            boy_avatar.setImageResource(R.drawable.boy_tapped);
            preferencesStorage.saveStringData("add_gender", "1");
            child_gender_selection = true;
            gender_selection=true;
        }
        // The date text shows the stored value exactly as received, without reformatting it to
        // dd-MM-yyyy. dob_tobe_send takes that value even when it is null, so an unchanged date is
        // sent back as stored.
        if (childItem.getDob()!=null){
            dob.setText(childItem.getDob());
        }
        dob_tobe_send = childItem.getDob();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
