/*
 * Shows a horizontal list of phonics level cards and sends each tap to the hosting level screen.
 * The constructor keeps the caller's category list, while onCreateViewHolder inflates a card and
 * the holder sizes it from the screen dimensions. onBindViewHolder then fills each card from its
 * Category: name, a background image loaded through Picasso, lock or tick state, and completed
 * count. It also wires the tap and press-scale listeners. The timer, tap, analytics and navigation
 * code all cast the context to PhonicsLevelActivity, so the adapter expects to be created with
 * that activity.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsLevelActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsSoundsTopicsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.catalog.Category;
import com.squareup.picasso.Callback;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    List<Category> learning_blocks;
    private PreferenceStore preferencesStorage;
    Context context;
    Animation shake;
    /**
     * refresh is set to true on the first bind when no first-run flag is stored; a false
     * shouldShake is what starts the periodic shake of the first card.
     */
    Boolean refresh, shouldShake;
    ViewPropertyAnimator animator;
    private FirebaseAnalytics mFirebaseAnalytics;
    String lock;



    public CategoryAdapter2(List<Category> learning_blocks, Context c, Boolean refresh, String lock, boolean shouldShake) {
        // The empty list is replaced right away, so the adapter holds the caller's list object
        // itself and later changes to it appear on the next bind.
        this.learning_blocks = new ArrayList<>();
        this.learning_blocks = learning_blocks;
        this.context = c;
        this.preferencesStorage = new PreferenceStore(context);
        this.refresh = refresh;
        this.lock = lock;
        this.shouldShake = shouldShake;
        // One Animation instance is loaded here and shared by every holder, since only the card at
        // position 0 ever plays it.
        shake = AnimationUtils.loadAnimation(context, R.anim.shaking_gift_box_animation);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        // Check if the URL has a scheme (http:// or https://)
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Add a default scheme (https://) if not present
            webpage = Uri.parse("https://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        context.startActivity(intent);
    }

    /**
     * Every bind sets the text, image, lock state and listeners again, because a recycled holder
     * still carries the values of the card it showed before.
     */
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.category_name.setText(learning_blocks.get(position).getDisplay_name().toUpperCase());

        // An empty stored value means the flag was never written; storing "No" makes this branch
        // run only on the very first bind across app runs.
        if (preferencesStorage.getStringData("FirstTimeLB").equalsIgnoreCase("")) {
            preferencesStorage.saveStringData("FirstTimeLB", "No");
            this.refresh = true;
        }

        // The first load skips Picasso's memory cache, and on failure a second load skips the
        // network cache; if that also fails the card background is left unchanged.
        Picasso.get().load(learning_blocks.get(position).getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {
                            // holder.img is an ImageView that is never attached to the layout; it
                            // only serves as Picasso's target so its drawable can be copied onto
                            // the card as a background.
                            holder.card_layout.setBackground(holder.img.getDrawable());
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(learning_blocks.get(position).getImage())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(holder.img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                            holder.card_layout.setBackground(holder.img.getDrawable());
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    }
                });

        // Only errors raised while scheduling the timer are caught and ignored here; the code
        // inside run executes later on the timer's own thread.
        try {
            if (!shouldShake) {
                // Cancelling the holder's previous timer keeps at most one timer per holder when a
                // recycled holder is bound again.
                if (holder.shakeTimer != null) holder.shakeTimer.cancel();
                final Timer timer = new Timer();
                holder.shakeTimer = timer;
                // The task first runs 8000 ms after binding and then every 10000 ms, so the shake
                // fires at about 8 s, 18 s, 28 s and so on.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer cancels itself once the activity is finishing or destroyed, so
                        // no animation is posted to a dead screen.
                        if (((PhonicsLevelActivity) context).isFinishing() || ((PhonicsLevelActivity) context).isDestroyed()) {
                            timer.cancel();
                            return;
                        }
                        ((PhonicsLevelActivity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                // Every bound holder runs a timer, but only the holder bound to
                                // position 0 actually starts the shake.
                                if (position == 0)
                                    holder.card_layout.startAnimation(shake);
                            }
                        });
                    }
                }, 8000, 10000);
            }
        } catch (Exception e) {
        }



        // Locked cards show the lock at full opacity and hide the count. Unlocked cards always
        // show a tick, which is dimmed or bright depending on completion.
        if (learning_blocks != null && learning_blocks.size() > position) {
            if (learning_blocks.get(position).isIs_locked()) {
                holder.lock.setImageResource(R.drawable.lock);
                holder.lock.setVisibility(View.VISIBLE);
                holder.completed_count.setVisibility(View.INVISIBLE);
                holder.lock.setAlpha(1f);
            } else {
                holder.lock.setImageResource(R.drawable.tick);
                holder.lock.setVisibility(View.VISIBLE);
                // Completion is stored as a string and compared with "true" regardless of case;
                // any other value dims the tick to 40% opacity.
                if (learning_blocks.size() > position && learning_blocks.get(position).getIs_completed().equalsIgnoreCase("true")) {
                    holder.lock.setAlpha(1f);
                } else {
                    holder.lock.setAlpha(0.4f);
                }
                // The count appears only when it is non-null and positive, so 3 shows "3" while 0
                // or null hides it. INVISIBLE still keeps its space in the layout.
                if (learning_blocks.size() > position && learning_blocks.get(position).getSection_completed_count() != null && learning_blocks.get(position).getSection_completed_count() > 0) {
                    holder.completed_count.setVisibility(View.VISIBLE);
                    holder.completed_count.setText(String.valueOf(learning_blocks.get(position).getSection_completed_count()));
                } else {
                    holder.completed_count.setVisibility(View.INVISIBLE);
                }
            }
        }

        // A tap stops the tap hint, plays the select sound, logs the tap to CleverTap and
        // Firebase, and then branches on payment, subcategory and lock state.
        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((PhonicsLevelActivity) context).stopTapHint();
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);

                // The global CATEGORY is set before any branch, so it changes even when the tap
                // only shows the payment toast.
                AppConstants.CATEGORY = (learning_blocks.get(position).getId());

                HashMap<String, Object> prop = new HashMap<>();
                prop.put("Type","Clicked");
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME,"First Sounds Level Screen");
                prop.put("Level Name",learning_blocks.get(position).getName());
                prop.put("Position",position );
                prop.put("isLock",String.valueOf(learning_blocks.get(position).isIs_locked()) );
                prop.put("isCompleted",learning_blocks.get(position).getIs_completed() );
                prop.put("paymentShow",learning_blocks.get(position).getPayment_show());
                prop.put("completionCount",learning_blocks.get(position).getSection_completed_count());
                CleverTapTracker.CleverTapEventTrack("FirstSounds: Level", prop, (PhonicsLevelActivity) context);

                Bundle bundle = new Bundle();
                bundle.putString("Type", "Clicked");
                bundle.putString(AppConstants.FireBase_SCREEN_NAME, "First Sounds Level Screen");
                bundle.putString("Level_Name", learning_blocks.get(position).getName());
                bundle.putInt("Position", position);
                bundle.putBoolean("isLock", learning_blocks.get(position).isIs_locked());
                bundle.putString("isCompleted", learning_blocks.get(position).getIs_completed());
                bundle.putBoolean("paymentShow", learning_blocks.get(position).getPayment_show());
                // putInt takes a primitive int, so a null count is left out of the Firebase bundle
                // rather than unboxed; the CleverTap map above stores it as it is.
                if (learning_blocks.get(position).getSection_completed_count() != null)
                    bundle.putInt("completionCount", learning_blocks.get(position).getSection_completed_count());
                mFirebaseAnalytics.logEvent("FirstSounds_Level", bundle);

                // payment_show is checked first and overrides both the subcategory and the lock
                // checks.
                if (learning_blocks.get(position).getPayment_show()) {
                    Toast.makeText(context, R.string.contact_general, Toast.LENGTH_LONG).show();
                } else {
                    // A card that is not a subcategory opens the topics screen without looking at
                    // its lock. Only subcategory cards show the "complete previous" dialog when
                    // locked, or are handed to the activity to load their sounds.
                    if (!learning_blocks.get(position).getIs_subcategory()) {
                        context.startActivity(new Intent(context, PhonicsSoundsTopicsActivity.class)
                                .putExtra("topics_ID", "")
                                .putExtra("category_name", learning_blocks.get(position).getName())
                                .putExtra("category_id", learning_blocks.get(position).getId())
                                .putExtra("level_name", "blank")
                                .putExtra("category_name_display", learning_blocks.get(position).getDisplay_name())
                                .putExtra("level_name_display", "")
                        );
                    } else {
                        if (learning_blocks.get(position).isIs_locked()) {
                            DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                        } else {
                            ((PhonicsLevelActivity) context).getPhonicsSounds(learning_blocks.get(position));
                        }
                    }
                }
            }
        });

        // Pressing a card shrinks it to 90%, and lifting or moving the finger restores full size.
        holder.card_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.catagory_card, viewGroup, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return learning_blocks.size();
    }

    /**
     * Holds the views of one card and the timer that drives its shake.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView category_name, completed_count;
        TextView card_detailsText;
        PercentRelativeLayout card_layout;
        ImageView lock, card_image;
        PercentRelativeLayout.LayoutParams layoutParams;
        Timer shakeTimer;
        /**
         * Created once per holder with the adapter's context and used only as the off-screen
         * Picasso target in onBindViewHolder.
         */
        ImageView img = new ImageView(context);

        public CategoryViewHolder(View view) {
            super(view);
            category_name = (TextView) view.findViewById(R.id.category_name);
            completed_count = (TextView) view.findViewById(R.id.completed_count);
            card_layout = (PercentRelativeLayout) view.findViewById(R.id.category_layout);
            // Card size comes from the stored screen size: on a 1000×600 screen the card is
            // 280×378 px, with a 20 px left margin and a 25 px top margin, both taken from the
            // width.
            layoutParams = new PercentRelativeLayout.LayoutParams(((int) ((float) AppConstants.SCREEN_WIDTH * 0.28f)),
                    ((int) ((float) AppConstants.SCREEN_HEIGHT * 0.63f)));
            layoutParams.setMargins(((int) ((float) AppConstants.SCREEN_WIDTH * 0.02f)),
                    ((int) ((float) AppConstants.SCREEN_WIDTH * 0.025f)), 0, 0);
            card_layout.setLayoutParams(layoutParams);

            lock = (ImageView) view.findViewById(R.id.lock);
            card_image = (ImageView) view.findViewById(R.id.card_image);

            // Name text is 2.3% of the screen width in pixels, for example 23 px on a 1000 px wide
            // screen.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.3 / 100.0));

        }
    }
}
