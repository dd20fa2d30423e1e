/*
 * Renders a list of live classes in a RecyclerView and routes taps on each row to joining,
 * reminding or unlocking a class. onBindViewHolder picks the row's button label and tag from the
 * lock flag, the time left before the class starts and any stored reminder ids. It also drives an
 * expandable details panel and a per-row countdown. The join-tap handler copies the tapped class's
 * link, id, type and meeting flags into shared fields before calling joinClass, setReminder,
 * showPointsDeductionPopUp or redirectUsertoMeeting, all of which read those fields. The context
 * is cast to Activity and to LiveClassActivity, so it must be a LiveClassActivity.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.model.course.ClassItem;
import app.model.course.DashboardData;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.SocialFormPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LCNotificationWorker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;
import com.rallelin.youhuu.view.activity.Liveclass.ZoomMeetingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.LockScreenActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;

import com.rallelin.youhuu.interfaces.AdapterListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each position is bound independently; the only cross-row state is expandedPosition, the last
 * tapped class fields, and the reminder and current-class ids kept in PreferenceStore.
 */
public class LiveClassAdapter extends RecyclerView.Adapter<com.rallelin.youhuu.adapter.LiveClassAdapter.ClassViewHolder> {

    /**
     * Taken from the DashboardData at construction; updateData refills this same list object in
     * place instead of replacing the reference.
     */
    List<ClassItem> classeslist;
    Context context;
    /**
     * When non-empty, rows inside the join window show this text under the button and use the
     * dashboard's join_button_text_name as the label.
     */
    String referral_expiry_text;
    boolean isExpanded = false;
    /**
     * Set from the tapped row in the join-tap handler just before any join or reminder path runs,
     * so these fields always describe the most recently tapped unlocked row with a phone number on
     * record.
     */
    String classLink;
    String classID = "";
    /**
     * Only overwritten when the tapped row has a non-empty type, so a row without a type keeps the
     * previous row's value, or "" if none was set.
     */
    String classType = "";
    String classJWT = "";
    boolean useWise = false;
    boolean inApp = false;
    /**
     * Every CountDownTimer started by onBindViewHolder that has not been replaced by a later bind
     * of the same holder.
     */
    private final List<CountDownTimer> timersList = new ArrayList<>();
    PreferenceStore preferencesStorage;
    Dialog info_dialog;
    DashboardData classData;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Adapter position of the single expanded row, or -1 when none is expanded; at most one row is
     * expanded at a time.
     */
    int expandedPosition = -1;
    AdapterListener listener;
    /**
     * Launches the lock screen and user-details screens; their results are handled by whoever
     * registered this launcher.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher;
    private final SocialFormPresenter socialFormPresenter;

    /**
     * The context must be an Activity, and a LiveClassActivity for the join and reminder paths,
     * because later methods cast it.
     */
    public LiveClassAdapter(Context context, DashboardData classeses, ActivityResultLauncher<Intent> someActivityResultLauncher, String referral_expiry_text, AdapterListener listener) {
        this.context = context;
        this.classeslist = classeses.getClasses();
        this.classData = classeses;
        this.listener = listener;
        this.referral_expiry_text = referral_expiry_text;
        preferencesStorage = new PreferenceStore(context);
        this.someActivityResultLauncher = someActivityResultLauncher;
        socialFormPresenter = new SocialFormPresenter();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Caches the row's views; countDownTimer holds the timer currently writing to remaining_time,
     * so a rebind can stop it.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder {

        public TextView className, classDesc, remaining_time, desc, title
                , joinclasstext, joinremaining, teachername, studentcount, duration
                                , agegroup, timing;
        public RelativeLayout relativeLayout;
        PercentRelativeLayout joinclass,moredetailslayout;
        ImageView background,expand;
        CountDownTimer countDownTimer;

        public ClassViewHolder(View view) {
            super(view);
            className = (TextView) view.findViewById(R.id.ClassName);
            classDesc = (TextView) view.findViewById(R.id.classDesc);
            desc = (TextView) view.findViewById(R.id.desc);
            title = (TextView) view.findViewById(R.id.title);
            remaining_time = (TextView) view.findViewById(R.id.remaining_time);
            joinclass = view.findViewById(R.id.joinclass);
            joinclasstext = view.findViewById(R.id.joinclasstext);
            joinremaining = view.findViewById(R.id.joinremaining);
            background = view.findViewById(R.id.background);
            expand=view.findViewById(R.id.expand);
            moredetailslayout=view.findViewById(R.id.moredetailslayout);
            teachername=view.findViewById(R.id.teachername);
            studentcount=view.findViewById(R.id.studentcount);
            duration=view.findViewById(R.id.duration);
            agegroup=view.findViewById(R.id.agegroup);
            timing=view.findViewById(R.id.timing);
        }
    }

    /**
     * Slides the details panel from 0 to -itemWidth over 500 ms, then hides it. It also swaps the
     * toggle icon back to the info icon. Every non-expanded row runs this on each bind. With
     * itemWidth 0, as on a first bind before layout, the translation goes from 0 to 0 and the
     * panel simply turns GONE after 500 ms.
     */
    private void collapseItem(ClassViewHolder viewHolder, int itemWidth) {
        // Collapse the item with animation
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.moredetailslayout, "translationX", 0f, -itemWidth);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewHolder.moredetailslayout.setVisibility(View.GONE); // After animation ends, hide the layout
                // Resets the offset so the next expandItem starts from a known position rather
                // than the off-screen one left by the animation.
                viewHolder.moredetailslayout.setTranslationX(0);
            }
        });
        animator.start();
        isExpanded = false;
        Picasso.get().load(R.drawable.zero_cancellation_info_icon)
                .placeholder(R.drawable.default_thumbnail)
                .into(viewHolder.expand);
    }

    /**
     * Fills the details panel from the row's additional info and slides it in from -itemWidth to 0
     * over 500 ms. getAdditionalInfo must be non-null here. This holds in practice because the
     * toggle that sets expandedPosition is only visible for rows that have it.
     */
    private void expandItem(ClassViewHolder viewHolder, int position, int itemWidth) {
        // Expand the item with animation
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.moredetailslayout, "translationX", -itemWidth, 0f);
        animator.setDuration(500);
        // Made visible before the animation starts so the slide-in is drawn; collapseItem had left
        // it GONE.
        viewHolder.moredetailslayout.setVisibility(View.VISIBLE);
        viewHolder.teachername.setText("Teacher's Name :"+classeslist.get(position).getAdditionalInfo().getTeacherName());
        viewHolder.agegroup.setText("Age Group :"+classeslist.get(position).getAdditionalInfo().getAgeGroup());
        viewHolder.timing.setText("Class Time :"+classeslist.get(position).getAdditionalInfo().getTiming());
        viewHolder.studentcount.setText("No of Students :"+classeslist.get(position).getAdditionalInfo().getNoOfStudents());
        viewHolder.duration.setText("Duration :"+classeslist.get(position).getAdditionalInfo().getLengthOfCourse());
        viewHolder.desc.setText(classeslist.get(position).getDescription());
        viewHolder.title.setText(classeslist.get(position).getClassName());
        animator.start();
        Picasso.get().load(R.drawable.cross_button)
                .placeholder(R.drawable.default_thumbnail)
                .into(viewHolder.expand);
    }
    /**
     * Queues one WorkManager job for LCNotificationWorker after delay milliseconds, tagged with
     * the given string. setReminder passes the class id as that string, so the job can later be
     * found by that id.
     */
    private void scheduleNotification(long delay,String input) {
        OneTimeWorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(LCNotificationWorker.class)
                        .addTag(input)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build();

        WorkManager instance = WorkManager.getInstance(context);
        instance.enqueue(notificationWork);
    }

    /**
     * Uses the meeting fields set by the last join tap. In-app classes open the meeting directly;
     * other classes go through LockScreenActivity with from=LiveClass, whose result returns to the
     * launcher. "Join Class" is logged to both trackers either way.
     */
    public void joinClass() {
        if(inApp) {
            redirectUsertoMeeting();
        }else {
            Intent subsform = new Intent(context, LockScreenActivity.class);
            subsform.putExtra("from", "LiveClass");
            someActivityResultLauncher.launch(subsform);
        }
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Action", "Join Class");
        prop.put("Type", classType);
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
        Bundle paramss = new Bundle();
        paramss.putString("Action", "Join Class");
        paramss.putString("Type", classType);
        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
    }
    /**
     * Reports a "Join Success" action through SocialFormPresenter with the stored user and child
     * details plus classID. It saves classID as CurrentClassID, then opens the meeting. The saved
     * id lets later taps on the same class bypass the free-class and points checks in
     * onBindViewHolder.
     */
    public void redirectUsertoMeeting(){
        UserProfile userProfile = new UserProfile();

        userProfile.setEmail(preferencesStorage.getStringData("email"));
        userProfile.setPhone(preferencesStorage.getStringData("phone"));
        userProfile.setChild_age(preferencesStorage.getStringData("add_age_group"));
        userProfile.setChild_name(preferencesStorage.getStringData("add_name"));
        userProfile.setUser_name(preferencesStorage.getStringData("name"));
        userProfile.setChild_id(preferencesStorage.getStringData("childid"));
        userProfile.setCity(preferencesStorage.getStringData(AppConstants.CityName));
        userProfile.setClass_id(classID);
        // With an empty type the profile's class type is left at whatever UserProfile defaults to.
        if(!classType.isEmpty()){
            userProfile.setClass_type(classType);
        }
        userProfile.setUser_action("Join Success");
        socialFormPresenter.callPresenter((LiveClassActivity) context, userProfile);
        preferencesStorage.saveStringData(AppConstants.CurrentClassID, classID);

        // The meeting id is the link's last path segment. For example, a link whose path ends in
        // /12345 with query pwd=xyz gives meeting_id 12345 and pwd xyz.
        Uri webpage = Uri.parse(classLink);
        if(inApp){
            // When useWise is true, only the type flag and meeting id are passed; otherwise the
            // password from the link and classJWT are added.
            if(useWise){
                context.startActivity(new Intent(context, ZoomMeetingActivity.class).putExtra("type",useWise).putExtra("meeting_id",webpage.getLastPathSegment()));
            }else{
                context.startActivity(new Intent(context, ZoomMeetingActivity.class).putExtra("type",useWise).putExtra("meeting_id", webpage.getLastPathSegment()).putExtra("pwd", webpage.getQueryParameter("pwd")).putExtra("jwt",classJWT));
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(intent);
        }
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Action", "Join Class Success");
        prop.put("Type", classType);
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
        Bundle paramss = new Bundle();
        paramss.putString("Action", "Join Class Success");
        paramss.putString("Type", classType);
        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
    }

    /**
     * Returns the button to its plain remind look: no tick, no padding. The tag stays "Remind Me",
     * so the next tap on this row still goes to setReminder.
     */
    public void removeReminderCheck(ClassViewHolder holder) {
        holder.joinclasstext.setText(R.string.remind_me_text);
        holder.joinclasstext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.joinclasstext.setPadding(0, 0, 0, 0);
        holder.joinclasstext.setTag("Remind Me");
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Action", "Reminder Remove");
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
        Bundle paramss = new Bundle();
        paramss.putString("Action", "Reminder Remove");
        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
    }

    /**
     * Toggles on the stored reminder slots. A class whose id is in neither slot gets a new
     * reminder: button update, scheduled notification, slot save, analytics and a "Remind" report.
     * A class already in a slot instead gets the activity's cancel prompt, or a toast when there
     * is no reminder_cancel text.
     */
    public void setReminder(int position, ClassViewHolder holder) {
        if (!classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID))
                && !classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2))) {
            // When reminder_userdetails is on, the activity shows its details form for this class
            // instead of the confirmation toast.
            if (AppConstants.reminder_userdetails) {
                ((LiveClassActivity) context).showDataEdit(classeslist.get(position).getClassName(), classeslist.get(position).getId(), position);
            } else {
                Toast.makeText(context.getApplicationContext(), "Reminder Set for " + classeslist.get(position).getClassName(), Toast.LENGTH_LONG).show();
            }
            // If setting the tick drawable throws, the label and tag are still applied without it.
            try {
                holder.joinclasstext.setText("Reminder Set");
                holder.joinclasstext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                holder.joinclasstext.setPadding(0, 0, 10, 0);
                holder.joinclasstext.setTag("Remind Me");
            } catch (Exception e) {
                holder.joinclasstext.setText("Reminder Set");
                holder.joinclasstext.setTag("Remind Me");
            }
            // Delay equals class start minus now. A class starting 3,600,000 ms from now gets its
            // notification in one hour. Rows only carry the "Remind Me" tag when more than ten
            // minutes remained at bind time.
            long milli = classeslist.get(position).getClassTime() - Calendar.getInstance().getTimeInMillis();

            scheduleNotification(milli,classeslist.get(position).getId());

            // Two slots are kept. The first free slot is used when slot 1 is empty, and otherwise
            // slot 2 is written. So reminders for classes A, B and C leave A in slot 1 and C in
            // slot 2, replacing B.
            if (preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID).isEmpty()) {
                preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID, classeslist.get(position).getId());
            } else {
                preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID2, classeslist.get(position).getId());
            }
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Action", "Reminder Set");
            prop.put("Type", classType);
            CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
            Bundle params = new Bundle();
            params.putString("Action", "Reminder Set");
            params.putString("Type", classType);
            mFirebaseAnalytics.logEvent("Live_Class_Screen", params);

            // classID here is the field the join-tap handler set from this same row just before
            // calling setReminder.
            UserProfile userProfile = new UserProfile();
            userProfile.setEmail(preferencesStorage.getStringData("email"));
            userProfile.setPhone(preferencesStorage.getStringData("phone"));
            userProfile.setChild_age(preferencesStorage.getStringData("add_age_group"));
            userProfile.setChild_name(preferencesStorage.getStringData("add_name"));
            userProfile.setUser_name(preferencesStorage.getStringData("name"));
            userProfile.setChild_id(preferencesStorage.getStringData("childid"));
            userProfile.setCity(preferencesStorage.getStringData(AppConstants.CityName));
            userProfile.setClass_id(classID);
            if(!classType.isEmpty()){
                userProfile.setClass_type(classType);
            }
            userProfile.setUser_action("Remind");
            socialFormPresenter.callPresenter((LiveClassActivity) context, userProfile);
        } else {
            // Reached when the tapped class already occupies one of the two reminder slots.
            if (AppConstants.reminder_cancel != null && !AppConstants.reminder_cancel.isEmpty()) {
                ((LiveClassActivity) context).showReminderSet(classeslist.get(position).getId(), holder);
            } else {
                Toast.makeText(context.getApplicationContext(), "Reminder has been already set for this class", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a two-button confirmation dialog whose message is the dashboard's points-deduction
     * text. Yes dismisses it and calls joinClass with the fields set by the tap that opened it; No
     * only dismisses it. The dialog is shown only while the activity is not finishing, but the
     * analytics event is logged regardless.
     */
    public void showPointsDeductionPopUp() {
        info_dialog = new Dialog(context);
        info_dialog.setContentView(R.layout.level_completion_certificate_layout);
        info_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView heading = (TextView) info_dialog.findViewById(R.id.message_text);
        Button dialogButton = (Button) info_dialog.findViewById(R.id.dialog_ok_bv);
        Button dialog_cancel_bv = (Button) info_dialog.findViewById(R.id.dialog_cancel_bv);
        dialog_cancel_bv.setVisibility(View.VISIBLE);
        heading.setText(classData.getPoints_deduction_text());
        dialogButton.setText(R.string.yes);
        dialog_cancel_bv.setText(R.string.no);
        dialogButton.setOnClickListener(v -> {
            info_dialog.dismiss();
            joinClass();
        });
        dialog_cancel_bv.setOnClickListener(v -> {
            info_dialog.dismiss();
        });
        // Returning true consumes every key event. Back dismisses the dialog, and other keys are
        // swallowed.
        info_dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && info_dialog.isShowing()) {
                info_dialog.dismiss();
            }
            return true;
        });
        // Together with the key listener, this means only the two buttons and Back can close the
        // dialog, not an outside touch.
        info_dialog.setCancelable(false);
        if (!((Activity) context).isFinishing()) {
            info_dialog.show();
        }
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Action", "Point Deduction Popup");
        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
        Bundle paramss = new Bundle();
        paramss.putString("Action", "Point Deduction Popup");
        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
    }

    /**
     * Every view type inflates the same layout; viewType is not used here.
     */
    @Override
    public com.rallelin.youhuu.adapter.LiveClassAdapter.ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classes, parent, false);
        return new com.rallelin.youhuu.adapter.LiveClassAdapter.ClassViewHolder(view);
    }

    /**
     * Clears and refills the existing list, then rebinds everything. expandedPosition is reset
     * because a position may now hold a different class. Passing the adapter's own list would
     * leave it empty, since it is cleared before being copied from.
     */
    public void updateData(List<ClassItem> list) {
        classeslist.clear();
        expandedPosition = -1;
        classeslist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only changes the values that the next join tap reads to choose between the points popup and
     * the shortfall toast; no rows are rebound.
     */
    public void updateFields(Boolean pointsDeductionAvailable, Integer childWeeklyScore) {
        classData.setPoints_deduction_available(pointsDeductionAvailable);
        classData.setChild_weekly_score(childWeeklyScore);

    }

    /**
     * Rounds dp times screen density to pixels, e.g. 200 dp at density 2.75 gives 550 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * position is captured by the click listeners below. They therefore keep the value from this
     * bind until the row is bound again.
     */
    @Override
    public void onBindViewHolder(com.rallelin.youhuu.adapter.LiveClassAdapter.ClassViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Reads as 0 when the panel has not been laid out yet, such as on a row's first bind.
        int itemWidth = holder.moredetailslayout.getWidth();
        Glide.with(context).load(classeslist.get(position).getImage()).error(R.drawable.ocky_pocky_bubble_without_logo).into(holder.background);

        // Button state is chosen in order: locked shows Unlock. More than 600,000 ms (ten minutes)
        // before start shows a reminder state. Otherwise it shows a join state. A class 15 minutes
        // away gets a reminder label; one 5 minutes away or already started gets a join label.
        if(classeslist.get(position).isLock()){
            holder.joinclasstext.setText("Unlock");
            holder.joinclasstext.setTag("unlock");
            holder.joinremaining.setVisibility(View.GONE);
        }else if ((classeslist.get(position).getClassTime() - Calendar.getInstance().getTimeInMillis()) > (10 * 60 * 1000)) {
            // A class stored in either reminder slot shows "Reminder Set" with a tick. Its tag
            // stays "Remind Me", so a tap still reaches setReminder, which then offers to cancel.
            if ((classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID)))
                    || (classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2)))) {
                    try {
                        holder.joinclasstext.setText("Reminder Set");
                        holder.joinclasstext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                        holder.joinclasstext.setPadding(0, 0, 10, 0);
                        holder.joinclasstext.setTag("Remind Me");
                    } catch (Exception e) {
                        holder.joinclasstext.setText(R.string.remind_me_text);
                        holder.joinclasstext.setTag("Remind Me");
                    }
            } else {
                holder.joinclasstext.setText(R.string.remind_me_text);
                holder.joinclasstext.setTag("Remind Me");
            }
            holder.joinremaining.setVisibility(View.GONE);
        } else {
            // Without referral text the button reads the standard join string. With it, the
            // dashboard's custom label is used and the referral text shows underneath.
            if (referral_expiry_text.isEmpty()) {
                holder.joinclasstext.setText(R.string.join_class);
                holder.joinclasstext.setTag("Join Class");
                holder.joinremaining.setVisibility(View.GONE);
            } else {
                holder.joinremaining.setVisibility(View.VISIBLE);
                holder.joinclasstext.setText(classData.getJoin_button_text_name());
                holder.joinremaining.setText(referral_expiry_text);
                holder.joinclasstext.setTag("Join Class");
            }
        }

        // The toggle only appears when additional info exists, which keeps expandItem from reading
        // a null info object.
        if(classeslist.get(position).getAdditionalInfo()!=null){
            holder.expand.setVisibility(View.VISIBLE);
        }else{
            holder.expand.setVisibility(View.GONE);
        }

        // Set click listener to expand/collapse the item
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previousExpanded = expandedPosition;
                if (previousExpanded == position) {
                    // Collapse the item if it is already expanded
                    expandedPosition = -1;
                    notifyItemChanged(position);
                } else {
                    // Expand the item and collapse the previously expanded one
                    expandedPosition = position;
                    if (previousExpanded != -1) {
                        notifyItemChanged(previousExpanded);
                    }
                    notifyItemChanged(position);
                }
            }
        });

        // Runs on every bind, so an expanded row replays its slide-in whenever it is rebound.
        if (position == expandedPosition) {
            // Use the actual width of the item view
            if (itemWidth <= 0) {
                // Falls back to 200 dp so the slide-in has a distance to travel before layout has
                // given the panel a width.
                itemWidth = dpToPx(200);  // Fallback width if width is not determined
            }
            expandItem(holder, position, itemWidth);
        } else {
            collapseItem(holder, itemWidth);
        }
        // Routing runs in this order: lock check, OTP requirement, missing phone, then copying the
        // class fields, then free-class quota, current class, and points rules.
        holder.joinclass.setOnClickListener(v -> {
            if(classeslist.get(position).isLock()){
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("Action", "Locked Class");
                CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
                Bundle paramss = new Bundle();
                paramss.putString("Action", "Locked Class");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
                // Locked classes hand the class's offer price to the listener with false and do
                // nothing else here.
                listener.dataFromAdapter(classeslist.get(position).getOfferprice(),false);
            }else {
                // Check for OTP verification if required
                if (AppConstants.liveclass_otp && !preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)) {
                    Intent profileForm = new Intent(context, UserDetailForSubscriptionActivity.class);
                    profileForm.putExtra("update", "Social");
                    profileForm.putExtra("verifyotp","true");
                    profileForm.putExtra("classID", classeslist.get(position).getId());
                    profileForm.putExtra("position", String.valueOf(position));
                    someActivityResultLauncher.launch(profileForm);
                    HashMap<String, Object> prop = new HashMap<>();
                    prop.put("Action", "Redirect Details Screen");
                    CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
                    Bundle paramss = new Bundle();
                    paramss.putString("Action", "Redirect Details Screen");
                    mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
                } else {
                    // Check if the user has provided their phone number
                    if (preferencesStorage.getStringData("phone").equals("")) {
                        Intent profileForm = new Intent(context, UserDetailForSubscriptionActivity.class);
                        profileForm.putExtra("update", "Social");
                        profileForm.putExtra("verifyotp","false");
                        profileForm.putExtra("classID", classeslist.get(position).getId());
                        profileForm.putExtra("position", String.valueOf(position));
                        someActivityResultLauncher.launch(profileForm);
                        HashMap<String, Object> prop = new HashMap<>();
                        prop.put("Action", "Redirect Details Screen");
                        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
                        Bundle paramss = new Bundle();
                        paramss.putString("Action", "Redirect Details Screen");
                        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
                    } else {
                        // Fetch class details
                        classLink = classeslist.get(position).getClassLink();
                        classID = classeslist.get(position).getId();
                        useWise = classeslist.get(position).getUseWise();
                        inApp = classeslist.get(position).isInApp();
                        classJWT = classeslist.get(position).getZoom_jwt_token();
                        preferencesStorage.saveStringData(AppConstants.ClassID, classID);

                        if(classeslist.get(position).getType()!=null && !classeslist.get(position).getType().isEmpty()){
                            classType = classeslist.get(position).getType();
                        }
                        // With free classes left, no points are involved. The row's tag alone
                        // decides between setting a reminder and joining.
                        if (classData.getFree_classes_left() > 0) {
                            if (holder.joinclasstext.getTag().toString().equalsIgnoreCase("Remind Me")) {
                                setReminder(position, holder);
                            } else {
                                joinClass();
                            }
                        } else {
                            // With no free classes, a class already saved as CurrentClassID by an
                            // earlier successful join can be reopened without the points checks.
                            if (preferencesStorage.getStringData(AppConstants.CurrentClassID).equalsIgnoreCase(classID)) {
                                if(inApp) {
                                    redirectUsertoMeeting();
                                }else {
                                    Intent subsform = new Intent(context, LockScreenActivity.class);
                                    subsform.putExtra("from", "LiveClass");
                                    someActivityResultLauncher.launch(subsform);
                                }
                            } else {
                                // When points deduction is available, reminder rows still go to
                                // setReminder, while join rows must confirm the deduction in the
                                // popup first.
                                if (classData.getPoints_deduction_available()) {
                                    // Confirm the points deduction before joining
                                    if (holder.joinclasstext.getTag().toString().equalsIgnoreCase("Remind Me")) {
                                        setReminder(position, holder);
                                    } else {
                                        showPointsDeductionPopUp();
                                    }
                                } else {
                                    // When deduction is unavailable, a class not in a reminder
                                    // slot gets the shortfall toast, even if its button shows
                                    // "Remind Me". For example, a deduction of 50 with a weekly
                                    // score of 35 reads "You need 15 points more". A class already
                                    // reminded goes to setReminder to offer cancelling.
                                    if (!classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID))
                                            && !classeslist.get(position).getId().equalsIgnoreCase(preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2))) {
                                        Toast.makeText(context, "You need " + (classData.getPoints_deduction() - classData.getChild_weekly_score()) + " points more to get into the free class.", Toast.LENGTH_LONG).show();
                                        HashMap<String, Object> prop = new HashMap<>();
                                        prop.put("Action", "Not Eligible Points");
                                        prop.put("Type", classType);
                                        CleverTapTracker.CleverTapEventTrack("Live Class Screen", prop, (Activity) context);
                                        Bundle paramss = new Bundle();
                                        paramss.putString("Action", "Not Eligible Points");
                                        paramss.putString("Type", classType);
                                        mFirebaseAnalytics.logEvent("Live_Class_Screen", paramss);
                                    } else {
                                        setReminder(position, holder);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Counts down to the class start time in one-second ticks. Every bind cancels the holder's
        // earlier timer, starts a new one and appends it to timersList, which getTimersList hands
        // to the caller.
        if (holder.countDownTimer != null) {
            // The holder may have been bound to another row before. Without cancelling, the old
            // timer would keep overwriting this row's remaining_time with the previous class's
            // countdown.
            holder.countDownTimer.cancel();
            timersList.remove(holder.countDownTimer);
        }
        // Duration is class start minus now, ticking once per second. If the class has already
        // started, the duration is zero or negative, and CountDownTimer calls onFinish at once,
        // showing the live text.
        @SuppressLint("DefaultLocale") CountDownTimer countDownTimer = new CountDownTimer(classeslist.get(position).getClassTime() - Calendar.getInstance().getTimeInMillis(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pads each part to at least two digits, so 5 becomes "05"; 100 days or more
                // prints three digits.
                NumberFormat f = new DecimalFormat("00");
                // For millisUntilFinished = 90,061,000 ms: days = 1, hour = 1, min = 1, sec = 1,
                // shown as "01 day 01 hr". Seconds appear only when less than a day remains.
                int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                long hour = (millisUntilFinished / (60 * 60 * 1000)) % 24;
                long min = (millisUntilFinished / (60 * 1000)) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                if (days > 0) {
                    holder.remaining_time.setText("in :\n" + f.format(days) + " day " + f.format(hour) + " hr ");
                } else {
                    // Under a day, hours appear only when at least one remains. 7,325,000 ms shows
                    // "02 hr 02 m 05 s", and 125,000 ms shows "02 m 05 s".
                    if (hour > 0) {
                        holder.remaining_time.setText("in :\n" + f.format(hour) + " hr " + f.format(min) + " m " + f.format(sec) + " s");
                    } else {
                        holder.remaining_time.setText("in :\n" + f.format(min) + " m " + f.format(sec) + " s");
                    }
                }

            }

            @Override
            public void onFinish() {
                // Also shown immediately for classes whose start time has already passed when the
                // row is bound.
                holder.remaining_time.setText("Class is Live, JOIN NOW");
            }
        }.start();
        timersList.add(countDownTimer);
        holder.countDownTimer = countDownTimer;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so its size follows updateData's in-place refill.
        return classeslist.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. RecyclerView only reuses a holder for the same type,
        // so a holder is only reused at the position it was created for, and each new position
        // gets its own onCreateViewHolder call.
        return position;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller can cancel every running
     * countdown through it.
     */
    public List<CountDownTimer> getTimersList() {
        return timersList;
    }
}
