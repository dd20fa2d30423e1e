/*
 * Shows a favourites list as a train in a RecyclerView: one engine row with an animated character
 * and a bubble effect, followed by one video car per row that loads a thumbnail, plays the video
 * and shows download progress. onBindViewHolder records each bound holder in holder_list by
 * adapter position. The hosting Activity later calls startDownloadProgress, updateProgress,
 * stopDownloadProgress, downloadComplete and startTyreScrollOnDemand with those positions to
 * update row views directly. A finished download flows through videoEntryInDb, which writes the
 * local LitePal record, and then updateVideoToServer. Bubble timers, pending Handler posts and
 * bubble animator sets are shared adapter state; a lifecycle observer registered in the
 * constructor cancels them when the owner is destroyed.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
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
import com.rallelin.youhuu.util.DownloadHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.ElephVideoFavouriteActivity;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import app.category.Video;
import app.category.WatchHistory;
import tyrantgit.explosionfield.ExplosionField;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.DownloadRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Adapter for the favourites train. Position 0 is the Ocky engine (view type 1) and every other
 * position is a video bogey (view type 0). The context must be an Activity and LifecycleOwner that
 * also implements View.OnClickListener.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holders indexed by adapter position. The public progress methods and startTyreScrollOnDemand
     * read this list instead of asking the RecyclerView, so they only reach positions that
     * onBindViewHolder has already bound.
     */
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();

    /**
     * Defensive copy of the videos made by setData or setDataInsert. The adapter index and the
     * list index are the same, so the Video at index 0 belongs to the engine row, and the engine
     * case reads none of its fields.
     */
    private List<Video> list = new ArrayList<>();
    private PreferenceStore preferencesStorage;
    private boolean is_rotation_on = true;
    /**
     * Holds the most recently built bubble AnimatorSet. bubble_animation reassigns it on every
     * call, and the Runnable that starts it reads the field when it runs.
     */
    private Animator animation;
    // Every bubble's set, the Ocky timer and the Handler of the bubbles still to come are kept, so
    // that they stop when the screen is destroyed.
    private List<Animator> bubble_animations = new ArrayList<>();
    private CountDownTimer bubble_timer;
    private Handler bubble_handler = new Handler();
    /**
     * Set by setAnimationVariable and cleared by the next bubble timer tick that acts on it, so
     * each call to setAnimationVariable spawns at most one bubble from the pointer.
     */
    private boolean is_ockypocky_animation_complete = false;
    private ObjectAnimator rotate;
    /**
     * Screen coordinates of the pointer captured on the last timer tick that spawned a bubble. The
     * delayed Handler bubbles reuse these values, which stay 0 and 0 until a tick has captured
     * them.
     */
    private int bubble_animation_x;
    private int bubble_animation_y;

    /**
     * The context is cast to LifecycleOwner here, and to Activity and View.OnClickListener
     * elsewhere. Construction therefore requires a host that is all three.
     */
    public FavouriteAdapter(Context context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
        ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            // Bubble sets repeat infinitely and the Handler posts run up to 7000 ms after an
            // engine holder is built. Without this cleanup they would keep running, or fire, after
            // the screen is gone. Passing null removes every pending post on the handler.
            @Override
            public void onDestroy(LifecycleOwner owner) {
                if (bubble_timer != null)
                    bubble_timer.cancel();
                bubble_handler.removeCallbacksAndMessages(null);
                for (Animator bubble : bubble_animations) {
                    bubble.cancel();
                }
            }
        });
    }


    /**
     * Turns a tyre counter-clockwise from 0 to -360 degrees in 1000 ms at constant speed. A repeat
     * count of 2 gives three turns, or 3 seconds in total. Nothing runs unless
     * AppConstants.FAVOURITE_TYRE_ROTATION is set.
     */
    private void startTyreRotationAnimation(View tyre) {
        if (AppConstants.FAVOURITE_TYRE_ROTATION) {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(tyre, "rotation", 0f, -360f);
            rotate.setDuration(1000L);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }
    }


    /**
     * Chooses the branch by view type: 0 is a video car and 1 is the engine. Both branches record
     * the holder in holder_list at position i before they set up the views.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        switch (viewHolder.getItemViewType()) {
            case 0: {
                final VideoViewHolder holder = (VideoViewHolder) viewHolder;
                // Video holders are never recycled. Each holder stays bound to its position, so
                // the holder_list entry for that position keeps pointing at the views actually on
                // screen for that row.
                holder.setIsRecyclable(false);
                // A holder already listed at i is replaced; otherwise add(i, ...) appends it. It
                // throws IndexOutOfBoundsException when i is larger than holder_list.size(), so
                // positions must be bound in order from 0.
                if (holder_list.size() > i)
                    holder_list.set(i, holder);
                else
                    holder_list.add(i, holder);

                startTyreRotationAnimation(holder.tyre1);
                startTyreRotationAnimation(holder.tyre2);

                // Odd positions switch to the yellow car image. Even positions keep the image set
                // by the layout, which works only because holders are not recycled.
                if (i % 2 != 0)
                    holder.bogey.setImageResource(R.drawable.yellow_bogey_fav);

                if (list.get(i).getTitle() != null)
                    holder.video_title.setText(list.get(i).getTitle());

                // Both download views send their clicks to the hosting Activity. The tags carry
                // the row position and, on the icon, the video URL, so one shared listener can
                // tell which row was tapped.
                holder.download_progress.setOnClickListener((View.OnClickListener) context);
                holder.download_progress.setTag(R.string.download_progress, i);

                holder.download_icon.setOnClickListener((View.OnClickListener) context);
                holder.download_icon.setTag(R.string.download_icon, i);
                holder.download_icon.setTag(R.string.sprout_id, list.get(i).getUrl());

                // Thumbnail precedence is poster_new, then poster, then the bundled default. A
                // null or empty string counts as absent. Picasso shows the default while loading
                // and if loading fails.
                if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().equals(""))
                    Picasso.get().load(list.get(i).getPoster_new()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(holder.imageview_thumbnail);
                else if (list.get(i).getPoster() != null && !list.get(i).getPoster().equals(""))
                    Picasso.get().load(list.get(i).getPoster()).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(holder.imageview_thumbnail);
                else
                    holder.imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);

                // is_new is a Boolean object, so the null check comes first. A null value is
                // treated as not new.
                if (list.get(i).getIs_new() != null && list.get(i).getIs_new())
                    holder.new_ribbon.setVisibility(View.VISIBLE);
                else
                    holder.new_ribbon.setVisibility(View.INVISIBLE);

                // Tapping the thumbnail logs a selection event and then plays the video. The
                // offline copy wins if one is recorded; otherwise the video streams, but only when
                // a connection is available.
                holder.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                        boolean is_downloaded = false;
                        // Loads every ChildVideoStats row marked downloaded, matching the string
                        // "True" as this adapter stores it in videoEntryInDb.
                        List<ChildVideoStats> children_offline_videos = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);

                        HashMap<String, Object> properties = new HashMap<String, Object>();
                        properties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
                        properties.put("Video Name", list.get(i).getTitle());
                        properties.put("Category", "Child PlayRoom");
                        // The event position is 1-based. For example, the car at adapter position
                        // 3 is reported as "4".
                        properties.put("Position", "" + (i + 1));
                        properties.put("Video id", list.get(i).getId());
                        properties.put("Video Language", list.get(i).getLanguage());
                        properties.put("Video Category", AppConstants.SUB_CATEGORY);
                        CleverTapTracker.CleverTapEventTrack("Video Selected", properties, (Activity)context);

                        // Play the offline copy when this video has already been downloaded
                        if (children_offline_videos != null && children_offline_videos.size() > 0) {
                            for (ChildVideoStats offline : children_offline_videos) {
                                // Matches on video_id. The first match starts ExoPlayerActivity
                                // with the local file path, and the break stops the search.
                                if (offline.getVideo_id().equals(list.get(i).getVideo_id())) {
                                    context.startActivity(new Intent(context, ExoPlayerActivity.class).putExtra("position", i).putExtra("video_url", offline.getDownload_offline_url()).putExtra("next_video_list", (Serializable) list).putExtra("video_id", list.get(i).getUrl()).putExtra("video_server_id", offline.getVideo_id()).putExtra("video_online", (Serializable) list.get(i)).putExtra("from", "favourite_screen"));
                                    is_downloaded = true;
                                    break;
                                }
                            }
                        }


                        if (!is_downloaded) {
                            if (!ConnectivityReceiver.manualCheck())
                                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                            else {
                                // The two branches differ in more than the poster. With poster_new
                                // the server id extra comes from getId; otherwise it comes from
                                // getVideo_id.
                                if (list.get(i).getPoster_new() != null && !list.get(i).getPoster_new().equals(""))
                                    context.startActivity(new Intent(context, SproutVideoPlayerActivity.class).putExtra("position", i).putExtra("poster", list.get(i).getPoster_new()).putExtra("next_video_list", (Serializable) list).putExtra("video_id", list.get(i).getUrl()).putExtra("video_server_id", list.get(i).getId()).putExtra("video", (Serializable) list.get(i)).putExtra("from", "favourite_screen"));
                                else
                                    context.startActivity(new Intent(context, SproutVideoPlayerActivity.class).putExtra("position", i).putExtra("poster", list.get(i).getPoster()).putExtra("next_video_list", (Serializable) list).putExtra("video_id", list.get(i).getUrl()).putExtra("video_server_id", list.get(i).getVideo_id()).putExtra("video", (Serializable) list.get(i)).putExtra("from", "favourite_screen"));
                            }
                        }
                    }
                });

                // checkForDownload is called up to twice. A result of -1 shows the download icon.
                // A result of 0 with a pending request re-attaches a listener, so this rebound
                // holder receives progress. Any other result leaves both views as the layout set
                // them.
                if (DownloadHelper.checkForDownload(list.get(i).getVideo_id()) == -1) {
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.download_progress.setVisibility(View.GONE);
                } else if (DownloadHelper.checkForDownload(list.get(i).getVideo_id()) == 0) {
                    // If DownloadHelper holds no request for this id, the row gets no listener and
                    // its views stay as inflated.
                    DownloadRequest request = DownloadHelper.getDownloadRequest(list.get(i).getVideo_id());
                    if (request != null) {
                        final Video downloading_video = list.get(i);
                        request.setStatusListener(new DownloadStatusListenerV1() {
                            @Override
                            public void onDownloadComplete(DownloadRequest downloadRequest) {
                                // On success, the video's entry is removed from the helper map
                                // with the flag false. The icon then returns, the local record is
                                // written and the download is reported to the server, in that
                                // order.
                                DownloadHelper.deleteFromMap(downloading_video.getVideo_id(), context.getExternalCacheDir().toString() + "/" + downloading_video.getVideo_id() + ".encrypt", false);
                                holder.download_progress.setVisibility(View.GONE);
                                holder.download_icon.setVisibility(View.VISIBLE);
                                videoEntryInDb(downloading_video);
                                updateVideoToServer(downloading_video.getVideo_id());
                            }

                            @Override
                            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                                // On failure, entries for both the video file and its thumbnail
                                // are removed with the flag true. The thumbnail uses the key
                                // video_id plus "1" and the file name video_id plus
                                // "thumb.encrypt".
                                DownloadHelper.deleteFromMap(downloading_video.getVideo_id(), context.getExternalCacheDir().toString() + "/" + downloading_video.getVideo_id() + ".encrypt", true);
                                DownloadHelper.deleteFromMap(downloading_video.getVideo_id()+"1", context.getExternalCacheDir().toString() + "/" + downloading_video.getVideo_id() + "thumb.encrypt", true);
                                holder.download_progress.setVisibility(View.GONE);
                                holder.download_icon.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                                holder.download_progress.setVisibility(View.VISIBLE);
                                holder.download_icon.setVisibility(View.GONE);
                                // progress is passed straight to the progress view as its value.
                                holder.download_progress.setValue(progress);
                            }
                        });
                    }
                }
                break;
            }

            case 1: {
                // Engine row: the holder is stored in holder_list the same way as the cars. Its
                // constructor has already started the bubble timer and the delayed posts.
                final OckyViewHolder holder_ocky = (OckyViewHolder) viewHolder;
                if (holder_list.size() > i)
                    holder_list.set(i, holder_ocky);
                else
                    holder_list.add(i, holder_ocky);

                startTyreRotationAnimation(holder_ocky.tyre1);
                startTyreRotationAnimation(holder_ocky.tyre2);
                // Tapping the character stops whatever SoundPlayer is playing before playing the
                // click sound, so sounds do not overlap.
                holder_ocky.ocky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SoundPlayer.stopMusic();
                        SoundPlayer.playMusic(context, AppConstants.OCKYPOKY_CLICK);
                    }
                });
            }
            break;
        }
    }

    /**
     * Records a finished download. It logs the downloaded event, using an empty partner name when
     * the video has none, and then updates or creates the local ChildVideoStats row for this
     * video_id.
     */
    private void videoEntryInDb(Video video) {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Favourite Screen");
        properties.put("Video Name", video.getTitle());
        if (video.getPartner() != null)
            properties.put("Partner Name", video.getPartner());
        else
            properties.put("Partner Name", "");
        properties.put(AppConstants.CLEVERTAP_STATE, "Downloaded");
        CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_DOWNLOADED_VIDEOS, properties, (Activity)context);

        PreferenceStore preferenceStore = new PreferenceStore(context);
        // Any existing rows for this video_id decide between the update branch and the insert
        // branch below.
        List<ChildVideoStats> children_offline_videos = DataSupport.where("video_id = ?", video.getVideo_id()).find(ChildVideoStats.class);

        // The space in the pattern is replaced with 'T', giving a timestamp in the form
        // yyyy-MM-ddTHH:mm:ss.SSS in device local time. download_on keeps only the date part.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T");
        String download_on = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Existing row: only the download flag, local path, download date and timestamp are given
        // values. LitePal's updateAll writes those assigned fields to every row with this
        // video_id.
        if (children_offline_videos != null && children_offline_videos.size() > 0) {
            ChildVideoStats offline = new ChildVideoStats();
            offline.setIs_downloaded("True");
            offline.setDownload_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            offline.setDownload_on(download_on);
            offline.setTimestamp(timestamp);
            offline.updateAll("video_id = ?", video.getVideo_id());
        } else {
            // No row yet: a full record is built from the Video and the stored child and device
            // ids. Watch time starts empty and the view count is stored as text.
            ChildVideoStats offline = new ChildVideoStats();
            offline.setLanguage(video.getLanguage());
            offline.setChild_id(preferenceStore.getStringData("childid"));
            offline.setIs_downloaded("True");
            offline.setDevice_id(preferenceStore.getStringData("device_id"));
            offline.setIs_explicit_fav(video.getIs_explicit_fav());
            offline.setIs_fav(video.getIs_fav());
            offline.setThumbnail_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + "thumb.encrypt");
            offline.setTitle(video.getTitle());
            offline.setVideo_count("" + video.getView_count());
            offline.setVideo_id(video.getVideo_id());
            offline.setUrl(video.getUrl());
            offline.setWatch_time("");
            offline.setDownload_offline_url(context.getExternalCacheDir().toString() + "/" + video.getVideo_id() + ".encrypt");
            offline.setDownload_on(download_on);
            offline.setTimestamp(timestamp);
            offline.save();
        }
    }

    /**
     * Reports the download to the server as a watch history entry flagged as both history and
     * download, with the same 'T'-joined timestamp format as videoEntryInDb.
     */
    private void updateVideoToServer(String video_id) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        WatchHistory history = new WatchHistory();
        history.setChild(preferenceStore.getStringData("childid"));
        history.setVideo(video_id);
        history.setIs_history("True");
        history.setIs_download("True");
        history.setDownloaded_on(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()).replace(" ", "T"));

        VideoStatsPresenter videoStatsPresenter = new VideoStatsPresenter();
        // The context is cast to ElephVideoFavouriteActivity here, so this path runs only when the
        // adapter is hosted by that Activity.
        videoStatsPresenter.callPresenter((ElephVideoFavouriteActivity) context, history, video_id);
    }


    /**
     * Inflates the car layout for view type 0 and the engine layout for view type 1.
     * getItemViewType returns only these two values, so the null default is never returned.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (i) {
            case 0:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourite_video_list_recycler_view_layout, viewGroup, false);
                viewHolder = new VideoViewHolder(v);
                break;
            case 1:
                View vS = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_ockypocky_recycler, viewGroup, false);
                viewHolder = new OckyViewHolder(vS);
                break;
        }
        return viewHolder;
    }

    /**
     * Copies the given list and rebinds every row.
     */
    public void setData(List<Video> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Copies the given list and announces only its last index as inserted. For a new list of 5
     * videos that is position 4, so the caller must pass the old list plus exactly one appended
     * video.
     */
    public void setDataInsert(List<Video> list) {
        this.list = new ArrayList<>(list);
        notifyItemInserted(list.size() - 1);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    // The first row shows the Ocky engine, every other row a video bogey
    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return 1;
        else
            return 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Arms the flag checked by the bubble timer. A call during the first 5 s of an engine holder's
     * life makes the next 500 ms tick spawn one bubble at the pointer's current screen position.
     */
    public void setAnimationVariable() {
        this.is_ockypocky_animation_complete = true;
    }


    /**
     * Views of one video car. The constructor sizes the car from the screen dimensions once per
     * holder.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview_thumbnail;
        private TextView video_title;
        private CircleProgressView download_progress;
        private ImageView download_icon;
        private ImageView bogey;
        private ImageView new_ribbon;
        private ImageView tyre1;
        private ImageView tyre2;
        private WebView sprout_webview;
        private ImageView sprout_frame;
        private PercentRelativeLayout layout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            bogey = itemView.findViewById(R.id.bogey);
            tyre1 = itemView.findViewById(R.id.tyre1);
            tyre2 = itemView.findViewById(R.id.tyre2);
            download_icon = itemView.findViewById(R.id.download_icon);
            new_ribbon = itemView.findViewById(R.id.new_ribbon);
            video_title = itemView.findViewById(R.id.video_title);
            download_progress = itemView.findViewById(R.id.download_progress);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            layout = itemView.findViewById(R.id.layout);
            sprout_frame = itemView.findViewById(R.id.sprout_frame);
            sprout_webview = itemView.findViewById(R.id.sprout_webview);

            // Refreshes the shared AppConstants.SCREEN_WIDTH from the current display each time a
            // car holder is created. SCREEN_HEIGHT is read as it is already set.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            AppConstants.SCREEN_WIDTH = displaymetrics.widthPixels;

            // The car takes 35% of the screen width and 70% of the screen height, pushed down by
            // 30% of the height. On a 1920 x 1080 screen that gives 672 x 756 px with a 324 px top
            // margin.
            RelativeLayout.LayoutParams thumbnail = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.35f), (int) (AppConstants.SCREEN_HEIGHT * 0.7f));
            thumbnail.setMargins(0, (int)(AppConstants.SCREEN_HEIGHT * 0.3f), 0, 0);
            layout.setLayoutParams(thumbnail);

            // The title is sized in raw pixels at 2% of the screen width, which is about 38 px on
            // a 1920 px wide screen.
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConstants.SCREEN_WIDTH*2/100);

        }
    }

    /**
     * Views of the engine row. The constructor lays out the character and tyres from the screen
     * size, then schedules the bubble effect.
     */
    private class OckyViewHolder extends RecyclerView.ViewHolder {
        private ImageView tyre1;
        private ImageView tyre2;
        private ImageView ocky;
        private RelativeLayout.LayoutParams ockyParams;
        private RelativeLayout.LayoutParams tyre1Params;
        private RelativeLayout.LayoutParams tyre2Params;
        private PercentRelativeLayout layout1;
        private RelativeLayout.LayoutParams bubbleParams;
        private RelativeLayout.LayoutParams pointerParams;
        private ImageView pointer;
        private ExplosionField mExplosionField;

        public OckyViewHolder(View itemView) {
            super(itemView);
            ocky = itemView.findViewById(R.id.ockypoky_iv);
            tyre1 = itemView.findViewById(R.id.tyre1);
            tyre2 = itemView.findViewById(R.id.tyre2);
            layout1 = (PercentRelativeLayout)itemView.findViewById(R.id.layout1);
            pointer = itemView.findViewById(R.id.pointer);

            // The ExplosionField is attached to the Activity window so that a tapped bubble can
            // burst over the rest of the UI.
            mExplosionField = ExplosionField.attach2Window((Activity) context);

            // On square tablets both the character and tyre heights follow the screen width; on
            // other screens they follow the height. For example, on a 1000 px wide square screen
            // the character is 400 x 600 px.
            if (AppConstants.IS_SQUARE_TAB) {
                ockyParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .4f), (int)(AppConstants.SCREEN_WIDTH * .6f));
                tyre1Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .09f), (int)(AppConstants.SCREEN_WIDTH * .07f));
                tyre2Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .09f), (int)(AppConstants.SCREEN_WIDTH * .07f));
                tyre1Params.setMargins((int)(AppConstants.SCREEN_WIDTH * .1f), 0, 0, 0);
                tyre2Params.setMargins((int)(AppConstants.SCREEN_WIDTH * .21f), 0, 0, 0);
            } else {
                ockyParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *.4f), (int)(AppConstants.SCREEN_HEIGHT *.67f));
                tyre1Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *.10f), (int)(AppConstants.SCREEN_HEIGHT *.11f));
                tyre2Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *.10f), (int)(AppConstants.SCREEN_HEIGHT *.11f));
                tyre1Params.setMargins((int)(AppConstants.SCREEN_WIDTH *.09f), 0, 0, 0);
                tyre2Params.setMargins((int)(AppConstants.SCREEN_WIDTH *.20f), 0, 0, 0);
            }
            // A pointer of 1% x 1% of the screen, placed at 22% of the width and 30% of the
            // height. Its on-screen location is the origin that the timer uses for bubbles.
            pointerParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *.01f), (int)(AppConstants.SCREEN_HEIGHT *.01f));
            pointerParams.setMargins((int)(AppConstants.SCREEN_WIDTH *.22f), (int)(AppConstants.SCREEN_HEIGHT *.30f), 0, 0);
            pointer.setLayoutParams(pointerParams);

            // The character and both tyres are bottom-aligned so the tyres sit on the same
            // baseline as the body.
            ockyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tyre2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tyre1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            tyre1.setLayoutParams(tyre1Params);
            tyre2.setLayoutParams(tyre2Params);
            ocky.setLayoutParams(ockyParams);


            // Ticks every 500 ms for 5 s. Only a tick that finds the flag set captures the pointer
            // position and spawns a bubble, then clears the flag. Once the timer finishes,
            // setAnimationVariable has no further effect.
            bubble_timer = new CountDownTimer(5000, 500) {

                public void onTick(long millisUntilFinished) {
                    if (is_ockypocky_animation_complete){
                        int [] animation_view_location = new int[2];
                        pointer.getLocationOnScreen(animation_view_location);
                        bubble_animation_x = animation_view_location[0];
                        bubble_animation_y = animation_view_location[1];
                        bubble_animation(bubble_animation_x, bubble_animation_y);
                        is_ockypocky_animation_complete = false;
                    }
                }

                public void onFinish() {

                }

            }.start();

            // Five more bubbles appear at 3800, 4700, 5500, 6200 and 7000 ms, each using whatever
            // coordinates the timer last captured.
            bubble_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);

                }
            }, 3800);

            bubble_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 4700);

            bubble_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 5500);


            bubble_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 6200);


            bubble_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 7000);


        }

        /**
         * Adds one bubble image to layout1 and starts an endless rising, drifting and growing
         * animation on it. Every set is recorded in bubble_animations so the destroy observer can
         * cancel it.
         */
        public void bubble_animation(final int x, final int y) {

            final ImageView imageview= new ImageView(context);
            imageview.setVisibility(View.INVISIBLE);

            // The bubble is a square with sides of 7% of the screen width, so 134 px on a 1920 px
            // wide screen. Its margins are 25% of the width and 36% of the height, though the x
            // and y animators move it from the first frame.
            bubbleParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * (0.07f)), (int)(AppConstants.SCREEN_WIDTH * (0.07f)));
            bubbleParams.setMargins((int)(AppConstants.SCREEN_WIDTH * .25f), (int)(AppConstants.SCREEN_HEIGHT * .36f), 0, 0);

            imageview.setLayoutParams(bubbleParams);
            imageview.setVisibility(View.VISIBLE);

            imageview.setImageResource(R.drawable.bubble);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout1.addView(imageview);
                }
            });

            // Each cycle lasts 3000 ms. The bubble drifts from x - 50 to x + 200 while rising from
            // y + 100 to -150 and growing from 0.8 to 2.4 times its size. All four animators
            // repeat until the screen is destroyed and restart together.
            ObjectAnimator animator_x = ObjectAnimator.ofFloat(imageview, "x", x - 50, x + 200).setDuration(3000);
            animator_x.setStartDelay(0);
            animator_x.setRepeatCount(ValueAnimator.INFINITE);
            animator_x.setRepeatMode(ValueAnimator.RESTART);
            animator_x.setInterpolator(new LinearInterpolator());
            animator_x.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                // At each 3000 ms repeat the scale and alpha are snapped back to 1 with a
                // zero-duration animation. Any change made to them outside these animators, such
                // as during a tap, is undone on the next cycle.
                @Override
                public void onAnimationRepeat(Animator animation) {
                    imageview.animate().setDuration(0).setStartDelay(0).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
                }
            });

            ObjectAnimator animator_y = ObjectAnimator.ofFloat(imageview, "y", y + 100, -150f).setDuration(3000);
            animator_y.setRepeatCount(ValueAnimator.INFINITE);
            animator_y.setRepeatMode(ValueAnimator.RESTART);
            animator_y.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageview, "scaleX", 0.8f, 2.4f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.RESTART);
            scaleX.setDuration(3000);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageview, "scaleY", 0.8f, 2.4f);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.RESTART);
            scaleY.setDuration(3000);
            // Each call stores its new set in the shared field before it is started. When called
            // on the UI thread, runOnUiThread runs the action at once, so the set started is the
            // one built here.
            animation = new AnimatorSet();
            ((AnimatorSet) animation).playTogether(animator_x, animator_y, scaleX, scaleY);
            bubble_animations.add(animation);

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });

            // A tap bursts the bubble through the ExplosionField and plays the burst sound,
            // stopping any current sound first.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExplosionField.explode(imageview);
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context, AppConstants.BURST);
                }
            });
        }
    }


    /**
     * Shows the progress ring for the row at this adapter position. Positions never bound are
     * ignored, and position must be a video row, because the engine holder at 0 cannot be cast to
     * VideoViewHolder.
     */
    public void startDownloadProgress(int position) {
        if (holder_list.size() > position) {
            ((VideoViewHolder) holder_list.get(position)).download_progress.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder_list.get(position)).download_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as startDownloadProgress; it also sets the ring's value to progress as given.
     */
    public void updateProgress(int position, int progress) {
        if (holder_list.size() > position) {
            ((VideoViewHolder) holder_list.get(position)).download_progress.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder_list.get(position)).download_icon.setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).download_progress.setValue(progress);
        }
    }

    /**
     * Hides the ring and brings back the download icon for a bound video row.
     */
    public void stopDownloadProgress(int position){
        if (holder_list.size() > position) {
            ((VideoViewHolder) holder_list.get(position)).download_progress.setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).download_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has the same visible effect as stopDownloadProgress: the ring is hidden and the icon is
     * shown again.
     */
    public void downloadComplete(int position) {
        if (holder_list.size() > position) {
            ((VideoViewHolder) holder_list.get(position)).download_progress.setVisibility(View.GONE);
            ((VideoViewHolder) holder_list.get(position)).download_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every tyre in the given inclusive range of positions to the negated angle. For example,
     * 90 becomes -90 degrees, which matches the counter-clockwise spin of
     * startTyreRotationAnimation. A value of -1 for either bound, as RecyclerView reports when no
     * position is visible, skips the loop.
     */
    public void startTyreScrollOnDemand(float rotation_angle, int first_position, int last_position) {
        if (first_position > -1 && last_position > -1) {
            for (int i = first_position; i <= last_position; i++) {
                // Each position in the range must already be in holder_list. The type check picks
                // the video car or the engine so each tyre pair is reached through its own holder
                // class.
                if (holder_list.get(i) instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder_list.get(i)).tyre1.setRotation(-rotation_angle);
                    ((VideoViewHolder) holder_list.get(i)).tyre2.setRotation(-rotation_angle);
                } else if (holder_list.get(i) instanceof OckyViewHolder) {
                    ((OckyViewHolder) holder_list.get(i)).tyre1.setRotation(-rotation_angle);
                    ((OckyViewHolder) holder_list.get(i)).tyre2.setRotation(-rotation_angle);
                }
            }
        }
    }
}
