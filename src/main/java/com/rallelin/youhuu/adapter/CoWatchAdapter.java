/*
 * Binds a list of CoWatchItem entries to thumbnail tiles in a RecyclerView. setData copies the
 * items and refreshes the view. Each bound tile gets the hosting CoWatchActivity as its click
 * listener and its position as a tag, and its image comes from a YouTube thumbnail, a poster URL
 * or a default drawable. Each new holder sizes its tile to a quarter of the screen width and
 * records that width in the shared AppConstants.SCREEN_WIDTH. The constructor's context must be a
 * CoWatchActivity, since both binding and holder creation cast it.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.YoutubeUtils;
import com.rallelin.youhuu.view.activity.Unused.CoWatchActivity;

import app.cowatch.CoWatchItem;

import java.util.ArrayList;
import java.util.List;

public class CoWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;


    public CoWatchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty, so the adapter reports zero items until setData is called.
     */
    private List<CoWatchItem> list = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cowatch_recycler_view, parent, false);

        return new CoWatchViewHolder(itemView);
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CoWatchViewHolder heroHolder = (CoWatchViewHolder) holder;
        // The cast requires the adapter's context to be a CoWatchActivity, and that activity
        // handles every tile click.
        CoWatchViewHolder.getThumbnail(heroHolder).setOnClickListener((CoWatchActivity)context);
        // The position is stored under the R.string.video_detail key so the shared click handler
        // can tell which item was tapped.
        CoWatchViewHolder.getThumbnail(heroHolder).setTag(R.string.video_detail,position);
        // The is_youtube flag is a string compared case-insensitively with "true", so "True" also
        // matches; any other value falls through to the poster branches.
        if(list.get(position).getCowatch_video().getIs_youtube().equalsIgnoreCase("true")){
            Picasso.get()
                    .load("http://img.youtube.com/vi/" +
                            YoutubeUtils.getYoutubeVideoId(list.get(position).getCowatch_video().getUrl()) + "/3.jpg")
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(CoWatchViewHolder.getThumbnail(heroHolder));

        }
        else if(list.get(position).getCowatch_video().getPoster() == null ||list.get(position).getCowatch_video().getPoster().equals(""))
        {
            CoWatchViewHolder.getThumbnail(heroHolder).setImageResource(R.drawable.default_thumbnail);
        }
        else {
            // Posters are scaled to 125 by 125 pixels, and the default thumbnail shows while
            // loading and on error.
            Picasso.get().load(list.get(position).getCowatch_video().getPoster())
                    .resize(125,125).placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(CoWatchViewHolder.getThumbnail(heroHolder));
        }

    }

    public void setData(List<CoWatchItem> androidlist) {
        // Copying the list means later changes to the caller's list don't reach the adapter until
        // setData is called again.
        this.list = new ArrayList<CoWatchItem>(androidlist);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // CoWatch view holder; sizes its layout to a quarter of the screen width.
    private class CoWatchViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail;
        private PercentRelativeLayout layout;
        public CoWatchViewHolder(View itemView) {
            super(itemView);

            imageview_thumbnail = (ImageView)itemView.findViewById(R.id.imageview_thumbnail);
            layout = (PercentRelativeLayout)itemView.findViewById(R.id.layout);

            // Each new holder re-reads the display width and overwrites the shared value; the cast
            // requires the context to be an Activity.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)getContext(CoWatchAdapter.this)).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            AppConstants.SCREEN_WIDTH=displaymetrics.widthPixels;

            // For example, a 1080-pixel-wide screen gives a 270-pixel tile that fills the parent's
            // height.
            layout.setLayoutParams(new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.25f),
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        static ImageView getThumbnail(CoWatchViewHolder holder){
            return holder.imageview_thumbnail;
        }
    }

    /**
     * Static accessors let the adapter and its holder reach each other's private fields.
     */
    static Context getContext(CoWatchAdapter context) {
        return context.context;
    }
}
