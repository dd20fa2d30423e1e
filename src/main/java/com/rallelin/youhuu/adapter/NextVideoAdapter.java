/*
 * Shows lullaby items as thumbnail cards with titles, and tapping a thumbnail hands the chosen
 * item back to the hosting player screen. The list comes in once through the constructor and is
 * read directly, so its size and order decide the adapter positions. Tapping plays a click sound
 * and then calls setNewLullabyData on the context, so the adapter only works inside a
 * SproutVideoPlayerActivity. Each new view holder measures the screen, stores the width in the
 * shared AppConstants and sizes its card and title from it.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import app.category.LullabyDetail;

import java.util.ArrayList;
import java.util.List;

public class NextVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LullabyDetail> list = new ArrayList<>();
    private Context context;
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later edits show
     * up only after the adapter is told to refresh.
     */
    public NextVideoAdapter(List<LullabyDetail> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.next_video_seggestion_layout, viewGroup, false);
        return new NextVideoAdapter.LullabyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        // A null title becomes an empty string so that a recycled holder does not keep the
        // previous row's title.
        if (list.get(i).getTitle() != null) {
            ((LullabyViewHolder) holder).video_title.setText(list.get(i).getTitle());
        } else {
            ((LullabyViewHolder) holder).video_title.setText("");
        }

        String imageUrl = list.get(i).getImage();
        if (!imageUrl.startsWith("http")) {
            imageUrl = "http://" + list.get(i).getImage();
        }
        // Picasso shows the progress drawable while loading and the default thumbnail if loading
        // fails, decoded at 250 by 250 pixels.
        Picasso.get()
                .load(imageUrl)
                .resize(250, 250).placeholder(R.drawable.progress_image)
                .error(R.drawable.default_thumbnail)
                .into(((LullabyViewHolder) holder).imageview_thumbnail);
        ((LullabyViewHolder) holder).imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be the SproutVideoPlayerActivity, or the cast throws; it
                // receives the raw image value without the added scheme, plus the bound position.
                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                ((SproutVideoPlayerActivity) context).setNewLullabyData(list.get(i).getFileUrl(), list, list.get(i).getImage(), i);
            }
        });
    }


    public int getItemCount() {
        return list.size();
    }

    private class LullabyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail, lock, language_icon, bogey, tyre1, tyre2, sprout_frame;
        private TextView video_title;
        private WebView sprout_webview;
        private PercentRelativeLayout layout;

        public LullabyViewHolder(View view) {
            super(view);
            sprout_frame = view.findViewById(R.id.sprout_frame);
            lock = view.findViewById(R.id.lock);
            sprout_webview = view.findViewById(R.id.sprout_webview);
            video_title = view.findViewById(R.id.video_title);
            imageview_thumbnail = view.findViewById(R.id.imageview_thumbnail);
            layout = view.findViewById(R.id.layout);
            // The context must be an Activity so its display can be measured.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Overwrites the shared static screen width that other code reads, each time a holder
            // is created.
            AppConstants.SCREEN_WIDTH = width;
            // The card is 30 percent of the screen in each direction, and the height comes from
            // AppConstants.SCREEN_HEIGHT, which this code does not set; a 1080-pixel-wide screen
            // gives a 324-pixel-wide card.
            layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.3f), (int) (AppConstants.SCREEN_HEIGHT * 0.3f)));
            // The title size in pixels is 1.5 percent of the screen width, so 1080 pixels gives
            // 16.2 pixels.
            float Width = (float) ((AppConstants.SCREEN_WIDTH * 1.5) / 100);
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Width);
        }
    }
}
