/*
 * Lists a child's downloaded videos and lets each row either start playback or delete the
 * download. setData replaces the adapter's own copy of the list, and onBindViewHolder fills each
 * row from that copy and attaches three listeners: the thumbnail frame opens ExoPlayerActivity,
 * the menu icon shows or hides the row's delete option, and that option removes the files, updates
 * the LitePal database or the server, and drops the row. The context is cast to Activity, and in
 * online mode to DownloadSuggestionActivity, so it must be one of those. Text sizes and row
 * heights are fractions of screen sizes stored in AppConstants.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimeAgoFormatter;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;

import app.category.WatchHistory;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChildDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the copy made in setData, so removals on delete never change the caller's list.
     */
    private List<ChildVideoStats> list = new ArrayList<>();
    private Context context;
    private TimeAgoFormatter time;
    // true while the delete option is hidden
    private Boolean delete_b = true;

    public ChildDownloadAdapter(Context context) {
        this.context = context;
        time = new TimeAgoFormatter();
    }

    /**
     * Parses a timestamp in the given pattern and returns epoch milliseconds. If parsing fails it
     * prints the stack trace and returns 0, so a caller cannot tell a bad string from the epoch.
     */
    private long getDateInMillis(String s) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
        System.out.println("aaaaaa-" + s);
        try {
            return format.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_video_list_recycler_item, parent, false);

        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // A holder that is not recyclable is never handed to another position, so the listeners
        // below, which capture pos and holder, stay tied to this row.
        holder.setIsRecyclable(false);
        // A null or empty thumbnail path skips the file load. The else branch ends up showing
        // default_thumbnail whether the load fails or only the placeholder shows, because both use
        // the same drawable.
        if (list.get(pos).getThumbnail_offline_url() != null && !list.get(pos).getThumbnail_offline_url().equals("")) {
            Picasso.get().load(new File(list.get(pos).getThumbnail_offline_url())).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((DownloadViewHolder) holder).imageview_thumbnail);
        } else {
            Picasso.get().load("temp_url").placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((DownloadViewHolder) holder).imageview_thumbnail);
        }
        ((DownloadViewHolder) holder).frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                HashMap<String, Object> mapEventProperties = new HashMap<>();
                mapEventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "DownloadedVideo Screen");
                mapEventProperties.put("Video Name", list.get(pos).getTitle());
                mapEventProperties.put("Category", "Child PlayRoom");

                // This cast means the adapter must be built with an Activity context.
                CleverTapTracker.CleverTapEventTrack("Video Selected", mapEventProperties, (Activity) context);
                // The whole list goes to the player with this row's position, URL, id and item,
                // and "from" marks the download screen as the caller. The list is an ArrayList
                // copy from setData, so the Serializable cast holds.
                context.startActivity(new Intent(context, ExoPlayerActivity.class).putExtra("video_offline_list", (Serializable) list).putExtra("position", pos).putExtra("video_url", list.get(pos).getDownload_offline_url()).putExtra("video_server_id", list.get(pos).getVideo_id()).putExtra("video", (Serializable) list.get(pos)).putExtra("from", "download"));
            }
        });
        // Only these four exact language names set an icon. Any other value, or null, leaves the
        // icon the layout already shows.
        if (list.get(pos).getLanguage() != null) {
            if (list.get(pos).getLanguage().equals("English")) {
                ((DownloadViewHolder) holder).language_icon.setImageResource(R.drawable.english_icon);
            } else if (list.get(pos).getLanguage().equals("Hindi")) {
                ((DownloadViewHolder) holder).language_icon.setImageResource(R.drawable.hindi_icon);
            } else if (list.get(pos).getLanguage().equals("Tamil")) {
                ((DownloadViewHolder) holder).language_icon.setImageResource(R.drawable.tamil_icon);
            } else if (list.get(pos).getLanguage().equals("Telugu")) {
                ((DownloadViewHolder) holder).language_icon.setImageResource(R.drawable.telegu_icon);
            }
        }
        // This compares against exactly "False", the spelling written on delete. Other values
        // take the else branch and show the menu. A null value throws here.
        if (list.get(pos).getIs_downloaded().equals("False")) {
            ((DownloadViewHolder) holder).download_icon.setVisibility(View.VISIBLE);
            ((DownloadViewHolder) holder).additional_menu.setVisibility(View.INVISIBLE);
            ((DownloadViewHolder) holder).download_progress.setVisibility(View.INVISIBLE);
        } else {
            ((DownloadViewHolder) holder).download_icon.setVisibility(View.INVISIBLE);
            ((DownloadViewHolder) holder).additional_menu.setVisibility(View.VISIBLE);
            ((DownloadViewHolder) holder).download_progress.setVisibility(View.INVISIBLE);
        }
        ((DownloadViewHolder) holder).video_title.setText(list.get(pos).getTitle());
        ((DownloadViewHolder) holder).video_title.setMaxLines(3);
        ((DownloadViewHolder) holder).last_viewed.setVisibility(View.GONE);
        ((DownloadViewHolder) holder).video_count.setVisibility(View.GONE);
        ((DownloadViewHolder) holder).additional_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap sound plays before the toggle.
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                // The row's own delete option visibility decides whether this tap shows or hides
                // it.
                if (((DownloadViewHolder) holder).delete_video.getVisibility() != View.VISIBLE) {
                    ((DownloadViewHolder) holder).delete_video.setVisibility(View.VISIBLE);
                    delete_b = false;
                } else {
                    ((DownloadViewHolder) holder).delete_video.setVisibility(View.INVISIBLE);
                    delete_b = true;
                }

            }
        });
        ((DownloadViewHolder) holder).delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global refresh flag is raised before any deletion step, so it is set even if
                // a later step throws.
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                AppConstants.OCKY_POKY_OFFLINE_REFRESH = true;
                File dir = new File(list.get(pos).getDownload_offline_url());
                if (dir.exists()) {
                    // The thumbnail is deleted only when the video file existed and its deletion
                    // succeeded, so a failed delete leaves both files in place.
                    if (dir.delete() && list.get(pos).getThumbnail_offline_url() != null) {
                        new File(list.get(pos).getThumbnail_offline_url()).delete();
                    }
                }
                // In offline mode the database row is kept and marked not downloaded, with empty
                // paths and a dirty flag of "True". Online, the row is deleted locally and the
                // server is sent a WatchHistory with is_download "False".
                if (AppConstants.OFFLINE_MODE) {
                    ChildVideoStats child = new ChildVideoStats();
                    child.setIs_downloaded("False");
                    child.setDownload_offline_url("");
                    child.setThumbnail_offline_url("");
                    child.setIs_dirty("True");
                    child.updateAll("video_id = ?", list.get(pos).getVideo_id());
                } else {
                    DataSupport.deleteAll(ChildVideoStats.class, "video_id = ?", list.get(pos).getVideo_id());
                    WatchHistory savetoServer = new WatchHistory();
                    PreferenceStore preferenceStore = new PreferenceStore(context);

                    savetoServer.setChild(preferenceStore.getStringData("childid"));
                    savetoServer.setVideo(list.get(pos).getVideo_id());
                    savetoServer.setIs_download("False");

                    // This cast throws unless the adapter was created by
                    // DownloadSuggestionActivity.
                    new VideoStatsPresenter().callPresenter((DownloadSuggestionActivity) context, savetoServer, list.get(pos).getVideo_id());
                }
                // Removing by pos shifts every later item down by one. notifyDataSetChanged
                // rebinds all rows, so each listener captures its new position. With three items,
                // deleting position 0 rebinds the old item 1 as position 0.
                list.remove(pos);
                notifyDataSetChanged();

                ((DownloadViewHolder) holder).delete_video.setVisibility(View.INVISIBLE);
                delete_b = true;
            }
        });
    }

    /**
     * Copying into a new ArrayList keeps the list Serializable for the player intent and
     * independent of the caller's list.
     */
    public void setData(List<ChildVideoStats> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner, non-static class, so it can read the adapter's context for the display
     * measurement.
     */
    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail, additional_menu, download_icon, language_icon;
        private TextView video_count, video_title, last_viewed, delete_video;
        private FrameLayout frame;
        private PercentRelativeLayout layout;
        private CircleProgressView download_progress;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            additional_menu = itemView.findViewById(R.id.additional_menu);
            download_icon = itemView.findViewById(R.id.download_icon);
            video_count = itemView.findViewById(R.id.video_count);
            video_title = itemView.findViewById(R.id.video_title);
            last_viewed = itemView.findViewById(R.id.last_viewed);
            delete_video = itemView.findViewById(R.id.delete_video);
            language_icon = itemView.findViewById(R.id.language_icon);
            frame = itemView.findViewById(R.id.frame);
            download_progress = itemView.findViewById(R.id.download_progress);

            // Text size is 1.8% of the stored screen width in pixels; at 1080 px this gives 19.44
            // px. These lines read the width already in AppConstants. The measurement below only
            // updates it afterwards, for holders created later.
            video_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            last_viewed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            delete_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));

            layout = itemView.findViewById(R.id.layout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            // The row is full width and 20% of the stored screen height tall; at 1920 px that is
            // 384 px, truncated to an int.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AppConstants.SCREEN_HEIGHT * 0.2f)));
        }
    }
}
