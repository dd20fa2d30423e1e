/*
 * Fills a grid-style list of gift tiles, where the first numOfGames positions are built-in
 * mini-games drawn from local drawables and later positions are gifts whose images load over the
 * network with a count badge. The constructor pads the list in place with placeholder entries up
 * to a multiple of three, and onBindViewHolder hides those placeholders. Taps do nothing until
 * setClickable(true) is called. After that, a tapped game opens its activity if its unlock flag in
 * PreferenceStore is set, and a tapped gift is handed to the GiftClickListener.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Games.baloonnormal.BaloonPopActivity;
import com.rallelin.youhuu.view.activity.Games.hidenseek.HideNSeekActivity;
import com.rallelin.youhuu.view.activity.Games.whackamole.WhackGameActivity;

import java.util.List;

import app.gifts.ChildGift;
import com.rallelin.youhuu.interfaces.GiftClickListener;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    Context context;
    List<ChildGift> giftsList;
    private GiftClickListener giftInterface;
    /**
     * mLastClickTime is shared by every row, so the 500 ms tap guard applies across the whole
     * list, not per tile; timeLimit is set once in the constructor and passed to every game
     * launched.
     */
    private long mLastClickTime = 0, timeLimit;
    /**
     * Read once from the "noOfGames" preference in the constructor; positions below it are treated
     * as games in both binding and clicking.
     */
    private int numOfGames = 0;
    private PreferenceStore preferencesStorage;
    private boolean isClickable = false;

    public GiftAdapter(Context context, List<ChildGift> giftsList, GiftClickListener giftInterface) {
        this.context = context;
        this.giftsList = giftsList;
        this.giftInterface = giftInterface;
        preferencesStorage = new PreferenceStore(context);
        this.numOfGames = preferencesStorage.getIntData("noOfGames");
        // 60 seconds expressed in milliseconds, 1000 × 60 = 60000, sent as the "time-limit" extra.
        timeLimit = 1000L * 60;
        // One placeholder instance is reused for every padding slot, so the list may hold the same
        // object twice.
        ChildGift fakeGift = new ChildGift();
        fakeGift.setFakeGift(true);
        // Pad the list with fake gifts so the last row is full
        if (giftsList.size() % 3 == 1) {
            // This changes the passed-in list itself: a size of 7 (7 % 3 = 1) gets two entries to
            // reach 9, a size of 8 gets one, and sizes of 0, 3 or 6 stay unchanged.
            giftsList.add(giftsList.size(), fakeGift);
            giftsList.add(giftsList.size(), fakeGift);
        } else if (giftsList.size() % 3 == 2) {
            giftsList.add(giftsList.size(), fakeGift);
        }
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Game tiles use a local drawable and no count; cancelling any pending Picasso request
        // first keeps an earlier network load on a recycled holder from replacing this image.
        if (position < numOfGames) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setPadding(0, 0, 0, 0);
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageResource(giftsList.get(position).getimageDrawable());
            holder.toy_count.setVisibility(View.INVISIBLE);
        } else {
            // Placeholder tiles are GONE, so they show nothing and their icon cannot receive the
            // tap handled below.
            if (giftsList.get(position).isFakeGift()) {
                holder.icon.setVisibility(View.GONE);
                holder.toy_count.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // Gift images get 40 px top padding; the game branch resets padding to zero
                // because holders are recycled between both kinds of tile.
                holder.icon.setPadding(0, 40, 0, 0);
                holder.toy_count.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(giftsList.get(position).getImage())
                        .placeholder(R.drawable.progress_image)
                        .error(R.drawable.ocky_pocky_bubble_without_logo)
                        .into(holder.icon);
                holder.toy_count.setText(String.valueOf(giftsList.get(position).getGiftCount()));
            }
        }


        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setClickable(true); a second tap within 500 ms of the
                // last accepted one, on any tile, is dropped.
                if (isClickable) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                    // position is the value captured when this listener was bound. Game names are
                    // matched case-insensitively, and a name other than the three known ones does
                    // nothing beyond the sound.
                    if (position < numOfGames) {
                        if (giftsList.get(position).getName().equalsIgnoreCase("whack")) {
                            if (preferencesStorage.getBooleanData("isWhackGame")) {
                                context.startActivity(new Intent(context, WhackGameActivity.class)
                                        .putExtra("time-limit", timeLimit)
                                        .putExtra("screen", "toyroom"));
                            } else {
                                Toast.makeText(context, "Mole hunt is locked. Complete more books to unlock", Toast.LENGTH_SHORT).show();
                            }
                        } else if (giftsList.get(position).getName().equalsIgnoreCase("bubble")) {
                            if (preferencesStorage.getBooleanData("isBubbleGame")) {
                                context.startActivity(new Intent(context, BaloonPopActivity.class)
                                        .putExtra("time-limit", timeLimit)
                                        .putExtra("screen", "toyroom"));
                            } else {
                                Toast.makeText(context, "Bubble Burst is locked. Complete more books to unlock", Toast.LENGTH_SHORT).show();
                            }
                        } else if (giftsList.get(position).getName().equalsIgnoreCase("hidenseek")) {
                            if (preferencesStorage.getBooleanData("isHideNSeekGame")) {
                                context.startActivity(new Intent(context, HideNSeekActivity.class)
                                        .putExtra("time-limit", timeLimit)
                                        .putExtra("screen", "toyroom"));
                            } else {
                                Toast.makeText(context, "Hide & Seek is locked. Complete more books to unlock", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Non-game tiles pass the tapped view plus the gift's image, gif URL and
                        // name to the listener.
                        giftInterface.toyClicked(holder.icon, giftsList.get(position).getImage(),
                                giftsList.get(position).getGif_url(), giftsList.get(position).getName());
                    }
                }
            }
        });
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toy_recycler_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return giftsList.size();
    }

    /**
     * Gates all tile taps; the flag starts false.
     */
    public void setClickable(boolean b) {
        this.isClickable = b;
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, shelf, circular_board;
        TextView toy_count;
        ConstraintLayout card_layout;
        ConstraintLayout.LayoutParams layoutParams;

        public GiftViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            shelf = view.findViewById(R.id.shelf);
            circular_board = view.findViewById(R.id.circular_board);
            toy_count = view.findViewById(R.id.toy_count);

            card_layout = view.findViewById(R.id.card_layout);
            // Each card is full width and 39.5% of screen height, e.g. a 1080 px tall screen gives
            // (int)(1080 × 0.395) = 426 px, with a bottom margin of 1% of screen width.
            layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    (int) (AppConstants.SCREEN_HEIGHT * 0.395f)
            );
            layoutParams.setMargins(0, 0, 0, (int) (AppConstants.SCREEN_WIDTH * 0.01f));
            card_layout.setLayoutParams(layoutParams);
        }
    }
}
