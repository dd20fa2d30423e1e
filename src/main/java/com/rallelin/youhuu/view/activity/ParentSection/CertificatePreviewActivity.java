/*
 * Shows one saved certificate named by the "uri" extra and shares it on request. Sharing logs
 * analytics, wraps the image's file path in a FileProvider content URI, and sends it through a
 * chooser with text that ends in the stored invitation link. The message is CertificateShareText
 * when set, otherwise a Hindi message when the app language is Hindi, otherwise string resources.
 * The child name in it depends on the child profiles onCreate loads through LitePal and on the
 * stored name.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.litepal.crud.DataSupport;

public class CertificatePreviewActivity extends BaseMarketingActivity implements View.OnClickListener{

    ImageView certificate_image,back_button,share_button;
    TextView notificationheader;
    /**
     * Holds the "uri" extra; both the preview and the share step parse it, and sharing uses only
     * its path part.
     */
    String uri;
    private FirebaseAnalytics mFirebaseAnalytics;
    private List<ChildProfile> childProfile;
    private PreferenceStore preferencesStorage;

    private void init(){
        uri = getIntent().getStringExtra("uri");
        back_button = findViewById(R.id.back_button);
        share_button = findViewById(R.id.share_button);
        certificate_image = findViewById(R.id.certificateImage);
        notificationheader = findViewById(R.id.notificationheader);

        // For a plain absolute path, Uri.parse gives a URI whose getPath returns that same path,
        // which the share step relies on.
        certificate_image.setImageURI(Uri.parse(uri));

        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float)((AppConstants.SCREEN_WIDTH *3.5)/100));
        back_button.setOnClickListener(this);
        share_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.share_button:
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Certificate Gallery");
                CleverTapTracker.CleverTapEventTrack("Share Certificate", eventValue, this);
                Bundle params = new Bundle();
                params.putString("Location", "Parent Corner");
                params.putString("Screen", "Certificate Gallery");
                mFirebaseAnalytics.logEvent("Share_Certificate", params);

                Uri imageURI = Uri.parse(uri);

                // The file must sit under a path the provider exposes, or getUriForFile throws
                // IllegalArgumentException, which is not caught here.
                Uri contentUri = FileProvider.getUriForFile(this,
                        "com.rallelin.youhuu.provider",
                        new File(imageURI.getPath()));
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                String name;
                // More than one child profile always gives the generic name. With one profile or
                // none, the stored name is used unless it is the "your child" placeholder.
                if (childProfile.size()>1){
                    name = getString(R.string.my_child);
                }else {
                    if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")) {
                        name = getString(R.string.my_child);
                    } else {
                        name = preferencesStorage.getStringData("add_name");
                    }
                }

                // CertificateShareText, when non-empty, takes precedence over both
                // language-specific messages.
                if (AppConstants.CertificateShareText != null &&
                        !AppConstants.CertificateShareText.isEmpty()) {
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                            AppConstants.CertificateShareText +
                                    preferencesStorage.getStringData(AppConstants.INVITATIONURL));
                }else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")){
                    // In the Hindi branch, the placeholder name selects a fixed sentence without a
                    // name; any other stored name is inserted into the sentence.
                    if (preferencesStorage.getStringData("add_name").equalsIgnoreCase(
                            "your child")){
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                                "मुझे बहुत गर्व है मेरा बच्चा इस इंटरैक्टिव ऐप में बहुत सीख रहा है| से डाउनलोड करें :"
                                        + preferencesStorage.getStringData(AppConstants.INVITATIONURL));
                    }else {
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                                "मुझे बहुत गर्व है " + name +
                                        " इस इंटरैक्टिव ऐप में बहुत सीख रहा है| से डाउनलोड करें :"
                                        + preferencesStorage.getStringData(AppConstants.INVITATIONURL));
                    }
                }else {
                    // The default message is built from string resources around name, then the
                    // cached invitation link is appended.
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.proud) + name
                            + getString(R.string.learning_so_uch) +
                            preferencesStorage.getStringData(AppConstants.INVITATIONURL));
                }
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                try {
                    startActivity(Intent.createChooser(whatsappIntent, getString(R.string.share_certificate_via)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),R.string.no_app_available,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // preferencesStorage and childProfile are set before init, because the share click reads
        // both.
        preferencesStorage = new PreferenceStore(getApplicationContext());
        childProfile = DataSupport.findAll(ChildProfile.class);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Certificate Preview Screen", eventValue, this);
        Bundle params = new Bundle();
        params.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Certificate_Preview_Screen", params);

        init();
    }

    @Override
    protected void attachBaseContext(Context context) {
        Context newContext = LocaleHelper.onAttach(context);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newContext));
    }
}
