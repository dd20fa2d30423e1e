/*
 * Shows a row of suggested offline videos, each with a thumbnail and a title, and restarts the
 * video player on the chosen video when its thumbnail is tapped. setData copies the given list and
 * redraws, and onBindViewHolder fills each row from that copy and sets up the tap. The tap acts
 * only when the adapter's context is the player activity itself: it logs the choice, finishes that
 * activity and starts a new one, passing the whole list and the chosen index. Each view holder
 * sizes its row from the current screen width, and it rewrites the shared
 * AppConstants.SCREEN_WIDTH as it does so.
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

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NextVideoSuggestionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChildVideoStats> list = new ArrayList<>();
    private Context context;
    private List<RecyclerView.ViewHolder> holder_list=new ArrayList<>();
    /**
     * Passed on unchanged as the "from" extra when the player is launched.
     */
    private String from;

    public  NextVideoSuggestionAdapter2(Context context , String from) {
        this.context = context;
        this.from = from;
    }

    private ObjectAnimator rotate;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_video_seggestion_layout, parent, false);
        return new NextVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A null title clears whatever text the reused view already shows.
        if (list.get(position).getTitle() != null) {
            ((NextVideoViewHolder) holder).getVideoTitle().setText(list.get(position).getTitle());
        } else {
            ((NextVideoViewHolder) holder).getVideoTitle().setText("");
        }
        // The thumbnail is read from a local file path. A null or empty path, or a load that
        // fails, shows default_thumbnail instead.
        if (list.get(position).getThumbnail_offline_url() != null && !list.get(position).getThumbnail_offline_url().equals("")) {
            Picasso.get().load(new File(list.get(position).getThumbnail_offline_url())).placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(((NextVideoViewHolder) holder).getThumbnail());
        } else {
            ((NextVideoViewHolder) holder).getThumbnail().setImageResource(R.drawable.default_thumbnail);
        }

        ((NextVideoViewHolder) holder).getThumbnail().setOnClickListener(v -> {

            // The click sound plays on every tap, even when the context is not the player and
            // nothing else happens.
            SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
            {
                if (context instanceof ExoPlayerActivity) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "NextVideoSuggestionOffline Screen");
                    map.put("Video Name", list.get(position).getTitle());
                    map.put("Category", "Recommended Video List");
                    CleverTapTracker.CleverTapEventTrack("Video Selected", map, (Activity) context);
                    ((ExoPlayerActivity) context).finish();
                    // The extras map record fields to the player's keys: the offline download path
                    // goes in as video_url, getUrl() as video_id and getVideo_id() as
                    // video_server_id. The position sent is the one captured when this row was
                    // bound, and the list sent is this adapter's own copy, cast to Serializable.
                    context.startActivity(new Intent(context, ExoPlayerActivity.class)
                            .putExtra("position", position)
                            .putExtra("video_url", list.get(position).getDownload_offline_url())
                            .putExtra("video_offline_list", (Serializable) list)
                            .putExtra("video_id", list.get(position).getUrl())
                            .putExtra("video_server_id", list.get(position).getVideo_id())
                            .putExtra("video", (Serializable) list.get(position))
                            .putExtra("from", from));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class NextVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail;
        private WebView sprout_webview;
        private ImageView lock;
        private ImageView sprout_frame;
        private TextView video_title;
        private ImageView language_icon;
        private PercentRelativeLayout layout;

        private ImageView tyre1;
        private ImageView tyre2;
        private ImageView bogey;

        public NextVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            lock = itemView.findViewById(R.id.lock);
            sprout_webview = itemView.findViewById(R.id.sprout_webview);
            video_title = itemView.findViewById(R.id.video_title);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            layout = itemView.findViewById(R.id.layout);
            sprout_frame = itemView.findViewById(R.id.sprout_frame);

            // The cast on the next line, like the one in the click handler, needs the context to
            // be an Activity.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // This refreshes the shared screen width before it is used, while SCREEN_HEIGHT is
            // read as it stands. On a 1920 x 1080 screen the row box comes out at 576 x 324 px.
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.3f), (int) (AppConstants.SCREEN_HEIGHT * 0.3f));
            layout.setLayoutParams(layoutParams);

            // Title size follows screen width in raw pixels: 1.5% of 1920 px is 28.8 px.
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.5 / 100));
        }


        public ImageView getThumbnail() {
            return imageview_thumbnail;
        }

        public TextView getVideoTitle() {
            return video_title;
        }



    }

    /**
     * Copies the list, so later changes to the caller's list don't show until setData runs again.
     */
    public void setData(List<ChildVideoStats> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.getItemId()==R.id.sprout_webview){
            ((WebView)holder.itemView).destroy();
        }

    }
}
