/*
 * Shows the user's referral code and an invite message, and lets the user copy the code or share
 * an invite. onCreate builds the PreferenceStore, which init then reads to fill the code and
 * message views, logs screen events, and asks ReferCodePresenter for a code only when none is
 * stored. dataFromServer saves and shows a returned code and message, or shows a toast and closes
 * the screen when either is null. onClick handles copy, share and back, and the share branch reads
 * the code from preferences again at tap time.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.InviteCode;
import com.rallelin.youhuu.presenter.ReferCodePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DrawerController;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class InviteAndEarnActivity extends BaseMarketingActivity implements View.OnClickListener {
    /********* for saving referal code by user  *******************/
    private String refer_code ="";
/***********  shared preferencestore variable  **********************/
    private PreferenceStore preferences;
/********** present if user not have referall code then use this class ***********/
    private ReferCodePresenter invitereferralpresenter;
/******* open and close drawer   ***********/
    private DrawerController setupDrawer;
/************  to find id  ************/
    private Button invite_button;
    private ImageView back_button;
    private TextView referral_code_text,referral_code,copy_text,invite_content,heading;
    /**
     * This container wraps the code, and tapping either it or the code text copies the code.
     */
    private PercentRelativeLayout referral_code_container;
/*********   for firebase  **********/
    private FirebaseAnalytics mFirebaseAnalytics;
/************  click handling of this activity  ***************/
    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch (v.getId()){
            // The code text and its surrounding container both fall into this branch, which gives
            // one larger tap target for copying.
            case R.id.referral_code:
            case R.id.referral_code_container:
                SoundPlayer.stopMusic();
                HashMap<String, Object> referralCodeEvent = new HashMap<>();
                referralCodeEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "InviteAndEarn Screen");
                referralCodeEvent.put("Name", "ReferralCode Button");
                referralCodeEvent.put(AppConstants.CLEVERTAP_STATE,"Clicked");
                CleverTapTracker.CleverTapEventTrack("ReferralCode Button", referralCodeEvent,InviteAndEarnActivity.this);
                Bundle bundle1 = new Bundle();
                bundle1.putString("Location", "Parent Corner");
                bundle1.putString("Screen", "InviteAndEarn Screen");
                mFirebaseAnalytics.logEvent("ReferralCode_Button", bundle1);
                SoundPlayer.playMusic(InviteAndEarnActivity.this, AppConstants.SELECT_BUTTON);
                ClipboardManager copyrefrralcode = (ClipboardManager) InviteAndEarnActivity.this.getSystemService(ContextWrapper.CLIPBOARD_SERVICE);
                // Copies the text the view is showing, not the stored preference. The two match
                // once init or dataFromServer has set the text.
                String refral_code=referral_code.getText().toString();
                ClipData clip = ClipData.newPlainText("label", refral_code);
                copyrefrralcode.setPrimaryClip(clip);
                // The toast adds the copied code to the end of the R.string.code_copy text and
                // uses the application context.
                Toast.makeText(getApplication(), getString(R.string.code_copy) + refral_code, Toast.LENGTH_LONG).show();
                break;
            case R.id.invite_button:
                // Read from preferences at tap time rather than from a field set earlier, so a
                // code saved by dataFromServer after init is still used.
                refer_code = preferences.getStringData(AppConstants.REFER_CODE);
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(InviteAndEarnActivity.this, AppConstants.SELECT_BUTTON);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    HashMap<String, Object> inviteEvent = new HashMap<>();
                    inviteEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Invite & Earn Screen");
                    inviteEvent.put("Name", "Invite Button");
                    CleverTapTracker.CleverTapEventTrack("InviteAndEarn", inviteEvent, InviteAndEarnActivity.this);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Location", "Parent Corner");
                    bundle2.putString("Screen", "InviteAndEarn Screen");
                    mFirebaseAnalytics.logEvent("Invite_Button", bundle2);

                    // The language comes from the stored app_lang value, compared with Hindi while
                    // ignoring case. Any other value gives the English text. Both versions include
                    // refer_code and end with the R.string.hashocky string.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, (preferences.getStringData("app_lang").equalsIgnoreCase("Hindi") ? refer_code + "रेफरल कोड के साथ OckyPocky पर रजिस्टर करें और 1 महीने मुफ्त प्राप्त करें! http://download.example/app से डाउनलोड करें|"+getString(R.string.hashocky) : "Register on OckyPocky with: " + refer_code + " and get 1 month free! Download on http://download.example/app"+getString(R.string.hashocky)));
                    // The chooser lets the user pick the app that receives the plain-text invite.
                    startActivity(Intent.createChooser(shareIntent, "Share using"));


                    break;
                    // Back plays the cancel sound and closes the screen, the same as the system
                    // back key.
                    case R.id.back_button:
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(InviteAndEarnActivity.this, AppConstants.CANCEL_BUTTON);
            finish();
            break;
    }
}
/***********   for back button ***************/
    @Override
public void onBackPressed() {
    // Plays the cancel sound without stopping any sound already playing, then the default handling
    // closes the activity.
    SoundPlayer.playMusic(InviteAndEarnActivity.this,AppConstants.CANCEL_BUTTON);
        super.onBackPressed();
    }

    /**
     * Expects preferences to be set already, because it reads the stored code and message into the
     * views. onCreate creates the store before calling it. init also sets up the drawer by passing
     * this activity to DrawerController.
     */
    public void init(){
        setupDrawer = new DrawerController();
        setupDrawer.setup(InviteAndEarnActivity.this);
        invite_button=(Button) findViewById(R.id.invite_button);
        back_button=(ImageView) findViewById(R.id.back_button);
        heading=(TextView) findViewById(R.id.heading);
        referral_code_text=(TextView) findViewById(R.id.referral_code_text);
        referral_code=(TextView) findViewById(R.id.referral_code);
        copy_text=(TextView) findViewById(R.id.copy_text);
        invite_content=(TextView) findViewById(R.id.invite_content);
        referral_code_container=(PercentRelativeLayout) findViewById(R.id.referral_code_container);

        back_button.setOnClickListener(this);
        invite_button.setOnClickListener(this);
        referral_code.setOnClickListener(this);
        referral_code_container.setOnClickListener(this);

        referral_code.setText(preferences.getStringData(AppConstants.REFER_CODE));
        invite_content.setText(preferences.getStringData(AppConstants.INVITE_MESSAGE));

        // Text sizes are raw pixels taken as a percentage of screen width. At 1080 wide, 2.5%
        // gives 27px and 3.5% gives 37.8px.
        invite_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        referral_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));
        referral_code_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppConstants.SCREEN_WIDTH * 3)/100);
        copy_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        invite_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.5) / 100));

    }
/**********   mandatory method of activity (oncreate)   *********************/
    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_and_earn);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Has to come before init, which reads preferences to fill the code and message views.
    preferences = new PreferenceStore(getApplicationContext());
    // Assigned before any click can reach onClick, whose copy and share branches log to it.
    mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
    init();
    HashMap<String, Object> screenEvent=new HashMap<>();
    screenEvent.put(AppConstants.CLEVERTAP_SCREEN_NAME,"InviteAndEarn Screen");
    screenEvent.put("Category","Parent Section");
    CleverTapTracker.CleverTapEventTrack("InviteAndEarn Screen",screenEvent,InviteAndEarnActivity.this);
    Bundle bundle5 = new Bundle();
    bundle5.putString("Screen", "Parent Corner");
    mFirebaseAnalytics.logEvent("InviteAndEarn_Screen", bundle5);
    // A fetch is requested only when the stored code is empty. Once dataFromServer saves a code,
    // later visits skip this request.
    if(preferences.getStringData(AppConstants.REFER_CODE).equals("")){
        invitereferralpresenter=new ReferCodePresenter();
        invitereferralpresenter.callPresenter(this);
    }
}
/******************  from presenters  *************************/
    public void dataFromServer(InviteCode inviteCode) {
        // A null code shows a toast and closes the screen without saving anything, so the next
        // visit requests a code again.
        if(inviteCode.getInvite_code() != null){
            // The code is saved before the message is checked. If the message is null and the
            // screen closes, the code stays stored and later visits skip the request.
            preferences.saveStringData(AppConstants.REFER_CODE, inviteCode.getInvite_code());
            referral_code.setText(inviteCode.getInvite_code());
            if(inviteCode.getMessage() != null){
                preferences.saveStringData(AppConstants.INVITE_MESSAGE, inviteCode.getMessage());
                invite_content.setText(inviteCode.getMessage());
            }else {
                Toast.makeText(InviteAndEarnActivity.this, R.string.invite_try, Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            Toast.makeText(InviteAndEarnActivity.this, R.string.referral_try, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Adds nothing beyond the superclass. The shown code is set in init and dataFromServer, not
     * refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
/***********  for langugage change time ****************/
    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper applies the chosen language to the base context, and ViewPump wraps that
        // context so inflated views pick up both.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

}
