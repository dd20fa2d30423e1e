/*
 * Shows video categories as tall cards, each with a name, a background, an optional lock badge and
 * an optional icon, and routes a tap to the screen for that category. onBindViewHolder sets each
 * card's background, either from a downloaded image or from a built-in drawable chosen by the
 * category name. It then calls perform_click to attach the tap and touch handlers. Until the first
 * shake runs, each bind also starts a repeating timer on the holder that shakes the card. That
 * timer needs the context to be a CategorySelectionActivity.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.LullabySelectionActivity;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;
import app.category.VideoCategory;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * The constructor replaces this with the caller's list by reference, so later changes to that
     * list show up after a notify call.
     */
    List<VideoCategory> category_detail = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;



    Context context;
    /**
     * Shared by all rows. It stays true until the first shake animation runs on the UI thread;
     * after that, binds schedule no new timers, but timers already scheduled keep firing.
     */
    Boolean shakeOnce = true;
    Animation shake;
    public CategoryAdapter(List<VideoCategory> categoryListData, Context context) {
        category_detail=categoryListData;
        this.context=context;
        // A single Animation instance, loaded once and started on every card that shakes.
        shake = AnimationUtils.loadAnimation(context, R.anim.shaking_gift_box_animation);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);


    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView category_name;
        /**
         * Never added to the card. It only receives the Picasso download, and its drawable then
         * becomes the card's background.
         */
        ImageView img=new ImageView(context);
        ImageView imageView,lock,tv_icon;
        PercentRelativeLayout card_layout;
        PercentRelativeLayout.LayoutParams layoutParams;
        /**
         * The holder's current shake timer, kept so that a rebind can cancel it before it
         * schedules another.
         */
        Timer shakeTimer;
        public CategoryViewHolder(View view)
        {
            super(view);
            category_name=(TextView) view.findViewById(R.id.category_name);
            imageView=(ImageView)view.findViewById(R.id.imageView);
            card_layout=(PercentRelativeLayout)view.findViewById(R.id.category_layout);
            lock=view.findViewById(R.id.lock);
            tv_icon=view.findViewById(R.id.tv_icon);
            // Size comes from screen fractions. On a 1920×1080 screen the card is 537 px wide and
            // 680 px tall, with a 38 px left margin.
            layoutParams=new PercentRelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH* .28f),(int)(AppConstants.SCREEN_HEIGHT*.63f));

            layoutParams.setMargins((int)(AppConstants.SCREEN_WIDTH*.02f),0,0,0);
            card_layout.setLayoutParams(layoutParams);
            // The text is 2.8% of the screen width in pixels, for example 53.76 px on a 1920 px
            // wide screen.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*2.8/100));

        }

    }

    /**
     * Replaces the card's click and touch listeners with ones bound to the given position.
     * onBindViewHolder always passes false for performClick.
     */
    public void perform_click(RecyclerView.ViewHolder holder, int position, boolean performClick){
        final int pp= position;
        // performClick runs before the listeners below are attached, so it fires whichever
        // listener the card already holds from an earlier call.
        if(performClick){
            ((CategoryViewHolder)holder).card_layout.performClick();
        }
        ((CategoryViewHolder)holder).card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the tapped category's name in a global, then reports the tap to CleverTap
                // and Firebase before navigating. The context must be an Activity for the
                // CleverTap call.
                AppConstants.SUB_CATEGORY=category_detail.get(pp).getName();
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Video Category");
                prop.put("Name",category_detail.get(pp).getDisplay_name());
                prop.put("isLock",category_detail.get(pp).getIs_locked());
                CleverTapTracker.CleverTapEventTrack("Video Category", prop, (Activity) context);
                Bundle bundle = new Bundle();
                bundle.putString("Screen", "Video Category");
                bundle.putString("Name",category_detail.get(pp).getDisplay_name());
                bundle.putString("isLock",String.valueOf(category_detail.get(pp).getIs_locked()));
                mFirebaseAnalytics.logEvent("Video_Category", bundle);
                // Locked categories always go to the offers screen. Unlocked ones are routed by
                // name, ignoring case: "Assignments" passes the school video list held statically
                // on CategorySelectionActivity, and "Parent_lullabies" opens the lullaby picker.
                if(!category_detail.get(pp).getIs_locked()) {
                    if(category_detail.get(pp).getName().equalsIgnoreCase("Assignments")){
                        context.startActivity(new Intent(context,OckypokyVideoTrainActivity.class).putExtra("name","Assignments").putExtra("assignment_list",CategorySelectionActivity.schoolVideoListPojo));
                    }
                    else if(category_detail.get(pp).getName().equalsIgnoreCase("Parent_lullabies")){
                        context.startActivity(new Intent(context, LullabySelectionActivity.class).putExtra("from","category"));
                    }
                    else {
                        // Clears the global suggested words before opening the general video train
                        // screen.
                        AppConstants.SUGGESTED_WORDS = "";
                        context.startActivity(new Intent(context, OckypokyVideoTrainActivity.class));
                    }
                }
                else {
                    context.startActivity(new Intent(context,OffersActivity.class).putExtra("screen","Video Player Screen").putExtra("offerprice","video199"));


                }
            }
        });
        ((CategoryViewHolder)holder).card_layout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Shrinks the card to 90% while pressed and restores it on up or move. Returning
                // false leaves the event unconsumed, so the click listener still fires.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setScaleX(.9F);
                    view.setScaleY(.9F);
                }else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    view.setScaleX(1F);
                    view.setScaleY(1F);

                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility, RecyclerView")
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // Each field is set on every bind because holders are recycled and keep the state of their
        // previous row.
        holder.category_name.setText(category_detail.get(position).getDisplay_name());
        // The icon shows only when the category has a non-null fw_card.
        if(category_detail.get(position).getFw_card()==null){
            holder.tv_icon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.tv_icon.setVisibility(View.VISIBLE);
        }

        // A category image URL takes precedence over every name-based background below.
        if(category_detail.get(position).getCategory_image()!=null)
        {
            // NO_CACHE skips reading the cached copy. The card background and the lock badge
            // change only in onSuccess, so until then the card keeps whatever it had before.
            Picasso.get().load(category_detail.get(position).getCategory_image()).placeholder(R.drawable.progress_image).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img, new Callback() {
                @Override
                public void onSuccess() {
                    holder.card_layout.setBackground(holder.img.getDrawable());
                    // The badge is hidden first, then shown with the lock drawable for locked
                    // categories or removed from layout otherwise.
                    holder.lock.setVisibility(View.INVISIBLE);
                    if(category_detail.get(position).getIs_locked()){
                        holder.lock.setImageResource(R.drawable.lock);
                        holder.lock.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.lock.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onError(Exception e) {

                }
            });


        }
        else if(category_detail.get(position).getName().equalsIgnoreCase("learnfromvideos")) {
            // Built-in backgrounds are matched by name, ignoring case. A name with no image that
            // matches none of these branches keeps the background and lock of the holder's
            // previous row.
            holder.card_layout.setBackground(context.getResources().getDrawable(R.drawable.intereact_and_learn));
            holder.lock.setVisibility(View.GONE);
        }

        else if(category_detail.get(position).getName().equalsIgnoreCase("Rhythm")){
            holder.card_layout.setBackground(context.getResources().getDrawable(R.drawable.rhythm_category_image));
            if(category_detail.get(position).getIs_locked()){
                holder.lock.setImageResource(R.drawable.lock);
                holder.lock.setVisibility(View.VISIBLE);
            }
            else {
                holder.lock.setVisibility(View.GONE);

            }
        }
        else if(category_detail.get(position).getName().equalsIgnoreCase("Story")){
            holder.card_layout.setBackground(context.getResources().getDrawable(R.drawable.story_category_image));
            if(category_detail.get(position).getIs_locked()){
                holder.lock.setImageResource(R.drawable.lock);
                holder.lock.setVisibility(View.VISIBLE);
            }
            else {
                holder.lock.setVisibility(View.GONE);

            }
        }
        else if(category_detail.get(position).getName().equalsIgnoreCase("Activity")){
            holder.card_layout.setBackground(context.getResources().getDrawable(R.drawable.activities_category_image));
            if(category_detail.get(position).getIs_locked()){
                holder.lock.setImageResource(R.drawable.lock);
                holder.lock.setVisibility(View.VISIBLE);
            }
            else {
                holder.lock.setVisibility(View.GONE);

            }
        }
        else if(category_detail.get(position).getName().equalsIgnoreCase("Assignments")){
            // Assignments reuses the activities image and never shows a lock, whatever its
            // is_locked value.
            holder.card_layout.setBackground(context.getResources().getDrawable(R.drawable.activities_category_image));
            holder.lock.setVisibility(View.GONE);
        }
        if(shakeOnce){

            // Shake the card after 8 s and then every 10 s on the UI thread
            try {
                // Cancelling the holder's earlier timer leaves at most one timer per holder from
                // this adapter.
                if(holder.shakeTimer!=null){
                    holder.shakeTimer.cancel();
                }
                final Timer myTimer = new Timer();
                holder.shakeTimer=myTimer;
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. When the activity is finishing or destroyed,
                        // the timer stops itself and never touches the view.
                        if(((Activity)context).isFinishing() || ((Activity)context).isDestroyed()){
                            myTimer.cancel();
                            return;
                        }
                        ((CategorySelectionActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Sets the shared flag on the first shake, so rows bound
                                // afterwards start no timer.
                                holder.card_layout.startAnimation(shake);
                                shakeOnce = false;
                            }
                        });
                    }

                }, 8000, 10000);
            } catch (Exception e) {

            }

        }

        // Rebinding reattaches the listeners with this row's position and never triggers a click.
        perform_click(holder,position,false);

    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemlayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.catagory_card, parent, false);
        return new CategoryViewHolder(itemlayout);
    }



    @Override
    public int getItemCount() {
        return category_detail.size();
    }
}
