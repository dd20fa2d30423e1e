/*
 * Displays leaderboard rows of child name, score, rank number and photo. Positions 0 to 2 get
 * gold, silver and bronze crowns, and the row whose rank equals the rank given to the constructor
 * gets a red plank and black score text. Because getItemViewType returns the position, each row
 * has its own view type, so a holder is only rebound at the same position and the crown and plank
 * set there never carry over to another row.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import java.util.List;

import app.leaderboard.ChildRankEntry;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    List<ChildRankEntry> childDataArrayList;
    Context context;
    /**
     * Rank of the child whose row is highlighted; it is compared with each entry's rank using
     * equals.
     */
    Integer rank;
    public LeaderboardAdapter(Context context, List<ChildRankEntry> childDataArrayList, Integer rank) {
        this.context = context;
        this.childDataArrayList = childDataArrayList;
        this.rank = rank;
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        TextView child_name,score,rankText;
        ImageView plank,rankImage,childImage,crown;
        public LeaderboardViewHolder(View itemView) {
            super(itemView);
            score = itemView.findViewById(R.id.score);
            child_name = itemView.findViewById(R.id.child_name);
            plank = itemView.findViewById(R.id.plank);
            rankImage = itemView.findViewById(R.id.rankImage);
            childImage = itemView.findViewById(R.id.childImage);
            crown = itemView.findViewById(R.id.crown);
            rankText = itemView.findViewById(R.id.rankText);
            // Text sizes are fixed fractions of the screen width: on a 1000 px wide screen, score
            // and rank are 26 px and the name is 24 px.
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.6/100.0));
            child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.4/100.0));
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.6/100.0));

        }
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {

            // Only the first three positions get a crown; other rows keep whatever crown the
            // layout shows by default.
            switch (position)
            {
                case 0:
                    holder.crown.setImageResource(R.drawable.gold_crown);
                    break;

                case 1:
                    holder.crown.setImageResource(R.drawable.silver_crown);
                    break;

                case 2:
                    holder.crown.setImageResource(R.drawable.bronze_crown);
                    break;
            }

            // The score is joined directly to the localized points suffix, so a score of 120 shows
            // as 120 followed by that string.
            holder.score.setText(childDataArrayList.get(position).getChildScore()+context.getString(R.string.pts));
            holder.child_name.setText(childDataArrayList.get(position).getName());
            holder.rankText.setText(String.valueOf(childDataArrayList.get(position).getRank()));
            Picasso.get().load(childDataArrayList.get(position).getImage()).into(holder.childImage);

        // Equality works on rank values rather than list position, so a highlighted child can
        // appear anywhere in the list.
        if (rank.equals(childDataArrayList.get(position).getRank()))
        {
            holder.plank.setImageResource(R.drawable.red_plank);
            holder.score.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.leaderboard_list, parent, false);
        return new LeaderboardViewHolder(itemView);

    }

    /**
     * Returning the position gives every row a distinct view type, so RecyclerView never moves a
     * holder from one position to another.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return childDataArrayList.size();
    }

    /**
     * Item ids are the positions themselves, so an id stays tied to a position rather than to a
     * particular child.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
