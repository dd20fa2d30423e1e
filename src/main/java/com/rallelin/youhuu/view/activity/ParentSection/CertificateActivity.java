/*
 * Shows a certificate for the child, fills its wording from intent extras and the stored child
 * name, and one second after setup captures the certificate layout as a bitmap and saves it to
 * shared Pictures storage. The share button reuses that saved image. From Android Q on it shares
 * the MediaStore URI kept in imageURI. Before Q it shares a FileProvider URI built from the file
 * name that store records under "current_certificate". If nothing is saved yet, it captures and
 * saves first, and store then calls shareImage again. init also requests a short Firebase dynamic
 * link and caches it in preferences, and the share text appends that cached link.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import com.facebook.appevents.AppEventsLogger;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import org.apache.commons.text.WordUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class CertificateActivity extends BaseMarketingActivity implements View.OnClickListener {
    private TextView child_name,date,voice_certificate;
    private ImageView back_button,share_button;
    private String from,wordsCount,subCategoryName,categoryName;
    /**
     * Set by store on Q and later to the inserted MediaStore row, and reset to null when the write
     * fails; shareImage reads null as "not saved yet" on those versions.
     */
    Uri imageURI=null;
    private PreferenceStore preferencesStorage;
    private PercentRelativeLayout certificateLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;

    /**
     * Reads preferencesStorage, so it must run after onCreate has created it and after
     * setContentView. The caller is expected to pass the "from" extra, and when it is
     * "parentpopup" also "category", because both are compared with equalsIgnoreCase directly.
     */
    private void init() {
        logger = AppEventsLogger.newLogger(this);
        share_button = findViewById(R.id.share_button);
        back_button = findViewById(R.id.back_button);
        child_name = findViewById(R.id.child_name);
        date = findViewById(R.id.date);
        voice_certificate = findViewById(R.id.voice_certificate);
        certificateLayout = findViewById(R.id.certificateLayout);

        share_button.setOnClickListener(this);
        back_button.setOnClickListener(this);

        child_name.setText(preferencesStorage.getStringData("add_name"));
        from = getIntent().getStringExtra("from");
        wordsCount = getIntent().getStringExtra("wordscount");
        subCategoryName = getIntent().getStringExtra("subcategory");
        categoryName = getIntent().getStringExtra("category");

        Date todaysDate= Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        // Only the "parentpopup" entry shows the extra certificate line and writes today's date;
        // other entries keep the layout's own content. Example: category "Matching", wordscount
        // "12", subcategory "Animals" gives "for learning to identify 12 Animals in …". A category
        // matching none of the four names shows the line with its layout text, but still sets the
        // date.
        if (from.equalsIgnoreCase("parentpopup")) {
            voice_certificate.setVisibility(View.VISIBLE);
            if (categoryName.equalsIgnoreCase("Matching")) {
                voice_certificate.setText("for learning to identify " + wordsCount + " " +
                        subCategoryName + " in OckyPocky English Learning App");
            } else if (categoryName.equalsIgnoreCase("Listen & Learn")) {
                voice_certificate.setText("for learning to Listen " + wordsCount + " " +
                        subCategoryName + " and correctly Speaking them in OckyPocky English Learning App.");
            } else if (categoryName.equalsIgnoreCase("Speak")) {
                voice_certificate.setText("for learning how to Read " + wordsCount + " " +
                        subCategoryName + " and correctly Speaking them in OckyPocky English Learning App.");
            } else if (categoryName.equalsIgnoreCase("Read")) {
                voice_certificate.setText("for learning how to read " + wordsCount + " " +
                        subCategoryName + " by recognizing in OckyPocky English Learning App.");
            }
                date.setText(df.format(todaysDate));
        }

        // The capture is delayed so the texts set above are laid out and drawn before the drawing
        // cache is taken. Passing false saves without sharing, so the user gets the "saved" toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getScreenShot(certificateLayout,false);
            }
        }, 1000);


        //Handling Short Link
        try {
        if (preferencesStorage.getStringData(AppConstants.INVITATIONURL) != null ||
                !preferencesStorage.getStringData(AppConstants.INVITATIONURL).isEmpty()) {
            genLink();
        }
        }catch (Exception ex){}
    }

    /**
     * Picks 5 characters from 36 (26 letters, 10 digits). nextFloat is in [0,1), so index stays in
     * 0..35; for example 0.5f * 36 = 18 selects 'S'.
     */
    private String randomString(){
        StringBuilder sb = new StringBuilder(5);
        Random random = new Random();
        String AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        while (sb.length() < 5) { // length of the random string.
            int index = (int) (random.nextFloat() * AB.length());
            sb.append(AB.charAt(index));
        }
        return sb.toString();
    }

    /**
     * The "not yet saved" test depends on the platform: on Q and later it checks imageURI, before
     * Q it checks the stored file name. When nothing is saved it captures with share=true and
     * returns. store calls shareImage again only after a successful write has set that state, so
     * the second call goes on to share. A failed write returns early in store and does not call
     * back.
     */
    private void shareImage(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ? imageURI == null
                : preferencesStorage.getStringData("current_certificate").isEmpty()) {
            getScreenShot(certificateLayout, true);
            return;
        }
        // On Q and later this file-based URI is built but not placed in the intent; imageURI is
        // sent instead.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/OckyPocky";
        File imagePath = new File(path, preferencesStorage.getStringData("current_certificate"));
        // The authority string must match a FileProvider registered for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this,
                "com.rallelin.youhuu.provider",
                imagePath);
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        whatsappIntent.setType("image/*");
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "");

        String name;
        // The placeholder "your child" is replaced by a generic string resource; any other name
        // goes through WordUtils.capitalize.
        if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")){
            name = getString(R.string.my_child);
        }else {
            name = WordUtils.capitalize(preferencesStorage.getStringData("add_name"));
        }
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.Q){
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
        }else{
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // Text is attached only for the "parentpopup" entry; other entries share the image alone.
        // A non-empty CertificateShareText overrides the built message. Either way the cached
        // invitation link is appended, which is the last stored value if genLink has not finished
        // yet.
        if (from.equalsIgnoreCase("parentpopup")) {
            if (AppConstants.CertificateShareText != null &&
                    !AppConstants.CertificateShareText.isEmpty()) {
                whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                        AppConstants.CertificateShareText +
                                preferencesStorage.getStringData(AppConstants.INVITATIONURL));
            }else {
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.proud) + name
                        + getString(R.string.new_words_certificate) +
                        preferencesStorage.getStringData(AppConstants.INVITATIONURL));
            }
        }
        // If no app can handle the chooser, a short toast is shown instead of crashing.
        try {
            startActivity(Intent.createChooser(whatsappIntent, getString(R.string.share_certificate_via)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),R.string.no_app_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a deep link that carries the stored parent id and asks Firebase Dynamic Links for a
     * short form. On success it overwrites INVITATIONURL with that short link. The result arrives
     * asynchronously. The listener is bound to this activity, so it is dropped when the activity
     * stops. Failures are only logged to Crashlytics.
     */
    public void genLink(){
        String link = "https://app.example/?invitedby=" + preferencesStorage.getStringData("parentid");
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://invite.example/")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        preferencesStorage.saveStringData(AppConstants.INVITATIONURL,
                                String.valueOf(shortLink));
                    }
                })
                .addOnFailureListener(e -> FirebaseCrashlytics.getInstance().log("ShortDynamicLink" + e.getLocalizedMessage()));
    }

    /**
     * The drawing cache is copied into a new bitmap before the cache is disabled, because
     * disabling it destroys the cached bitmap. The buttons are made visible only after the
     * capture, so if the layout starts them hidden they stay out of the image.
     */
    public void getScreenShot(View certificate, boolean share) {
        certificate.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(certificate.getDrawingCache());
        certificate.setDrawingCacheEnabled(false);
        // Produces names like "GE_AB12C_certificate.png"; only the pre-Q branch of store uses the
        // name.
        store(bitmap, "GE_"+randomString()+"_certificate.png", share);
        share_button.setVisibility(View.VISIBLE);
        back_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            // shareImage runs first; the analytics calls below do not depend on whether sharing
            // succeeded. "From" is added to the events only for the "parentpopup" entry.
            case R.id.share_button:
                shareImage();
                Bundle params1 = new Bundle();
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Certificate Screen");
                if (from.equalsIgnoreCase("parentpopup")){
                    eventValue.put("From","Voice");
                    params1.putString("From", "First Words");
                }
                CleverTapTracker.CleverTapEventTrack("Share Certificate", eventValue, this);
                params1.putString("Location", "Parent Section");
                mFirebaseAnalytics.logEvent("Share_Certificate", params1);
                // The FirstShareCert flag makes the first-share event go to Firebase and Facebook
                // app events once per stored preferences; it is set before logging.
                if (!preferencesStorage.getBooleanData(AppConstants.FirstShareCert)){
                    preferencesStorage.saveBooleanData(AppConstants.FirstShareCert,true);
                    mFirebaseAnalytics.logEvent("Share_Certificate_First", params1);
                    logger.logEvent("Share_Certificate_First", params1);
                }
                break;
        }
    }

    /**
     * preferencesStorage and mFirebaseAnalytics are created before init, because init and onClick
     * both use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Certificate Screen");
        eventValue.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Certificate Screen", eventValue, this);
        Bundle params = new Bundle();
        params.putString("Location", "Parent Section");
        mFirebaseAnalytics.logEvent("Certificate_Screen", params);
        init();
    }
    /**
     * Writes the bitmap as PNG, then either shares it or shows a toast; a failed write does
     * neither and keeps no image. From Q on,
     * it inserts into MediaStore under Pictures/OckyPocky with a fixed display name and does not
     * use fileName. Before Q, it writes to Pictures/OckyPocky under external storage, where
     * CertificateGalleryActivity lists them.
     */
    public void store(Bitmap bm, String fileName, boolean share) {
        // Q and later: writes through ContentResolver into a new MediaStore row.
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.Q){
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "certificate.png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES +"/OckyPocky");
            try {
                imageURI = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream outputStream = resolver.openOutputStream(imageURI);
                // PNG is lossless, so the quality value 60 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch(Exception e) {
                e.printStackTrace();
                if (imageURI != null) {
                    resolver.delete(imageURI, null, null);
                    imageURI = null;
                }
                return;
            }
        }else {
            String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES;
            File dir = new File(path + "/" + "OckyPocky");
            // Creates Pictures/ subfolder paths as needed before the first write.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            OutputStream fOut = null;
            File file = new File(dir, fileName);
            // The existence check runs once. A clash adds another random prefix, for example
            // "GE_QW3RT_GE_AB12C_certificate.png", and that new name is not checked again.
            if (file.exists()){
                fileName = "GE_"+randomString()+"_"+fileName;
                file = new File(dir, fileName);
            }
            try {
                fOut = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 60, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                preferencesStorage.saveStringData("current_certificate", "");
                return;
            }

            // Records the file name that shareImage later uses to build the FileProvider URI on
            // older versions.
            preferencesStorage.saveStringData("current_certificate", fileName);
        }
        // share=true comes from the share-button path and sends the image right away; the delayed
        // capture passes false and only confirms the save.
        if (share){
            shareImage();
        }else{
            Toast.makeText(getApplicationContext(),R.string.certificate_saved,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        Context newContext = LocaleHelper.onAttach(context);
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newContext));
    }
}
