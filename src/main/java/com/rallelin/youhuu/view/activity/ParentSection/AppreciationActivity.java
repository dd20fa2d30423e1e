/*
 * Lets a parent write an appreciation message, optionally attach a photo from the camera or
 * gallery, preview both in a confirmation dialog, and pass them to AppreciationPicPresenter.
 * onCreate sets the layout and calls init, which clears the stored "AppreciationImage" path and
 * wires the three buttons. The upload button checks storage permissions, then offers camera or
 * gallery. onActivityResult receives the picture and fills two pieces of state: the bitmap field,
 * used only for the preview, and the "AppreciationImage" preference, the path actually sent. The
 * confirm button sends that stored path, the "childid" preference and the message text, and
 * dataFromServerForImage reports the upload and closes the screen.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.AppreciationPicPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * This Activity lets the parent send an appreciation message for the child, with or without a photo.
 */

public class AppreciationActivity extends BaseMarketingActivity implements View.OnClickListener {
    //ints
    private int RESULT_LOAD_IMAGE = 1;
    /**
     * The storage and camera codes tell the two permission requests apart in
     * onRequestPermissionsResult. RESULT_LOAD_IMAGE tags gallery picks and RESULT_PICK_IMAGE tags
     * camera captures in onActivityResult.
     */
    private int STORAGE_PERMISSION_CODE = 23, CAMERA_PERMISSION_CODE = 24, RESULT_PICK_IMAGE = 3;
    //Strings
    private String childname = "";
    //others
    private PreferenceStore preferencesStorage;
    /**
     * Created in onCreate before init runs, and used again by dataFromServerForImage.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Preview image for the confirmation dialog, set only in onActivityResult. When it is null the
     * dialog hides its image view. It is not what gets uploaded; the stored path is.
     */
    private Bitmap bitmap;
    private ImageView back_button;
    private Button send_message;
    private Button upload_image;
    private EditText text_message;
    private TextView main_heading, question_heading, question_sub_heading;
    private TextView uploadText;
    /**
     * URI of the most recent gallery pick, set in the RESULT_LOAD_IMAGE branch.
     */
    Uri selectedImage;

    /**
     * Method which returns the image path
     */
    private String getRealPathFromURI(Uri contentUri) {
        // With no cursor the URI's own path is returned; otherwise the first row's MediaStore DATA
        // column is returned when present, else the URI's own path, and the cursor is closed.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String realPath = (cursor.moveToFirst() && index >= 0) ? cursor.getString(index) : contentUri.getPath();
            cursor.close();
            return realPath;
        }
    }

    /**
     * Used to initialise all the view's assigned in the layout
     */
    private void init() {
        AppConstants.ReSetLanguage=true;
        preferencesStorage = new PreferenceStore(this);
        // Clears any path left from an earlier visit. Without this, a stale image could be sent,
        // and dataFromServerForImage would report "yes" even though no photo was chosen this time.
        preferencesStorage.saveStringData("AppreciationImage", "");
        childname = preferencesStorage.getStringData("add_name"); //getting the child name
        back_button = findViewById(R.id.back_button);
        send_message = findViewById(R.id.send_message);
        upload_image = findViewById(R.id.upload_image);
        text_message = findViewById(R.id.message);
        main_heading = findViewById(R.id.main_heading);
        question_heading = findViewById(R.id.question_heading);
        question_sub_heading = findViewById(R.id.question_sub_heading);
        uploadText = findViewById(R.id.uploadText);
        // The "your child" placeholder is matched ignoring case and swapped for the localized
        // string. Any other value is read again from the same key, so it is used as stored.
        if (childname.equalsIgnoreCase("your child")) {
            childname = getString(R.string.your_child);
        } else
            childname = preferencesStorage.getStringData("add_name");
        // The heading comes from the "name" extra. If the extra is absent, setText receives null
        // and the heading shows as empty.
        main_heading.setText(getIntent().getStringExtra("name"));
        text_message.setHint( getString(R.string.ex) + childname + getString(R.string.appreciate_hint));
        back_button.setOnClickListener(this);
        send_message.setOnClickListener(this);
        upload_image.setOnClickListener(this);

        // Sizes are in pixels as a percentage of AppConstants.SCREEN_WIDTH. For a width of 1080
        // this gives 37.8 px for the main heading, 27 px for both question lines and 23.76 px for
        // the message and upload text. If the width is 0, all five sizes are 0.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH)*3.5/100));
        question_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH)*2.5/100));
        question_sub_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH)*2.5/100));
        text_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH)*2.2/100));
        uploadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH)*2.2/100));
    }

    /**
     * A method to return a boolean to give permission to open camera application or not
     *
     * @return boolean with permission result
     */

    private boolean isCameraAccessAllowed() {
        // Checked only after "Take Photo" is chosen, never before the options dialog opens.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A method to return a boolean to give permission to READ external storage files or not
     */
    private boolean isReadStorageAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A method to return a boolean to give permission to WRITE external storage files or not
     */
    private boolean isWriteStorageAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * method to use is to ask user to grant permissions to open camera
     */
    private void requestCameraPermission() {
        // The returned value is not used, so the request below goes out whether or not a rationale
        // should be shown.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_CODE);
    }

    /**
     * method to use is to ask user to grant permissions to READ & WRITE external storage
     */
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both permissions are requested together. onRequestPermissionsResult looks only at
        // grantResults[0], which is the read permission.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Called once the message has been uploaded; tracks the event and closes the screen
     */
    public void dataFromServerForImage(){
        // The message is read from the field at call time, so it is the same text the dialog
        // showed.
        Toast.makeText(this, R.string.data_uploaded, Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Appreciation Screen");
        props.put("message",text_message.getText().toString());
        // The flag comes from the stored path, not from the bitmap. An empty path reports "no" to
        // both CleverTap and Firebase, and any other value reports "yes".
        if(preferencesStorage.getStringData("AppreciationImage").equalsIgnoreCase("")){
            props.put("image_upload","no");
            bundle.putString("image_upload", "no");
        }
        else{
            props.put("image_upload","yes");
            bundle.putString("image_upload", "yes");
        }
        CleverTapTracker.CleverTapEventTrack("Appreciation", props,this);
        bundle.putString("Location","Parent Corner");
        bundle.putString("Screen","Appreciation Screen");
        mFirebaseAnalytics.logEvent("Appreciation", bundle);
        // Closing here is the only place this screen finishes after a send.
        finish();
    }

    /**
     * Receives the picture taken with the camera or picked from the gallery
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the bitmap and the stored path keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_PICK_IMAGE) {
                try {
                    Bundle extras = data.getExtras();
                    // The camera result carries the picture as the "data" extra; any failure from
                    // here on other than the file write, a missing extra included, is caught below
                    // and leaves bitmap and the stored path as they were.
                    Bitmap bmp = (Bitmap) extras.get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 70 before writing.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);

                    // The file name is fixed in the external storage root, so each capture
                    // overwrites the previous one.
                    File f = new File(Environment.getExternalStorageDirectory(), "appreciation.jpg");
                    String savedPath = "";
                    try {
                        // The return value is ignored. If the file already exists,
                        // FileOutputStream still opens it and truncates it.
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        try {
                            fo.write(bytes.toByteArray());
                        } finally {
                            // Closing in finally releases the stream even when the write throws.
                            // The exception then skips the savedPath assignment.
                            fo.close();
                        }
                        // Reached only after a complete write. An empty savedPath later means both
                        // that no bitmap is kept and that the stored path is cleared.
                        savedPath = f.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap = savedPath.isEmpty() ? null : bmp;
                    // The path is saved only when the write above succeeded; otherwise no image is
                    // kept.
                    preferencesStorage.saveStringData("AppreciationImage", savedPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                //Load the picked image and remember its path.
                //Beware, For greater images the app might crash due to out of memory Exception.
                selectedImage = data.getData();
                // String concatenation turns a null URI into the text "null" instead of throwing
                // at this line.
                String uriIs = "" + data.getData();

                // URIs from this photos provider are decoded directly from a stream. Only the
                // bitmap is set here; the stored path keeps its previous value, which is empty
                // after init unless an earlier pick set it.
                if (uriIs.startsWith("content://com.google.android.apps.photos.content")) {
                    try {
                        InputStream is = getContentResolver().openInputStream(selectedImage);
                        if (is != null) {
                            Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                            bitmap = pictureBitmap;
                            // Closed only on success. If decoding throws, the catch below just
                            // logs the exception.
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other URI is turned into a file path through getRealPathFromURI, and
                    // that path is what the presenter later receives.
                    File destination = new File(getRealPathFromURI(selectedImage));
                    //for loading the new image from this URI.
                    String path = destination.getPath();
                    // The path is stored before any decoding, so it stays saved even if loading
                    // the bitmap throws below.
                    preferencesStorage.saveStringData("AppreciationImage", path);
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        // The preview is rebuilt from the file path and scaled to a width of 512
                        // px, keeping the aspect ratio, so when the path decodes it replaces the
                        // bitmap loaded just above.
                        BitmapDrawable d = new BitmapDrawable(getResources(), path);
                        Bitmap mutableBitmap = d.getBitmap();
                        int width = 512;
                        if (mutableBitmap != null) {
                            // Height keeps the aspect ratio at a width of 512. For example, 4000 x
                            // 3000 gives 3000 * (512 / 4000) = 384, so the preview is 512 x 384.
                            int height = (int) (mutableBitmap.getHeight() * ((double) width / mutableBitmap.getWidth()));
                            bitmap = Bitmap.createScaledBitmap(mutableBitmap, width, height, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Plays the cancel sound and goes back, opening the login screen when the "from2" extra is set
     */
    @Override
    public void onBackPressed() {
        // Any playing sound is stopped before the cancel sound starts.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
        // Any non-null "from2" value, an empty string included, sends the user to LoginActivity.
        // Finishing afterwards keeps this screen out of the back stack.
        if (getIntent().getStringExtra("from2") != null) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // Unlike onBackPressed, this always finishes directly and never calls the
                // superclass back handling.
                if (getIntent().getStringExtra("from2") != null) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.send_message:
                // matches("") is true only for empty text. Whitespace-only text passes this check,
                // fails the trim test below, and gets the same error in the final else.
                if (text_message.getText().toString().matches("")) {
                    text_message.setError(getString(R.string.appreciate_error));
                } else if(text_message.getText().toString().trim().length()>0){
                    //Here is the popup to Click confirm the message
                    final Dialog noti_dialog = new Dialog(AppreciationActivity.this);
                    noti_dialog.setContentView(R.layout.appreciation_preview_layout);
                    // Removes the default window background so only the preview layout is drawn.
                    noti_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView msg_text;
                    msg_text = noti_dialog.findViewById(R.id.message_text);
                    ImageView msg_image;
                    msg_image = noti_dialog.findViewById(R.id.uploaded_image);
                    // The dialog shows the exact text that will be sent.
                    msg_text.setText(text_message.getText());

                    if (bitmap == null) {
                        msg_image.setVisibility(View.GONE);
                    } else {
                        msg_image.setVisibility(View.VISIBLE);
                        msg_image.setImageBitmap(bitmap);
                    }

                    Button cancel, ok;

                    cancel = noti_dialog.findViewById(R.id.dialog_cancel_bv);
                    ok = noti_dialog.findViewById(R.id.dialog_ok_bv);


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noti_dialog.dismiss();
                        }
                    });


                    // Sends the stored path (possibly empty), the "childid" preference and the
                    // message. An IOException is only logged. The dialog closes either way, while
                    // the activity stays open until dataFromServerForImage runs.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppreciationPicPresenter appreciationPicPresenter = new AppreciationPicPresenter();
                            try {
                                appreciationPicPresenter.callPresenter(AppreciationActivity.this, preferencesStorage.getStringData("AppreciationImage"), preferencesStorage.getStringData("childid"), text_message.getText().toString());
                            }catch (IOException ip) {
                                ip.printStackTrace();
                            }
                            noti_dialog.dismiss();
                        }
                    });
                    noti_dialog.show();
                    // Outside touches no longer dismiss the dialog. Back is then handled by the
                    // key listener below, which dismisses the dialog on back and returns true for
                    // every key, so no key event reaches the default handling.
                    noti_dialog.setCancelable(false);
                    noti_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (noti_dialog.isShowing()) {
                                    noti_dialog.dismiss();
                                }
                            }
                            return true;
                        }
                    });
                } else {
                    text_message.setError(getString(R.string.appreciate_error));
                }
                break;

            case R.id.upload_image:
                try {
                    // Both storage permissions must already be granted before the choices appear.
                    // Otherwise a request is made, and a grant opens the gallery directly from
                    // onRequestPermissionsResult.
                    if (isReadStorageAllowed() && isWriteStorageAllowed()) {
                        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle("Add Photo!");
                        builder.setIcon(R.drawable.photo_camera);
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // Choices are matched by their label text, so these strings must
                                // stay identical to the entries in options.
                                if (options[item].equals("Take Photo")) {
                                    if(isCameraAccessAllowed()){
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The result arrives in onActivityResult under
                                        // RESULT_PICK_IMAGE, carrying the picture in the "data"
                                        // extra.
                                        startActivityForResult(intent, RESULT_PICK_IMAGE);
                                    }else{
                                        requestCameraPermission();
                                    }
                                } else if (options[item].equals("Choose from Gallery"))
                                {
                                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // The result arrives under RESULT_LOAD_IMAGE with the picked
                                    // URI in getData.
                                    startActivityForResult(pickPhoto, RESULT_LOAD_IMAGE);
                                } else if (options[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        requestStoragePermission();
                    }


                } catch(Exception e){
                    // Any exception while checking permissions or building the dialog ends up here
                    // as a single toast.
                    Toast.makeText(getApplicationContext(), R.string.couldnt_find_gallery, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_appreciation);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Must be assigned before dataFromServerForImage can run, since that method logs through
        // it without a null check.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //to Initialise all the views in the layout
        init();

        //For CleverTap analytics
        HashMap<String, Object> props = new HashMap<>();
        props.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Appreciation Screen");
        props.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Appreciation Screen", props, this);

        //Firebase Tracking
        Bundle bundle = new Bundle();
        bundle.putString("Location","Parent Corner");
        mFirebaseAnalytics.logEvent("Appreciation_Screen", bundle);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //This is to check what action item has call back.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //if permission granted for storage
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // After the storage grant, the gallery opens straight away, skipping the
                // camera/gallery options dialog.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                Toast.makeText(getApplicationContext(), R.string.storage_permission_granted, Toast.LENGTH_LONG).show();
            } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {//This is shown when "never ask again" was chosen.
                Toast.makeText(this, getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            } else {
                // Reached when the grant result is empty, or when it is denied while a rationale
                // may still be shown.
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent takePicture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // No EXTRA_OUTPUT: onActivityResult reads the picture from the "data" extra, as for
                // the capture started from the options dialog.
                takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses the same request code as the dialog's capture, so it lands in the same
                // camera branch of onActivityResult.
                startActivityForResult(takePicture, RESULT_PICK_IMAGE);
                Toast.makeText(getApplicationContext(), R.string.access_camera, Toast.LENGTH_LONG).show();

            } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(this, getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_LONG).show();

            }

        }
        // The superclass is called after this class's own handling for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, and the resulting context is then wrapped again by
        // ContextWrapperHelper before the activity uses it.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }



}
