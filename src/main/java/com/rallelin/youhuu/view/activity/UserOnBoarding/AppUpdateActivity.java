/*
 * Shows an update prompt and then either sends the user to the store listing or continues start-up
 * routing. onCreate reads the sync config from the "data" extra and hides the later button when
 * the update type is forced. Update opens the store listing and closes the task. Later waits 500
 * ms and then picks the next screen from the locally stored registration and child profiles, or
 * from a notification deep link. AppConstants.UPDATE_SCREEN_ACTIVE is set while the screen shows
 * and cleared by either button. A permission chain (code 1, then READ_PHONE_STATE as code 2) also
 * ends at parent registration.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.AppSyncConfig;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ContactUsActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.util.List;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import org.litepal.crud.DataSupport;

public class AppUpdateActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Both buttons share onClick; later is removed entirely for forced updates.
     */
    private Button later, update;
    private PreferenceStore preferencesStorage;
    private TextView message;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Requests the permission if it is not yet granted, and the reply arrives in
     * onRequestPermissionsResult. If it is already granted, the chain moves on at once: code 1
     * asks for READ_PHONE_STATE as code 2, and any other code opens parent registration and closes
     * this screen.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(AppUpdateActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(AppUpdateActivity.this, permission)) {
                ActivityCompat.requestPermissions(AppUpdateActivity.this, new String[]{permission}, requestCode);
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(AppUpdateActivity.this, new String[]{permission}, requestCode);
            }

        } else {
            if (requestCode == 1) {
                askForPermission(Manifest.permission.READ_PHONE_STATE, 2);
            } else {
                startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                finish();
            }

        }

    }

    private void init() {

        later = (Button) findViewById(R.id.later);
        update = (Button) findViewById(R.id.update);

        message = (TextView) findViewById(R.id.subscription_message);

        later.setOnClickListener(this);
        update.setOnClickListener(this);

        // Sizes are raw pixels taken as a share of screen width, so they scale with the device. A
        // 1080 px wide screen gives 27 px button text and a 32.4 px message.
        update.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));
        later.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.5 / 100));

        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100));
    }

    /*
     * override onBackPressed
     * */
    @Override
    public void onBackPressed() {

        // Stops any sound still playing before the back-button effect starts.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);

        // Closes this activity and every one below it in the task, so back leaves the app rather
        // than returning to an earlier screen.
        finishAffinity();

    }


    /*
     * user onClick listner for clicking a button
     * */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.later:

                // Clears the flag set in onCreate before routing on.
                AppConstants.UPDATE_SCREEN_ACTIVE = false;
                dataFromServer();
                break;

            case R.id.update:

                // The store listing is looked up by this app's own package name.
                String app_package_name = getPackageName();

                // The market: scheme needs an installed store app. If no activity handles it,
                // ActivityNotFoundException sends the same id to the web listing instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                }

                // The whole task closes after the hand-off, so the user comes back only by
                // relaunching the app.
                AppConstants.UPDATE_SCREEN_ACTIVE = false;
                finishAffinity();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_update);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferencesStorage = new PreferenceStore(AppUpdateActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppUpdateActivity.this);

        // Marks this screen as showing; each button clears the flag again.
        AppConstants.UPDATE_SCREEN_ACTIVE = true;

        // The caller must supply this extra, since its update type is read below without a check.
        AppSyncConfig app_data = (AppSyncConfig) getIntent().getSerializableExtra("data");

        init();

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("AppUpdate_Screen", bundle);


        // Any casing of "force" removes the later button. Update, or back (which exits), is then
        // the only way off this screen.
        if (app_data.getUpdate_type().equalsIgnoreCase("force")) {
            later.setEnabled(false);
            later.setAlpha(0.8f);
            later.setVisibility(View.GONE);
        }


    }


    /**
     * Continues the chain from askForPermission. A granted code 1 asks for READ_PHONE_STATE, and
     * code 2 opens parent registration whether granted or denied. Denying any other code shows the
     * access message through showMessageWithFinish. An empty grantResults, as from a cancelled
     * request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handle permission result.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted.

            if (requestCode == 1) {
                askForPermission(Manifest.permission.READ_PHONE_STATE, 2);
            } else if (requestCode == 2) {
                startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                finish();
            }

        } else {
            // permission denied.
            if (requestCode == 2) {
                startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                finish();
            } else {
                DialogHelper.showMessageWithFinish(this, getString(R.string.permission_to_access), false);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved locale to the base context before resources load, so strings appear in
        // the chosen language.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * Posts the routing to a Handler on the calling thread, which is the UI thread when reached
     * from onClick, and runs it after 500 ms. The decision rests on the first stored
     * UserRegistration row.
     */
    public void dataFromServer() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                List<UserRegistration> userData = DataSupport.findAll(UserRegistration.class);

                if (userData != null && userData.size() > 0) {
                    // An unverified row is deleted so registration starts over. If is_verified is
                    // neither "True" nor "False", no branch runs and this screen stays open.
                    if (userData.get(0).getIs_verified().equalsIgnoreCase("False")) {

                        DataSupport.deleteAll(UserRegistration.class);

                        startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                        finish();

                    } else if (userData.get(0).getIs_verified().equalsIgnoreCase("True")) {
                        // A verified user's token is copied into preferences under "token".
                        preferencesStorage.saveStringData("token", userData.get(0).getToken());

                        List<ChildProfile> childData = DataSupport.findAll(ChildProfile.class);

                        if (childData != null && childData.size() > 0) {

                            // start activity according to notification tap

                            Intent notification_intent = getIntent();
                            notification_intent.getAction();

                            Uri notification_link = notification_intent.getData();

                            if (notification_link != null) {

                                // The page is everything after the last '/'. A link ending
                                // "/contactus" gives "contactus", while one ending "/abc123" gives
                                // "abc123", which falls through to the video player as its id.
                                // With no '/', lastIndexOf returns -1 and the whole link is used.
                                String notification_page = notification_link.toString().substring(notification_link.toString().lastIndexOf('/') + 1, notification_link.toString().length());

                                if (notification_page.equalsIgnoreCase("subscription")) {

                                    startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class).putExtra("from2", "notification"));

                                } else if (notification_page.equalsIgnoreCase("contactus")) {

                                    startActivity(new Intent(getApplicationContext(), ContactUsActivity.class).putExtra("from2", "notification"));

                                } else {

                                    //video id

                                    startActivity(new Intent(getApplicationContext(), SproutVideoPlayerActivity.class).putExtra("id", notification_page).putExtra("position", 0).putExtra("from", "ockypoky_screen").putExtra("from2", "notification"));

                                }

                            } else {
                                // With no deep link, a verified user with children goes to login.
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            }

                            // Closes this screen after any of the four destinations above.
                            finish();

                        } else {

                            startActivity(new Intent(getApplicationContext(), ParentRegistrationActivity.class));
                            finish();
                        }
                    }

                } else {
                    // With no stored registration only this screen closes, and no next screen is
                    // started.
                    finish();
                }
            }
        }, 500L);

    }


    @Override
    public void onConfigurationChanged(Configuration languageConfig) {
        super.onConfigurationChanged(languageConfig);
    }

}
