/*
 * Shows a list of Category items as image cards in a RecyclerView and turns a tap on a card into a
 * learning-block choice for the hosting ChildLearningBlocksActivity. Each bind sets the card text,
 * loads the card image with Picasso and copies it into the card background, and may add a lock
 * icon when the stored age group is "Toddler". A click plays a select sound, logs analytics for
 * known block names, writes the choice into the static fields VOICE_LEARNING_BLOCK and
 * LB_DISP_NAME, and then either asks the activity for sub-categories or shows a locked message.
 * The context is cast to ChildLearningBlocksActivity in the click handler and the timer, so the
 * adapter only works inside that activity.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Category;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.rallelin.youhuu.util.AppConstants.CLEVERTAP_SCREEN_NAME;
import static com.rallelin.youhuu.util.AppConstants.LB_DISP_NAME;
import static com.rallelin.youhuu.util.AppConstants.SELECT_BUTTON;
import static com.rallelin.youhuu.util.AppConstants.VOICE_LEARNING_BLOCK;

public class CategoryAdapter3 extends RecyclerView.Adapter<CategoryAdapter3.CategoryViewHolder> {

    /**
     * Backing list; getItemCount returns its size, and every position passed to the bind and click
     * code indexes into it.
     */
    List<Category> learning_blocks = new ArrayList<>();
    Context context;
    /**
     * Holds the animator from the latest animateItem call, so the end listener can chain the
     * reverse scale on the same view.
     */
    ViewPropertyAnimator animator;
    private PreferenceStore preferencesStorage;
    /**
     * Set to true on the first bind that finds the "FirstTimeLB" preference empty.
     */
    Boolean refresh;
    /**
     * Text spoken by MusicPlayer.sayQuestion when a toddler taps a locked block; when null the
     * speech is skipped but the dialog still appears.
     */
    String lock;

    /**
     * The repeating shake timer is scheduled only when this is false.
     */
    Boolean shouldShake ;
    /**
     * Loaded once in the constructor and shared by every holder's shake.
     */
    Animation shake;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The context must be a ChildLearningBlocksActivity, because the click handler and the shake
     * timer cast it to that type.
     */
    public CategoryAdapter3(List<Category> learning_blocks, Context context, Boolean refresh, String lock, boolean shouldShake) {
        this.learning_blocks = learning_blocks;
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
        this.refresh=refresh;
        this.lock=lock;

        this.shouldShake = shouldShake;
        shake = AnimationUtils.loadAnimation(context, R.anim.shaking_gift_box_animation);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }


    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.category_name.setText(learning_blocks.get(position).getDisplay_name().toUpperCase());


        // Saving "No" means only the first bind that sees an empty stored value sets refresh;
        // later binds skip this block.
        if(preferencesStorage.getStringData("FirstTimeLB").equalsIgnoreCase("")){
            preferencesStorage.saveStringData("FirstTimeLB","No");
            refresh = true;
        }

        // Both branches set visibility explicitly because holders are recycled; otherwise a card
        // could keep the detail views of its previous item.
        if (learning_blocks.get(position).getApi_time() == null){
            holder.card_image.setVisibility(View.INVISIBLE);
            holder.card_detailsText.setVisibility(View.INVISIBLE);
            holder.card_detailsText2.setVisibility(View.INVISIBLE);
        } else{
            holder.card_image.setVisibility(View.VISIBLE);
            holder.card_detailsText.setVisibility(View.VISIBLE);
            holder.card_detailsText2.setVisibility(View.VISIBLE);
            holder.card_detailsText.setText(learning_blocks.get(position).getApi_hint_count());
            holder.card_detailsText2.setText(learning_blocks.get(position).getApi_time());
        }


        // The lock is hidden on every bind and shown again only in a load-success callback, so a
        // recycled card does not keep a lock from its old item.
        holder.lock.setVisibility(View.GONE);
        // MemoryPolicy.NO_CACHE makes Picasso skip its memory cache, so the image is fetched again
        // on each bind.
        Picasso.get()
                .load(learning_blocks.get(position).getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {

                        // img is not part of the card layout, so the drawable it received is
                        // copied into the card background to become visible.
                        holder.card_layout.setBackground(holder.img.getDrawable());

                                   // For toddlers, only "Listen and Learn" and "Speak" get the
                                   // lock icon; the click handler also refuses every block outside
                                   // its allowed set.
                                   if(preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Toddler")){

                                       if(learning_blocks.get(position).getName().equalsIgnoreCase("Listen and Learn")){
                                           holder.lock.setImageResource(R.drawable.lock);
                                           holder.lock.setVisibility(View.VISIBLE);
                                       }else   if(learning_blocks.get(position).getName().equalsIgnoreCase("Speak")){
                                               holder.lock.setImageResource(R.drawable.lock);
                                               holder.lock.setVisibility(View.VISIBLE);
                                       }


                                   }

                    }

                    // The retry uses NetworkPolicy.NO_CACHE, which bypasses the HTTP and disk
                    // cache and goes to the network.
                    @Override
                    public void onError(Exception e) {
                        // Retry the load with a different cache policy
                        Picasso.get()
                                .load(learning_blocks.get(position).getImage())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(holder.img, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                        holder.card_layout.setBackground(holder.img.getDrawable());

                                        // Same toddler lock rule as the first success callback,
                                        // applied after a successful retry.
                                        if(preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Toddler")){

                                            if(learning_blocks.get(position).getName().equalsIgnoreCase("Listen and Learn")){
                                                holder.lock.setImageResource(R.drawable.lock);
                                                holder.lock.setVisibility(View.VISIBLE);
                                            }else   if(learning_blocks.get(position).getName().equalsIgnoreCase("Speak")){
                                                holder.lock.setImageResource(R.drawable.lock);
                                                holder.lock.setVisibility(View.VISIBLE);
                                            }


                                        }

                                    }

                                    // A second failure is ignored, so the card keeps whatever
                                    // background it had and the lock stays hidden.
                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });

                    }


                });

        try {
            // Periodically shake the first card
            if(!shouldShake) {
                // Cancels the timer from this holder's previous bind; otherwise each rebind would
                // stack another repeating timer on the same card.
                if (holder.shakeTimer != null) {
                    holder.shakeTimer.cancel();
                }
                // First tick after 8000 ms, then every 10000 ms; ticks run on the Timer's
                // background thread, so the animation is posted to the UI thread.
                final Timer timer = new Timer();
                holder.shakeTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Stops the timer once the activity is finishing or destroyed, so no UI
                        // work is posted after that.
                        if (((ChildLearningBlocksActivity) context).isFinishing() || ((ChildLearningBlocksActivity) context).isDestroyed()) {
                            timer.cancel();
                            return;
                        }


                        ((ChildLearningBlocksActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // position is captured at bind time, so only the holder bound to
                                // position 0 shakes; a holder bound to position 3 still ticks
                                // every 10 s but does nothing.
                                if(position==0){
                                    holder.card_layout.startAnimation(shake);
                                }

                            }
                        });
                    }
                }, 8000, 10000);
            }
        }catch (Exception e){

        }

        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping first keeps the select sound from overlapping any sound already
                // playing.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, SELECT_BUTTON);

                // Names are compared ignoring case. Each known name logs a CleverTap event and a
                // Firebase event, except "worksheet", which only sets the fields. "Identify and
                // Understand" and "Matching" both map to "Matching". An unknown name leaves the
                // static fields holding the earlier choice.
                if(learning_blocks.get(position).getName().equalsIgnoreCase("Listen and Learn")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                    CleverTapTracker.CleverTapEventTrack("LearningBlock : Listen and Learn", map,((ChildLearningBlocksActivity) context));
                    Bundle bundle = new Bundle();
                    bundle.putString("Screen_Name", "FW LearningBlock Screen");
                    mFirebaseAnalytics.logEvent("LearningBlock_Listen_Learn", bundle);

                    VOICE_LEARNING_BLOCK = "Listen and Learn";
                    LB_DISP_NAME =  learning_blocks.get(position).getDisplay_name();

                }else if(learning_blocks.get(position).getName().equalsIgnoreCase("Identify and Understand") ||  learning_blocks.get(position).getName().equalsIgnoreCase("Matching")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                    CleverTapTracker.CleverTapEventTrack("LearningBlock : Matching", map,((ChildLearningBlocksActivity) context));
                    Bundle bundle = new Bundle();
                    bundle.putString("Screen_Name", "FW LearningBlock Screen");
                    mFirebaseAnalytics.logEvent("LearningBlock_Matching", bundle);

                    VOICE_LEARNING_BLOCK = "Matching";
                    LB_DISP_NAME =  learning_blocks.get(position).getDisplay_name();

                }else if(learning_blocks.get(position).getName().equalsIgnoreCase("Speak")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                    CleverTapTracker.CleverTapEventTrack("LearningBlock : Speak", map,((ChildLearningBlocksActivity) context));
                    Bundle bundle = new Bundle();
                    bundle.putString("Screen_Name", "FW LearningBlock Screen");
                    mFirebaseAnalytics.logEvent("LearningBlock_Speak", bundle);

                    VOICE_LEARNING_BLOCK = "Speak";
                    LB_DISP_NAME =  learning_blocks.get(position).getDisplay_name();

                }else if(learning_blocks.get(position).getName().equalsIgnoreCase("Read")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(CLEVERTAP_SCREEN_NAME, "FW LearningBlock Screen");
                    CleverTapTracker.CleverTapEventTrack("LearningBlock : Read", map,((ChildLearningBlocksActivity) context));
                    Bundle bundle = new Bundle();
                    bundle.putString("Screen_Name", "FW LearningBlock Screen");
                    mFirebaseAnalytics.logEvent("LearningBlock_Read", bundle);

                    VOICE_LEARNING_BLOCK = "Read";
                    LB_DISP_NAME =  learning_blocks.get(position).getDisplay_name();

                }else if(learning_blocks.get(position).getName().equalsIgnoreCase("worksheet")){
                    VOICE_LEARNING_BLOCK = "worksheet";
                    LB_DISP_NAME =  learning_blocks.get(position).getDisplay_name();
                }

                // Toddlers may open only "Identify and Understand", "Read" and "Matching"; every
                // other name, including "worksheet", shows the locked message. Other age groups
                // open any block.
                if(preferencesStorage.getStringData("add_age_group").equalsIgnoreCase("Toddler") ) {

                    // Toddlers may only open these blocks; the others are locked
                    if ((learning_blocks.get(position).getName().equalsIgnoreCase("Identify and Understand") ||  learning_blocks.get(position).getName().equalsIgnoreCase("Read") ||  learning_blocks.get(position).getName().equalsIgnoreCase("Matching"))){
                        ((ChildLearningBlocksActivity) context).getSubCategories(learning_blocks.get(position).getId(), learning_blocks.get(position).getName());
                }else {
                        // The dialog is shown whether or not lock is null; only the speech depends
                        // on it.
                        if(lock!=null){
                            MusicPlayer .sayQuestion(lock);
                        } DialogHelper.showMessage(context, context.getString(R.string.unlock_when_old),false);

                    }

                } else {
                    ((ChildLearningBlocksActivity) context).getSubCategories(learning_blocks.get(position).getId(),learning_blocks.get(position).getName());
                }

            }
        });

        // Shrinks the card to 90% on press and restores it on release or move. Returning false
        // lets the click listener still receive the event.
        holder.card_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    v.setScaleX((float)0.90);
                    v.setScaleY((float)0.90);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    v.setScaleX((float)1.00);
                    v.setScaleY((float)1.00);
                }
                return false;
            }

        });
    }
    /**
     * Saturation 0 turns the background grey and alpha 128 makes it about half transparent; the
     * layout must already have a background drawable.
     */
    private void setLocked(PercentRelativeLayout layout) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        layout.getBackground().setColorFilter(filter);
        layout.getBackground().setAlpha(128);
    }

    /**
     * Shrinks the view by 0.06 over 200 ms, then scales it back by the same amount, for example
     * from 1.0 to 0.94 and back to 1.0. Clearing the listener on the return leg keeps
     * onAnimationEnd from firing again and looping.
     */
    public void animateItem(PercentRelativeLayout vh) {
        animator = vh.animate();
        animator.setDuration(200);
        animator.scaleXBy(-0.06F).scaleYBy(-0.06F).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CategoryAdapter3.this.animator.scaleXBy(0.06F).scaleYBy(0.06F)
                        .setListener(null)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

            }
        });

    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catagory_card, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView category_name, card_detailsText, card_detailsText2;
        PercentRelativeLayout card_layout;
        /**
         * img is created here rather than found in the layout and serves only as the Picasso
         * target whose drawable becomes the card background.
         */
        ImageView img = new ImageView(context), card_image, lock;
        PercentRelativeLayout.LayoutParams layoutParams;
        /**
         * Kept per holder so the next bind can cancel the timer it started earlier.
         */
        Timer shakeTimer;

        public CategoryViewHolder(View v) {
            super(v);
            category_name = v.findViewById(R.id.category_name);
            card_detailsText = v.findViewById(R.id.card_detailsText);
            card_detailsText2 = v.findViewById(R.id.card_detailsText2);
            card_layout = v.findViewById(R.id.category_layout);
            // The card is 28% of the screen width by 63% of the screen height, with left and top
            // margins taken from the width. With a width of 2000 and a height of 1000 this gives
            // 560 by 630 px, a left margin of 40 and a top margin of 50.
            layoutParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.28f), (int) (AppConstants.SCREEN_HEIGHT * 0.63f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.02f),
                    (int) (AppConstants.SCREEN_WIDTH * 0.025f), 0, 0);
            card_layout.setLayoutParams(layoutParams);
            lock = v.findViewById(R.id.lock);
            card_image = v.findViewById(R.id.card_image);

            // Text sizes are in pixels at 2.3%, 2.2% and 1.5% of the screen width; a width of 2000
            // gives 46, 44 and 30 px.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.3 / 100));
            card_detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.2 / 100));
            card_detailsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 1.5 / 100));
        }
    }

    @Override
    public int getItemCount() {
        return learning_blocks.size();
    }

}
