/*
 * Shows a form for editing an existing child profile or adding a new one, and saves it locally, to
 * the server, or both. onCreate binds the views through init, then fills them from the "Child"
 * extra or, when there is none, switches to add mode by clearing is_edit. The date picker, the
 * gender toggle, and the language and age screens write into shared fields: dob_tobe_send,
 * selected_months, selected_date, languages, language_tosend and the gender and age labels.
 * onClick reads these fields on save. A photo from the camera or the gallery is recorded under the
 * "imagepath" preference and copied to profile<child_id>.jpg in the external cache, which is the
 * same file the setDataToViews methods load. The public dataFromServer methods take a ChildItem
 * response, store the name, pass any stored image path to ChildImagePresenter, and close the
 * screen.
 */
package com.rallelin.youhuu.view.activity.Unused;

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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.presenter.AddChildPresenter;
import com.rallelin.youhuu.presenter.ChildImagePresenter;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import com.squareup.picasso.Callback;
import app.child.AddChildRequest;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import app.childprofile.ChildItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * The activity is the click listener for every view registered in init, and onClick dispatches on
 * the view id. Whether save edits or adds is decided only by is_edit, which onCreate sets once.
 */
public class EditChildProfileActivity extends BaseMarketingActivity implements View.OnClickListener {

    private FrameLayout camera_frame;
    private ImageView child_edit_close;
    private EditText childname;
    private TextView dob;
    /**
     * child_id is set only by setDataToViews or setDataToViews2, so it stays null in add mode.
     * languages always starts with "English", and addLanguageTag appends the other languages after
     * commas. dob_tobe_send holds the birth date in year-month-day order with zero padding.
     */
    private String child_id, position, dob_tobe_send, languages = "English";
    private ImageView child_gender, child_language_edit;
    private ImageView avatar_iv;
    private TextView child_gender_tv;
    private Bitmap bitmap;
    private Button save;
    private File image;
    /**
     * Defaults to edit mode. onCreate sets it to false when the launching intent carries no
     * "Child" extra.
     */
    private boolean is_edit = true;
    private DrawerController setupDrawer;
    private EditChildPresenter editChildPresenter;
    private AddChildPresenter addChildPresenter;
    private Calendar calendar;
    private DatePicker datePicker;
    /**
     * year, month and day hold today's date from init and are the picker's starting date, with
     * month zero-based. selected_months and selected_date are whole months and days from the
     * picked birth date to today. Before any pick they stay 0 and 1, so saving without touching
     * the date passes both age checks.
     */
    private int year, month, day, selected_months, selected_date = 1;
    private PreferenceStore preferencesStorage;
    private EditText shows;
    private LinearLayout language_tag_container;
    /**
     * These codes tell the camera and gallery results apart in onActivityResult. Results from the
     * language and age screens are matched there by result codes 5 and 10 instead.
     */
    private int RESULT_LOAD_IMAGE = 1, RESULT_PICK_IMAGE = 3, RESULT_LANGUAGE = 2;
    /**
     * These two codes are echoed back to onRequestPermissionsResult to tell the storage grant from
     * the camera grant.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private int CAMERA_PERMISSION_CODE = 24;
    private TextView child_age_tv;
    /**
     * Comma-joined languages exactly as returned or loaded, without the implicit leading English
     * that languages carries. It is passed to the language screen as "current_language".
     */
    private String language_tosend = "";
    /**
     * Runs when the user confirms a date. It updates the displayed date, the value to send, and
     * the month and day counts that save validates.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {

            // The picker's month is zero-based
            selectedMonth = selectedMonth + 1;

            // Pads the one-based month to two digits. For example, month 3 becomes "03" and month
            // 11 stays "11".
            String month = selectedMonth + "";
            if (selectedMonth <= 9) {
                month = "0" + month;
            }

            // Joda-Time counts only whole months up to today. A birth date six years and 25 days
            // ago gives 72 and passes the save check, while one more full month gives 73 and is
            // rejected.
            LocalDate mDate1 = new LocalDate(selectedYear, selectedMonth, selectedDay);
            new LocalDate();
            Months period = Months.monthsBetween(mDate1, LocalDate.now());
            selected_months = period.getMonths();

            LocalDate datebirth = new LocalDate(selectedYear, selectedMonth, selectedDay);
            new LocalDate();
            // The day count is 0 for today and negative for a future date. Save treats both as
            // invalid through selected_date <= 0.
            Days d = Days.daysBetween(datebirth, LocalDate.now());
            selected_date = d.getDays();
            // Day 7 of month 3 in year Y is shown as "07-03-Y" and sent as "Y-03-07". The display
            // order is day first, while the sent order is year first.
            if (String.valueOf(selectedDay).length() == 1) {
                dob.setText("0" + selectedDay + "-" + month + "-" + selectedYear);
                dob_tobe_send = selectedYear + "-" + month + "-0" + selectedDay;
            }else{
                dob.setText(selectedDay + "-" + month + "-" + selectedYear);
                dob_tobe_send = selectedYear + "-" + month + "-" + selectedDay;
            }


        }

    };


    /**
     * English is never appended, because languages already begins with it, but it still gets a tag
     * view. Empty strings and a lone comma get no tag, yet they are still appended to languages
     * when they are not "English".
     */
    private void addLanguageTag(String language) {
        if (!language.equals("English")) {
            languages += ("," + language);
        }

        if(!language.equals("") && !language.equals(",")) {
            TextView tv = new TextView(this);
            tv.setText(language);
            tv.setBackground(getResources().getDrawable(R.drawable.tag_button));
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 8, 0);
            tv.setPadding(10, 5, 10, 5);
            tv.setLayoutParams(params);
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AmaranthRegular.ttf"));
            // Text size is 2.5% of the screen width in pixels. For example, a width of 1280 gives
            // 32 px. init uses the same rule for the form fields.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
            language_tag_container.addView(tv);
        }

    }

    /**
     * Copies sourceFile byte for byte over destFile. If the source does not exist, it does nothing
     * and leaves any existing destination in place.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        // Deletes an old copy first so that a shorter new image cannot leave stale bytes at the
        // end of the file.
        if (destFile.exists()) {
            destFile.delete();
        }

        FileChannel source = null;
        FileChannel destination = null;
        // Each channel is closed in finally once it has been opened. If opening the destination
        // throws, the source opened before it is still closed, and the IOException reaches the
        // caller.
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // Transfers the whole source, from position 0 for source.size() bytes, into the
                // start of the destination.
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
     * Must run after setContentView, because it looks up views in the inflated layout. It must
     * also run before setDataToViews, which writes into those views.
     */
    private void init() {
        setupDrawer = new DrawerController();
        setupDrawer.setup(this);
        preferencesStorage = new PreferenceStore(this);
        editChildPresenter = new EditChildPresenter();
        addChildPresenter = new AddChildPresenter();
        child_gender = findViewById(R.id.child_gender);
        child_edit_close = findViewById(R.id.child_edit_close);
        avatar_iv = findViewById(R.id.avatar_iv);
        child_language_edit = findViewById(R.id.child_language_edit);
        camera_frame = findViewById(R.id.camera_frame);
        camera_frame.setOnClickListener(this);

        child_gender.setOnClickListener(this);
        child_language_edit.setOnClickListener(this);
        child_gender_tv = findViewById(R.id.child_gender_tv);
        child_age_tv = findViewById(R.id.child_age_tv);
        childname = findViewById(R.id.child_name);
        dob = findViewById(R.id.child_age);
        language_tag_container = findViewById(R.id.language_tag_container);
        save = findViewById(R.id.save_button);
        save.setOnClickListener(this);

        child_age_tv.setOnClickListener(this);
        child_edit_close.setOnClickListener(this);
        dob.setOnClickListener(this);

        // Get the date
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
        // adjustment is made here.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        child_gender_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        childname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        dob.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        child_age_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        save.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

    }

    /**
     * Returns true only when CAMERA is granted. A false result makes the photo dialog request the
     * permission instead of opening the camera.
     */
    private boolean isCameraAccessAllowed() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestCameraPermission() {

            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    //Requesting permission
    private void requestStoragePermission() {

            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Handles a ChildItem response for an edited child. It stores the typed name under "add_name".
     * When "imagepath" is non-empty, it uploads that file for child_id through ChildImagePresenter
     * and does not finish here unless that call throws IOException. Otherwise it shows a toast and
     * finishes.
     */
    public void dataFromServer(ChildItem loginResponse) {

        preferencesStorage.saveStringData("add_name", childname.getText().toString());
        if (!preferencesStorage.getStringData("imagepath").equals("")) {
            ChildImagePresenter childImagePresenter = new ChildImagePresenter();
            try {
                childImagePresenter.callPresenter(this, preferencesStorage.getStringData("imagepath"), child_id);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
            finish();
        }
        // This runs on every path, even after finish() has been called, because finish() does not
        // stop the method.
        AppConstants.OCKY_POKY_REFRESH = true;
    }

    /**
     * Handles a ChildItem response for a new child. It saves a local ChildProfile that combines
     * the form values with the server's id, picture and age group, creates a ChildTimer for the
     * same id, then uploads any stored image under the new id, with the same finish rules as
     * dataFromServer.
     */
    public void dataFromServerForNewChild(ChildItem loginResponse) {

        preferencesStorage.saveStringData("add_name", childname.getText().toString());

        ChildProfile childProfile = new ChildProfile();
        childProfile.setDob(dob_tobe_send);
        childProfile.setLanguage(languages);
        childProfile.setName(childname.getText().toString());
        // The gender code follows the label text: "Boy" gives "1", and any other text gives "2".
        // onClick uses the same rule.
        if (child_gender_tv.getText().toString().equals("Boy")) {
            childProfile.setGender("1");
        } else {
            childProfile.setGender("2");
        }
        // Produces a local-time stamp such as "Y-MM-ddTHH:mm:ss.SSS" by formatting with a space
        // and then swapping it for "T". No time zone offset is included.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date();
        String currentDate2 = dateFormat.format(date);
        currentDate2 = currentDate2.replace(" ", "T");
        childProfile.setTimestamp(currentDate2);
        childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
        // Marks the row as already matching the server, since it was built from the server's
        // response.
        childProfile.setIs_dirty("False");
        childProfile.setProfile_pic(loginResponse.getPic());
        childProfile.setChild_id(loginResponse.getId());
        childProfile.setAge_group(loginResponse.getAge_group());
        childProfile.save();

        // A timer row is created only for newly added children, keyed by the id the server
        // returned.
        ChildTimer childTimer = new ChildTimer();
        childTimer.setChild_id(loginResponse.getId());
        childTimer.save();

        if (!preferencesStorage.getStringData("imagepath").equals("")) {
            ChildImagePresenter childImagePresenter = new ChildImagePresenter();
            try {
                childImagePresenter.callPresenter(this, preferencesStorage.getStringData("imagepath"), loginResponse.getId());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Child Added", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Child Added", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void dataFromServerForImage() {
        finish();
    }

    /**
     * Queries the media DATA column for the URI and returns the value from the first row. The
     * cursor is closed in finally, even when the column lookup throws.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * RESULT_OK results are routed by request code to the camera or gallery handling. The language
     * and age screens are recognised by their result codes, 5 and 10, whatever request code they
     * came back with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // When an Image is picked
        if (resultCode == RESULT_OK) {

            if (requestCode == RESULT_PICK_IMAGE) {
                // The camera was told to write here through a FileProvider URI, so the photo is
                // read back from this fixed path in external storage.
                File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                try {

                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), btmapOptions);


                    int width = bm.getWidth();
                    int height = bm.getHeight();

                    // Only photos wider than 300 px are processed. For narrower photos the avatar
                    // and "imagepath" stay as they were and temp.jpg is kept.
                    if (width > 300) {

                        Bitmap newbitmap = null;

                        // The height is scaled by 300 / width, keeping the aspect ratio. For
                        // example, 1200 x 900 gives a 300 x 225 bitmap.
                        newbitmap = Bitmap.createScaledBitmap(bm, 300, height * 300 / width, false);

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Writes the scaled image as a quality-50 JPEG into test.jpg in the
                        // external storage root. That file becomes the stored "imagepath".
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        //create a file to write bitmap data
                        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
                        file1.createNewFile();

                        //write the bytes in file
                        FileOutputStream fo = new FileOutputStream(file1);
                        try {
                            fo.write(bytes.toByteArray());
                        } finally {
                            fo.close();
                        }

                        // The view shows the full-size decoded photo, while the upload path and
                        // the cache copy use the scaled file.
                        avatar_iv.setImageBitmap(bm);
                        preferencesStorage.saveStringData("imagepath", file1.getAbsolutePath());
                        // Copies the image into the cache file that setDataToViews loads with
                        // Picasso, so the new picture shows the next time this child is opened.
                        // temp.jpg is then deleted.
                        File oldFile = new File(getExternalCacheDir() + "/profile" + (child_id) + ".jpg");
                        copyFile(new File(file1.getAbsolutePath()), oldFile);
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == RESULT_LOAD_IMAGE) {

                // Let's read picked image data - its URI
                Uri pickedImage = intent.getData();
                // Let's read picked image path using content resolver
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The gallery URI is resolved to a file path, because "imagepath" and copyFile
                // need a File and not a content URI.
                String imagePath = "";
                Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
                cursor.moveToFirst();
                imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();

                try {
                    //Getting the Bitmap from Gallery
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImage);
                    //Set the Bitmap data to image View
                    avatar_iv.setImageBitmap(bitmap);
                    preferencesStorage.saveStringData("imagepath", imagePath);
                    File oldFile = new File(getExternalCacheDir() + "/profile" + (child_id) + ".jpg");
                    copyFile(new File(imagePath), oldFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        } else if (resultCode == 5) {
            // Rebuilds the tags from scratch, so tags from the previous selection do not pile up.
            // languages and language_tosend are reset for the same reason.
            language_tag_container.removeAllViews();
            // The split also trims spaces around commas. For example, "English , French" yields
            // ["English", "French"], which gives languages "English,French" and language_tosend
            // "English,French".
            List<String> l = Arrays.asList(intent.getStringExtra("language").split("\\s*,\\s*"));
            languages = "English";
            language_tosend = "";
            for (String language : l) {
                // Add the tag view here
                addLanguageTag(language);
                if (language_tosend.equals("")) {
                    language_tosend += language;
                } else {
                    language_tosend += ("," + language);
                }
            }
        } else if (resultCode == 10) {
            try {
                // Converts the returned key into display text, for example "3_to_4" becomes "3 to
                // 4". Save reverses this for ChildItem.
                child_age_tv.setText(intent.getStringExtra("age_group").trim().replace("_", " "));
            } catch (Exception e) {
                child_age_tv.setText(intent.getStringExtra("age_group").trim());
            }
        }

    }


    @Override
    public void onBackPressed() {

        // Plays the back sound before the default handling closes the activity.
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // RELOAD_CHILD_DATA is set as soon as save is pressed, before any validation. In demo
            // mode nothing is saved and only the toast is shown.
            case R.id.save_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(EditChildProfileActivity.this, AppConstants.OK_BUTTON);
                AppConstants.RELOAD_CHILD_DATA = true;
                if (!AppConstants.DEMO_MODE) {
                    if (is_edit) {
                        if (childname.getText().toString().equals("")) {
                            DialogHelper.showMessage(this, getString(R.string.fill_complete_details), false);
                        } else {
                            Pattern pattern = Pattern.compile("(20)\\d\\d([-])(0[1-9]|1[012])\\2(0[1-9]|[12][0-9]|3[01])");
                            String test = dob.getText().toString();
                            pattern.matcher(test);
                            // The checks run in this order: empty name, then more than 72 months
                            // (six years), then a birth date that is today or in the future. The
                            // first failure shows its dialog and stops the save.
                            if (selected_months > 72) {
                                DialogHelper.showMessage(this, getString(R.string.age_six_permissionyears), false);
                            } else {
                                if (selected_date <= 0) {
                                    DialogHelper.showMessage(this, getString(R.string.past_date), false);
                                } else {
                                    // Online edit. The local rows for child_id are updated first,
                                    // without marking them dirty, and then EditChildPresenter
                                    // sends the ChildItem. The age group is sent with spaces
                                    // turned into underscores.
                                    if (!AppConstants.OFFLINE_MODE) {
                                        ChildItem childItem = new ChildItem();
                                        try {
                                            childItem.setAge_group(child_age_tv.getText().toString().trim().replace(" ", "_"));
                                        } catch (Exception e) {
                                            childItem.setAge_group(child_age_tv.getText().toString().trim());
                                        }
                                        childItem.setDob(dob_tobe_send);
                                        if (child_gender_tv.getText().toString().equals("Boy")) {
                                            childItem.setGender("1");
                                        } else {
                                            childItem.setGender("2");
                                        }
                                        childItem.setName(childname.getText().toString());
                                        childItem.setLang_pref(languages);
                                        childItem.setId(child_id);

                                        ChildProfile childProfile = new ChildProfile();
                                        childProfile.setDob(dob_tobe_send);
                                        childProfile.setLanguage(languages);
                                        childProfile.setAge_group(child_age_tv.getText().toString());
                                        childProfile.setName(childname.getText().toString());
                                        if (child_gender_tv.getText().toString().equals("Boy")) {
                                            childProfile.setGender("1");
                                        } else {
                                            childProfile.setGender("2");
                                        }
                                        SimpleDateFormat dateFormat2 = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss.SSS");
                                        Date date2 = new Date();
                                        String currentDate22 = dateFormat2.format(date2);
                                        currentDate22 = currentDate22.replace(" ", "T");
                                        childProfile.setTimestamp(currentDate22);
                                        childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
                                        // Updates the stored rows whose child_id column equals
                                        // this child's id, instead of inserting a new row.
                                        childProfile.updateAll("child_id = ?", child_id);

                                        editChildPresenter.callPresenter(this, childItem, child_id);

                                    } else {
                                        // Offline edit. The row is updated only locally and marked
                                        // dirty with "True", then the screen shows a toast and
                                        // closes straight away.
                                        ChildProfile childProfile = new ChildProfile();
                                        childProfile.setDob(dob_tobe_send);
                                        childProfile.setAge_group(child_age_tv.getText().toString());
                                        childProfile.setLanguage(languages);
                                        childProfile.setName(childname.getText().toString());
                                        if (child_gender_tv.getText().toString().equals("Boy")) {
                                            childProfile.setGender("1");
                                        } else {
                                            childProfile.setGender("2");
                                        }
                                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss.SSS");
                                        Date date = new Date();
                                        String currentDate2 = dateFormat.format(date);
                                        currentDate2 = currentDate2.replace(" ", "T");
                                        childProfile.setTimestamp(currentDate2);
                                        childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
                                        childProfile.setIs_dirty("True");
                                        childProfile.updateAll("child_id = ?",   child_id);
                                        Toast.makeText(getApplicationContext(), R.string.profile_updated, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        if (childname.getText().toString().equals("")) {
                            DialogHelper.showMessage(this, getString(R.string.fill_complete_details), false);
                        } else {
                            Pattern pattern = Pattern.compile("(20)\\d\\d([-])(0[1-9]|1[012])\\2(0[1-9]|[12][0-9]|3[01])");
                            String test = dob.getText().toString();
                            pattern.matcher(test);
                            if (selected_months > 72) {
                                DialogHelper.showMessage(this, getString(R.string.age_six_permissionyears), false);
                            } else {
                                if (selected_date <= 0) {
                                    DialogHelper.showMessage(this, getString(R.string.past_date), false);
                                } else {
                                    // Add mode. No local row is written here;
                                    // dataFromServerForNewChild creates it once the server has
                                    // returned the new id.
                                    AddChildRequest childObject = new AddChildRequest();
                                    childObject.setDob(dob_tobe_send);
                                    if (child_gender_tv.getText().toString().equals("Boy")) {
                                        childObject.setGender("1");
                                    } else {
                                        childObject.setGender("2");
                                    }
                                    childObject.setAge_group(child_age_tv.getText().toString());
                                    childObject.setName(childname.getText().toString());
                                    childObject.setLang_pref(languages);
                                    addChildPresenter.callPresenter(this, childObject);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You are not allowed to add second child in demo mode.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.child_edit_close:
                // Closes without saving any of the form's changes.
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                finish();
                break;

            case R.id.child_language_edit:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Request code 5 starts the language screen. Its answer is recognised in
                // onActivityResult by result code 5, and "current_language" lets that screen start
                // from the current picks.
                Intent lang = new Intent(this, ChildVideoLanguageSelectionActivity.class);

                //ADDING EXTRA FOR THE LANGUAGE
                lang.putExtra("add_language", "yes");
                lang.putExtra("current_language", language_tosend);
                startActivityForResult(lang, 5);
                break;
            case R.id.camera_frame:

                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);

                // The photo dialog appears only once read storage is granted. Otherwise a
                // permission request is made, and if it is granted onRequestPermissionsResult
                // opens the gallery directly.
                if (isReadStorageAllowed()) {

                    final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_gallery),getString(R.string.cancel)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.add_photo);
                    builder.setIcon(R.drawable.photo_camera);

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The chosen item is matched by its localized text against the same
                            // string resources used to build the list.
                            if (items[item].equals(getString(R.string.take_photo))) {
                                if (isCameraAccessAllowed()) {
                                    Intent cameraIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                    // The camera writes into temp.jpg through a FileProvider URI
                                    // with read permission granted. The RESULT_PICK_IMAGE branch
                                    // of onActivityResult reads it back from that path.
                                    Uri photoUri = FileProvider.getUriForFile(EditChildProfileActivity.this,
                                            "com.rallelin.youhuu.provider", f);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(cameraIntent, RESULT_PICK_IMAGE);
                                } else {
                                    requestCameraPermission();
                                }
                            } else if (items[item].equals(getString(R.string.choose_from_gallery))) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                            } else if (items[item].equals(getString(R.string.cancel))) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                } else {

                    requestStoragePermission();

                }

                break;

            case R.id.child_gender:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Each tap swaps the label and avatar between "Boy" and "Girl". Save derives the
                // gender code from the label text alone.
                if (child_gender_tv.getText().toString().equals("Boy")) {
                    child_gender.setImageResource(R.drawable.circle_girl_avatar);
                    child_gender_tv.setText("Girl");

                } else {
                    child_gender.setImageResource(R.drawable.circle_boy_avatar);
                    child_gender_tv.setText("Boy");

                }

                break;
            case R.id.child_age_tv:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                Intent child_age = new Intent(this, ChildAgeActivity.class);

                child_age.putExtra("add_agegroup", "yes");
                child_age.putExtra("current_age_group", child_age_tv.getText().toString());
                // Request code 10 starts the age screen. Its reply is matched by result code 10
                // and converted back to display text.
                startActivityForResult(child_age, 10);
                break;

            case R.id.child_age:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
                // Show the date picker dialog
                showDialog(999);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 4:3 tablet layout is chosen when IS_SQUARE_TAB is set. Both layouts must contain every
        // view id that init looks up.
        if(AppConstants.IS_SQUARE_TAB) {
            setContentView(R.layout.edit_child_4_3);
        }
        else {
            setContentView(R.layout.activity_edit_child_profile);
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        // Offline mode expects the "Child" extra to be a ChildProfile, and online mode expects a
        // ChildItem. Without the extra, the screen enters add mode showing only the English tag,
        // with position "1" online or taken from the intent offline.
        if (AppConstants.OFFLINE_MODE) {
            if (getIntent().getSerializableExtra("Child") != null) {
                position = getIntent().getStringExtra("position");
                ChildProfile childProfile = (ChildProfile) getIntent().getSerializableExtra("Child");
                setDataToViews2(childProfile);
            } else {
                is_edit = false;
                position = getIntent().getStringExtra("position");
                addLanguageTag("English");
            }
        } else {
            if (getIntent().getSerializableExtra("Child") != null) {
                position = getIntent().getStringExtra("position");
                ChildItem childItem = (ChildItem) getIntent().getSerializableExtra("Child");
                setDataToViews(childItem);
            } else {
                is_edit = false;
                position = "1";
                addLanguageTag("English");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the gallery bitmap held by the field and dismisses any progress dialog the
        // presenters may still show.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (editChildPresenter != null) {
            editChildPresenter.dismissDialog();
        }

        if (addChildPresenter != null) {
            addChildPresenter.dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A storage grant goes straight to the gallery picker, without showing the
                // take-photo or gallery dialog.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                //Displaying a toast
                Toast.makeText(getApplicationContext(), R.string.storage_permission_granted, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A camera grant launches the camera exactly as the dialog does, writing to the
                // same temp.jpg through FileProvider.
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                Uri photoUri = FileProvider.getUriForFile(EditChildProfileActivity.this,
                        "com.rallelin.youhuu.provider", f);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, RESULT_PICK_IMAGE);
                //Displaying a toast
                Toast.makeText(getApplicationContext(), R.string.access_camera, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fills the form from a server ChildItem and records its dob and id for saving. Gender "1"
     * means Boy, any other non-null value means Girl, and null defaults to Boy without loading a
     * picture.
     */
    public void setDataToViews(ChildItem childProfile) {
        childname.setText(childProfile.getName());
        try {
            // Cuts the age group at the first "(". For example, "3 to 4 (group)" shows "3 to 4 ".
            // Without a "(", indexOf returns -1, substring throws, and the full text is shown
            // instead.
            child_age_tv.setText(childProfile.getAge_group().substring(0, childProfile.getAge_group().indexOf('(')));
        } catch (IndexOutOfBoundsException e) {
            child_age_tv.setText(childProfile.getAge_group());
        }
        if (childProfile.getGender() != null) {
            if (childProfile.getGender().equals("1")) {

                // The picture comes from profile<id>.jpg in the external cache, keyed by the child
                // passed in. When loading fails, the frame falls back to the camera background.
                Picasso.get().load(new File(getExternalCacheDir() + "/profile" + childProfile.getId() + ".jpg")).placeholder(R.drawable.circle_boy_avatar).error(R.drawable.circle_boy_avatar).memoryPolicy(MemoryPolicy.NO_CACHE).into(avatar_iv, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        camera_frame.setBackground(getResources().getDrawable(R.drawable.circle_picture_frame_camera));
                    }
                });
            } else {
                Picasso.get().load(new File(getExternalCacheDir() + "/profile" + childProfile.getId() + ".jpg")).placeholder(R.drawable.circle_girl_avatar).error(R.drawable.circle_girl_avatar).memoryPolicy(MemoryPolicy.NO_CACHE).into(avatar_iv, new Callback() {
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

        if (childProfile.getGender() != null) {
            if (childProfile.getGender().equals("1")) {
                child_gender_tv.setText("Boy");
                child_gender.setImageResource(R.drawable.circle_boy_avatar);
            } else {
                child_gender_tv.setText("Girl");
                child_gender.setImageResource(R.drawable.circle_girl_avatar);
            }
        } else {
            child_gender_tv.setText("Boy");
            child_gender.setImageResource(R.drawable.circle_boy_avatar);
        }

        if (childProfile.getDob() != null) {
            dob.setText(childProfile.getDob());
        }
        // An empty entry, such as an empty lang_pref, becomes an English tag without being added
        // to language_tosend. language_tosend is not reset here, so this method expects to run
        // only once, from onCreate.
        List<String> l = Arrays.asList(childProfile.getLang_pref().split("\\s*,\\s*"));
        for (String language : l) {
            // Add the tag view here
            if(language.equals("")) {
                addLanguageTag("English");
            }
            else {
                addLanguageTag(language);
                if (language_tosend.equals("")) {
                    language_tosend += language;
                } else {
                    language_tosend += ("," + language);
                }
            }
        }
        // Keeping the stored date means an edit without a new date pick resends the original birth
        // date.
        dob_tobe_send = childProfile.getDob();
        child_id = childProfile.getId();

    }

    /**
     * Offline counterpart of setDataToViews. It reads a local ChildProfile and uses its child_id
     * for the picture and for saving.
     */
    public void setDataToViews2(final ChildProfile childProfile) {
        childname.setText(childProfile.getName());
        try {
            // The cut text is also trimmed and has its spaces turned into underscores. For
            // example, "3 to 4 (group)" becomes "3_to_4".
            child_age_tv.setText(childProfile.getAge_group().substring(0, childProfile.getAge_group().indexOf('(')).trim().replace(' ', '_'));
        } catch (IndexOutOfBoundsException e) {
            child_age_tv.setText(childProfile.getAge_group());
        }
        if (childProfile.getGender().equals("1")) {
            child_gender_tv.setText("Boy");

            Picasso.get().load(new File(getExternalCacheDir() + "/profile" + childProfile.getChild_id() + ".jpg")).placeholder(R.drawable.circle_boy_avatar).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.circle_boy_avatar).into(avatar_iv);
        } else {
            child_gender_tv.setText("Girl");

            Picasso.get().load(new File(getExternalCacheDir() + "/profile" + childProfile.getChild_id() + ".jpg")).placeholder(R.drawable.circle_girl_avatar).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.circle_girl_avatar).into(avatar_iv);
        }
        if (childProfile.getDob() != null) {
            dob.setText(childProfile.getDob());
        }
        // Every split entry is passed on as it is, so an empty stored language yields no tag and
        // an empty language_tosend.
        List<String> l = Arrays.asList(childProfile.getLanguage().split("\\s*,\\s*"));
        for (String language : l) {
            // Add the tag view here
            addLanguageTag(language);
            if (language_tosend.equals("")) {
                language_tosend += language;
            } else {
                language_tosend += ("," + language);
            }
        }
        dob_tobe_send = childProfile.getDob();
        child_id = childProfile.getChild_id();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 gets a dialog. The picker opens at today's date from init, not at the
        // child's stored birth date.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped first by LocaleHelper and then by ContextWrapperHelper, so
        // resources and strings resolve through the wrapped context from the start.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
