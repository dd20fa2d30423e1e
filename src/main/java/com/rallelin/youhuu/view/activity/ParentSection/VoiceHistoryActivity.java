/*
 * Shows a full-screen parent-corner screen with two destinations: a word book and a certificate
 * gallery. init personalises the word label from the stored child name, and the label's displayed
 * text is passed on as the "screen" extra. The gallery needs READ_EXTERNAL_STORAGE, so a tap opens
 * it only when the permission is already granted. Otherwise the tap requests the permission, and
 * onRequestPermissionsResult opens the gallery once it is granted. Back finishes the screen,
 * launching LoginActivity first when it was opened from a push notification.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.HashMap;
import java.util.Locale;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class VoiceHistoryActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ImageView back_button,certificate_icon,words_icon;
    private TextView certificate_text,words_text,notificationheader;
    private FirebaseAnalytics mFirebaseAnalytics;
    private PreferenceStore preferencesStorage;
    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult. Both
     * uses must stay the same value, or a granted result is treated as a denial.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Starts empty and is replaced in init with the stored "add_name" value.
     */
    String childname="";

    private void init(){
        preferencesStorage=new PreferenceStore(this);
        childname = preferencesStorage.getStringData("add_name");
        back_button=(ImageView)findViewById(R.id.back_button);
        certificate_icon=(ImageView)findViewById(R.id.certificate_icon);
        words_icon=(ImageView)findViewById(R.id.words_icon);
        certificate_text=(TextView)findViewById(R.id.certificate_text);
        words_text=(TextView)findViewById(R.id.words_text);
        notificationheader=(TextView)findViewById(R.id.notificationheader);
        certificate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        words_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.7/100));
        // The placeholder "your child", in any case, shows the default string resource. Any other
        // stored name is prefixed to child_word_cust; for example, a name N yields N followed by
        // that resource's text.
        if(childname.equalsIgnoreCase("your child")) {
            words_text.setText(R.string.child_word_def);
        } else {
            childname=preferencesStorage.getStringData("add_name");
            if(Locale.getDefault().getLanguage().equalsIgnoreCase("hi") || preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                words_text.setText(childname + getString(R.string.child_word_cust));
            } else {
                words_text.setText(childname + getString(R.string.child_word_cust));
            }
        }
        // Listeners are attached only after the label text is set, so a tap always reads the final
        // text.
        back_button.setOnClickListener(this);
        certificate_icon.setOnClickListener(this);
        words_icon.setOnClickListener(this);
        certificate_text.setOnClickListener(this);
        words_text.setOnClickListener(this);
    }

    /**
     * Returns true only while READ_EXTERNAL_STORAGE is currently granted. It is checked on every
     * tap because the user can revoke the permission in system settings at any time.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(VoiceHistoryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the system permission dialog. The answer arrives later in onRequestPermissionsResult
     * under STORAGE_PERMISSION_CODE, so the gallery is not opened from here.
     */
    private void requestStoragePermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(VoiceHistoryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(VoiceHistoryActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);
                if(getIntent().getStringExtra("from")!=null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            case R.id.words_icon:
            case R.id.words_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                if(!AppConstants.OFFLINE_MODE) {
                    // Passes the label's displayed text, including the personalised name set in
                    // init, as the "screen" extra.
                    startActivity(new Intent(this, VoiceWordBookActivity.class).putExtra("screen", words_text.getText().toString()));
                } else {
                    Toast.makeText(this, R.string.switch_online_first_history, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.certificate_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                // Any exception thrown while checking the permission or starting the gallery is
                // caught and shown as a long toast instead of crashing the screen.
                try {
                    if (isReadStorageAllowed()) {
                        startActivity(new Intent(this, CertificateGalleryActivity.class));
                    } else {
                        requestStoragePermission();
                    }
                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), R.string.couldnt_find_gallery, Toast.LENGTH_LONG).show();
                }
                break;
            // Runs the same steps as the icon case above.
            case R.id.certificate_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                try {
                    if (isReadStorageAllowed()) {
                        startActivity(new Intent(this, CertificateGalleryActivity.class));
                    } else {
                        requestStoragePermission();
                    }
                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), R.string.couldnt_find_gallery, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        HashMap<String,Object> map = new HashMap<>();
        map.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("FW History Screen", map,this);

        Bundle params = new Bundle();
        params.putString("Location","Parent Corner" );
        mFirebaseAnalytics.logEvent("FWHistory_Screen", params);
        // Called after setContentView and analytics setup because it looks up views from the
        // inflated layout.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // grantResults can be empty when the request is interrupted. Only index 0 is checked
            // because just one permission was requested. On grant, the gallery opens straight
            // away.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, CertificateGalleryActivity.class));
                Toast.makeText(getApplicationContext(), R.string.storage_permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.oops_denied_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap( LocaleHelper.onAttach(base) ));

}
}
