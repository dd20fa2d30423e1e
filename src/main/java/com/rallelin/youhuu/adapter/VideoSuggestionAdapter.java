/*
 * Shows suggested videos as thumbnail cards with a title and a lock badge, and decides what
 * happens when one is tapped. The list stays empty until setData supplies a copy. A tap plays a
 * sound, records a CleverTap event, and then acts by the type of the host screen. The adapter
 * first looks for a downloaded copy in the LitePal table of ChildVideoStats rows and plays it in
 * ExoPlayerActivity. If there is none, it streams: from ExoPlayerActivity it checks connectivity
 * and opens SproutVideoPlayerActivity, and inside SproutVideoPlayerActivity it swaps the video in
 * place.
 */
package com.rallelin.youhuu.adapter;

import android.animation.ObjectAnimator;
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
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import app.category.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always an ArrayList, from this initializer or from setData, which is why the casts to
     * Serializable for the Intent extras hold.
     */
    private List<Video> list = new ArrayList<>();
    private Context context;
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();
    private ObjectAnimator rotate;

    public VideoSuggestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.next_video_seggestion_layout, viewGroup, false);
        return new VideoSuggestionViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null title becomes an empty string so recycled holders do not show an old title.
        if (list.get(position).getTitle() != null) {
            ((VideoSuggestionViewHolder) holder).video_title.setText(list.get(position).getTitle());
        } else {
            ((VideoSuggestionViewHolder) holder).video_title.setText("");
        }

        // A poster that is null or empty skips Picasso and sets the default thumbnail directly.
        if (list.get(position).getPoster() != null && !list.get(position).getPoster().equals("")) {
            Picasso.get()
                    .load(list.get(position).getPoster())
                    .resize(250, 250).placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(((VideoSuggestionViewHolder) holder).imageview_thumbnail);
        }else{
            ((VideoSuggestionViewHolder) holder).imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
        }
        ((VideoSuggestionViewHolder) holder).imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                // The event records the screen name, the title, the id, the bound position and a
                // fixed category name.
                HashMap<String, Object> prop = new HashMap<String, Object>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "NextVideoSuggestion Screen");
                prop.put("Video Name", list.get(position).getTitle());
                prop.put("Video id", list.get(position).getId());
                prop.put("Position", position);
                prop.put("Category", "Recommended Video List");
                CleverTapTracker.CleverTapEventTrack("Video Selected", prop, (Activity) context);
                // A downloaded copy is played offline; otherwise the video is streamed
                boolean flagFoundOffline = false;
                // Only an ExoPlayerActivity or a SproutVideoPlayerActivity host goes past
                // tracking; any other context gets only the sound and the event.
                if (context instanceof ExoPlayerActivity) {
                    // Loads every ChildVideoStats row whose is_downloaded column holds the string
                    // "True".
                    List<ChildVideoStats> childVideoStats = DataSupport.where("is_downloaded = ?", "True")
                            .find(ChildVideoStats.class);
                    if (childVideoStats != null && childVideoStats.size() > 0) {
                        for (ChildVideoStats child : childVideoStats) {
                            // An item is matched by its video_id when it has one, and by its id
                            // otherwise; the first downloaded row that matches wins and the loop
                            // stops.
                            if (list.get(position).getVideo_id() != null) {
                                if (child.getVideo_id().equals(list.get(position).getVideo_id())) {
                                    flagFoundOffline = true;
                                    ((ExoPlayerActivity) context).finish();
                                    context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                            .putExtra("position", position)
                                            .putExtra("video_url", child.getDownload_offline_url())
                                            .putExtra("next_video_list", (Serializable) list)
                                            .putExtra("video_id", list.get(position).getUrl())
                                            .putExtra("video_server_id", child.getVideo_id())
                                            .putExtra("video_online", (Serializable) list.get(position))
                                            .putExtra("from", "fav_ockypocky")
                                    );
                                    break;
                                }
                            } else {
                                // A match by id sends the same extras, but with "ockypoky_screen"
                                // as the from value.
                                if (child.getVideo_id().equals(list.get(position).getId())) {
                                    flagFoundOffline = true;
                                    ((ExoPlayerActivity) context).finish();
                                    context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                            .putExtra("position", position)
                                            .putExtra("video_url", child.getDownload_offline_url())
                                            .putExtra("next_video_list", (Serializable) list)
                                            .putExtra("video_id", list.get(position).getUrl())
                                            .putExtra("video_server_id", child.getVideo_id())
                                            .putExtra("video_online", (Serializable) list.get(position))
                                            .putExtra("from", "ockypoky_screen")
                                    );
                                    break;
                                }
                            }
                        }
                    }
                    if (!flagFoundOffline) {
                        // Streaming needs a network, so the toast and return leave the current
                        // ExoPlayerActivity running.
                        if (!ConnectivityReceiver.manualCheck()) {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // The stream opens SproutVideoPlayerActivity with the poster and
                            // either video_id or id as video_server_id, tagged "favourite_screen"
                            // or "ockypoky_screen" to match.
                            if (list.get(position).getVideo_id() != null) {
                                context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                        .putExtra("position", position)
                                        .putExtra("poster", list.get(position).getPoster())
                                        .putExtra("next_video_list", (Serializable) list)
                                        .putExtra("video_id", list.get(position).getUrl())
                                        .putExtra("video_server_id", list.get(position).getVideo_id())
                                        .putExtra("video", (Serializable) list.get(position))
                                        .putExtra("from", "favourite_screen")
                                );
                            } else {
                                context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                        .putExtra("position", position)
                                        .putExtra("poster", list.get(position).getPoster())
                                        .putExtra("next_video_list", (Serializable) list)
                                        .putExtra("video_id", list.get(position).getUrl())
                                        .putExtra("video_server_id", list.get(position).getId())
                                        .putExtra("video", (Serializable) list.get(position))
                                        .putExtra("from", "ockypoky_screen")
                                );
                            }
                        }
                        ((ExoPlayerActivity) context).finish();
                    }
                } else if (context instanceof SproutVideoPlayerActivity) {
                    // Inside SproutVideoPlayerActivity the same downloaded-copy search runs, and a
                    // match replaces this screen with ExoPlayerActivity.
                    List<ChildVideoStats> childVideoStats = DataSupport.where("is_downloaded = ?", "True")
                            .find(ChildVideoStats.class);
                    if (childVideoStats != null && childVideoStats.size() > 0) {
                        for (ChildVideoStats child : childVideoStats) {
                            if (list.get(position).getVideo_id() != null) {
                                if (child.getVideo_id().equals(list.get(position).getVideo_id())) {
                                    flagFoundOffline = true;
                                    ((SproutVideoPlayerActivity) context).finish();
                                    context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                            .putExtra("position", position)
                                            .putExtra("video_url", child.getDownload_offline_url())
                                            .putExtra("next_video_list", (Serializable) list)
                                            .putExtra("video_id", list.get(position).getUrl())
                                            .putExtra("video_server_id", child.getVideo_id())
                                            .putExtra("video_online", (Serializable) list.get(position))
                                            .putExtra("from", "fav_ockypocky")
                                    );
                                    break;
                                }
                            } else {
                                if (child.getVideo_id().equals(list.get(position).getId())) {
                                    flagFoundOffline = true;
                                    ((SproutVideoPlayerActivity) context).finish();
                                    context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                            .putExtra("position", position)
                                            .putExtra("video_url", child.getDownload_offline_url())
                                            .putExtra("next_video_list", (Serializable) list)
                                            .putExtra("video_id", list.get(position).getUrl())
                                            .putExtra("video_server_id", child.getVideo_id())
                                            .putExtra("video_online", (Serializable) list.get(position))
                                            .putExtra("from", "ockypoky_screen")
                                    );
                                    break;
                                }
                            }

                        }
                    }
                    // With no downloaded copy, the current player loads the new video in place
                    // through setNewVideoData, with no connectivity check on this path.
                    if (!flagFoundOffline) {
                        // The server id passed is video_id when present and id otherwise, the same
                        // rule as in the offline lookup.
                        if (list.get(position).getVideo_id() != null) {
                            ((SproutVideoPlayerActivity) context).setNewVideoData(list.get(position).getUrl(), list.get(position).getVideo_id(), list.get(position), list, list.get(position).getPoster(), position);
                        } else {
                            ((SproutVideoPlayerActivity) context).setNewVideoData(list.get(position).getUrl(), list.get(position).getId(), list.get(position), list, list.get(position).getPoster(), position);
                        }
                    }

                }
            }
        });

        // The lock icon shows only when is_locked is TRUE; null and false both hide it.
        if (list.get(position).is_locked() != null) {
            if (list.get(position).is_locked() != null) {
                if (list.get(position).is_locked()) {
                    ((VideoSuggestionViewHolder) holder).lock.setVisibility(View.VISIBLE);
                } else {
                    ((VideoSuggestionViewHolder) holder).lock.setVisibility(View.GONE);
                }
            }
        } else {
            ((VideoSuggestionViewHolder) holder).lock.setVisibility(View.GONE);
        }
    }


    public int getItemCount() {
        return list.size();
    }

    private class VideoSuggestionViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail, lock, language_icon, bogey, tyre1, tyre2, sprout_frame;
        private TextView video_title;
        private WebView sprout_webview;
        private PercentRelativeLayout layout;

        public VideoSuggestionViewHolder(View view) {
            super(view);
            sprout_frame = view.findViewById(R.id.sprout_frame);
            lock = view.findViewById(R.id.lock);
            sprout_webview = view.findViewById(R.id.sprout_webview);
            video_title = view.findViewById(R.id.video_title);
            imageview_thumbnail = view.findViewById(R.id.imageview_thumbnail);
            layout = view.findViewById(R.id.layout);
            // The context must be an Activity to measure its display; each new holder overwrites
            // the shared screen width.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            AppConstants.SCREEN_WIDTH = width;
            // The card is 30 percent of the screen width by 30 percent of
            // AppConstants.SCREEN_HEIGHT, and the title is 1.5 percent of the width in pixels, so
            // 1080 gives 16.2.
            layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.3f), (int) (AppConstants.SCREEN_HEIGHT * 0.3f)));
            float Width = (float) ((AppConstants.SCREEN_WIDTH * 1.5) / 100);
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Width);
        }
    }

    /**
     * Copies the given list so the caller's later changes do not alter the adapter, then redraws
     * every row.
     */
    public void setData(List<Video> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
