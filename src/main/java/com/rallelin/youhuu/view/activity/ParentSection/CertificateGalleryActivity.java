/*
 * Lists the files in the Pictures/ subfolder of external storage and shows them in a three-column
 * grid, handing their absolute paths to CertificateGalleryAdapter. When there are none, it shows a
 * "no certificates" message instead. Back, from the button or the system, plays a cancel sound;
 * when the activity was opened with a "from2" extra it also starts LoginActivity. onCreate logs
 * screen events, then calls init once the layout is set.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.CertificateGalleryAdapter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CertificateGalleryActivity extends BaseMarketingActivity implements View.OnClickListener{

    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView notificationheader,nocertificates;
    private RecyclerView certificate_recycler_view;
    private ImageView back_button;
    CertificateGalleryAdapter certificateGalleryAdapter;
    File[] listFile;
    /**
     * getFromSdcard appends to this list and returns the same instance, so it holds exactly one
     * entry per file only when called once, as init does.
     */
    ArrayList<String> pathArray = new ArrayList<>();

    private void init(){
        back_button = findViewById(R.id.back_button);
        nocertificates = findViewById(R.id.nocertificates);
        notificationheader = findViewById(R.id.notificationheader);
        certificate_recycler_view = findViewById(R.id.certificate_recycler_view);

        GridLayoutManager recycler_view_layout_manager = new GridLayoutManager(this, 3);
        certificate_recycler_view.setLayoutManager(recycler_view_layout_manager);

        // With no files, the adapter is never created or attached, and only the message is shown.
        pathArray = getFromSdcard();
        if (pathArray.size() == 0){
            nocertificates.setVisibility(View.VISIBLE);
        }else {
            nocertificates.setVisibility(View.GONE);
            certificateGalleryAdapter = new CertificateGalleryAdapter(this, pathArray);
            certificate_recycler_view.setAdapter(certificateGalleryAdapter);
        }

        // Text size in pixels is 3.5% of AppConstants.SCREEN_WIDTH; for a width of 1080 that gives
        // 37.8 px.
        nocertificates.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float)((AppConstants.SCREEN_WIDTH *3.5)/100));
        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float)((AppConstants.SCREEN_WIDTH *3.5)/100));
        back_button.setOnClickListener(this);
    }

    /**
     * Every entry in the folder is added, without filtering by type. listFiles returns null when
     * the folder cannot be read, which is why that case is checked. Order follows listFiles, which
     * guarantees no particular order.
     */
    public ArrayList<String> getFromSdcard() {
        File file= new File(android.os.Environment.getExternalStorageDirectory() +
                "/" + Environment.DIRECTORY_PICTURES, "/OckyPocky");
        if (file.exists()) {
            listFile = file.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    pathArray.add(listFile[i].getAbsolutePath());
                }
            }
        }
        return pathArray;
    }

    /**
     * With "from2" this goes to LoginActivity and finishes; otherwise it falls back to the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
        if (getIntent().getStringExtra("from2")!= null) {
            Intent backIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(backIntent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
                // Unlike onBackPressed, the button always calls finish, whether or not
                // LoginActivity was started.
                if (getIntent().getStringExtra("from2")!= null) {
                    Intent backIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(backIntent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_gallery);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Certificate Gallery Screen", eventValue, this);
        Bundle params = new Bundle();
        params.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Certificate_Gallery_Screen", params);
        init();
    }

    @Override
    protected void attachBaseContext(Context context) {
        Context newContext = LocaleHelper.onAttach(context);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newContext));
    }
}
