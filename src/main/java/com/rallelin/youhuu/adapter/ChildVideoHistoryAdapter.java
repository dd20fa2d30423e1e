/*
 * Shows a child's watched videos as list rows with a thumbnail, title, language badge, two share
 * controls and a download progress ring. setData copies the incoming list and triggers a full
 * rebind. onBindViewHolder fills each row and records its holder in holder_list by position; the
 * public progress methods use that list to switch a row between its download icon and ring from
 * outside the adapter. Tapping a thumbnail first looks for a downloaded copy in the local LitePal
 * table and plays that file; otherwise it streams the video, but only when a connection is
 * available. Share taps build a localized message and open the system chooser, and both share and
 * play taps log an analytics event, which requires the context to be an Activity.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.TimeAgoFormatter;
import com.rallelin.youhuu.util.ViewHelper;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Uses a single row type. Rows are never recycled, so each bound position keeps its own holder,
 * and the entries in holder_list stay valid handles for the download progress methods.
 */
public class ChildVideoHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used as a plain Context for preferences and intents, but also cast to Activity in the holder
     * constructor and in the analytics calls, so it must be an Activity instance.
     */
    private Context context;
    private TimeAgoFormatter time;
    private Boolean delete_b = true;
    /**
     * Rows to show, replaced as a whole by setData. Click handlers read it at click time, using
     * the position captured when the row was bound.
     */
    private List<app.category.Video>list = new ArrayList<>();
    /**
     * Indexed by adapter position: entry n is the holder last bound for row n, or null if that row
     * has never been bound.
     */
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();

    //cons
    public ChildVideoHistoryAdapter(Context context) {
        this.context = context;
        time = new TimeAgoFormatter();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching (false) because the RecyclerView adds the row itself. The
        // view type argument i is ignored because there is only one layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_video_history_layout,viewGroup,false);
        return new VideoViewHolder(view);
    }

    private long getDateInMillis(String srcDate) {
        DateFormat desiredFormat = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss.SSS");
        System.out.println("aaaaaa-"+srcDate);
        long date= 0;
        try {
            date = desiredFormat.parse(srcDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private void updateVideoToServer(String clTITLE) {
        app.category.WatchHistory watchHistory = new app.category.WatchHistory();
        PreferenceStore preferenceStore = new PreferenceStore(context);
        watchHistory.setChild(preferenceStore.getStringData("childid"));
        watchHistory.setVideo(clTITLE);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String fileName = "";
        fileName = simpleDateFormat.format(new Date());
        fileName = fileName.replace(" ","T");
        watchHistory.setDownloaded_on(fileName);
        new VideoStatsPresenter().callPresenter((DownloadSuggestionActivity) context, watchHistory, clTITLE);

    }

    private void videoEntryInDb(app.category.Video video) {
        ChildVideoStats childVideoStats = new ChildVideoStats();
        PreferenceStore preferenceStore = new PreferenceStore(context);
        childVideoStats.setLanguage(video.getLanguage());
        childVideoStats.setChild_id(preferenceStore.getStringData("childid"));
        childVideoStats.setIs_downloaded("True");
        childVideoStats.setDevice_id(preferenceStore.getStringData("device_id"));
        childVideoStats.setIs_explicit_fav(video.getIs_explicit_fav());
        childVideoStats.setIs_fav(video.getIs_fav());
        childVideoStats.setThumbnail_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb" + ".encrypt");
        childVideoStats.setTitle(video.getTitle());
        childVideoStats.setVideo_count("" + video.getView_count());
        childVideoStats.setVideo_id(video.getVideo_id());
        childVideoStats.setUrl(video.getUrl());

        //time
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String fileName = "";
        fileName = simpleDateFormat.format(new Date());
        fileName = fileName.replace(" ","T");

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String Formetted_date = "";
        Formetted_date = simpleDateFormat1.format(new Date());

        childVideoStats.setWatch_time("");
        childVideoStats.setDownload_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
        childVideoStats.setDownload_on(Formetted_date);
        childVideoStats.setTimestamp(fileName);
        childVideoStats.save();
    }

    //download_complete
    public void downloadComplete(int position) {
        // Positions past the end of holder_list, and rows not yet bound, are ignored, so a
        // callback for a row that was never shown does nothing. This hides the ring and shows the
        // icon, the same end state stopDownloadProgress leaves.
        if (holder_list.size() > position && holder_list.get(position) != null) {
            ((VideoViewHolder) holder_list.get(position)).getDownloadProgress().setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).getDownloadIcon().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        // Stores the holder at its adapter position so the download progress methods can reach a
        // row by position. Positions not bound yet hold null, and a rebind replaces the entry.
        ViewHelper.putAt(holder_list, i, viewHolder);
        // Turning off recycling keeps each holder tied to one position, which holder_list depends
        // on. Otherwise a reused holder could show another row's download ring. The language
        // badges below cover only English, Hindi, Tamil and Telugu (exact, case-sensitive match);
        // any other value leaves the layout's default icon.
        viewHolder.setIsRecyclable(false);
        //image
        if(list.get(i).getLanguage().equals("English")) {
            ((VideoViewHolder) viewHolder).getLanguageIcon().setImageResource(R.drawable.english_icon);
        } else if (list.get(i).getLanguage().equals("Hindi")) {
            ((VideoViewHolder) viewHolder).getLanguageIcon().setImageResource(R.drawable.hindi_icon);
        } else if (list.get(i).getLanguage().equals("Tamil")) {
            ((VideoViewHolder) viewHolder).getLanguageIcon().setImageResource(R.drawable.tamil_icon);
        } else if (list.get(i).getLanguage().equals("Telugu")) {
            ((VideoViewHolder) viewHolder).getLanguageIcon().setImageResource(R.drawable.telegu_icon);
        }
        // The thumbnail source is chosen in order: poster_new, then poster, then the bundled
        // default, with empty strings treated as missing. Picasso shows the default image while
        // loading and if the load fails.
        if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().equals("")) {
            Picasso.get().load(list.get(i).getPoster_new()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((VideoViewHolder) viewHolder).getImageviewThumbnail());
        } else if (list.get(i).getPoster() != null && !list.get(i).getPoster().equals("")) {
            Picasso.get().load(list.get(i).getPoster()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((VideoViewHolder) viewHolder).getImageviewThumbnail());
        } else {
            ((VideoViewHolder) viewHolder).getImageviewThumbnail().setImageResource(R.drawable.default_thumbnail);
        }

        ((VideoViewHolder)viewHolder).getVideoTitle().setText(list.get(i).getTitle());

        ((VideoViewHolder)viewHolder).getShareVideo().setOnClickListener(new View.OnClickListener() {
            // The share text link and the share icon below run the same handler, so a change to
            // the message or the event properties has to be made in both places.
            @Override
            public void onClick(View v) {
                PreferenceStore preferenceStore = new PreferenceStore(context);
                String messageStr = "";
                // Picks the message variant. When the stored name equals "your child" (ignoring
                // case), the name is left out; otherwise it is inserted. An app_lang of Hindi
                // picks the Hindi text and any other language picks English. Every variant ends
                // with a link built from the video's url field.
                if (preferenceStore.getStringData("add_name").equalsIgnoreCase("your child")) {
                    if (preferenceStore.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                        messageStr = "मेरे बच्चे को यह \"" + list.get(i).getTitle() + "\" वीडियो बहुत पसंद है| और मैं दावे से कह सकता हूं कि आपका छोटा बच्चा भी पसंद करेगा! \nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    } else {
                        messageStr = "My kid loves this learning video \"" + list.get(i).getTitle() + "\" and I bet your little one will too! Do check it out...\nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    }
                } else {
                    if (preferenceStore.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                        messageStr = "मेरा बच्चा " + preferenceStore.getStringData("add_name") + " को यह '" + list.get(i).getTitle() + "' वीडियो बहुत पसंद है| और मैं दावे से कह सकता हूं कि आपका छोटा बच्चा भी पसंद करेगा! \nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    } else {
                        messageStr = "My kid " + preferenceStore.getStringData("add_name") + " loves this learning video '" + list.get(i).getTitle() + "' and I bet your little one will too! Do check it out...\nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    }
                }

                // The chooser lets the user pick any app that accepts plain text, under the title
                // taken from the share_video string.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, messageStr);
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_video)));

                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child History Screen");
                prop.put("Video Name", list.get(i).getTitle());
                // Positions are reported 1-based: the first row (i = 0) is sent as "1".
                prop.put("Position", "" + (i + 1));
                prop.put("Video Language", list.get(i).getLanguage());
                prop.put("Video Category", AppConstants.SUB_CATEGORY);
                prop.put("Category", "Child PlayRoom");
                // The cast requires context to be an Activity. A plain Context would throw
                // ClassCastException here, after the chooser has already been started.
                CleverTapTracker.CleverTapEventTrack("Share Video", prop, (Activity) context);
            }
        });

        ((VideoViewHolder)viewHolder).getShareIcon().setOnClickListener(new View.OnClickListener() {
            // Same behaviour as the share text link above: same message rules, same chooser and
            // the same "Share Video" event with identical properties.
            @Override
            public void onClick(View v) {
                PreferenceStore preferenceStore = new PreferenceStore(context);
                String messageStr = "";
                if (preferenceStore.getStringData("add_name").equalsIgnoreCase("your child")) {
                    if (preferenceStore.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                        messageStr = "मेरे बच्चे को यह \"" + list.get(i).getTitle() + "\" वीडियो बहुत पसंद है| और मैं दावे से कह सकता हूं कि आपका छोटा बच्चा भी पसंद करेगा! \nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    } else {
                        messageStr = "My kid loves this learning video \"" + list.get(i).getTitle() + "\" and I bet your little one will too! Do check it out...\nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    }
                } else {
                    if (preferenceStore.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                        messageStr = "मेरा बच्चा " + preferenceStore.getStringData("add_name") + " को यह '" + list.get(i).getTitle() + "' वीडियो बहुत पसंद है| और मैं दावे से कह सकता हूं कि आपका छोटा बच्चा भी पसंद करेगा! \nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    } else {
                        messageStr = "My kid " + preferenceStore.getStringData("add_name") + " loves this learning video '" + list.get(i).getTitle() + "' and I bet your little one will too! Do check it out...\nhttp://www.kidsvideo.example/video/" + list.get(i).getUrl();
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, messageStr);
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_video)));

                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child History Screen");
                prop.put("Video Name", list.get(i).getTitle());
                prop.put("Position", "" + (i + 1));
                prop.put("Video Language", list.get(i).getLanguage());
                prop.put("Video Category", AppConstants.SUB_CATEGORY);
                prop.put("Category", "Child PlayRoom");
                CleverTapTracker.CleverTapEventTrack("Share Video", prop, (Activity) context);
            }
        });

        //play the downloaded copy if there is one, else stream it
        ((VideoViewHolder)viewHolder).getImageviewThumbnail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button sound plays before the database lookup, so it is heard even when
                // playback is then refused.
                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                // Every tap loads all rows marked downloaded from the local table and scans them
                // in memory. The filter matches only the exact string "True", the same value
                // videoEntryInDb writes into is_downloaded.
                List<ChildVideoStats> childVideoStats = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
                boolean is_found = false;

                //Add in clever tap
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child History Screen");
                prop.put("Video Name", list.get(i).getTitle());
                prop.put("Position", String.valueOf(i + 1));
                prop.put("Video Language", list.get(i).getLanguage());
                prop.put("Video Category", AppConstants.SUB_CATEGORY);
                prop.put("Category", "Child PlayRoom");
                prop.put("Video id", list.get(i).getId());
                // The selection event is sent before deciding how to play, so it is logged even
                // when no downloaded copy exists and there is no connection.
                CleverTapTracker.CleverTapEventTrack("Video Selected", prop, (Activity) context);

                if (childVideoStats != null && childVideoStats.size() > 0) {
                    for (ChildVideoStats childVideoStats1:childVideoStats) {
                        // Matches by video_id. The first downloaded record with the same id wins,
                        // and the break stops the scan so only one player is started.
                        if (childVideoStats1.getVideo_id().equals(list.get(i).getVideo_id())) {
                            is_found = true;
                            // Offline path: the player receives the stored local file path, the
                            // whole list with this row's position, the row itself under
                            // "video_online", and "child_video_history" as the source tag.
                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                    .putExtra("position", i)
                                    .putExtra("video_url", childVideoStats1.getDownload_offline_url())
                                    .putExtra("next_video_list", (Serializable) list)
                                    .putExtra("video_id", list.get(i).getUrl())
                                    .putExtra("video_server_id", childVideoStats1.getVideo_id())
                                    .putExtra("video_online", (Serializable) list.get(i))
                                    .putExtra("from", "child_video_history"));
                             break;
                        }
                    }
                }

                // Runs only when no downloaded copy was found. Streaming needs
                // ConnectivityReceiver.manualCheck to pass; otherwise the user only sees a toast
                // and nothing starts.
                if (!is_found) {
                    if (!ConnectivityReceiver.manualCheck()) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                    } else {
                        // The two streaming intents differ only in the poster extra, which follows
                        // the same poster_new-then-poster order as the thumbnail. If poster_new is
                        // missing, poster is passed even when it too is null or empty.
                        if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().equals("")) {
                            context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                    .putExtra("position", i)
                                    .putExtra("poster", list.get(i).getPoster_new())
                                    .putExtra("next_video_list", (Serializable) list)
                                    .putExtra("video_id", list.get(i).getUrl())
                                    .putExtra("video_server_id", list.get(i).getVideo_id())
                                    .putExtra("video", (Serializable) list.get(i))
                                    .putExtra("from", "child_video_history"));
                        } else {
                            context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                    .putExtra("position", i)
                                    .putExtra("poster", list.get(i).getPoster())
                                    .putExtra("next_video_list", (Serializable) list)
                                    .putExtra("video_id", list.get(i).getUrl())
                                    .putExtra("video_server_id", list.get(i).getVideo_id())
                                    .putExtra("video", (Serializable) list.get(i))
                                    .putExtra("from", "child_video_history"));
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Follows the copy made in setData; it is 0 until setData is first called.
        return list.size();
    }

    public void setData(List<app.category.Video> list) {
        // Copying detaches the adapter from the caller's list: changing the passed list afterwards
        // changes nothing until setData is called again. A null argument throws
        // NullPointerException here. notifyDataSetChanged then rebinds the rows, which refreshes
        // holder_list and the positions captured by the click handlers.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Shows the ring and hides the download icon for a bound row, using the same bounds and null
     * guard as downloadComplete.
     */
    public void startDownloadProgress(int position) {
        if (holder_list.size() > position && holder_list.get(position) != null) {
            ((VideoViewHolder) holder_list.get(position)).getDownloadProgress().setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder_list.get(position)).getDownloadIcon().setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the row exactly as downloadComplete does: ring hidden, download icon visible.
     */
    public void stopDownloadProgress(int position) {
        if (holder_list.size() > position && holder_list.get(position) != null) {
            ((VideoViewHolder) holder_list.get(position)).getDownloadProgress().setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).getDownloadIcon().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also makes the ring visible and hides the icon, so progress updates work without a prior
     * startDownloadProgress call. The value is passed unchanged to the ring's setValue.
     */
    public void updateProgress(int position, int progress) {
        if (holder_list.size() > position && holder_list.get(position) != null) {
            ((VideoViewHolder) holder_list.get(position)).getDownloadProgress().setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder_list.get(position)).getDownloadIcon().setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).getDownloadProgress().setValue(progress);
        }
    }

    //viewholder
    private class VideoViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once when the holder is created. The adapter's getters expose only some of
         * these views; the rest are used only for sizing here.
         */
        private ImageView imageview_thumbnail,download_icon,additional_menu,share_icon,language_icon;
        private TextView video_title,video_count,last_viewed,delete_video,share_video;
        private CircleProgressView download_progress;
        private PercentRelativeLayout layout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            additional_menu = itemView.findViewById(R.id.additional_menu);
            download_icon = itemView.findViewById(R.id.download_icon);
            share_icon = itemView.findViewById(R.id.share_icon);
            download_progress = itemView.findViewById(R.id.download_progress);
            video_count = itemView.findViewById(R.id.video_count);
            video_title = itemView.findViewById(R.id.video_title);
            last_viewed = itemView.findViewById(R.id.last_viewed);
            delete_video = itemView.findViewById(R.id.delete_video);
            share_video = itemView.findViewById(R.id.share_video);
            language_icon = itemView.findViewById(R.id.language_icon);

            // Text sizes are raw pixels taken as a percentage of SCREEN_WIDTH. For example, with a
            // width of 1080 px, the title is 1080 × 2.0 / 100 = 21.6 px, the share text 23.76 px,
            // and the count, last viewed and delete labels 19.44 px.
            video_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*1.8/100));
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.0/100));
            share_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.2/100));
            last_viewed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*1.8/100));
            delete_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*1.8/100));

            layout = itemView.findViewById(R.id.layout);
            // Reads the current display metrics and stores the width in the shared static
            // AppConstants.SCREEN_WIDTH, which every other reader of that field sees. The cast
            // again requires context to be an Activity.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            // Row height is 30% of SCREEN_HEIGHT (for example 1920 px gives 576 px), and the width
            // fills the parent.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AppConstants.SCREEN_HEIGHT * 0.3f)));
        }

        public ImageView getLanguageIcon() {
            return language_icon;
        }

        public ImageView getImageviewThumbnail() {
            return imageview_thumbnail;
        }

        /**
         * The download icon and progress ring work as a pair: each of the adapter's progress
         * methods shows one and hides the other.
         */
        public ImageView getDownloadIcon() {
            return download_icon;
        }

        public TextView getShareVideo() {
            return share_video;
        }

        public ImageView getShareIcon() {
            return share_icon;
        }

        public CircleProgressView getDownloadProgress() {
            return download_progress;
        }

        public TextView getVideoTitle() {
            return video_title;
        }
    }
}
