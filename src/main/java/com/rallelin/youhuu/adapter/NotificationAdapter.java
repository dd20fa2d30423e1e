/*
 * Shows in-app notifications in a RecyclerView. Each row gets the subject, the message and a
 * 12-hour clock time taken from the item's UTC update timestamp, and tapping a row opens the
 * screen named by its deep-link value. getStandardTime parses the timestamp as UTC and reformats
 * it in the device's zone. onBindViewHolder then cuts the hour and minute out of that text and
 * adds am or pm. Deep-link targets get their data through intent extras or, for the video train,
 * through the shared AppConstants.SUB_CATEGORY.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationItem;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    Context context;
    List<NotificationItem> notificationarray;
    /**
     * Scratch values for the row being bound; each bind writes them before reading, so nothing
     * carries from one row to the next.
     */
    String convertedtime;
    String time;

    public NotificationAdapter(Context context, List<NotificationItem> data) {
        this.context = context;
        this.notificationarray = data;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_layout, parent, false);
        return new NotificationViewHolder(itemView);
    }

    // This fucntion is to convert the utc time into system time.
    public static String getStandardTime(String input) {
        // Input is expected in this pattern, with milliseconds and a trailing Z; the Z is
        // matched as a literal, not read as a zone.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // With the zone set to UTC, the parsed fields are read as UTC time rather than device
        // time.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            // Falls back to the date and time fields alone, ignoring milliseconds and any suffix.
            DateFormat fallbackFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            fallbackFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // If this also fails, the raw input is returned unchanged and the caller slices it
                // as it is.
                date = fallbackFormat.parse(input);
            } catch (ParseException e2) {
                e2.printStackTrace();
                return input;
            }
        }
        // The output reuses the first pattern, so even a fallback-parsed time comes back with
        // milliseconds and a literal Z, now holding device-local fields. For example, a UTC hour
        // of 13 on a device five hours ahead becomes hour 18.
        DateFormat outputFormat = inputFormat;
        outputFormat.setTimeZone(TimeZone.getDefault());
        String outputText = outputFormat.format(date);
        return outputText;
    }

    //onViewBinded function is to bind the view
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        // Binding various elements of the in app notification with their respective event handling
        holder.title.setText(notificationarray.get(position).getSubject());
        holder.text.setText(notificationarray.get(position).getMessage());
        convertedtime = getStandardTime(notificationarray.get(position).getUpdatedOn());
        // Takes the text from just after 'T' to two characters past the first colon, giving HH:mm;
        // the date part has no colon, so the first colon is the one after the hour.
        time = convertedtime.substring(convertedtime.indexOf('T') + 1, convertedtime.indexOf(':') + 3);
        // Hour 12 keeps its digits with pm, and 13 to 23 are reduced mod 12, so "18:05" shows
        // "6:05 pm". Hours below 12 keep their leading zero, so "09:05" shows "09:05 am" and
        // "00:30" shows "00:30 am".
        if(Integer.valueOf(time.substring(0,2))>=12){
            if(Integer.valueOf(time.substring(0,2))==12){
                holder.date.setText(time+" pm");
            }
            else {
                holder.date.setText((Integer.valueOf(time.substring(0, 2)) % 12)+time.substring(2)+" pm");

            }
        }
        else {
            holder.date.setText(time+" am");
        }

        holder.noti_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null deep link makes the row inert, and any value not matched below also does
                // nothing.
                if(notificationarray.get(position).getDeeplinkUrl()!=null) {
                    switch (String.valueOf(notificationarray.get(position).getDeeplinkUrl())) {
                        case "subscription":
                            context.startActivity(new Intent(context, SubscriptionActivity.class).putExtra("from", "notification_screen"));
                            break;
                        case "video_train":
                            // The subcategory name goes through the shared AppConstants field
                            // rather than an extra, so it has to be set before the activity
                            // starts.
                            AppConstants.SUB_CATEGORY = notificationarray.get(position).getSub_name();
                            context.startActivity(new Intent(context, OckypokyVideoTrainActivity.class));
                            break;
                        case "voice_questions":
                            // The learning block name, compared ignoring case, picks one of four
                            // assignment screens. All of them get the same extras with an empty
                            // learning block id, and any other name starts nothing.
                            if (notificationarray.get(position).getLb_name().equalsIgnoreCase("Matching")) {
                                context.startActivity(new Intent(context, IdentifyAndUnderstandAssignmentActivity.class)
                                        .putExtra("learningblock_id", "").putExtra("subcategory_id", notificationarray.get(position).getSub_id()).putExtra("subcategory_name", notificationarray.get(position).getSub_name()));
                            } else if (notificationarray.get(position).getLb_name().equalsIgnoreCase("Listen and Learn")) {
                                context.startActivity(new Intent(context, ListenAndLearnAssignmentActivity.class)
                                        .putExtra("learningblock_id", "").putExtra("subcategory_id", notificationarray.get(position).getSub_id()).putExtra("subcategory_name", notificationarray.get(position).getSub_name()));
                            } else if (notificationarray.get(position).getLb_name().equalsIgnoreCase("Speak")) {
                                context.startActivity(new Intent(context, SpeechAssignmentActivity.class)
                                        .putExtra("learningblock_id", "").putExtra("subcategory_id", notificationarray.get(position).getSub_id()).putExtra("subcategory_name", notificationarray.get(position).getSub_name()));
                            } else if (notificationarray.get(position).getLb_name().equalsIgnoreCase("Read")) {
                                context.startActivity(new Intent(context, ReadAssignmentActivity.class)
                                        .putExtra("learningblock_id", "").putExtra("subcategory_id", notificationarray.get(position).getSub_id()).putExtra("subcategory_name", notificationarray.get(position).getSub_name()));
                            }
                            break;
                        case "subscription_offer":
                            context.startActivity(new Intent(context, SubscriptionActivity.class)
                                    .putExtra("from", "notification_screen")
                                    .putExtra("sub_offer", notificationarray.get(position).getSub_offer()));
                            break;
                        case "leaderboard":
                            context.startActivity(new Intent(context, LeaderboardActivity.class)
                                    .putExtra("from", "Notification Tray"));
                            break;
                        case "contest":
                            Intent new_intent;
                            // The device's ANDROID_ID is joined to the item's web link with no
                            // separator, so the stored link must supply any needed "=" or "/".
                            new_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationarray.get(position).getWeblinkUrl()
                                    + Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID)));
                            context.startActivity(new_intent);
                            break;
                        case "contest_diwali":
                            Intent diwali_intent;
                            // Works like the contest case, except that the base link is fixed in
                            // code rather than taken from the item.
                            diwali_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ockypocky.com/contest_prize?id="
                                    + Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID)));
                            context.startActivity(diwali_intent);
                            break;
                    }
                }
            }
        });
    }

    // View holder for a single notification row
    public  class NotificationViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView text;
        TextView date;
        LinearLayout noti_lay;

        public NotificationViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.NotiTitle);
            text = view.findViewById(R.id.NotiText);
            date = view.findViewById(R.id.notitime);
            noti_lay = view.findViewById(R.id.noti_lay);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is read as it is, so it must be non-null.
        return notificationarray.size();
    }


}
