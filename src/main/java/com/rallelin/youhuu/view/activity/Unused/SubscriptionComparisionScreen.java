/*
 * Fullscreen screen comparing free and paid modes: eight row texts, two column labels, a heading
 * and a subscription button. All of their text is sized as a percentage of
 * AppConstants.SCREEN_WIDTH. The cross closes the screen with a cancel sound, and back press plays
 * a back sound before the default handling. The subscription button plays a select sound, then
 * shows a toast in offline mode. Online, it opens UserDetailForSubscriptionActivity when the
 * stored email or phone is empty, otherwise SubscriptionActivity. The base context is wrapped with
 * the locale from LocaleHelper.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class SubscriptionComparisionScreen extends BaseMarketingActivity implements View.OnClickListener {
    private TextView t1,t2,t3,t4,t5,t6,t7,t8,freemode,paid_mode, main_heading;
    private Button subscription_button;
    private ScrollView comparision_scroll;
    /**
     * Created in init and read in onClick to check the stored email and phone.
     */
    private PreferenceStore preferencesStorage;
    private ImageView cross;

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout before
     * its listener and text size are set.
     */
    private void init(){
        t1 =  findViewById(R.id.t1);
        t2 =  findViewById(R.id.t2);
        t3 =  findViewById(R.id.t3);
        t4 =  findViewById(R.id.t4);
        t5 =  findViewById(R.id.t5);
        t6 =  findViewById(R.id.t6);
        t7 =  findViewById(R.id.t7);
        t8 =  findViewById(R.id.t8);
        subscription_button = (Button)findViewById(R.id.subscription_button2);
        subscription_button.setOnClickListener(this);
        cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        main_heading =  findViewById(R.id.main_heading);

        freemode =  findViewById(R.id.freemode);
        paid_mode =  findViewById(R.id.paid_mode);
        comparision_scroll =  findViewById(R.id.comparision_scroll);

        // Body texts, column labels and the button use 2.5% of the width, so 1080 px gives 27 px.
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t7.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        t8.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        freemode.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        paid_mode.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        subscription_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        // The heading is larger, at 3.5%: 37.8 px on a 1080 px screen.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (3.5)/100));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cross:
                // The sound starts before finish, so it begins as the screen closes.
                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.subscription_button2:
                // This screen stays open on this path; the next screen is started on top of it.
                SoundPlayer.playMusic(this,AppConstants.SELECT_BUTTON);
                    // Start activity only if offline mode is turned off
                    if (!AppConstants.OFFLINE_MODE) {
                        // Either value being empty is enough to go to the detail form, so both
                        // must be stored to reach SubscriptionActivity; getStringData must return
                        // non-null for equals to work.
                        if (preferencesStorage.getStringData("email").equals("") || preferencesStorage.getStringData("phone").equals(""))
                            startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class));
                        else
                            startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                    } else
                        Toast.makeText(getApplicationContext(), "Switch to online mode", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_comparision_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new PreferenceStore(getApplicationContext());
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, and ContextWrapperHelper then wraps the localized context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onBackPressed() {
        // The sound plays before super.onBackPressed closes the screen.
        SoundPlayer.playMusic(this,AppConstants.BACK_BUTTON);
        super.onBackPressed();
    }
}
