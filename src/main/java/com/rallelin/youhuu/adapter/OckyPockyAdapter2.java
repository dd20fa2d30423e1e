/*
 * Shows a list of ChildVideoStats as a train in a RecyclerView: position 0 is a type-1 holder with
 * the ockypoky image, tyres and rising bubbles, every later position divisible by 4 is a type-2
 * layout holder, and the rest are video bogeys whose thumbnail tap starts ExoPlayerActivity. Each
 * bind records its holder in holder_list at its adapter position, and the public tyre methods
 * index into that list to spin or set the tyres at given positions. Bubble sets are collected in
 * bubble_animations so cancel_bubble_animation can stop them, and setAnimationVariable raises a
 * flag that the type-1 holder's timer reads to launch a bubble. The Context must be an Activity,
 * because the holders cast it to read display metrics, attach the explosion field and post to the
 * UI thread.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.ViewHelper;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import tyrantgit.explosionfield.ExplosionField;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OckyPockyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter-owned copy of the data; it starts empty rather than null, so getItemCount works
     * before setData is called.
     */
    private List<ChildVideoStats> list;
    /**
     * position_pre is written by getItemViewType for positions divisible by 4; the bubble
     * coordinates hold the pointer's last screen location and stay 0 until the type-1 holder's
     * timer stores one.
     */
    private int position_pre,bubble_animation_x,bubble_animation_y;
    /**
     * Cast to Activity in every holder constructor and in bubble_animation, so it must be an
     * Activity context.
     */
    private Context context;
    /**
     * Most recently created bubble AnimatorSet; bubble_animation reassigns it on each call.
     */
    private Animator animation;
    private List<Animator> bubble_animations = new ArrayList<>();
    /**
     * is_rotation_on gates the tyre spin started when holders are built;
     * is_ockypocky_animation_complete is set by setAnimationVariable and cleared by the timer tick
     * that consumes it.
     */
    private boolean is_rotation_on=true,is_ockypocky_animation_complete=false;
    /**
     * Every tyre animation start writes here, so it refers only to the last ObjectAnimator
     * started.
     */
    private ObjectAnimator rotate;
    /**
     * Read by firstThreeBogeyTyreRotation and startTyreScrollOnDemand to reach holders by adapter
     * position.
     */
    private List<RecyclerView.ViewHolder> holder_list=new ArrayList<>();


    public OckyPockyAdapter2(Context context) {
        this.list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Stops the latest set and every recorded set, then empties the list so a later call does not
     * cancel the same sets again.
     */
    public void cancel_bubble_animation(){
        if(animation!=null)
            animation.cancel();
        for (Animator bubble : bubble_animations) {
            bubble.cancel();
        }
        bubble_animations.clear();
    }

    public void firstThreeBogeyTyreRotation() {
        // Spins at most the first three stored holders; with fewer stored, itr shrinks to the list
        // size, so two entries give two iterations and an empty list skips the loop.
        int itr = 3;
        if(holder_list.size()<3)
            itr= holder_list.size();
        if (itr != 0) {
            for (int i = 0; i < itr; i++) {
                // Null padding entries and type-2 holders fail both instanceof checks and are
                // skipped.
                if(holder_list.get(i) instanceof VideoViewHolder) {
                    // One full counter-clockwise turn in 670 ms, repeated twice, gives three turns
                    // over about 2 s; unlike the holders' own start, this direction ignores
                    // TYRE_REVERSE.
                    rotate = ObjectAnimator.ofFloat(((VideoViewHolder) holder_list.get(i)).tyre1, "rotation", 0, -360);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((VideoViewHolder) holder_list.get(i)).tyre2, "rotation", 0, -360);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }
                else if(holder_list.get(i) instanceof OckyViewHolder){
                    rotate = ObjectAnimator.ofFloat(((OckyViewHolder) holder_list.get(i)).tyre1, "rotation", 0, -360);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((OckyViewHolder) holder_list.get(i)).tyre2, "rotation", 0, -360);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps positions to view types: 0 is type 1, multiples of 4 are type 2, others type 0;
        // with ten items, positions 4 and 8 are type 2 and positions 1-3, 5-7 and 9 are videos.
        if (position == 0) {
            return 1;
        }else if(position == 4){
            position_pre = 4;
            return 2;
        }else if(position % 4 == 0){
            position_pre = position;
            return 2;
        }else if(position == list.size()){
            return 2;
        }else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Switches on the holder's type, which getItemViewType chose for this same position.
        switch (holder.getItemViewType()) {
            case 0:
                 VideoViewHolder videoHolder=(VideoViewHolder)holder;
                // Each bind stores the holder at its adapter position, padding holder_list with
                // nulls as needed, so indices line up with adapter positions in any bind order.
                ViewHelper.putAt(holder_list, position, holder);
                // Keeps video holders out of the recycle pool, so each holder_list entry keeps its
                // own views and the click listener's captured position stays tied to them.
                videoHolder.setIsRecyclable(false);
                    // Only an offline thumbnail path is loaded, as a File; the default thumbnail
                    // shows while loading and on error.
                    if (list.get(position).getThumbnail_offline_url() != null) {
                        Picasso.get().load(new File(list.get(position).getThumbnail_offline_url()))
                                .placeholder(R.drawable.default_thumbnail)
                                .error(R.drawable.default_thumbnail)
                                .into(videoHolder.imageview_thumbnail);
                    }
                    // Bogey image by position: odd and last gives last_bogey, even and last gives
                    // red_bogey_last, even and not last keeps the layout's image; with 6 items
                    // position 5 is odd and last, with 7 items position 6 is even and last.
                    if(position%2!=0){
                        // Odd positions use the green bogey
                        videoHolder.bogey.setImageResource(R.drawable.green_bogey);
                        if(position==list.size()-1){videoHolder.bogey.setImageResource(R.drawable.last_bogey);}
                    }else if (position==list.size()-1){videoHolder.bogey.setImageResource(R.drawable.red_bogey_last);}
                    // A null title leaves the text view's current text.
                    if (list.get(position).getTitle() != null) videoHolder.video_title.setText(list.get(position).getTitle());

                videoHolder.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SoundPlayer.playMusic(context,AppConstants.PLAY_BUTTON);
                        // The event records a 1-based position, so the item at position 2 is sent
                        // as "3".
                        HashMap<String,Object> event_details=new HashMap<>();
                        event_details.put(AppConstants.CLEVERTAP_SCREEN_NAME,"OckyPockyVideoTrain Screen");
                        event_details.put("Video Name",list.get(position).getTitle());
                        event_details.put("Category","Child PlayRoom");
                        event_details.put("Position", String.valueOf(position + 1));
                        CleverTapTracker.CleverTapEventTrack("Video Selected",event_details,(Activity)context);
                        // Passes the offline video path, server id, the item, this position and
                        // the whole list; the list is always an ArrayList, which is Serializable.
                        context.startActivity(new Intent(context,ExoPlayerActivity.class).putExtra("video_url", list.get(position).getDownload_offline_url()).putExtra("video_server_id", list.get(position).getVideo_id()).putExtra("video", (Serializable) list.get(position)).putExtra("position", position).putExtra("video_offline_list", (Serializable) list).putExtra("from","ockypoky_screen"));
                    }
                });
                    break;
            // Type-1 and type-2 holders only need recording in holder_list, since their views are
            // set up in their constructors.
            case 1:
                OckyViewHolder ockyHolder=(OckyViewHolder)holder;
                ViewHelper.putAt(holder_list, position, ockyHolder);
                break;
            case 2:
                OckyLayoutViewHolder ockyLayoutViewHolder = (OckyLayoutViewHolder) holder;
                ViewHelper.putAt(holder_list, position, ockyLayoutViewHolder);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Stays null for any type other than 0, 1 or 2, none of which getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch(viewType){
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_recycler_view_layout,parent,false);
                holder=new VideoViewHolder(v);
                break;
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ockypocky_recycler,parent,false);
                holder=new OckyViewHolder(view);
                break;
            case 2:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_recycler_ockypocky,parent,false);
                holder=new OckyLayoutViewHolder(view1);
                break;
        }

        return holder;
    }


    public void setData(List<ChildVideoStats> list) {
        // Copies the caller's list, so later changes to it do not reach the adapter until setData
        // runs again; notifyDataSetChanged then rebinds every position.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for one video bogey: thumbnail, title, bogey image, lock and two tyres, sized from
     * screen metrics when built.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_thumbnail, language_icon,tyre1,tyre2,bogey,lock;
        private TextView video_title;
        private  PercentRelativeLayout layout;

        public VideoViewHolder(View view) {
            super(view);
            bogey=view.findViewById(R.id.bogey);
            tyre1=view.findViewById(R.id.tyre1);
            tyre2=view.findViewById(R.id.tyre2);
            lock=view.findViewById(R.id.lock);
            video_title = view.findViewById(R.id.video_title);
            imageview_thumbnail = view.findViewById(R.id.imageview_thumbnail);
            layout = view.findViewById(R.id.layout);
            // Refreshes the shared AppConstants.SCREEN_WIDTH from the window's current display
            // before sizing; SCREEN_HEIGHT is read as already set.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH=displayMetrics.widthPixels;
            // Bogey box is 40% of screen width by 70% of SCREEN_HEIGHT, bottom-aligned with a 30%
            // top margin; a 1920 x 1080 screen gives 768 x 756 px with a 324 px margin.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*.4f),(int)(AppConstants.SCREEN_HEIGHT*.7f));
            layout.setGravity(Gravity.BOTTOM);
            params.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.3f),0,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            layout.setLayoutParams(params);
              // Tyres start turning as soon as the holder is created, before any bind.
              if(is_rotation_on) {
                  startTyreRotationAnimation(tyre1);
                  startTyreRotationAnimation(tyre2);
              }
            // Title text is 2% of screen width in pixels, so a 1920 px wide screen gives about 38
            // px.
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(AppConstants.SCREEN_WIDTH*2)/100);
        }

        private void startTyreRotationAnimation(View tyre) {
            // TYRE_REVERSE picks a clockwise 360 or counter-clockwise -360 turn; 670 ms with two
            // repeats gives three turns, and the animator is also stored in the adapter's rotate
            // field.
            int rotation = AppConstants.TYRE_REVERSE ? 360 : -360;
            rotate = ObjectAnimator.ofFloat(tyre, "rotation", 0, rotation);

            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }


    }

    /**
     * Holder for position 0: the ockypoky image, two tyres, a pointer view that marks where
     * bubbles rise, and the timed bubble launches.
     */
    private class OckyViewHolder extends RecyclerView.ViewHolder {
        private ImageView tyre1,tyre2,ocky,pointer;
        private  PercentRelativeLayout layout1;
        private ExplosionField mExplosionField;
        private RelativeLayout.LayoutParams param,param_pointer,param_f,param_f1,bubbleParams;

        public OckyViewHolder(View view) {
            super(view);
            ocky = view.findViewById(R.id.ockypoky_iv);
            tyre1=view.findViewById(R.id.tyre1);
            tyre2=view.findViewById(R.id.tyre2);
            layout1 = view.findViewById(R.id.layout1);
            // Attaches an explosion overlay to the Activity's window; bubble taps use it to burst
            // their view.
            mExplosionField = ExplosionField.attach2Window(((Activity)context));
            pointer=view.findViewById(R.id.pointer);
            // Square tablets get a shorter ockypoky image, 45% of width by 45% of SCREEN_HEIGHT
            // instead of 55%.
            if(AppConstants.IS_SQUARE_TAB) {
                param = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.45f), (int) (AppConstants.SCREEN_HEIGHT * 0.45f));
            }
            else{
                param = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.45f), (int) (AppConstants.SCREEN_HEIGHT * 0.55f));
            }
            // Pointer is a 1% x 1% marker placed 21% across and 39% down; the timer reads only its
            // screen location, as the bubble origin.
            param_pointer=new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.01f), (int) (AppConstants.SCREEN_HEIGHT *0.01f));
            param_pointer.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.21f),(int) (AppConstants.SCREEN_HEIGHT * 0.39f),0,0);
            pointer.setLayoutParams(param_pointer);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                // Both tyres are 11% x 12% of the screen, bottom-aligned, with left margins of 11%
                // and 24% of width, which is 211 and 460 px on a 1920 px screen.
                param_f = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.11f), (int) (AppConstants.SCREEN_HEIGHT * 0.12f));
                param_f1=new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.11f), (int) (AppConstants.SCREEN_HEIGHT * 0.12f));
                param_f.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.11f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
                param_f1.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.24f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
                param_f1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                param_f.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            tyre1.setLayoutParams(param_f);
            tyre2.setLayoutParams(param_f1);
            ocky.setLayoutParams(param);
            if(is_rotation_on) {
                startTyreRotationAnimation(tyre1);
                startTyreRotationAnimation(tyre2);
            }
          // Polls every 500 ms for 5 s after the holder is built; a setAnimationVariable call in
          // that window launches one bubble from the pointer on the next tick, and clearing the
          // flag means several calls before one tick still give a single bubble.
          new CountDownTimer(5000,500){
              @Override
              public void onTick(long millisUntilFinished) {
                  if(is_ockypocky_animation_complete){
                      int[] location = new int[2];
                      pointer.getLocationOnScreen(location);
                      // Bubbles start from the pointer's position on screen
                      bubble_animation_x = location[0];
                      bubble_animation_y = location[1];
                      bubble_animation(bubble_animation_x, bubble_animation_y);
                      is_ockypocky_animation_complete = false;
                  }

              }

              @Override
              public void onFinish() {

              }
          }.start();

            // Five more bubbles launch 4, 4.7, 5.5, 6.2 and 7 s after construction on the
            // constructing thread's looper, each from the coordinates stored when it runs, which
            // are 0, 0 if no tick has stored the pointer location yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            },4000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            },4700);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            },5500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            },6200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            },7000);

        }



        private void startTyreRotationAnimation(View tyre) {
            int rotation = AppConstants.TYRE_REVERSE ? 360 : -360;
            rotate = ObjectAnimator.ofFloat(tyre, "rotation", 0, rotation);

            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }


        /**
         * Adds one bubble image to layout1 and loops it forever: every 3 s it moves 270 px right
         * of x, rises from y to -150 and grows from 0.8 to 2.4 times its size, so x = 300 travels
         * to 570. The set is recorded for cancel_bubble_animation, and tapping the bubble bursts
         * it with a sound.
         */
        public void bubble_animation(int x, int y) {
            final ImageView imageView = new ImageView(context);
            imageView.setVisibility(View.INVISIBLE);
            // Bubble is square, 7% of screen width on both sides, so a 1920 px wide screen gives
            // about 134 px.
            bubbleParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.07f), (int) (AppConstants.SCREEN_WIDTH * 0.07f));
            bubbleParams.setMargins((int) (AppConstants.SCREEN_WIDTH * .25f), (int) (AppConstants.SCREEN_HEIGHT * 0.36f), 0, 0);
            imageView.setLayoutParams(bubbleParams);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.bubble);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs through runOnUiThread, as does the set's start below, so both happen on
                    // the UI thread whichever thread calls bubble_animation.
                    layout1.addView(imageView);
                }
            });
            ObjectAnimator animatorx = ObjectAnimator.ofFloat(imageView, "x", x, 270 + x).setDuration(3000);
            animatorx.setStartDelay(0);
            animatorx.setRepeatCount(ObjectAnimator.INFINITE);
            animatorx.setRepeatMode(ObjectAnimator.RESTART);
            animatorx.setInterpolator(new LinearInterpolator());
            animatorx.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each restart of the horizontal loop resets scale and alpha to 1 at once, so
                    // a bubble faded out during a cycle shows again at its next rise.
                    imageView.animate().setDuration(0).setStartDelay(0).scaleX(1).scaleY(1).alpha(1).start();
                }
            });
            // The end point is a fixed -150 rather than relative to y, so bubbles starting lower
            // travel further in the same 3 s and so move faster.
            ObjectAnimator animatory = ObjectAnimator.ofFloat(imageView, "y", y, -150).setDuration(3000);
            animatory.setRepeatCount(ObjectAnimator.INFINITE);
            animatory.setRepeatMode(ObjectAnimator.RESTART);
            animatory.setInterpolator(new LinearInterpolator());
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageView, "scaleX", .8f, 2.4f);
            animator3.setRepeatCount(ObjectAnimator.INFINITE);
            animator3.setRepeatMode(ObjectAnimator.RESTART);
            animator3.setDuration(3000);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageView, "scaleY", .8f, 2.4f);
            animator4.setRepeatCount(ObjectAnimator.INFINITE);
            animator4.setRepeatMode(ObjectAnimator.RESTART);
            animator4.setDuration(3000);
            // Every bubble's set is kept, so cancel_bubble_animation stops all of them.
            animation = new AnimatorSet();
            ((AnimatorSet) animation).playTogether(animatorx, animatory, animator3, animator4);
            bubble_animations.add(animation);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });
            // provide facility to burst on click
            imageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mExplosionField.explode(imageView);
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context,AppConstants.BURST);
                }
            });

        }


    }


    /**
     * Holder for type-2 positions: refreshes SCREEN_WIDTH as the video holder does, then sizes its
     * layout to 35% of screen width and full parent height with a 35% top margin.
     */
    private class OckyLayoutViewHolder extends RecyclerView.ViewHolder  {
        private  PercentRelativeLayout layout;
        private ImageView ocky;
        public OckyLayoutViewHolder(View view) {
            super(view);
            ocky = view.findViewById(R.id.ockypoky_iv);
            layout = view.findViewById(R.id.layout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH=displayMetrics.widthPixels;
          RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*.35f),ViewGroup.LayoutParams.MATCH_PARENT);
          layout.setGravity(Gravity.BOTTOM);
          params.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.35f),0,0);
          layout.setLayoutParams(params);
        }
    }

    /**
     * Sets, rather than animates, both tyres of each stored holder from first to last inclusive to
     * -velocity_y degrees, so velocity_y 45 gives a rotation of -45; null or type-2 entries match
     * neither check.
     */
    public void startTyreScrollOnDemand(float velocity_y, int first, int last){
        // A -1 for either bound skips the whole range.
        if(first>-1 && last>-1) {
                for (int i = first; i <=last; i++) {
                    // A position not yet bound may lie past holder_list's end; the exception is
                    // caught and only that position is skipped.
                    try {
                        if (holder_list.get(i) instanceof VideoViewHolder) {
                            ((VideoViewHolder) holder_list.get(i)).tyre1.setRotation(-velocity_y);
                            ((VideoViewHolder) holder_list.get(i)).tyre2.setRotation(-velocity_y);
                        } else if (holder_list.get(i) instanceof OckyViewHolder) {
                            ((OckyViewHolder) holder_list.get(i)).tyre1.setRotation(-velocity_y);
                            ((OckyViewHolder) holder_list.get(i)).tyre2.setRotation(-velocity_y);
                        }
                    }catch(IndexOutOfBoundsException e){

                    }
                }


        }
    }

    /**
     * Arms the flag that only the type-1 holder's timer reads, so it launches a bubble only if a
     * tick follows within that timer's 5 s.
     */
    public void setAnimationVariable(){
        is_ockypocky_animation_complete=true;
    }
}
