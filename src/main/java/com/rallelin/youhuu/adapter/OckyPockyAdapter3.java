/*
 * Shows a list of VideoItem objects as a train in a RecyclerView. Adapter position 0 holds an
 * animated character car, every fourth position from 4 holds an image car, and each other position
 * holds a video car whose video index is derived from its position. Every bound holder is stored
 * by position in holder_list, which the public tyre methods use to spin or turn the wheels of cars
 * already bound. Tapping a non-YouTube video car opens a downloaded copy in ExoPlayerActivity when
 * a matching ChildVideoStats row exists; otherwise it opens SproutVideoPlayerActivity if the
 * connection check passes. The character car schedules rising bubbles, which start from the
 * pointer only if setAnimationVariable is called within five seconds of that holder's creation.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.YoutubeUtils;
import com.rallelin.youhuu.util.ViewHelper;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import app.schoolvideo.VideoItem;
import tyrantgit.explosionfield.ExplosionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The context passed in must be an Activity: the holders and the click handler cast it to read
 * display metrics, attach the explosion overlay, post to the UI thread and send tracking events.
 */
public class OckyPockyAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Video list shared with the player activities, which receive it whole as the next-video list.
     */
    private List<VideoItem> list;
    private Context context;
    /**
     * Holds only the most recently started tyre animator; each new tyre animation overwrites it.
     */
    private ObjectAnimator rotate;
    /**
     * The most recently created bubble AnimatorSet; every set is also kept in bubble_animations.
     */
    private Animator animation;
    /**
     * Set by setAnimationVariable and read and reset by the character holder's countdown timer,
     * which then starts one bubble at the pointer.
     */
    private boolean is_ockypocky_animation_complete = false;
    /**
     * Screen coordinates of the pointer captured by the timer; they stay 0 until the first
     * capture, so bubbles started before it begin at (0, 0).
     */
    private int bubble_animation_x, bubble_animation_y;
    /**
     * Number of videos; getItemCount derives the number of cars from it.
     */
    private int main_total_size = 0;
    /**
     * Index of the last video, compared with each car's video index to choose the end-of-train
     * image.
     */
    private int total_size;
    /**
     * Holders indexed by adapter position; entries for positions not bound yet are null.
     */
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<>();
    private boolean isJoin = false;
    /**
     * Starts at 1 for the slot at position 0 and grows by one for each image car bound.
     */
    private int joinCount = 1;
    /**
     * Set true in the constructor; the holders start their tyre animations only while it is true.
     */
    private boolean is_rotation_on;
    private int position_pre;
    /**
     * Every bubble set created, so cancel_bubble_animation can stop all of them.
     */
    private List<Animator> bubble_animations = new ArrayList<>();



    /**
     * Example: 10 videos give main_total_size 10 and total_size 9. An empty list gives 0 and -1;
     * only position 0 is then shown, so no video car is bound.
     */
    public OckyPockyAdapter3(List<VideoItem> list, Context context) {
        this.list = list;
        this.context = context;
        main_total_size = list.size();
        total_size = list.size()-1;   // total_size-1 bcoz indexing starts from '0'
        is_rotation_on = true;
    }



    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * holder_list is not cleared here, so its entry for a recycled holder stays until another
     * holder is bound at that position.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    /*
    Type 1 at the first position, type 2 at position 4 and at every 4th position after it, type 0 otherwise.
     */
    @Override
    public int getItemViewType(int position) {

        // position_pre keeps the last position that got type 2. Every multiple of 4 is type 2,
        // whatever order the positions are asked for in.
        if (position == 0) return 1;

        if (position == 4){
            position_pre = 4;
            return 2;
        }
        if (position % 4 == 0){
            position_pre = position;
            return 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra car is added for position 0, plus one image car for each three videos.
        // Example: 6 videos give 6 + 2 + 1 = 9 cars; positions 4 and 8 are image cars and 1, 2, 3,
        // 5, 6, 7 carry videos 0 to 5. With 3 videos there are 4 cars and no image car.
        if (main_total_size < 4){
            return main_total_size+1;
        }
        else return main_total_size+main_total_size/3+1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0, 1 or 2, so one of the cases below always sets the
        // holder.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case 0: //video bogey
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.video_list_recycler_view_layout, parent, false);
                holder = new BogeyViewHolder(view);
                break;
            case 1: //ockypocky animation at first position
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.ockypocky_recycler, parent, false);
                holder = new OckyAnimationViewHolder(view);
                break;
            case 2: //ockypocky image at position 4 and every 4th position after it
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.video_list_recycler_ockypocky, parent, false);
                holder = new OckyItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding updates adapter state (isJoin, joinCount, holder_list). The video index
        // worked out below depends on the position alone.
        switch (holder.getItemViewType()){
            case 0: //video bogey
                BogeyViewHolder viewholder1 = (BogeyViewHolder) holder;
                // holder_list is indexed by adapter position, so the tyre methods below can look
                // holders up by position. ViewHelper.putAt fills gaps with null and replaces the entry.
                ViewHelper.putAt(holder_list, position, viewholder1);

                //list index: the ocky items placed before this position are not part of the video list
                // Example: positions 1 to 3 map to videos 0 to 2. The ocky image at 4 is
                // skipped, so position 5 maps to video 3. After the next ocky at 8, position 9
                // maps to video 6.
                int tempo = position - 1 - position/4;

                // Logs the adapter position and the derived video index at error level on every
                // bind of a video car.
                Log.e("asd1",String.valueOf(position));
                Log.e("asd2",String.valueOf(tempo));

                //green bogeys at odd positions, special images for the last bogey
                if (position%2 != 0) {
                    // Example: with 3 videos, total_size is 2; position 3 gives tempo 3 - 1 - 0 =
                    // 2, so that odd car gets the last green image.
                    viewholder1.bogey.setImageResource(R.drawable.green_bogey);
                    // total_size is the last video index, so it is compared against the video
                    // index tempo.
                    if (tempo == total_size){
                        viewholder1.bogey.setImageResource(R.drawable.last_bogey);
                    }
                }
                else {
                    // Even positions get back the image the layout gives, unless they hold the
                    // last video.
                    viewholder1.bogey.setImageDrawable(viewholder1.default_bogey);
                    // Example: with 5 videos, total_size is 4; position 6 gives tempo 6 - 1 - 1 =
                    // 4, so this even car gets the last red image.
                    if (tempo == total_size){
                        viewholder1.bogey.setImageResource(R.drawable.red_bogey_last);
                    }
                }

                //title
                if (list.get(tempo).getTitle() != null)
                    viewholder1.video_title.setText(list.get(tempo).getTitle());


                //is_youtube
                if (list.get(tempo).getIsYoutube() != null) {

                    // YouTube thumbnails come from img.youtube.com, using the id that YoutubeUtils
                    // extracts from the item URL; the default thumbnail shows while loading and on
                    // error.
                    if (list.get(tempo).getIsYoutube()){    //youtube

                        //thumbnail
                        Picasso.get()
                                .load("http://img.youtube.com/vi/" + YoutubeUtils.getYoutubeVideoId(list.get(tempo).getUrl()) + "/3.jpg")
                                .placeholder(R.drawable.default_thumbnail)
                                .error(R.drawable.default_thumbnail)
                                .into(viewholder1.imageview_thumbnail);

                        //click
                        viewholder1.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A YouTube car only plays the button sound on tap; no player is
                                // opened in this branch.
                                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                            }
                        });
                    }
                    else {//sprout
                        // Passing false only sets the poster and the click listener, with no click
                        // fired on bind.
                        perform_click(viewholder1,tempo,false);
                    }
                }

                // A null title or a null isYoutube flag leaves the text, thumbnail and click
                // listener as a previous bind of this reused holder set them.
                break;
            case 1: //ockypocky animation at first position
                OckyAnimationViewHolder viewholder2 = (OckyAnimationViewHolder) holder;
                // Stored at index 0, so firstThreeBogeyTyreRotation and startTyreScrollOnDemand
                // can find the character car by position.
                ViewHelper.putAt(holder_list, position, viewholder2);
                viewholder2.ocky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The sound already playing is stopped first, so repeated taps restart the
                        // click sound instead of layering it.
                        SoundPlayer.stopMusic();
                        SoundPlayer.playMusic(context,AppConstants.OCKYPOKY_CLICK);

                    }
                });

                break;
            case 2: //ockypocky image at position 4 and every 4th position after it
                OckyItemViewHolder viewholder3 = (OckyItemViewHolder) holder;
                ViewHelper.putAt(holder_list, position, viewholder3);

                // isJoin marks that an ocky image has been bound. joinCount counts
                // the slot at position 0 plus every ocky image bound so far.
                isJoin = true;
                joinCount++;

                break;
        }
    }

    /**
     * position here is the video index into list, not an adapter position; the bind code passes
     * tempo. It sets the thumbnail, optionally fires a click, then installs the listener that
     * opens a player.
     */
    public void perform_click(RecyclerView.ViewHolder holder, int position, boolean is_perform_click){

        //poster
        if (list.get(position).getPoster() != null && !list.get(position).getPoster().equals("")){
            // A null or empty poster string shows the default thumbnail instead of a Picasso load.
            Picasso.get()
                    .load(list.get(position).getPoster())
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(((BogeyViewHolder)holder).imageview_thumbnail);
        }
        else {
            ((BogeyViewHolder)holder).imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
        }

        // The click fires before the new listener below is attached, so it reaches whatever
        // listener this view already had, if any.
        if (is_perform_click)
            ((BogeyViewHolder)holder).imageview_thumbnail.performClick();


        //click
        ((BogeyViewHolder)holder).imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);

                //CLEVERTAP --- VIDEO SELECTED
                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                prodViewedAction.put(AppConstants.CLEVERTAP_SCREEN_NAME, "OckyPockyVideoTrain Screen");
                prodViewedAction.put("Video Name", list.get(position).getTitle());
                prodViewedAction.put("Video Length", list.get(position).getLength());
                prodViewedAction.put("Category", "Child PlayRoom");
                // Sent one-based: video index 0 is reported as "1".
                prodViewedAction.put("Position", "" + (position+1));
                prodViewedAction.put("Video Language", list.get(position).getLanguage());
                prodViewedAction.put("Video Category", AppConstants.SUB_CATEGORY);
                // Send the event to CleverTap
                CleverTapTracker.CleverTapEventTrack("Video Selected", prodViewedAction,(Activity)context);


                //Play offline if downloaded
                boolean is_this_video_downloaded = false;
                // Reads every ChildVideoStats row whose is_downloaded column equals "True", on
                // each tap, then scans them for this video's id.
                List<ChildVideoStats> offlineVideos = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);

                if (offlineVideos != null && offlineVideos.size()>0){

                    for (ChildVideoStats stats : offlineVideos){
                        // The first row whose video id equals the item's id wins; the loop stops
                        // after starting the player, so at most one activity is launched.
                        if (stats.getVideo_id().equals(list.get(position).getId())){

                            is_this_video_downloaded = true;
                            // The offline player receives the stored download URL and the item's
                            // URL as video_id, along with the index and the whole list.
                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                    .putExtra("position",position)                                                  //position which child clicked
                                    .putExtra("video_url",stats.getDownload_offline_url())                   //offline video url
                                    .putExtra("next_video_list", (Serializable) list)     //whole video list
                                    .putExtra("video_id",list.get(position).getUrl())
                                    .putExtra("video_server_id",stats.getVideo_id())
                                    .putExtra("video_online",(Serializable)list.get(position))                  //this video list object
                                    .putExtra("from","ockypoky_screen")
                            );

                            break;
                        }
                    }


                }


                // Reached when no downloaded row matched, including when the query returned
                // nothing.
                if (!is_this_video_downloaded){

                    // With no connection only a toast is shown, and no activity starts.
                    if (!ConnectivityReceiver.manualCheck()){
                        Toast.makeText(context,"No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The online player gets the item's id as both video_id and
                        // video_server_id, and the assignment and student ids as strings.
                        context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                .putExtra("position",position)              //position which child clicked
                                .putExtra("poster",list.get(position).getPoster())              //poster url string
                                .putExtra("next_video_list", (Serializable) list)     //whole video list
                                .putExtra("video_id",list.get(position).getId())
                                .putExtra("video_server_id",list.get(position).getId())
                                .putExtra("video",(Serializable)list.get(position))         //this video list object
                                .putExtra("from","school_assignment")
                                .putExtra("assignmentid",String.valueOf(list.get(position).getAssignemntId()))
                                .putExtra("studentid", String.valueOf(list.get(position).getStudentId()))
                        );
                    }


                }

            }
        });


    }



    /**
     * Gives the cars at adapter positions 0 to 2 one short tyre spin each, for holders bound so
     * far.
     */
    public void firstThreeBogeyTyreRotation(){

        int size;
        // size is the smaller of holder_list's size and 3. Null entries for unbound positions fail
        // both instanceof checks and are skipped.
        if (holder_list.size() < 4){
            size = holder_list.size();
        }
        else size = 3;


        if (size != 0){
            for (int i=0 ; i<size ; i++){

                if (holder_list.get(i) instanceof BogeyViewHolder){

                    rotate = ObjectAnimator.ofFloat(((BogeyViewHolder)holder_list.get(i)).getTyre1(), "rotation", 0f, -360f);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    // A repeat count of 2 plays three turns in total: 3 × 670 = 2010 ms for a
                    // video car.
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((BogeyViewHolder)holder_list.get(i)).getTyre2(), "rotation", 0f, -360f);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }
                else
                if (holder_list.get(i) instanceof OckyAnimationViewHolder){

                    rotate = ObjectAnimator.ofFloat(((OckyAnimationViewHolder)holder_list.get(i)).getTyre1(), "rotation", 0f, -360f);
                    // The character car's tyres turn more slowly: 3 × 720 = 2160 ms.
                    rotate.setDuration(720);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((OckyAnimationViewHolder)holder_list.get(i)).getTyre2(), "rotation", 0f, -360f);
                    rotate.setDuration(720);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }
            }
        }
    }

    /**
     * Every bubble's AnimatorSet is kept in bubble_animations, so this stops all bubbles.
     */
    public void cancel_bubble_animation(){
        // animation is the newest bubble set; cancelling it is covered by the loop too, since
        // every set is in the list.
        if (animation != null)
            animation.cancel();
        for (Animator a : bubble_animations)
            a.cancel();
        // Clearing drops the references, but bubbles created later by the character holder's
        // delayed posts are added to the emptied list and run on.
        bubble_animations.clear();
    }
    /**
     * Sets the tyres of the cars at positions left_p to right_p, inclusive, to an absolute angle
     * of -scroll_x, so the wheels follow the scroll offset instead of animating. Example: scroll_x
     * 120 turns every listed tyre to -120 degrees. A negative bound skips the update entirely.
     */
    public void startTyreScrollOnDemand(float scroll_x, int left_p, int right_p){

        if (left_p > -1 && right_p > -1){
            for (int i=left_p ; i<=right_p ; i++){

                try {
                    // A position beyond the holders bound so far throws IndexOutOfBoundsException,
                    // which is logged so the other positions in the range still update.
                    if (holder_list.get(i) instanceof BogeyViewHolder){
                        ((BogeyViewHolder)holder_list.get(i)).getTyre1().setRotation(-scroll_x);
                        ((BogeyViewHolder)holder_list.get(i)).getTyre2().setRotation(-scroll_x);
                    }
                    else
                    if (holder_list.get(i) instanceof OckyAnimationViewHolder){
                        ((OckyAnimationViewHolder)holder_list.get(i)).getTyre1().setRotation(-scroll_x);
                        ((OckyAnimationViewHolder)holder_list.get(i)).getTyre2().setRotation(-scroll_x);
                    }
                }
                catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Must be called within five seconds of the character holder's creation: its countdown timer
     * polls this flag every 600 ms only for that long.
     */
    public void setAnimationVariable(){
        is_ockypocky_animation_complete = true; // if true, ocky animation is completed
    }

    /**
     * Holder for a video car. It sizes its layout from the screen and starts its tyre spin at
     * creation.
     */
    private class BogeyViewHolder extends RecyclerView.ViewHolder{
        private ImageView bogey, sprout_frame, tyre1, tyre2, lock, language_icon, imageview_thumbnail;
        private WebView sprout_webview;
        private TextView video_title;
        private PercentRelativeLayout layout;
        private Drawable default_bogey;

        public BogeyViewHolder(View itemView) {
            super(itemView);
            bogey = itemView.findViewById(R.id.bogey);
            // Captured before any bind changes the image, so binds at even positions can restore
            // the layout's own car image on a reused holder.
            default_bogey = bogey.getDrawable();
            sprout_frame = itemView.findViewById(R.id.sprout_frame);
            tyre1 = itemView.findViewById(R.id.tyre1);
            tyre2 = itemView.findViewById(R.id.tyre2);
            lock = itemView.findViewById(R.id.lock);
            sprout_webview = itemView.findViewById(R.id.sprout_webview);
            video_title = itemView.findViewById(R.id.video_title);
            imageview_thumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            layout = itemView.findViewById(R.id.layout);


            //layout width height
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            // Writes the measured width into the shared AppConstants field, which all later size
            // calculations in this adapter read.
            AppConstants.SCREEN_WIDTH = metrics.widthPixels; // Total Width;

            // Example: a 1920-pixel width and a SCREEN_HEIGHT of 1080 give a car 768 × 756 px with
            // a 324 px top margin, and a title text size of 38.4 px (2% of the width).
            PercentRelativeLayout.LayoutParams layout_params = new PercentRelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *0.4f), (int)(AppConstants.SCREEN_HEIGHT*0.7f));
            layout_params.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.3f),0,0);
            layout.setLayoutParams(layout_params);


            // The spin runs once, when the holder is created; later binds of the same holder do
            // not restart it.
            if (is_rotation_on){
                //Tyres Rotation
                startTyreRotationAnimation(tyre1);
                startTyreRotationAnimation(tyre2);
            }


            //textsize
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppConstants.SCREEN_WIDTH*2/100);
        }

        /**
         * Direction follows AppConstants.TYRE_REVERSE: +360 when true, -360 otherwise. Three turns
         * of 670 ms each.
         */
        private void startTyreRotationAnimation(View tyred) {
            float angle = AppConstants.TYRE_REVERSE ? 360 : -360;
            rotate = ObjectAnimator.ofFloat(tyred, "rotation", 0f, angle);
            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }

        ImageView getTyre1(){
            return tyre1;
        }
        ImageView getTyre2(){
            return tyre2;
        }

    }

    /**
     * Holder for the image car placed at every fourth position.
     */
    private class OckyItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView ocky;
        private PercentRelativeLayout layout;

        public OckyItemViewHolder(View itemView) {
            super(itemView);
            ocky = itemView.findViewById(R.id.ockypoky_iv);
            layout = itemView.findViewById(R.id.layout);

            //layout width height
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            AppConstants.SCREEN_WIDTH = metrics.widthPixels; // Total Width;

            // Example: a 1920-pixel width and a SCREEN_HEIGHT of 1080 give a 672 px wide car with
            // a 378 px top margin.
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH *0.35f), ViewGroup.LayoutParams.MATCH_PARENT);
            layout_params.setMargins(0,(int)(AppConstants.SCREEN_HEIGHT*0.35f),0,0);
            layout.setLayoutParams(layout_params);
        }
    }

    /**
     * Holder for the character car at position 0. Its constructor lays out the car, spins the
     * tyres, and schedules the bubbles.
     */
    private class OckyAnimationViewHolder extends RecyclerView.ViewHolder{
        private ImageView ocky, tyre1, tyre2, pointer;
        private PercentRelativeLayout layout1;
        private RelativeLayout.LayoutParams bubbleParams;
        private RelativeLayout.LayoutParams tyre1Params;
        private RelativeLayout.LayoutParams tyre2Params;
        private RelativeLayout.LayoutParams ockyParams;
        private ExplosionField mExplosionField;
        private RelativeLayout.LayoutParams pointerParams;



        public OckyAnimationViewHolder(View itemView) {
            super(itemView);
            ocky = itemView.findViewById(R.id.ockypoky_iv);
            tyre1 = itemView.findViewById(R.id.tyre1);
            tyre2 = itemView.findViewById(R.id.tyre2);
            layout1 = itemView.findViewById(R.id.layout1);
            // The explosion overlay is attached per holder and used below to burst tapped bubbles.
            mExplosionField = ExplosionField.attach2Window((Activity) context);
            pointer = itemView.findViewById(R.id.pointer);

            //layout width height
            if (AppConstants.IS_SQUARE_TAB){
                // The two branches differ only in tyre height: 8% of the width here, 13% of
                // SCREEN_HEIGHT below. Example: 1920 × 1080 gives 153 px here and 140 px below.
                ockyParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.45f), (int)(AppConstants.SCREEN_WIDTH*0.33f));
                tyre1Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.12f), (int)(AppConstants.SCREEN_WIDTH*0.08f));
                tyre2Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.12f), (int)(AppConstants.SCREEN_WIDTH*0.08f));
                tyre1Params.setMargins((int)(AppConstants.SCREEN_WIDTH*0.11f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
                tyre2Params.setMargins((int)(AppConstants.SCREEN_WIDTH*0.24f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
            }
            else {
                ockyParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.45f), (int)(AppConstants.SCREEN_WIDTH*0.33f));
                tyre1Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.12f), (int)(AppConstants.SCREEN_HEIGHT*0.13f));
                tyre2Params = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.12f), (int)(AppConstants.SCREEN_HEIGHT*0.13f));
                tyre1Params.setMargins((int)(AppConstants.SCREEN_WIDTH*0.11f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
                tyre2Params.setMargins((int)(AppConstants.SCREEN_WIDTH*0.24f),0,0,(int)(AppConstants.SCREEN_HEIGHT*0.01f));
            }


            // The pointer is a 1% × 1% view; its screen position becomes the bubble origin once
            // the timer captures it.
            pointerParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.01f), (int)(AppConstants.SCREEN_HEIGHT*0.01f));
            pointerParams.setMargins((int)(AppConstants.SCREEN_WIDTH*0.21f),(int)(AppConstants.SCREEN_HEIGHT*0.39f),0,0);

            // Aligning the character and both tyres to the parent's bottom lets the tyre margins
            // place the wheels under the body.
            ockyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tyre2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tyre1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            tyre1.setLayoutParams(tyre1Params);
            pointer.setLayoutParams(pointerParams);
            tyre2.setLayoutParams(tyre2Params);
            ocky.setLayoutParams(ockyParams);

            if (is_rotation_on){
                //Tyres Rotation
                startTyreRotationAnimation(tyre1);
                startTyreRotationAnimation(tyre2);
            }


            // Runs for 5000 ms with a tick every 600 ms. Each tick checks the flag that
            // setAnimationVariable sets.
            new CountDownTimer(5000, 600) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (is_ockypocky_animation_complete){

                        //position of pointer
                        int[] position = new int[2];
                        getPointer().getLocationOnScreen(position);
                        bubble_animation_x = position[0];
                        bubble_animation_y = position[1];

                        // Start bubble animation initially
                        bubble_animation(bubble_animation_x, bubble_animation_y);

                        // Resetting the flag makes one setAnimationVariable call produce exactly
                        // one bubble from this timer.
                        is_ockypocky_animation_complete = false;
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();


            // Handler() binds to the looper of the thread creating the holder. Five more bubbles
            // start at 4000, 4700, 5500, 6200 and 7000 ms, each reading the shared coordinates at
            // run time, which are still 0 if no capture happened yet.
            Handler mHandler_2 = new Handler();
            mHandler_2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 4000);

            Handler mHandler_3 = new Handler();
            mHandler_3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 4700);

            Handler mHandler_4 = new Handler();
            mHandler_4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 5500);

            Handler mHandler_5 = new Handler();
            mHandler_5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 6200);


            Handler mHandler_6 = new Handler();
            mHandler_6.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x, bubble_animation_y);
                }
            }, 7000);


        }

        /**
         * Same spin as the video car's: direction from TYRE_REVERSE, three turns of 670 ms.
         */
        private void startTyreRotationAnimation(View tyred) {
            float angle = AppConstants.TYRE_REVERSE ? 360 : -360;
            rotate = ObjectAnimator.ofFloat(tyred, "rotation", 0f, angle);
            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }


        /*
        Adds a bubble to the layout and lets it rise and grow from (x, y) in an endless loop; tapping it explodes it.
         */
        public void bubble_animation(int x, int y){
            //make the bubble and add it to the scene
            final ImageView bubble = new ImageView(context);
            bubble.setVisibility(View.INVISIBLE);

            // Example: a 1920-pixel width and a SCREEN_HEIGHT of 1080 give a 134 px bubble with
            // margins of 480 px left and 388 px top, before the animators move it.
            bubbleParams = new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.07f), (int)(AppConstants.SCREEN_WIDTH*0.07f));
            bubbleParams.setMargins((int)(AppConstants.SCREEN_WIDTH*0.25f), (int)(AppConstants.SCREEN_HEIGHT*0.36f), 0, 0);
            bubble.setLayoutParams(bubbleParams);

            bubble.setVisibility(View.VISIBLE);
            bubble.setImageResource(R.drawable.bubble);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views may only be added on the UI thread, so the add is posted through the
                    // Activity.
                    layout1.addView(bubble);
                }
            });



            //X-translation of the bubble
            final ObjectAnimator xtranslation = ObjectAnimator
                    .ofFloat(bubble, "x", x, x+270).setDuration(3000);
            xtranslation.setStartDelay(0);
            // All four animators loop forever with RESTART, so each bubble jumps back to its
            // origin every 3000 ms until its set is cancelled.
            xtranslation.setRepeatCount(ObjectAnimator.INFINITE);
            xtranslation.setRepeatMode(ObjectAnimator.RESTART);
            xtranslation.setInterpolator(new LinearInterpolator());      //this makes it a constant speed
            xtranslation.addListener(
                    new Animator.AnimatorListener() {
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

                            //make the bubble re-appear
                            (bubble).animate().setDuration(0).setStartDelay(0)
                                    .scaleX(1.0f).scaleY(1.0f).alpha(1f).start();
                        }
                    }
            );

            //Y-translation of the bubble
            final ObjectAnimator ytranslation = ObjectAnimator
                    .ofFloat(bubble, "y", y, -150).setDuration(3000);
            // The end y is the fixed value -150, not relative to the origin. Example: an origin y
            // of 400 moves the bubble 550 px up per loop, while x moves 270 px right.
            ytranslation.setRepeatCount(ObjectAnimator.INFINITE);
            ytranslation.setRepeatMode(ObjectAnimator.RESTART);
            ytranslation.setInterpolator(new LinearInterpolator());

            //X-scale of the bubble
            final ObjectAnimator xscale = ObjectAnimator
                    .ofFloat(bubble, "scaleX", 0.8f, 2.4f);
            // The bubble grows from 0.8 to 2.4 times its size per loop; a 134 px bubble goes from
            // about 107 to 322 px.
            xscale.setRepeatCount(ObjectAnimator.INFINITE);
            xscale.setRepeatMode(ObjectAnimator.RESTART);
            xscale.setDuration(3000);

            //Y-scale of the bubble
            final ObjectAnimator yscale = ObjectAnimator
                    .ofFloat(bubble, "scaleY", 0.8f, 2.4f);
            yscale.setRepeatCount(ObjectAnimator.INFINITE);
            yscale.setRepeatMode(ObjectAnimator.RESTART);
            yscale.setDuration(3000);

            //set all the animations by animation-set to be played simultaneously
            animation = new AnimatorSet();
            ((AnimatorSet) animation).playTogether(xtranslation,ytranslation,xscale,yscale);
            // Recorded so cancel_bubble_animation can stop it; the view itself stays in layout1
            // after a cancel.
            bubble_animations.add(animation);

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Started on the UI thread, like the view add, because this method is also
                    // called from timer and handler callbacks.
                    animation.start();
                }
            });

            //burst bubble animation
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bursts the bubble through the explosion overlay and plays the burst sound;
                    // the bubble's animators keep running.
                    mExplosionField.explode(bubble);

                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context, AppConstants.BURST);
                }
            });

        }

        /**
         * Read by the countdown timer to find the screen position where bubbles start.
         */
        ImageView getPointer(){
            return pointer;
        }
        ImageView getTyre1(){
            return tyre1;
        }
        ImageView getTyre2(){
            return tyre2;
        }

    }

}
