/*
 * Lists videos with their language, poster, view count and last-watched time, and lets each row
 * start or follow a download of that video. Taps on a row's download icon and progress ring go to
 * the context, which must be an Activity that implements View.OnClickListener. The context can
 * then drive the row through downloadComplete, startDownloadProgress, stopDownloadProgress and
 * updateProgress, which reach the bound holder by position. While a download is running, binding
 * attaches a status listener that updates the row. On success that listener also saves a local
 * ChildVideoStats record and reports a WatchHistory entry through VideoStatsPresenter, a step that
 * casts the context to DownloadSuggestionActivity.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.presenter.VideoStatsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.TimeAgoFormatter;
import com.rallelin.youhuu.util.ViewHelper;
import com.rallelin.youhuu.view.activity.ParentSection.DownloadSuggestionActivity;

import app.category.Video;
import app.category.WatchHistory;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.DownloadRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Video> list = new ArrayList<>();
    private Context context;
    /**
     * Holders indexed by adapter position. Binding fills it, and the four download-state methods
     * read it.
     */
    private List<RecyclerView.ViewHolder> holder_list=new ArrayList<>();
    /**
     * One flag for the whole adapter, not one per row. Each tap on any row's menu flips it, so
     * successive taps alternate between showing and hiding the tapped row's delete label.
     */
    private Boolean delete_b =true;
    /**
     * Turns epoch millis into the relative text shown after "last watch: ".
     */
    private TimeAgoFormatter time;

    public OfflineVideoAdapter(Context context) {
        this.context = context;
        time = new TimeAgoFormatter();
    }

    /**
     * Returns epoch millis for a "yyyy-MM-dd HH:mm:ss.SSS" string. A string that throws
     * ParseException gives 0.
     */
    private long getDateInMillis(String datetime){
        // Parsing uses the device's default time zone and locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        System.out.println("aaaaaa-"+datetime);
        long diff=0;
        try {
            Date newDate = sdf.parse(datetime);
            diff = newDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_video_list_recycler_item, parent, false);
        return new OfflineVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // Stores the holder under pos so the download-state methods can update this row later.
        ViewHelper.putAt(holder_list, pos, holder);
        // A non-recyclable holder stays tied to this row, so the holder stored above and the one
        // captured by the download listener keep pointing at this row's views.
        holder.setIsRecyclable(false);
        // Only these four values set an icon. Any other language leaves the icon unchanged.
        if (list.get(pos).getLanguage().equals("English")) {
            ((OfflineVideoViewHolder) holder).getLanguageIcon().setImageResource(R.drawable.english_icon);
        } else if (list.get(pos).getLanguage().equals("Hindi")) {
            ((OfflineVideoViewHolder) holder).getLanguageIcon().setImageResource(R.drawable.hindi_icon);
        } else if (list.get(pos).getLanguage().equals("Tamil")) {
            ((OfflineVideoViewHolder) holder).getLanguageIcon().setImageResource(R.drawable.tamil_icon);
        } else if (list.get(pos).getLanguage().equals("Telugu")) {
            ((OfflineVideoViewHolder) holder).getLanguageIcon().setImageResource(R.drawable.telegu_icon);
        }
        // Only the exact string "False", the form the app stores and sends, counts as not
        // downloaded. Any other value shows the menu instead of the download icon.
        if(list.get(pos).getIs_download().equals("False")){
            ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.VISIBLE);
            ((OfflineVideoViewHolder) holder).getAdditionalMenu().setVisibility(View.INVISIBLE);
        }else{
            ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.INVISIBLE);
            ((OfflineVideoViewHolder) holder).getAdditionalMenu().setVisibility(View.VISIBLE);
        }
        // The poster is handed to Picasso. A null or empty poster shows default_thumbnail, and so
        // does a failed load.
        if (list.get(pos).getPoster() != null && !list.get(pos).getPoster().equals("")) {
            Picasso.get().load(list.get(pos).getPoster()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((OfflineVideoViewHolder) holder).getImageviewThumbnail());
        } else {
            ((OfflineVideoViewHolder) holder).getImageviewThumbnail().setImageResource(R.drawable.default_thumbnail);
        }

        ((OfflineVideoViewHolder) holder).getVideoTitle().setText(list.get(pos).getTitle());
        ((OfflineVideoViewHolder) holder).getVideoCount().setText("Video count : " + list.get(pos).getView_count() + " times");
        ((OfflineVideoViewHolder) holder).getLastViewed().setText("last watch: " + time.timeAgo(getDateInMillis(list.get(pos).getLast_viewed_on().replace("T"," "))));
        ((OfflineVideoViewHolder) holder).getAdditionalMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delete_b) {
                    ((OfflineVideoViewHolder) holder).getDeleteVideo().setVisibility(View.VISIBLE);
                    delete_b=false;
                }else{
                    ((OfflineVideoViewHolder) holder).getDeleteVideo().setVisibility(View.INVISIBLE);
                    delete_b=true;
                }
            }
        });
        //download listener and icon
        ((OfflineVideoViewHolder) holder).getDownloadProgress().setOnClickListener((View.OnClickListener) context);
        ((OfflineVideoViewHolder) holder).getDownloadProgress().setTag(R.string.download_progress, pos);
        ((OfflineVideoViewHolder) holder).getDownloadIcon().setOnClickListener((View.OnClickListener) context);
        ((OfflineVideoViewHolder) holder).getDownloadIcon().setTag(R.string.download_icon, pos);
        ((OfflineVideoViewHolder) holder).getDownloadIcon().setTag(R.string.sprout_id, list.get(pos).getUrl());
        // checkForDownload is keyed by video id. A result of -1 shows the progress ring in place
        // of the icon. A result of 0 looks up the request and either follows it or shows the icon.
        // Any other result keeps the visibility set by the is_download check above.
        if(DownloadHelper.checkForDownload(list.get(pos).getVideo_id())==-1){
            ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.GONE);
            ((OfflineVideoViewHolder) holder).getDownloadProgress().setVisibility(View.VISIBLE);
        }else  if(DownloadHelper.checkForDownload(list.get(pos).getVideo_id())==0){
            DownloadRequest downloadRequest = DownloadHelper.getDownloadRequest(list.get(pos).getVideo_id());
            if(downloadRequest!=null) {
                // The listener captures this holder and video. Binding the row again replaces it
                // with one for the newer holder.
                final Video video = list.get(pos);
                downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // deleteFromMap gets the path <external cache>/<video_id>.encrypt with the
                        // flag false here, while the failure path passes true. The row then goes
                        // back to the icon, and the download is saved locally and reported to the
                        // server.
                        DownloadHelper.deleteFromMap(video.getVideo_id(),context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt",false);
                        ((OfflineVideoViewHolder) holder).getDownloadProgress().setVisibility(View.GONE);
                        ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.VISIBLE);
                        videoEntryInDb(video);
                        updateVideoToServer(video.getVideo_id());
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        // On failure the row goes back to the icon, and nothing is saved locally
                        // or sent to the server.
                        DownloadHelper.deleteFromMap(video.getVideo_id(),context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt",true);
                        ((OfflineVideoViewHolder) holder).getDownloadProgress().setVisibility(View.GONE);
                        ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.VISIBLE);
                    }

                    // Each progress call puts the ring back over the icon, so a row bound with the
                    // icon showing switches as soon as progress is reported.
                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        ((OfflineVideoViewHolder) holder).getDownloadProgress().setVisibility(View.VISIBLE);
                        ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.GONE);
                        ((OfflineVideoViewHolder) holder).getDownloadProgress().setValue(progress);
                    }
                });
            }else{
                ((OfflineVideoViewHolder) holder).getDownloadIcon().setVisibility(View.VISIBLE);
                ((OfflineVideoViewHolder) holder).getDownloadProgress().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class OfflineVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail;
        private ImageView additional_menu;
        private ImageView download_icon;
        private CircleProgressView download_progress;
        private TextView video_count;
        private TextView video_title;
        private TextView last_viewed;
        private TextView delete_video;
        private ImageView language_icon;
        private PercentRelativeLayout layout;

        public OfflineVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            additional_menu = itemView.findViewById(R.id.additional_menu);
            download_icon = itemView.findViewById(R.id.download_icon);
            download_progress = itemView.findViewById(R.id.download_progress);
            video_count = itemView.findViewById(R.id.video_count);
            video_title = itemView.findViewById(R.id.video_title);
            last_viewed = itemView.findViewById(R.id.last_viewed);
            delete_video =  itemView.findViewById(R.id.delete_video);
            language_icon = itemView.findViewById(R.id.language_icon);

            // These sizes read SCREEN_WIDTH before this constructor refreshes it below, so they
            // use the value already stored. For example, 1.8% of 1280 px is 23.04 px.
            video_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));

            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            last_viewed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            delete_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.8 / 100));
            layout = itemView.findViewById(R.id.layout);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Each row spans the full width and is 20% of the shared SCREEN_HEIGHT tall, which is
            // 144 px on a 720 px tall screen.
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AppConstants.SCREEN_HEIGHT * 0.2f));
            layout.setLayoutParams(layoutParams);
        }

        public TextView getDeleteVideo() {
            return delete_video;
        }

        public ImageView getLanguageIcon() {
            return language_icon;
        }

        public ImageView getImageviewThumbnail() {
            return imageview_thumbnail;
        }

        public ImageView getAdditionalMenu() {
            return additional_menu;
        }

        public ImageView getDownloadIcon() {
            return download_icon;
        }

        public  CircleProgressView getDownloadProgress() {
            return download_progress;
        }

        public TextView getVideoCount() {
            return video_count;
        }

        public TextView getVideoTitle() {
            return video_title;
        }

        public TextView getLastViewed() {
            return last_viewed;
        }
    }

    /**
     * Copies the list and redraws every row. holder_list still holds the holders from the previous
     * data until rows are bound again.
     */
    public void setData(List<Video> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * These four methods do nothing for a position not bound so far.
     */
    public void downloadComplete(int pos){
        // Checking the size first keeps get(pos) from throwing for a position past the end of
        // holder_list.
        if(holder_list.size()>pos && holder_list.get(pos)!=null){
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadProgress().setVisibility(View.GONE);
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadIcon().setVisibility(View.VISIBLE);
        }
    }
    public void startDownloadProgress(int pos){
        if(holder_list.size()>pos && holder_list.get(pos)!=null){
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadProgress().setVisibility(View.VISIBLE);
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadIcon().setVisibility(View.GONE);
        }
    }
    /**
     * Leaves the row in the same state as downloadComplete does.
     */
    public void stopDownloadProgress(int pos){
        if(holder_list.size()>pos && holder_list.get(pos)!=null){
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadProgress().setVisibility(View.GONE);
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadIcon().setVisibility(View.VISIBLE);
        }
    }
    /**
     * The progress value goes straight to the ring's setValue, with no scaling here.
     */
    public void updateProgress(int pos,int progress){
        if(holder_list.size()>pos && holder_list.get(pos)!=null){
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadProgress().setVisibility(View.VISIBLE);
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadIcon().setVisibility(View.GONE);
            ((OfflineVideoViewHolder) holder_list.get(pos)).getDownloadProgress().setValue(progress);
        }
    }
    /**
     * Builds and saves the local record for a finished download. Both file paths are in the
     * external cache dir and keyed by video id. The video is at <video_id>.encrypt, the same path
     * handed to DownloadHelper on completion, and the thumbnail is at <video_id>thumb.encrypt,
     * with no separator.
     */
    private void videoEntryInDb(Video video) {
        ChildVideoStats video_topics = new ChildVideoStats();
        PreferenceStore preferenceStore = new PreferenceStore(context);
        video_topics.setLanguage(video.getLanguage());
        video_topics.setChild_id(preferenceStore.getStringData("childid"));
        video_topics.setIs_downloaded("True");
        video_topics.setDevice_id(preferenceStore.getStringData("device_id"));
        video_topics.setIs_explicit_fav(video.getIs_explicit_fav());
        video_topics.setIs_fav(video.getIs_fav());
        video_topics.setThumbnail_offline_url( context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
        video_topics.setTitle(video.getTitle());
        // The view count is stored as a string.
        video_topics.setVideo_count("" + video.getView_count());
        video_topics.setVideo_id(video.getVideo_id());
        video_topics.setUrl(video.getUrl());

        // The timestamp joins date and time with "T" in place of the space, while download_on
        // holds the date alone. Both come from the device's current time and zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        String date1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        video_topics.setWatch_time("");
        video_topics.setDownload_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
        video_topics.setDownload_on(date1);
        video_topics.setTimestamp(date);
        video_topics.save();
    }
    /**
     * Reports the download for the current child, with history and download both marked "True" and
     * a "T"-joined timestamp. Because of the cast, this path needs the adapter's context to be a
     * DownloadSuggestionActivity.
     */
    private void updateVideoToServer(String video_id) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        WatchHistory watchHistory = new WatchHistory();
        watchHistory.setChild(preferenceStore.getStringData("childid"));
        watchHistory.setVideo(video_id);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        date = date.replace(" ", "T");
        watchHistory.setDownloaded_on(date);

        new VideoStatsPresenter().callPresenter((DownloadSuggestionActivity) context, watchHistory, video_id);
    }
}
