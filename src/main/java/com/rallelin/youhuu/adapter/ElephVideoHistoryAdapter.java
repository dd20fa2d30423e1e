/*
 * Shows a list of Video items as history cards in a RecyclerView. Each card gets a thumbnail, a
 * language icon, animated tyres and either a download icon or a progress ring. Each bound holder
 * is stored by position in holder_list, so the hosting context can later drive a card's download
 * views (startDownloadProgress, updateProgress, stopDownloadProgress, downloadComplete) and tyre
 * rotation by index. When DownloadHelper still holds a request for a card's video, a listener
 * swaps the card's views as it reports. On completion it records the video in the local
 * ChildVideoStats table and sends a WatchHistory through VideoStatsPresenter. The context must be
 * an Activity that implements View.OnClickListener and is an ElephVideoHistoryActivity, because it
 * is cast to all three.
 */
package com.rallelin.youhuu.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.YoutubeUtils;
import com.rallelin.youhuu.view.activity.Video.ElephVideoHistoryActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.category.Video;
import app.category.WatchHistory;

public class ElephVideoHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private PreferenceStore preferencesStorage;
    private Context context;
    /**
     * Holders indexed by adapter position, filled in onBindViewHolder. The public download and
     * tyre methods read holders from here, so a position is usable only after it has been bound at
     * least once.
     */
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();
    /**
     * Items shown on the cards. setData and setDataInsert replace this with a copy, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<Video> list = new ArrayList<>();
    private byte[] poster;

    public ElephVideoHistoryAdapter(Context context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleph_video_history_list_recycler_view, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Spins the view anticlockwise from 0 to -360 degrees over one second at a constant rate,
     * three times in all (the first run plus two repeats). It does this only when
     * AppConstants.HISTORY_TYRE_ROTATION is set; otherwise the view is left as it is.
     */
    private void startTyreRotationAnimation(View view){
        if(AppConstants.HISTORY_TYRE_ROTATION){
            ObjectAnimator animator;
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -360f);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(2);
            animator.start();
        }
    }

    /**
     * Builds a WatchHistory for the child id stored under "childid", marked as both history and
     * download. It stamps the record with the local time formatted as yyyy-MM-dd HH:mm:ss.SSS,
     * with the space replaced by T, and hands it to VideoStatsPresenter.
     */
    private void updateVideoToServer(String video_id){
        WatchHistory watchHistory = new WatchHistory();
        watchHistory.setChild(new PreferenceStore(context).getStringData("childid"));
        watchHistory.setVideo(video_id);
        watchHistory.setIs_history("True");
        watchHistory.setIs_download("True");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        watchHistory.setDownloaded_on(simpleDateFormat.format(new Date()).replace(" ","T"));
        VideoStatsPresenter presenter = new VideoStatsPresenter();
        // The cast throws ClassCastException unless the adapter was created with an
        // ElephVideoHistoryActivity as its context.
        presenter.callPresenter((ElephVideoHistoryActivity)context, watchHistory, video_id);
    }

    /**
     * Inserts or updates the local ChildVideoStats row for a downloaded video. If rows with this
     * video_id exist, only the download flag, offline path, download date and timestamp are
     * written to them. Otherwise a full row is built from the Video plus the stored child and
     * device ids, then saved.
     */
    private void videoEntryInDb(Video video){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        List<ChildVideoStats> childVideoStats = DataSupport.where("video_id = ?", video.getVideo_id()).find(ChildVideoStats.class);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String timestamp = simpleDateFormat.format(new Date()).replace(" ", "T");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat2.format(new Date());
        // Existing rows are changed with updateAll on the video_id condition instead of saving a
        // new object, so no second row is created for the same video.
        if(childVideoStats != null && childVideoStats.size() > 0){
            ChildVideoStats loadData = new ChildVideoStats();
            loadData.setIs_downloaded("True");
            // The offline path is the external cache directory plus the video id and ".encrypt",
            // e.g. id abc gives <cache>/abc.encrypt. onBindViewHolder passes the same path to
            // DownloadHelper.deleteFromMap, so the two must stay in step.
            loadData.setDownload_offline_url(context.getExternalCacheDir().toString()+"/"+video.getVideo_id()+".encrypt");
            loadData.setDownload_on(date);
            loadData.setTimestamp(timestamp);
            loadData.updateAll("video_id = ?", video.getVideo_id());
        }else{
            ChildVideoStats loadData = new ChildVideoStats();
            loadData.setLanguage(video.getLanguage());
            loadData.setChild_id(preferenceStore.getStringData("childid"));
            loadData.setIs_downloaded("True");
            loadData.setDevice_id(preferenceStore.getStringData("device_id"));
            loadData.setIs_explicit_fav(video.getIs_explicit_fav());
            loadData.setIs_fav(video.getIs_fav());
            // The thumbnail path is <cache>/<id>thumb.encrypt, the same path that is removed from
            // DownloadHelper when a download fails.
            loadData.setThumbnail_offline_url(context.getExternalCacheDir().toString()+"/"+video.getVideo_id()+"thumb.encrypt");
            loadData.setTitle(video.getTitle());
            loadData.setVideo_count(""+video.getView_count());
            loadData.setVideo_id(video.getVideo_id());
            loadData.setUrl(video.getUrl());
            loadData.setWatch_time("");
            loadData.setDownload_offline_url(context.getExternalCacheDir().toString()+"/"+video.getVideo_id()+".encrypt");
            loadData.setDownload_on(date);
            loadData.setTimestamp(timestamp);
            loadData.save();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Holders are kept out of the recycle pool. holder_list and the download listeners keep
        // references to them by position, and a reused holder would show another item's download
        // state.
        holder.setIsRecyclable(false);
        // An existing slot is replaced; otherwise the holder is inserted at pos.
        // ArrayList.add(pos, …) throws when pos is more than the current size, e.g. binding
        // position 5 while only 3 holders are stored. So positions must first be bound without
        // gaps.
        if(pos < holder_list.size()){
            holder_list.set(pos, holder);
        }else{
            holder_list.add(pos, holder);
        }
        HistoryViewHolder holder_casted = (HistoryViewHolder)holder;
        startTyreRotationAnimation(holder_casted.tyre1);
        startTyreRotationAnimation(holder_casted.tyre2);
        // Odd positions get the yellow bogey; even positions keep the image from the layout.
        if(pos % 2 != 0){
            holder_casted.bogey.setImageResource(R.drawable.eleph_yellow_bogey);
        }
        // getLanguage() must not be null or equals throws. Any language other than these four
        // leaves the layout's default icon.
        if(list.get(pos).getLanguage().equals("English")){
            holder_casted.language_icon.setImageResource(R.drawable.english_icon);
        }else if(list.get(pos).getLanguage().equals("Hindi")){
            holder_casted.language_icon.setImageResource(R.drawable.hindi_icon);
        }else if(list.get(pos).getLanguage().equals("Tamil")){
            holder_casted.language_icon.setImageResource(R.drawable.tamil_icon);
        }else if(list.get(pos).getLanguage().equals("Telugu")) {
            holder_casted.language_icon.setImageResource(R.drawable.telegu_icon);
        }
        // Taps on both download views go to the context, which must implement
        // View.OnClickListener. The position is stored under the tag keys download_progress and
        // download_icon so the handler can find the item. The icon also carries the item's url
        // under sprout_id.
        holder_casted.download_progress.setOnClickListener((View.OnClickListener) context);
        holder_casted.download_progress.setTag(R.string.download_progress, pos);
        holder_casted.download_icon.setOnClickListener((View.OnClickListener) context);
        holder_casted.download_icon.setTag(R.string.download_icon, pos);
        holder_casted.download_icon.setTag(R.string.sprout_id, list.get(pos).getUrl());
        // For YouTube items the thumbnail is fetched from img.youtube.com using the id that
        // YoutubeUtils extracts from the url, and the download views and web view are hidden.
        if(list.get(pos).getIs_youtube()){
            Picasso.get()
                    .load("http://img.youtube.com/vi/"+ YoutubeUtils.getYoutubeVideoId(list.get(pos).getUrl())+"/3.jpg")
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(holder_casted.imageview_thumbnail);
            holder_casted.download_icon.setVisibility(View.GONE);
            holder_casted.download_progress.setVisibility(View.GONE);
            holder_casted.sprout_webview.setVisibility(View.INVISIBLE);
            holder_casted.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            // A null or empty poster shows the default thumbnail without a network load. Otherwise
            // Picasso loads the poster resized to 300x300, showing the default image while loading
            // and on error.
            if(list.get(pos).getPoster() == null || list.get(pos).getPoster().equals("")){
                holder_casted.imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
            }else{
                Picasso.get()
                        .load(list.get(pos).getPoster())
                        .placeholder(R.drawable.default_thumbnail)
                        .error(R.drawable.default_thumbnail)
                        .resize(300, 300)
                        .into(holder_casted.imageview_thumbnail);
            }
            // Opens SproutVideoPlayerActivity with the position, the whole list as
            // next_video_list, the url as video_id, the server id as video_server_id and
            // "history_screen" as the source. Casting the Video to Serializable requires Video to
            // implement Serializable, or the tap throws ClassCastException.
            holder_casted.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                    Intent sproutVideoPlayerActivity = new Intent(context, SproutVideoPlayerActivity.class);
                    sproutVideoPlayerActivity.putExtra("position", pos);
                    sproutVideoPlayerActivity.putExtra("poster", list.get(pos).getPoster());
                    sproutVideoPlayerActivity.putExtra("next_video_list", (Serializable)list);
                    sproutVideoPlayerActivity.putExtra("video_id", list.get(pos).getUrl());
                    sproutVideoPlayerActivity.putExtra("video_server_id", list.get(pos).getVideo_id());
                    sproutVideoPlayerActivity.putExtra("video", (Serializable) list.get(pos));
                    sproutVideoPlayerActivity.putExtra("from", "history_screen");
                    context.startActivity(sproutVideoPlayerActivity);
                }
            });
        }
        // checkForDownload returns a status for the video id. -1 shows the download icon and hides
        // the ring. 0 attaches a listener to the stored request if one exists. Any other value
        // leaves the download views as already set. The check also runs for YouTube items, so a -1
        // status makes their icon visible again after it was hidden above.
        if(DownloadHelper.checkForDownload(list.get(pos).getVideo_id())==-1) {
            holder_casted.download_icon.setVisibility(View.VISIBLE);
            holder_casted.download_progress.setVisibility(View.INVISIBLE);
        }else if(DownloadHelper.checkForDownload(list.get(pos).getVideo_id())==0) {
            DownloadRequest downloadRequestTemp = DownloadHelper.getDownloadRequest(list.get(pos).getVideo_id());
            if (downloadRequestTemp != null) {
                // The listener captures pos and this holder. Because holders are not recyclable,
                // its updates land on the card bound for this position.
                downloadRequestTemp.setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        DownloadHelper.deleteFromMap(list.get(pos).getVideo_id(), context.getExternalCacheDir().toString()+"/"+list.get(pos).getVideo_id()+".encrypt", false);
                        ((HistoryViewHolder)holder).download_progress.setVisibility(View.GONE);
                        ((HistoryViewHolder)holder).download_icon.setVisibility(View.VISIBLE);
                        videoEntryInDb(list.get(pos));
                        updateVideoToServer(list.get(pos).getVideo_id());
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                        // On failure both the video entry and the thumbnail entry are removed,
                        // passing true. The thumbnail entry's key is the video id followed by "1".
                        // The icon is then shown again.
                        DownloadHelper.deleteFromMap(list.get(pos).getVideo_id(), context.getExternalCacheDir().toString()+"/"+list.get(pos).getVideo_id()+".encrypt", true);
                        DownloadHelper.deleteFromMap(list.get(pos).getVideo_id()+"1", context.getExternalCacheDir().toString()+"/"+list.get(pos).getVideo_id()+"thumb.encrypt", true);
                        ((HistoryViewHolder)holder).download_progress.setVisibility(View.GONE);
                        ((HistoryViewHolder)holder).download_icon.setVisibility(View.VISIBLE);
                    }

                    // Each progress callback shows the ring, hides the icon and sets the ring to
                    // the reported progress value.
                    @Override
                    public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
                        ((HistoryViewHolder)holder).download_progress.setVisibility(View.VISIBLE);
                        ((HistoryViewHolder)holder).download_icon.setVisibility(View.GONE);
                        ((HistoryViewHolder)holder).download_progress.setValue(progress);
                    }
                });
            }else{
                // Status 0 with no stored request falls back to showing the icon.
                holder_casted.download_icon.setVisibility(View.VISIBLE);
                holder_casted.download_progress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // destroys the web view of the detached holder and of every bound holder no longer attached
        WebView webView = holder.itemView.findViewById(R.id.sprout_webview);
        webView.destroy();
        // Holders whose item view is still attached to a window keep their WebView. Each holder's
        // layout must contain sprout_webview, since destroy is called on the lookup result without
        // a null check.
        for(RecyclerView.ViewHolder each_holder:holder_list){
            if(each_holder.itemView.isAttachedToWindow()){
                continue;
            }
            WebView temp_webview = each_holder.itemView.findViewById(R.id.sprout_webview);
            temp_webview.destroy();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Hides the ring and shows the icon for the card at pos. It, and the three methods below, does
     * nothing when pos is not below holder_list.size(), e.g. pos 4 with 3 stored holders.
     */
    public void downloadComplete(int pos){
        if(holder_list.size() > pos){
            ((HistoryViewHolder)holder_list.get(pos)).download_progress.setVisibility(View.GONE);
            ((HistoryViewHolder)holder_list.get(pos)).download_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ring with value val and hides the icon, the same as the download listener's
     * progress callback.
     */
    public void updateProgress(int pos, int val){
        if(holder_list.size() > pos){
            ((HistoryViewHolder)holder_list.get(pos)).download_progress.setVisibility(View.VISIBLE);
            ((HistoryViewHolder)holder_list.get(pos)).download_icon.setVisibility(View.GONE);
            ((HistoryViewHolder)holder_list.get(pos)).download_progress.setValue(val);
        }
    }

    /**
     * Shows the ring and hides the icon without changing the ring's value.
     */
    public void startDownloadProgress(int pos){
        if(holder_list.size() > pos){
            ((HistoryViewHolder)holder_list.get(pos)).download_progress.setVisibility(View.VISIBLE);
            ((HistoryViewHolder)holder_list.get(pos)).download_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses startDownloadProgress: hides the ring and shows the icon.
     */
    public void stopDownloadProgress(int pos){
        if(holder_list.size() > pos){
            ((HistoryViewHolder)holder_list.get(pos)).download_progress.setVisibility(View.GONE);
            ((HistoryViewHolder)holder_list.get(pos)).download_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the given list and rebinds every row.
     */
    public void setData(List<Video> list){
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Also replaces the whole list but reports only one insertion at the last index, e.g. a new
     * list of 5 items gives notifyItemInserted(4). So it fits only when the new list is the old
     * one plus one item at the end. An empty list passes -1.
     */
    public void setDataInsert(List<Video> list){
        this.list = new ArrayList<>(list);
        notifyItemInserted(list.size()-1);
    }

    /**
     * Sets both tyres of each card from start to end inclusive to -scroll_x degrees, e.g. a
     * scroll_x of 90 turns them to -90. A negative bound skips the update. end must be below
     * holder_list.size(), or get throws.
     */
    public void startTyreScrollOnDemand(float scroll_x, int start, int end){
        if(start > -1 && end > -1) {
            for(int i = start;i<=end;i++) {
                ((HistoryViewHolder)holder_list.get(i)).tyre1.setRotation(-scroll_x);
                ((HistoryViewHolder)holder_list.get(i)).tyre2.setRotation(-scroll_x);
            }
        }
    }

    /**
     * Looks up the card's views once. The constructor also measures the display through the
     * context, which must be an Activity, stores the width in AppConstants.SCREEN_WIDTH, and sizes
     * the card layout to 30% of that width at full parent height. For example, a width of 1920 px
     * gives a card 576 px wide.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview_thumbnail;
        private CircleProgressView download_progress;
        private ImageView download_icon;
        private PercentRelativeLayout layout;
        private WebView sprout_webview;
        private ImageView tyre1;
        private ImageView tyre2;
        private ImageView bogey;
        private ImageView language_icon;
        private ImageView sprout_frame;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            bogey = itemView.findViewById(R.id.bogey);
            tyre1 = itemView.findViewById(R.id.tyre1);
            tyre2 = itemView.findViewById(R.id.tyre2);
            download_icon = itemView.findViewById(R.id.download_icon);
            language_icon = itemView.findViewById(R.id.language_icon);
            download_progress = itemView.findViewById(R.id.download_progress);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            layout = itemView.findViewById(R.id.layout);
            sprout_frame = itemView.findViewById(R.id.sprout_frame);
            sprout_webview = itemView.findViewById(R.id.sprout_webview);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            AppConstants.SCREEN_WIDTH = displaymetrics.widthPixels;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .3f), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
        }
    }
}
