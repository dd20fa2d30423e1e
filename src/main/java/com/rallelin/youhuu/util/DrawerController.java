/*
 * Attaches a slide-out navigation drawer to an Activity. setup finds the drawer, arrow and icon
 * views in the activity's layout, registers this object as their click listener, sets the heading
 * and icon for the current screen, and places the drawer in its closed position. The close_drawer
 * flag is the shared state: the animations, closeDrawer and the power-save branch write it, and
 * arrow taps read it to choose between opening and closing. Icon taps log an analytics event, play
 * a click sound, then open the matching screen or show a toast. setup must run before anything
 * else, because every other method uses the views and context it stores.
 */
package com.rallelin.youhuu.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.view.activity.ParentSection.AllChildProfileActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ChildVideoHistoryActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ContactUsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.InviteAndEarnActivity;
import com.rallelin.youhuu.view.activity.ParentSection.SettingScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.TimerScreenActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.Unused.Antriksh;
import com.rallelin.youhuu.view.activity.Unused.CoWatchActivity;
import com.rallelin.youhuu.view.activity.Unused.EditChildProfileActivity;
import com.rallelin.youhuu.view.activity.Unused.SubscriptionComparisionScreen;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DrawerController implements View.OnClickListener {

    /**
     * Sliding panel whose x position is animated, or whose margins are rewritten in power-save
     * mode, to move between open and closed.
     */
    private PercentRelativeLayout drawer;
    private ImageView arrow,parent_icon,child_edit_icon;
    /**
     * True while the drawer is at, or has been sent to, its closed position. It starts false, but
     * setup sets it true on both of its paths.
     */
    private boolean close_drawer = false;
    private PreferenceStore preferencesStorage;
    /**
     * Activity passed to setup. It is used to find views, start activities, show toasts and reach
     * system services.
     */
    Activity context;

    /**
     * Snaps the drawer to its closed position with a 40 ms slide when the screen opens.
     * close_drawer is set as soon as the slide starts, not when it ends. Closed x is SCREEN_WIDTH
     * minus 8% of it, so on a 1080 px screen the panel's left edge ends at 1080 - 86.4 = 993.6,
     * leaving a strip on screen for the arrow.
     */
    private void firstCallClose(PercentRelativeLayout view) {
        int posXY[] = new int[2];
        // The slide starts from the panel's current left edge in screen coordinates.
        view.getLocationOnScreen(posXY);
        float pos = posXY[0];
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "x", pos,AppConstants.SCREEN_WIDTH - (AppConstants.SCREEN_WIDTH*0.08f)).setDuration(40);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        close_drawer = true;
        arrow.setImageResource(R.drawable.nav_button);
        // Reapplies the arrow image 3 s later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrow.setImageResource(R.drawable.nav_button);
                arrow.setImageResource(R.drawable.nav_button);
            }
        },3000);
    }

    /**
     * Slides the drawer to the same closed x as firstCallClose, over 500 ms at constant speed.
     * close_drawer only becomes true in onAnimationEnd, so an arrow tap during the slide still
     * reads false and starts another close.
     */
    private void startCloseDrawerAnimation(PercentRelativeLayout view) {
        int posXY[] = new int[2];
        view.getLocationOnScreen(posXY);
        float pos = posXY[0];
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "x", pos,AppConstants.SCREEN_WIDTH - (AppConstants.SCREEN_WIDTH*0.08f)).setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        // The listener is added after start(). The end callback still arrives, because the
        // animation finishes on a later frame.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setImageResource(R.drawable.nav_button);
                close_drawer = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Slides the drawer open over 500 ms. The target x is SCREEN_WIDTH - panel width + 30, so the
     * panel's right edge sits 30 px past the screen edge. For example, with a 1080 px screen and a
     * 918 px panel, the target is 1080 - 918 + 30 = 192. close_drawer is cleared only when the
     * slide ends.
     */
    private void startOpenDrawerAnimation(PercentRelativeLayout view) {
        int posXY[] = new int[2];
        view.getLocationOnScreen(posXY);
        float pos = posXY[0];
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "x", pos, AppConstants.SCREEN_WIDTH - view.getWidth()+30).setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setImageResource(R.drawable.nav_button);
                close_drawer = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Closes the drawer with no visible motion. The panel is hidden, and after 200 ms it is moved
     * to the closed x with a zero-length animation, marked closed and shown again.
     */
    public void closeDrawer()
    {
        drawer.setVisibility(View.INVISIBLE);
        final int posXY[] = new int[2];
        final PercentRelativeLayout view=drawer;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The position is read inside the delayed task, so it reflects the layout as it
                // stands 200 ms after the call.
                drawer.getLocationOnScreen(posXY);
                float pos = posXY[0];
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "x", pos,AppConstants.SCREEN_WIDTH - (AppConstants.SCREEN_WIDTH*0.08f)).setDuration(0);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
                close_drawer = true;
                arrow.setImageResource(R.drawable.nav_button);
                drawer.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.drawable.nav_button);
                // Reapplies the arrow image once more, 2 s after the drawer reappears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrow.setImageResource(R.drawable.nav_button);
                    }
                },2000);
            }
        },200);

    }

    /**
     * Dispatches on the id of the tapped view. Each icon case logs a "Drawer Icon" event with the
     * button name and a "Clicked" state, stops any playing sound and plays the select sound before
     * it navigates.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The offline check sits inside the same-screen check. On the Antriksh screen the
            // "same screen" toast shows even when offline. Elsewhere, offline mode blocks the
            // launch with its own toast.
            case R.id.child_antriksh_icon:
                HashMap<String, Object> eventValueC17 = new HashMap<String, Object>();
                eventValueC17.put("Name", "Antrikish Button");
                eventValueC17.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC17, context);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                if (!(context instanceof  Antriksh))
                {   if (!AppConstants.OFFLINE_MODE){
                    context.startActivity(new Intent(context, Antriksh.class));
                } else {
                    Toast.makeText(context,"Switch to online mode to view Progress Tracker screen", Toast.LENGTH_SHORT).show();
                }
                }
                else
                Toast.makeText(context,"You are on same screen", Toast.LENGTH_SHORT).show();
                break;
            case R.id.child_cowatch_icon:
                HashMap<String, Object> eventValueC18 = new HashMap<String, Object>();
                eventValueC18.put("Name", "ChildVideoHistory Button");
                eventValueC18.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC18, context);
                SoundPlayer.stopMusic();
                // Global flag set by every icon case except Antriksh. The arrow case does not
                // touch it.
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                // Here the online check comes first, so offline mode always gives the "Switch to
                // online mode" toast, even on the history screen itself.
                if (!AppConstants.OFFLINE_MODE) {
                    if (!(context instanceof ChildVideoHistoryActivity))
                    {
                        context.startActivity(new Intent(context, ChildVideoHistoryActivity.class));
                    } else
                        Toast.makeText(context, "You are on same screen", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Switch to online mode", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.child_setting_icon:
                HashMap<String, Object> eventValueC19 = new HashMap<String, Object>();
                eventValueC19.put("Name", "Setting Button");
                eventValueC19.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC19, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context,AppConstants.SELECT_BUTTON);
                // Settings has no offline check and opens in either mode.
                if (!(context instanceof SettingScreenActivity))
                context.startActivity(new Intent(context, SettingScreenActivity.class));
                else
                    Toast.makeText(context,"You are on same screen", Toast.LENGTH_SHORT).show();
                break;
            case R.id.child_help_icon:
                HashMap<String, Object> eventValueC20 = new HashMap<String, Object>();
                eventValueC20.put("Name", "Help Button");
                eventValueC20.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC20, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context,AppConstants.SELECT_BUTTON);
                if (!(context instanceof  HelpScreenActivity))
                context.startActivity(new Intent(context, HelpScreenActivity.class));
                else
                    Toast.makeText(context,"You are on same screen", Toast.LENGTH_SHORT).show();
                break;
            case R.id.invite_earn_icon:
                HashMap<String, Object> eventValueC21 = new HashMap<String, Object>();
                eventValueC21.put("Name", "Referral Button");
                eventValueC21.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC21, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context,AppConstants.SELECT_BUTTON);
                if (!(context instanceof  InviteAndEarnActivity))
                context.startActivity(new Intent(context, InviteAndEarnActivity.class));
                else
                    Toast.makeText(context,"You are on same screen",Toast.LENGTH_SHORT).show();
                break;
            case R.id.child_timer_icon:
                HashMap<String, Object> eventValueC22 = new HashMap<String, Object>();
                eventValueC22.put("Name", "Timer Button");
                eventValueC22.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC22, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context,AppConstants.SELECT_BUTTON);
                if (!(context instanceof  TimerScreenActivity))
                context.startActivity(new Intent(context, TimerScreenActivity.class));
                else
                    Toast.makeText(context,"You are on same screen", Toast.LENGTH_SHORT).show();

                break;
            case R.id.child_edit_icon:
                HashMap<String, Object> eventValueC23 = new HashMap<String, Object>();
                eventValueC23.put("Name", "ChildEdit Button");
                eventValueC23.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC23, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context,AppConstants.SELECT_BUTTON);
                if (!AppConstants.OFFLINE_MODE) {
                    // Nested if/else without braces. The inner pair chooses between the two
                    // targets, and the final else pairs with the instanceof test, giving the "same
                    // screen" toast. If the "ispersonalised" preference equals "false" (ignoring
                    // case), RegistrationSuccessActivity opens with mode=customize. Any other
                    // value opens AllChildProfileActivity.
                    if (!(context instanceof  AllChildProfileActivity))
                    if (preferencesStorage.getStringData("ispersonalised").equalsIgnoreCase("false"))
                    context.startActivity(new Intent(context, RegistrationSuccessActivity.class).putExtra("mode", "customize"));
                    else
                        context.startActivity(new Intent(context, AllChildProfileActivity.class));
                    else
                        Toast.makeText(context, "You are on same screen", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,"Switch to online mode to Edit Child Profile", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.child_download_icon:
                HashMap<String, Object> eventValueC24 = new HashMap<String, Object>();
                eventValueC24.put("Name", "Download Button");
                eventValueC24.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC24, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);

                // LitePal query for Subscription rows whose parent_id matches the stored
                // "parentid". Only the first row's mode is checked. If there are no rows, or the
                // mode is "Free" (ignoring case), SubscriptionActivity opens on any screen.
                // Otherwise DownloadSuggestionActivity opens, unless it is already the current
                // screen. There is no offline check here.
                List<Subscription> subscriptionList = DataSupport.where("parent_id = ?",new PreferenceStore(context).getStringData("parentid")).find(Subscription.class);
                if (subscriptionList != null && subscriptionList.size()>0) {
                    if (subscriptionList.get(0).getMode().equalsIgnoreCase("Free")) {
                        context.startActivity(new Intent(context, SubscriptionActivity.class));
                    } else {
                        if (!(context instanceof DownloadSuggestionActivity))
                            context.startActivity(new Intent(context, DownloadSuggestionActivity.class));
                        else
                            Toast.makeText(context, "You are on same screen", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    context.startActivity(new Intent(context, SubscriptionActivity.class));
                }
                break;
            case R.id.child_home_icon:
                HashMap<String, Object> eventValueC25 = new HashMap<String, Object>();
                eventValueC25.put("Name", "Home Button");
                eventValueC25.put(AppConstants.CLEVERTAP_STATE, "Clicked");
                CleverTapTracker.CleverTapEventTrack("Drawer Icon", eventValueC25, context);
                SoundPlayer.stopMusic();
                AppConstants.IS_CREATED = true;
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
               // Home always starts CategorySelectionActivity, with no same-screen check and no
               // analytics skipped.
               context.startActivity(new Intent(context, CategorySelectionActivity.class));
                break;
            // Arrow tap toggles the drawer. It plays the drawer sound first, then checks the
            // power-save mode on each tap, so a change made after setup is respected.
            case R.id.arrow:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context,AppConstants.DRAWER);
                PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
                if (!powerManager.isPowerSaveMode()) {
                // close_drawer true means the drawer is closed, so this tap opens it. The
                // analytics state recorded, "Open" or "Close", names the action being taken.
                if (close_drawer) {
                    HashMap<String, Object> eventValueC15 = new HashMap<String, Object>();
                    eventValueC15.put("Name", "Drawer");
                    eventValueC15.put(AppConstants.CLEVERTAP_STATE, "Open");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, eventValueC15, context);
                    startOpenDrawerAnimation(drawer);
                } else {
                    HashMap<String, Object> eventValueC16 = new HashMap<String, Object>();
                    eventValueC16.put("Name", "Drawer");
                    eventValueC16.put(AppConstants.CLEVERTAP_STATE, "Close");
                    CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS, eventValueC16, context);
                    startCloseDrawerAnimation(drawer);
                }
                } else {
                    // In power-save mode, the drawer is moved by rewriting its layout params
                    // instead of animating it. It is 85% of the screen wide and 25% tall, aligned
                    // right, with a top margin of 4% of the height.
                    Toast.makeText(context.getApplicationContext(),"Please off your battery assistant to see full animation", Toast.LENGTH_SHORT).show();
                    PercentFrameLayout.LayoutParams params1 = null;
                    // A negative right margin pushes the panel past the right edge. Closing uses
                    // -76% of the width, leaving 85 - 76 = 9% on screen. On a 1080 px screen that
                    // is 918 - 820 = 98 px.
                    if (!close_drawer) {
                        params1 = new PercentFrameLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.85f),(int)(AppConstants.SCREEN_HEIGHT*0.25f));
                        params1.gravity = Gravity.RIGHT;
                        params1.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.04f),-(int)(AppConstants.SCREEN_WIDTH*0.76f),0);
                        // The "x" animations work by setting translationX, so it is reset to 0
                        // here. Without this, an offset left by an earlier animation would add to
                        // the new margins.
                        drawer.setTranslationX(0f);
                        drawer.setLayoutParams(params1);
                        close_drawer = true;
                    } else {
                        params1 = new PercentFrameLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.85f),(int)(AppConstants.SCREEN_HEIGHT*0.25f));
                        params1.gravity = Gravity.RIGHT;
                        // Opening uses -4% of the width, so 81% of the screen stays covered. On a
                        // 1080 px screen that is 918 - 43 = 875 px.
                        params1.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.04f),-(int)(AppConstants.SCREEN_WIDTH*0.04f),0);
                        drawer.setTranslationX(0f);
                        drawer.setLayoutParams(params1);
                        close_drawer = false;
                    }
                }
                break;
        }
    }

    /**
     * Binds the controller to an activity whose layout must contain every id looked up here.
     * findViewById returns null for a missing id, and the listener calls below would then throw.
     * This sets the shared context, preferences and views used by every other method.
     */
    public void setup(Activity context) {
        this.context = context;
        preferencesStorage= new PreferenceStore(context);
        TextView main_heading, sub_heading;
        main_heading = (TextView) context.findViewById(R.id.main_heading);
        sub_heading = (TextView) context.findViewById(R.id.sub_heading);
        drawer = (PercentRelativeLayout) context.findViewById(R.id.drawer);
        arrow = (ImageView) context.findViewById(R.id.arrow);
        ImageView btnChild = (ImageView) context.findViewById(R.id.child_home_icon);
        ImageView btnAntriksh = (ImageView) context.findViewById(R.id.child_antriksh_icon);
        ImageView btnSetting = (ImageView) context.findViewById(R.id.child_setting_icon);
        ImageView btnHelp = (ImageView) context.findViewById(R.id.child_help_icon);
        ImageView invite = (ImageView) context.findViewById(R.id.invite_earn_icon);
        ImageView btnTimer = (ImageView) context.findViewById(R.id.child_timer_icon);
        child_edit_icon = (ImageView) context.findViewById(R.id.child_edit_icon);
        ImageView child_CoWatch_icon = (ImageView) context.findViewById(R.id.child_cowatch_icon);
        ImageView child_Download_icon = (ImageView) context.findViewById(R.id.child_download_icon);
        parent_icon = (ImageView) context.findViewById(R.id.parent_icon);
        arrow.setOnClickListener(this);
        btnChild.setOnClickListener(this);
        child_CoWatch_icon.setOnClickListener(this);
        child_Download_icon.setOnClickListener(this);
        btnAntriksh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnTimer.setOnClickListener(this);
        child_edit_icon.setOnClickListener(this);
        invite.setOnClickListener(this);
        // A stored "add_gender" of "1" swaps the edit icon for the male variant.
        if (preferencesStorage.getStringData("add_gender").equalsIgnoreCase("1"))
            child_edit_icon.setImageResource(R.drawable.edit_icon_male);
        // Heading sizes are set in pixels as fractions of the screen width: 2.5% and 3.5%. On a
        // 1080 px screen that is 27 px and 37.8 px.
        sub_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * (2.5) / 100));
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * (3.5) / 100));

        // These are independent ifs, not else-ifs, so every matching class applies its own heading
        // and icon. An activity that matches none keeps the text and images from its layout.
        if (context instanceof Antriksh) {
            parent_icon.setVisibility(View.INVISIBLE);
            main_heading.setVisibility(View.INVISIBLE);
        }
        if (context instanceof AllChildProfileActivity){
            main_heading.setText("Child Details");
            parent_icon.setImageResource(R.drawable.child_edit_icon_drawer);
            if (preferencesStorage.getStringData("add_gender").equalsIgnoreCase("1"))
                parent_icon.setImageResource(R.drawable.edit_icon_male);
        }
        if (context instanceof EditChildProfileActivity){
            main_heading.setText("Edit Details");
            parent_icon.setImageResource(R.drawable.child_edit_icon_drawer);
        }
        if (context instanceof  SettingScreenActivity) {
            main_heading.setText("Settings");
            parent_icon.setImageResource(R.drawable.settings_icon_drawer);
        }
        if (context instanceof ContactUsActivity) {
            main_heading.setText("Contact Us");
            parent_icon.setImageResource(R.drawable.help_icon_drawer);
        }
        if (context instanceof  HelpScreenActivity) {
            main_heading.setText("Help");
            parent_icon.setImageResource(R.drawable.help_icon_drawer);
        }

        if (context instanceof  CoWatchActivity) {
            // The heading includes the child's name, read from the "add_name" preference.
            main_heading.setText("For " + preferencesStorage.getStringData("add_name") + " and you");
            sub_heading.setVisibility(View.VISIBLE);
            sub_heading.setText("Videos you can enjoy together");
            parent_icon.setImageResource(R.drawable.parent_icon);
        }
        if (context instanceof  TimerScreenActivity) {
            main_heading.setText("App Timer");
            parent_icon.setImageResource(R.drawable.timer_icon_drawer);
        }
        if (context instanceof  DownloadSuggestionActivity) {
            main_heading.setText("Downloads");
            parent_icon.setImageResource(R.drawable.download_icon);
        }
        if (context instanceof  SubscriptionComparisionScreen) {
            main_heading.setText("Subscription");
            parent_icon.setImageResource(R.drawable.subscription_icon);
        }
        if (context instanceof  InviteAndEarnActivity) {
            main_heading.setText("Invite & Earn");
            parent_icon.setImageResource(R.drawable.invite_earn_icon);
        }
        if (context instanceof  ChildVideoHistoryActivity) {
            main_heading.setText("Share the love of learning");
            parent_icon.setImageResource(R.drawable.parent_icon);
        }

        // Sets the starting closed position. In power-save mode it uses the same margins as the
        // closed branch of the arrow tap, with Gravity.END, and shows the battery toast. Otherwise
        // it uses the short firstCallClose slide.
        PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.85f),(int)(AppConstants.SCREEN_HEIGHT*0.25f));
            params.gravity = Gravity.END;
            params.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.04f),-(int)(AppConstants.SCREEN_WIDTH*0.76f),0);
            drawer.setLayoutParams(params);
            close_drawer = true;
            Toast.makeText(context.getApplicationContext(),"Please off your battery assistant to see full animation", Toast.LENGTH_SHORT).show();
        } else {
            firstCallClose(drawer);
        }
    }
}
