package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import app.progress.SubcategoryItem;
import app.progress.WeeklyTimelineItem;

/**
 * Row of weeks of the progress timeline. A tap on a week's bubble hands that week's subcategories
 * to the screen, a tap on the week itself hands over its activity text. The context must implement
 * TimelineCallback.
 */
public class WeeklyTimelineAdapter extends RecyclerView.Adapter<WeeklyTimelineAdapter.WeekViewHolder> {

    /**
     * Implemented by the screen that shows the timeline.
     */
    public interface TimelineCallback {
        void onMethodCallback(List<SubcategoryItem> message);

        void onMethodCallbackButton(String message);
    }

    Context context;
    ArrayList<WeeklyTimelineItem> weekList;
    TimelineCallback callback;

    public WeeklyTimelineAdapter(Context context, ArrayList<WeeklyTimelineItem> weekList) {
        this.context = context;
        this.weekList = weekList;
        this.callback = (TimelineCallback) context;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_timeline_item, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        final WeeklyTimelineItem week = weekList.get(position);
        holder.week_name.setText(week.getWeek_name());
        // A week without subcategories shows 0 and hands an empty list to the screen.
        final List<SubcategoryItem> subcategories = week.getSubcategory() != null ? week.getSubcategory() : new ArrayList<SubcategoryItem>();
        holder.subcategory_count.setText(String.valueOf(subcategories.size()));

        holder.bubbleup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                callback.onMethodCallback(subcategories);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                callback.onMethodCallbackButton(week.getActivity() != null ? week.getActivity() : "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView week_name, subcategory_count;
        ImageView bubbleup;

        public WeekViewHolder(View view) {
            super(view);
            week_name = view.findViewById(R.id.week_name);
            subcategory_count = view.findViewById(R.id.subcategory_count);
            bubbleup = view.findViewById(R.id.bubbleup);
            // Text sizes are raw pixels scaled to the screen width, as on the other cards.
            week_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.2 / 100));
            subcategory_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.0 / 100));
        }
    }
}
