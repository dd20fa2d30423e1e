/*
 * Shows the user's notifications in a RecyclerView, grouped under one header per day. onCreate
 * finds the views, logs the screen to CleverTap and Firebase Analytics, and then passes the
 * activity to NotificationsPresenter. getNotificationsFromServer takes a NotificationList and
 * shows either the list, with a NotificationAdapter and a SectionItemDecoration, or the
 * no_notification view when the list is empty. The decoration's callback turns each item's
 * getUpdatedOn value into a compact day key to decide where headers go, and into a
 * weekday-day-month label for the header text.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.NotificationAdapter;
import com.rallelin.youhuu.presenter.NotificationsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SectionItemDecoration;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import app.notification.NotificationItem;
import app.notification.NotificationList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class NotificationsActivity extends BaseMarketingActivity implements View.OnClickListener {
    static int counter;
    static int flag;
    RecyclerView recyclerView;
    private NotificationsPresenter notificationPresenter;
    String text = null;
    String title;
    ArrayList<String> array = new ArrayList<>();
    ImageView back_button;
    NotificationAdapter notificationsAdapter;
    String value = null;
    int first = 0;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the year, month and day of the local date, and isSection compares these
     * values alone.
     */
    private String headerTime(String time) {
        // Needs the string from getStandardTime to contain a 'T'; without one, indexOf returns -1
        // and substring throws StringIndexOutOfBoundsException.
        String output = NotificationAdapter.getStandardTime(time);
        String datePart = output.substring(0, output.indexOf('T'));

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            // Dashes become slashes to fit the yyyy/MM/dd parser, and the result is written as
            // yyyyMMdd. If parsing fails, the dashed text before 'T' is returned unchanged.
            date = inputFormat.parse(datePart.replace('-', '/'));
            datePart = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datePart;
    }

    public static String getCurrentTime() {
        // Returns today's date from the device clock in the default locale, as day/full month
        // name/year.
        DateFormat dateFormat = new SimpleDateFormat("dd/MMMM/yyyy");
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        back_button = findViewById(R.id.back_button12);
        back_button.setOnClickListener(this);
        recyclerView = findViewById(R.id.notificationrecyler);
        no_noti = findViewById(R.id.no_notification);

        notificationPresenter = new NotificationsPresenter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        setHeading(R.string.notifications, 2);


        //Clever Tap
        Bundle bundle = new Bundle();

        HashMap<String, Object> event = new HashMap<>();
        event.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Notifications");

        // Any non-null "from" extra is logged as "Notifications" and a missing one as "Parent
        // Corner". The back button tests a narrower value, "Notification" ignoring case.
        if (getIntent() == null || getIntent().getStringExtra("from") == null) {
            event.put("From", "Parent Corner");
            bundle.putString("From", "Parent Corner");
        } else {
            event.put("From", "Notifications");
            bundle.putString("From", "Notifications");
        }

        CleverTapTracker.CleverTapEventTrack("Notifications Screen", event, this);

        //Firebase
        bundle.putString("Location", "Parent Corner");
        // The bundle carries both the From value chosen above and the fixed Location.
        mFirebaseAnalytics.logEvent("Notifications_Screen", bundle);

        // Runs after the RecyclerView, its layout manager and no_noti are set up.
        notificationPresenter.callPresenter(this);
    }


    /**
     * Empty-state view, assigned in onCreate; getNotificationsFromServer shows it in place of the
     * list when there are no notifications.
     */
    TextView no_noti;

    public void getNotificationsFromServer(NotificationList notification) {
        if (notification.getUserNotifications().size() > 0) {
            no_noti.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The decoration and the adapter get the same list, so header positions line up with
            // item positions.
            SectionItemDecoration decoration = new SectionItemDecoration(getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height), true, getSectionCallback(notification.getUserNotifications()));
            recyclerView.addItemDecoration(decoration);

            notificationsAdapter = new NotificationAdapter(this, notification.getUserNotifications());
            recyclerView.setAdapter(notificationsAdapter);
        } else {
            no_noti.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private SectionItemDecoration.SectionCallback getSectionCallback(final List<NotificationItem> notificationList) {
        return new SectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // Position 0 always gets a header, and later items get one only when their day key
                // differs from the previous item's. Items of one day must therefore be adjacent to
                // share a single header.
                if (position == 0) {
                    return true;
                } else {
                    String thisHeaderTime = headerTime(notificationList.get(position).getUpdatedOn());
                    String prevHeaderTime = headerTime(notificationList.get(position - 1).getUpdatedOn());
                    return !thisHeaderTime.equals(prevHeaderTime);
                }

            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // Parses the same date prefix as headerTime but formats it as "E, dd MMM" (short
                // weekday, two-digit day, short month) in the default locale. On a ParseException
                // the raw dashed date is shown instead.
                String time = NotificationAdapter.getStandardTime(notificationList.get(position).getUpdatedOn());
                String datePart = time.substring(0, time.indexOf('T'));

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("E, dd MMM");
                Date date = null;
                try {
                    date = inputFormat.parse(datePart.replace('-', '/'));
                    datePart = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return datePart;
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button12) {
            // Only a "from" of Notification, in any case, opens LoginActivity before closing;
            // otherwise the button just finishes.
            if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("Notification")) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context from LocaleHelper.onAttach, wrapped by ContextWrapperHelper, becomes the
        // base context before onCreate loads any resource.
        Context newBase = LocaleHelper.onAttach(base);
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
