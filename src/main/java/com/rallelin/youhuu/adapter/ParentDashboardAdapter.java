/*
 * Shows the parent-section menu as a list of cards, each with an icon and title from a
 * ParentDashboardPojo, and routes a tap by its list position to one of seven actions. Every
 * handled tap follows the same order: log a CleverTap event and a Firebase Analytics event, stop
 * background music, set AppConstants.IS_CREATED, play the select sound, then open the target
 * screen. Position 3 opens the CleverTap app inbox instead of a screen. Each branch casts the
 * context to ParentSectionDashboard, and the pojo list order must match the position mapping.
 * Cards shrink while pressed.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.ConnectActivity;
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.NotificationsActivity;
import com.rallelin.youhuu.view.activity.ParentSection.ParentSectionDashboard;
import com.rallelin.youhuu.view.activity.ParentSection.SettingScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.TimerScreenActivity;
import com.rallelin.youhuu.view.activity.stickers.EntryActivitySticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dashboard.ParentDashboardPojo;

public class ParentDashboardAdapter extends RecyclerView.Adapter<ParentDashboardAdapter.DashboardViewHolder> {
    Context context;
    List<ParentDashboardPojo> parentDashboardPojos = new ArrayList<>();
    /**
     * Fetched once in the constructor and read through getFirebaseAnalytics from the click
     * handlers.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public ParentDashboardAdapter(Context context, List<ParentDashboardPojo> parentDashboardPojos) {
        this.context = context;
        this.parentDashboardPojos = parentDashboardPojos;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Reads the secure setting that lists enabled notification listener components and reports
     * whether this app's package name appears anywhere in it as a substring. If the setting is
     * null, the contains call throws, and the catch turns that, like any other failure, into
     * false.
     */
    public boolean checkNotificationEnabled() {

        try {
            String pkgName = context.getPackageName();
            final String flat = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            return flat.contains(pkgName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBindViewHolder(final ParentDashboardAdapter.DashboardViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.icon.setImageResource(parentDashboardPojos.get(position).getImage());
        holder.title.setText(parentDashboardPojos.get(position).getName());
        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position mapping: 0 timer, 1 stickers, 2 settings, 3 app inbox, 4 connect, 5
                // help, 6 notifications; a tap at any higher position does nothing.
                if (position == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    // The cast requires the adapter's context to be a ParentSectionDashboard; the
                    // event name identifies the card, and the map carries the screen name.
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: App Timer", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_AppTimer", b1);

                    SoundPlayer.stopMusic();
                    // Every branch sets the shared static AppConstants.IS_CREATED to true before
                    // navigating, so the flag outlives this adapter.
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    // The timer screen is only opened online; in offline mode the tap is still
                    // logged and the sound played, then a toast is shown instead.
                    if (!AppConstants.OFFLINE_MODE) {
                        context.startActivity(new Intent(context, TimerScreenActivity.class));
                    } else {
                        Toast.makeText(context, "Switch to online mode.", Toast.LENGTH_LONG).show();
                    }
                } else if (position == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: Sticker", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_Sticker", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    // The sticker screen is told where it was opened from through the "from"
                    // extra.
                    context.startActivity(new Intent(context, EntryActivitySticker.class).putExtra("from", "dashboard"));
                } else if (position == 2) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: App Settings", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_AppSettings", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    context.startActivity(new Intent(context, SettingScreenActivity.class));
                } else if (position == 4) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: Connect", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_Connect", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    context.startActivity(new Intent(context, ConnectActivity.class));
                } else if (position == 3) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: Notification", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_Notification", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    // Show the CleverTap app inbox with a custom style
                    CTInboxStyleConfig ctInboxStyleConfig = new CTInboxStyleConfig();
                    ctInboxStyleConfig.setBackButtonColor("#FFFFFF");
                    ctInboxStyleConfig.setNavBarTitleColor("#FFFFFF");
                    ctInboxStyleConfig.setNavBarTitle("OckyPocky Notification");
                    ctInboxStyleConfig.setNavBarColor("#eea923");
                    ctInboxStyleConfig.setInboxBackgroundColor("#ADD8E6");
                    com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(context).showAppInbox(ctInboxStyleConfig);
                } else if (position == 5) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: Help", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_Help", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    context.startActivity(new Intent(context, HelpScreenActivity.class));
                }else if (position == 6) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Corner Screen");
                    CleverTapTracker.CleverTapEventTrack("Parent Corner: Notification", map, (ParentSectionDashboard) context);
                    Bundle b1 = new Bundle();
                    b1.putString("Screen_Name", "Parent Corner Screen");
                    getFirebaseAnalytics(ParentDashboardAdapter.this)
                            .logEvent("ParentCorner_Notification", b1);
                    SoundPlayer.stopMusic();
                    AppConstants.IS_CREATED = true;
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    // Position 6 opens the in-app notifications screen rather than the CleverTap
                    // inbox used by position 3.
                    context.startActivity(new Intent(context, NotificationsActivity.class));
                }
            }
        });
        // Press feedback: the card shrinks to 90% on touch down and returns to full size on touch
        // up or cancel.
        holder.card_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires after the scale change.
                return false;
            }
        });
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.parentdeshboard_icon_recycler_layout, parent, false);
        return new DashboardViewHolder(itemView);
    }

    /**
     * Static accessor used by the anonymous click listener to reach this adapter's
     * FirebaseAnalytics instance.
     */
    static FirebaseAnalytics getFirebaseAnalytics(ParentDashboardAdapter adapter) {
        return adapter.mFirebaseAnalytics;
    }

    @Override
    public int getItemCount() {
        return parentDashboardPojos.size();
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        PercentRelativeLayout card_layout;

        public DashboardViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            icon = (ImageView) view.findViewById(R.id.icon);
            card_layout = (PercentRelativeLayout) view.findViewById(R.id.card_layout);

            // Card size scales with the screen at 32% of width by 26% of height, e.g. on 1920 ×
            // 1080 that is (int)614.4 = 614 by (int)280.8 = 280 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.32f), (int) (AppConstants.SCREEN_HEIGHT * 0.26f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.01f), 0, 0, (int) (AppConstants.SCREEN_WIDTH * 0.01f));
            // The margins left on the card are fixed pixels: 20 left, 50 top, 20 right, 0 bottom.
            layoutParams.setMargins(20, 50, 20, 0);

            card_layout.setLayoutParams(layoutParams);
            // Title size is 2.8% of screen width in raw pixels, e.g. 1920 × 2.8 / 100 = 53.76 px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.8 / 100));
        }
    }
}
