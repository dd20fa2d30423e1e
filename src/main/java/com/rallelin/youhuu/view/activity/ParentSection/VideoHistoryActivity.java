/*
 * Shows a full-screen parent-corner menu with four destinations. Each destination can be reached
 * from its icon or its label, and every tap goes through one onClick switch. Downloads are gated
 * by Subscription rows in the LitePal database, filtered by the stored parent id. A free plan or
 * no row at all leads to SubscriptionActivity instead of the download screen. The Antriksh screen
 * opens only when the app is not in offline mode, while watched videos and certificates open
 * directly. Back also launches LoginActivity when the screen was opened from a push notification.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.Unused.Antriksh;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.HashMap;
import java.util.List;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

public class VideoHistoryActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ImageView back_button,download_icon,antariksh_icon,certificate_icon,watched_icon;
    private TextView download_text,antariksh_text,watched_text,certificate_text,notificationheader;
    PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Looks up views and attaches listeners, so it must run after setContentView. onCreate calls
     * it last; views looked up before the layout is set would be null.
     */
    private void init(){
        preferencesStorage=new PreferenceStore(VideoHistoryActivity.this);
        back_button=(ImageView)findViewById(R.id.back_button);
        download_icon=(ImageView)findViewById(R.id.download_icon);
        antariksh_icon=(ImageView)findViewById(R.id.antariksh_icon);
        certificate_icon=(ImageView)findViewById(R.id.certificate_icon);
        watched_icon=(ImageView)findViewById(R.id.watched_icon);
        download_text=(TextView)findViewById(R.id.download_text);
        antariksh_text=(TextView)findViewById(R.id.antariksh_text);
        watched_text=(TextView)findViewById(R.id.watched_text);
        certificate_text=(TextView)findViewById(R.id.certificate_text);
        notificationheader=(TextView)findViewById(R.id.notificationheader);
        // Sizes are pixels relative to screen width. For example, a width of 720 gives 21.6 px for
        // each label and 26.64 px for the header.
        download_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        antariksh_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        watched_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        certificate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.0/100));
        notificationheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*3.7/100));
        back_button.setOnClickListener(this);
        download_icon.setOnClickListener(this);
        antariksh_icon.setOnClickListener(this);
        certificate_icon.setOnClickListener(this);
        watched_icon.setOnClickListener(this);
        // The labels get the same listener as the icons, so tapping the text acts like tapping its
        // icon.
        download_text.setOnClickListener(this);
        antariksh_text.setOnClickListener(this);
        watched_text.setOnClickListener(this);
        certificate_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);
                // The null check comes first because the extra may be absent. LoginActivity is
                // started only when "from" equals PushNotification, in any case. In every case the
                // screen then finishes.
                if(getIntent().getStringExtra("from")!=null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
            case R.id.download_icon:
            case R.id.download_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                // Selects Subscription rows whose parent_id equals the stored "parentid" value.
                // Only the first row's mode is consulted.
                List<Subscription> sub = DataSupport.where("parent_id = ?", preferencesStorage.getStringData("parentid")).find(Subscription.class);
                if (sub != null && sub.size() > 0){
                    // If the first row's mode is "FREE" or "free", the user goes to
                    // SubscriptionActivity. Any other mode opens DownloadSuggestionActivity. An
                    // empty or null result falls through to SubscriptionActivity below.
                    if(sub.get(0).getMode().equalsIgnoreCase("Free")) {
                        startActivity(new Intent(this, SubscriptionActivity.class));
                    } else {
                        startActivity(new Intent(this, DownloadSuggestionActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, SubscriptionActivity.class));
                }
                break;
            case R.id.antariksh_icon:
            case R.id.antariksh_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                // OFFLINE_MODE is a global static flag. While it is set, the tap only shows a
                // short toast and stays on this screen.
                if(!AppConstants.OFFLINE_MODE) {
                    startActivity(new Intent(this, Antriksh.class));
                } else {
                    Toast.makeText(this, "Switch to online mode to view Antriksh screen", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.watched_icon:
            case R.id.watched_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                startActivity(new Intent(this, ChildVideoHistoryActivity.class));
                break;
            // The icon and the label run identical steps but are kept as separate cases.
            case R.id.certificate_icon:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                startActivity(new Intent(this, CertificateWordsActivity.class));
                break;
            case R.id.certificate_text:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                startActivity(new Intent(this, CertificateWordsActivity.class));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Analytics must be created before logEvent uses it a few lines below.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        HashMap<String,Object> map = new HashMap<>();
        map.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Video History Screen", map,this);

        Bundle params = new Bundle();
        params.putString("Location","Parent Corner" );
        mFirebaseAnalytics.logEvent("VideoHistory_Screen", params);
        // Runs after setContentView and the analytics setup, since it needs the inflated layout.
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap( LocaleHelper.onAttach(base) ));

}
}
