/*
 * Collects a child's name and an optional photo during child onboarding, then either moves to the
 * language screen or sends a skip request. onCreate picks the layout, clears the stored
 * "imagepath", logs the screen event and calls init to wire the views. Tapping the photo frame
 * needs storage permission and opens a dialog: the camera writes into temp.jpg through a
 * FileProvider uri, and the gallery returns a content uri. onActivityResult shows the picture,
 * records its path under "imagepath" and copies it to profile0.jpg in the external cache. State
 * moves between screens only through PreferenceStore keys such as "add_gender", "add_age_group",
 * "add_name", "imagepath" and "childid".
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.presenter.AddChildPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.child.AddChildRequest;
import app.childprofile.ChildItem;
import com.rallelin.youhuu.util.ContextWrapperHelper;

public class ChildNameActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Request codes: 1 marks a gallery pick and 3 a camera capture, and onActivityResult branches
     * on them. 23 and 24 are the storage and camera permission codes that
     * onRequestPermissionsResult compares against. Values within each group must stay distinct.
     */
    private int RESULT_LOAD_IMAGE = 1;
    private int STORAGE_PERMISSION_CODE = 23;
    private ImageView avatar;
    private EditText child_name;
    private AddChildPresenter addChildPresenter;
    /**
     * Holds only the gallery-decoded bitmap, so onDestroy can recycle it. Bitmaps from the camera
     * path are local and never stored here.
     */
    private Bitmap bitmap;
    private Button next_button, skip_button;
    private PreferenceStore preferencesStorage;
    private boolean is_child_added = false;
    private int CAMERA_PERMISSION_CODE = 24;
    private int RESULT_PICK_IMAGE = 3;
    private FrameLayout camera_frame;


    /**
     * Copies the whole of src into dst with one channel transfer. It returns silently when src
     * does not exist and deletes any existing dst first. The nested finally closes outChannel even
     * when closing inChannel throws.
     */
    private void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        if (!src.exists())
            return;

        if (dst.exists()) {

            dst.delete();
        }
        // The input channel is opened before the try, so if opening dst fails, the finally still
        // closes the input.
        inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            if (outChannel != null && inChannel != null)
                outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
            } finally {
                if (outChannel != null)
                    outChannel.close();
            }
        }
    }

    private void init() {
        camera_frame = (FrameLayout) findViewById(R.id.camera_frame);
        avatar = (ImageView) findViewById(R.id.avatar_iv);
        PercentRelativeLayout mainLayout = (PercentRelativeLayout) findViewById(R.id.parent_layout);
        // A touch on the background hides the soft keyboard, and returning true consumes the
        // event.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return true;
            }
        });

        camera_frame.setOnClickListener(this);
        addChildPresenter = new AddChildPresenter();
        // Chooses the placeholder avatar from the stored gender. "1" gives the boy avatar and any
        // other value gives the girl avatar. init must run after preferencesStorage is created in
        // onCreate.
        if (preferencesStorage.getStringData("add_gender").equals("1")) {
            avatar.setImageResource(R.drawable.circle_boy_avatar);
        } else {
            avatar.setImageResource(R.drawable.circle_girl_avatar);
        }
        child_name = (EditText) findViewById(R.id.child_name_et);
        next_button = (Button) findViewById(R.id.next_button);
        skip_button = (Button) findViewById(R.id.skip_button);
        next_button.setOnClickListener(this);
        skip_button.setOnClickListener(this);
        skip_button.setVisibility(View.INVISIBLE);
        // Text size is 2.5% of the screen width in pixels; for example, a width of 1920 gives 48
        // px. The same rule is applied to all three views.
        child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        next_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        skip_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
    }

    private boolean isCameraAccessAllowed() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (result == PackageManager.PERMISSION_GRANTED) {

            //Camera Permissions is allowed to program
            return true;

        } else {

            //Camera Permissions is not allowed to program
            return false;

        }
    }

    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // The user's answer arrives in onRequestPermissionsResult with code 23.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    private void requestCameraPermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);

    }

    /**
     * Builds a local ChildProfile from the returned ChildItem's id and picture plus the stored
     * gender, age group, parent id and name. It fixes the language to English and marks the row
     * not dirty. It saves the row, stores the id under "childid", and then creates a ChildTimer
     * row for the same id.
     */
    public void dataFromServer(ChildItem childItem) {
        is_child_added = true;
        ChildProfile childProfile = new ChildProfile();
        childProfile.setChild_id(childItem.getId());
        childProfile.setIs_dirty("False");
        childProfile.setGender(preferencesStorage.getStringData("add_gender"));
        childProfile.setAge_group(preferencesStorage.getStringData("add_age_group"));
        childProfile.setParent_id(preferencesStorage.getStringData("parentid"));
        childProfile.setName(preferencesStorage.getStringData("add_name"));
        childProfile.setLanguage("English");
        childProfile.setProfile_pic(childItem.getPic());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // The space is replaced by "T", so the value follows the yyyy-MM-ddTHH:mm:ss.SSS pattern.
        // Locale.US keeps the digits Latin whatever the device locale.
        String time_stamp = simpleDateFormat.format(new Date()).replace(" ", "T");
        childProfile.setTimestamp(time_stamp);
        childProfile.save();
        preferencesStorage.saveStringData("childid", childItem.getId());
        ChildTimer childTimer = new ChildTimer();
        childTimer.setChild_id(childItem.getId());
        childTimer.save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled pick or capture leaves the avatar and "imagepath"
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_PICK_IMAGE) {
                // The camera intent wrote its full-size photo into this file through EXTRA_OUTPUT.
                File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    // Our desired image width = 300 px
                    int new_width = 300;
                    // Only images wider than 300 px are processed. A narrower capture leaves the
                    // avatar, "imagepath" and temp.jpg unchanged.
                    if (width > new_width) {

                        // Scale the image keeping the aspect ratio.
                        int new_height = height * new_width / width;

                        Bitmap original_bm = Bitmap.createScaledBitmap(bm, new_width, new_height, false);

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The scaled image is compressed at JPEG quality 50 into memory and then
                        // written to test.jpg in external storage.
                        original_bm.compress(Bitmap.CompressFormat.JPEG, 50, out);

                        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
                        destination.createNewFile();
                        FileOutputStream fo = new FileOutputStream(destination);
                        try {
                            fo.write(out.toByteArray());
                        } finally {
                            fo.close();
                        }

                        // The avatar shows the unscaled bitmap, while the saved file holds the 300
                        // px copy.
                        avatar.setImageBitmap(bm);

                        // ChildVideoLanguageSelectionActivity uploads the image when this key is
                        // non-empty.
                        preferencesStorage.saveStringData("imagepath", destination.getAbsolutePath());


                        // profile0.jpg is later renamed to profile<childId>.jpg by the language
                        // screen once the child is edited.
                        File output = new File(getExternalCacheDir() + "/profile0.jpg");

                        File input = new File(destination.getAbsolutePath());

                        copyFile(input, output);
                        // temp.jpg is deleted only after the copy succeeds. Any exception along
                        // the way is printed and swallowed.
                        f.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                // Resolves the gallery uri to a filesystem path by reading the MediaStore DATA
                // column from the first row of the cursor.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                try {
                    // The full bitmap is kept in the field so onDestroy can recycle it.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    avatar.setImageBitmap(bitmap);

                    // For gallery images, the stored path is the original file, not a resized
                    // copy.
                    preferencesStorage.saveStringData("imagepath", imgDecodableString);

                    File output = new File(getExternalCacheDir() + "/profile0.jpg");
                    File input = new File(imgDecodableString);

                    copyFile(input, output);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> eventData;
        switch (v.getId()) {
            case R.id.next_button:
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);
                // Blank or whitespace-only names are rejected with a message. Otherwise the
                // untrimmed text is saved under "add_name" and pushed as a profile attribute.
                if (!child_name.getText().toString().trim().equals("")) {
                    preferencesStorage.saveStringData("add_name", child_name.getText().toString());

                    eventData=new HashMap<>();
                    eventData.put("Child Name",child_name.getText().toString());
                    CleverTapTracker.CleverTapProfilePush(eventData,this);
                    Intent intent = new Intent(getApplicationContext(), ChildVideoLanguageSelectionActivity.class);
                    startActivity(intent);

                    // finish removes this screen, so back does not return to it from the language
                    // screen.
                    finish();
                } else {
                    DialogHelper.showMessage(this, getString(R.string.enter_child_name), false);
                }
                break;
            case R.id.skip_button:
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);

                // Skip saves whatever name is typed, which may be empty. It clears "imagepath" so
                // no upload follows, then sends the stored age group and gender with English
                // through the presenter.
                preferencesStorage.saveStringData("add_name", child_name.getText().toString());
                AddChildRequest addChildRequest = new AddChildRequest();
                addChildRequest.setAge_group(preferencesStorage.getStringData("add_age_group"));
                addChildRequest.setGender(preferencesStorage.getStringData("add_gender"));
                addChildRequest.setLang_pref("English");
                preferencesStorage.saveStringData("imagepath", "");
                addChildPresenter.callPresenter(this, addChildRequest);
                break;
            case R.id.camera_frame:
                SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);

                // Storage permission is needed before the dialog opens. When it is granted later,
                // onRequestPermissionsResult opens the gallery directly instead of this dialog.
                if (isReadStorageAllowed()) {
                    final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Add Photo!");
                    builder.setIcon(R.drawable.photo_camera);
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // Choices are matched by their label text, so these strings must match
                            // the options array.
                            if (options[item].equals("Take Photo")) {
                                if(isCameraAccessAllowed()){
                                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
                                    // The authority string must match the one the FileProvider is
                                    // declared with. The camera app writes the photo through this
                                    // uri.
                                    Uri uri = FileProvider.getUriForFile(ChildNameActivity.this, "com.rallelin.youhuu.provider", f);
                                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                                    takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    startActivityForResult(takePicture, RESULT_PICK_IMAGE);
                                }else{
                                    requestCameraPermission();
                                }

                            } else if (options[item].equals("Choose from Gallery")) {
                                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                            } else if (options[item].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                } else {
                    requestStoragePermission();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the square-tablet flag; both layouts must define the same view ids
        // that init looks up.
        if (AppConstants.IS_SQUARE_TAB) {
            setContentView(R.layout.child_name_4_3);
        } else {
            setContentView(R.layout.activity_child_name);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        // Clearing the path at the start means a photo from an earlier run is uploaded only if one
        // is picked again here.
        preferencesStorage.saveStringData("imagepath", "");

        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Name Screen");
        eventData.put("Category", "Child Onboarding");

        CleverTapTracker.CleverTapEventTrack("Child Name Screen", eventData,this);
        init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the gallery bitmap and closes any dialog the presenter is showing.
        if (bitmap != null) {

            bitmap.recycle();
            bitmap = null;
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

                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                //Displaying a toast
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                // Repeats the camera launch from the photo dialog once camera permission is newly
                // granted.
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
                Uri uri = FileProvider.getUriForFile(this, "com.rallelin.youhuu.provider", f);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(takePicture, RESULT_PICK_IMAGE);

                //Displaying a toast
                Toast.makeText(getApplicationContext(), "Permission granted now you can access cameraa", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach and ContextWrapperHelper.wrap, and
        // resources resolve through that wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
