/*
 * Binds a list of VideoItem entries to suggestion cards in a video player screen and sends taps on
 * a card to the next video. Each bind sets the title, chooses a thumbnail source from
 * getIsYoutube() and the poster URL, and attaches a click listener. For non-YouTube items the
 * listener logs a CleverTap event, then looks up downloaded ChildVideoStats rows through LitePal
 * to choose between offline playback in ExoPlayerActivity and online playback in
 * SproutVideoPlayerActivity. The context must be an Activity, because the holder constructor and
 * the tracking call cast it, and navigation only happens when it is one of those two player
 * activities.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.YoutubeUtils;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import app.schoolvideo.VideoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * REFERENCE :   Used in Suggested Videos in Video Player Screens
 */

public class NextVideoSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so binding and getItemCount see later changes the
     * caller makes to it; the whole list is also handed to the next player as next_video_list.
     */
    private List<VideoItem> list;
    /**
     * Must be an Activity: it is cast to read display metrics, for CleverTap tracking, and to
     * finish or call into the current player.
     */
    private Context context;

    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();

    public NextVideoSuggestionAdapter(List<VideoItem> listVideos, Context context) {
        list = listVideos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same card layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_video_seggestion_layout, parent, false);
        return new VideoCardViewHolder(view);
    }

    /**
     * Each branch below sets both the thumbnail and the click listener, so a recycled holder does
     * not keep the image or action of its previous item. The listener captures the position passed
     * here, which is why the RecyclerView lint warning is suppressed, and it reads
     * list.get(position) when the tap happens.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A null title clears the text, so a recycled holder does not keep the title it showed
        // before.
        if (list.get(position).getTitle() != null) {
            ((VideoCardViewHolder) holder).video_title.setText(list.get(position).getTitle());
        } else {
            ((VideoCardViewHolder) holder).video_title.setText("");
        }

        // When getIsYoutube() is null, the default thumbnail is shown and the click listener is
        // cleared for this item.
        if (list.get(position).getIsYoutube() != null) {

            // YouTube items load their thumbnail from img.youtube.com using the video id that
            // YoutubeUtils extracts from the item URL; tapping them only plays the button sound
            // and starts no player.
            if (list.get(position).getIsYoutube()) {
                Picasso.get()
                        .load("http://img.youtube.com/vi/" + YoutubeUtils.getYoutubeVideoId(list.get(position).getUrl()) + "/3.jpg")
                        .placeholder(R.drawable.default_thumbnail)
                        .error(R.drawable.default_thumbnail)
                        .into(((VideoCardViewHolder) holder).imageview_thumbnail);
                ((VideoCardViewHolder) holder).imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                    }
                });
            } else {
                // A null or empty poster shows the bundled default thumbnail without a Picasso
                // request; loaded posters are resized to 250 by 250 pixels.
                if (list.get(position).getPoster() != null &&
                        !list.get(position).getPoster().equals("")) {
                    Picasso.get()
                            .load(list.get(position).getPoster())
                            .resize(250, 250)
                            .placeholder(R.drawable.default_thumbnail)
                            .error(R.drawable.default_thumbnail)
                            .into(((VideoCardViewHolder) holder).imageview_thumbnail);
                } else {
                    ((VideoCardViewHolder) holder).imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
                }


                ((VideoCardViewHolder) holder).imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The sound and the tracking event come before any navigation, so they
                        // happen even when no new player is started.
                        SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);

                        // Event properties are the screen name, the title, the length, the tapped
                        // position and a fixed category label.
                        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

                        prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME, "NextVideoSuggestion Screen");
                        prodViewedAction.put("Video Name", list.get(position).getTitle());
                        prodViewedAction.put("Video Length", list.get(position).getLength());
                        prodViewedAction.put("Position", position);
                        prodViewedAction.put("Category", "Recommended Video List");

                        // The context is cast to Activity here, so a non-Activity context would
                        // throw before any navigation.
                        CleverTapTracker.CleverTapEventTrack("Video Selected", prodViewedAction, (Activity) context);

                        // From the ExoPlayer screen a downloaded copy is preferred: the current
                        // activity is finished and a new ExoPlayerActivity is started with the
                        // offline URL. Otherwise SproutVideoPlayerActivity streams the item.
                        if (context instanceof ExoPlayerActivity) {
                            // check in db whether the selected video is downloaded
                            boolean isAvailable = false;
                            // Loads every ChildVideoStats row whose is_downloaded column equals
                            // the string True, then scans them in memory for this item's id; a
                            // null or empty result leaves isAvailable false.
                            List<ChildVideoStats> downloadedVideoList = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
                            if (downloadedVideoList != null && downloadedVideoList.size() > 0) {
                                // look for selected videos
                                for (ChildVideoStats childVideoStats : downloadedVideoList) {
                                    // Both branches send the same extras to ExoPlayerActivity and
                                    // differ only in the from value.
                                    if (list.get(position).getId() != null) {
                                        // A row matches when its stored video_id equals the item's
                                        // id; the first match wins and break stops the scan.
                                        if (childVideoStats.getVideo_id().equals(list.get(position).getId())) {
                                            isAvailable = true;
                                            ((ExoPlayerActivity) context).finish();
                                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                                    .putExtra("position", position)
                                                    .putExtra("video_url", childVideoStats.getDownload_offline_url())
                                                    .putExtra("next_video_list", (Serializable) list)
                                                    .putExtra("video_id", list.get(position).getUrl())
                                                    .putExtra("video_server_id", childVideoStats.getVideo_id())
                                                    .putExtra("video_online", (Serializable) list.get(position))
                                                    .putExtra("from", "fav_ockypocky"));
                                            break;
                                        }
                                    } else {
                                        if (childVideoStats.getVideo_id().equals(list.get(position).getId())) {
                                            isAvailable = true;
                                            ((ExoPlayerActivity) context).finish();
                                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                                    .putExtra("position", position)
                                                    .putExtra("video_url", childVideoStats.getDownload_offline_url())
                                                    .putExtra("next_video_list", (Serializable) list)
                                                    .putExtra("video_id", list.get(position).getUrl())
                                                    .putExtra("video_server_id", childVideoStats.getVideo_id())
                                                    .putExtra("video_online", (Serializable) list.get(position))
                                                    .putExtra("from", "ockypoky_screen"));
                                            break;
                                        }
                                    }
                                }
                            }

                            // With no downloaded copy, a missing connection shows a toast and
                            // starts no player. Otherwise SproutVideoPlayerActivity gets the
                            // poster, the whole list and the item itself. In both cases the
                            // current ExoPlayerActivity is finished afterwards.
                            if (!isAvailable) {
                                if (!ConnectivityReceiver.manualCheck()) {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                                } else {
                                    // The from extra is favourite_screen when the item has an id
                                    // and ockypoky_screen when it does not; all other extras are
                                    // the same.
                                    if (list.get(position).getId() != null) {
                                        context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                                .putExtra("position", position)
                                                .putExtra("poster", list.get(position).getPoster())
                                                .putExtra("next_video_list", (Serializable) list)
                                                .putExtra("video_id", list.get(position).getUrl())
                                                .putExtra("video_server_id", list.get(position).getId())
                                                .putExtra("video", (Serializable) list.get(position))
                                                .putExtra("from", "favourite_screen"));
                                    } else {
                                        context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                                .putExtra("position", position)
                                                .putExtra("poster", list.get(position).getPoster())
                                                .putExtra("next_video_list", (Serializable) list)
                                                .putExtra("video_id", list.get(position).getUrl())
                                                .putExtra("video_server_id", list.get(position).getId())
                                                .putExtra("video", (Serializable) list.get(position))
                                                .putExtra("from", "ockypoky_screen"));
                                    }
                                }
                                ((ExoPlayerActivity) context).finish();
                            }

                        } else if (context instanceof SproutVideoPlayerActivity) {
                            // From the Sprout player the same downloaded-copy lookup runs, and a
                            // match again finishes the current activity and opens
                            // ExoPlayerActivity with the offline URL.
                            boolean isAvailable = false;
                            List<ChildVideoStats> downloadedVideoList = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
                            if (downloadedVideoList != null && downloadedVideoList.size() > 0) {
                                // look for selected videos
                                for (ChildVideoStats childVideoStats : downloadedVideoList) {
                                    if (list.get(position).getId() != null) {
                                        if (childVideoStats.getVideo_id().equals(list.get(position).getId())) {
                                            isAvailable = true;
                                            ((SproutVideoPlayerActivity) context).finish();
                                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                                    .putExtra("position", position)
                                                    .putExtra("video_url", childVideoStats.getDownload_offline_url())
                                                    .putExtra("next_video_list", (Serializable) list)
                                                    .putExtra("video_id", list.get(position).getUrl())
                                                    .putExtra("video_server_id", childVideoStats.getVideo_id())
                                                    .putExtra("video_online", (Serializable) list.get(position))
                                                    .putExtra("from", "fav_ockypocky"));
                                            break;
                                        }
                                    } else {
                                        if (childVideoStats.getVideo_id().equals(list.get(position).getId())) {
                                            isAvailable = true;
                                            ((SproutVideoPlayerActivity) context).finish();
                                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                                    .putExtra("position", position)
                                                    .putExtra("video_url", childVideoStats.getDownload_offline_url())
                                                    .putExtra("next_video_list", (Serializable) list)
                                                    .putExtra("video_id", list.get(position).getUrl())
                                                    .putExtra("video_server_id", childVideoStats.getVideo_id())
                                                    .putExtra("video_online", (Serializable) list.get(position))
                                                    .putExtra("from", "ockypoky_screen"));
                                            break;
                                        }
                                    }
                                }
                            }

                            // When no copy is downloaded, the running SproutVideoPlayerActivity is
                            // reused through setNewAssignmentVideoData with the URL, id, item,
                            // list, poster and position. No new activity starts and no
                            // connectivity check is made, and both branches make the same call.
                            if (!isAvailable) {

                                if (list.get(position).getId() != null) {
                                    ((SproutVideoPlayerActivity) context).setNewAssignmentVideoData(list.get(position).getUrl(),
                                            list.get(position).getId(), list.get(position), list, list.get(position).getPoster(), position);
                                } else {
                                    ((SproutVideoPlayerActivity) context).setNewAssignmentVideoData(list.get(position).getUrl(),
                                            list.get(position).getId(), list.get(position), list, list.get(position).getPoster(), position);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Items with no getIsYoutube() value first cancel any pending Picasso load into this
            // view, so a late image from the previous item cannot replace the default thumbnail;
            // they also get no click action.
            Picasso.get().cancelRequest(((VideoCardViewHolder) holder).imageview_thumbnail);
            ((VideoCardViewHolder) holder).imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
            ((VideoCardViewHolder) holder).imageview_thumbnail.setOnClickListener(null);
        }

    }


    /**
     * Holds the card views and sizes the card from screen metrics each time a holder is created.
     */
    private class VideoCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail;
        private TextView video_title;
        private PercentRelativeLayout layout;
        private ImageView sprout_frame, lock, bogey, language_icon, tyre1, tyre2;
        private WebView sprout_webview;

        public VideoCardViewHolder(View view) {
            super(view);
            sprout_frame = view.findViewById(R.id.sprout_frame);
            lock = view.findViewById(R.id.lock);
            sprout_webview = view.findViewById(R.id.sprout_webview);
            video_title = (TextView) view.findViewById(R.id.video_title);
            imageview_thumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);
            layout = (PercentRelativeLayout) view.findViewById(R.id.layout);

            // The width is read from the activity's default display and stored in the shared
            // AppConstants.SCREEN_WIDTH, replacing any value other code set; SCREEN_HEIGHT is only
            // read here, not set.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;

            // The card is 30% of SCREEN_WIDTH by 30% of SCREEN_HEIGHT, and the title size is 1.5%
            // of the width in raw pixels; a 1080-pixel width gives a card 324 pixels wide and a
            // 16.2 px title.
            layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .3f), (int) (AppConstants.SCREEN_HEIGHT * .3f)));
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.5 / 100));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list; no placeholder item is added when the
        // list is empty.
        return list.size();
    }
}
