/*
 * Shows a list of videos as RecyclerView rows drawn as cars with tyres: position 0 is a header
 * holding a tappable figure and rising bubbles, positions 4, 8, 12 and so on are rows that bind no
 * data, and all other positions are video rows with a thumbnail, title, new ribbon and lock icon.
 * Data arrives through setData, setDataInsert, setNextData or add. Each bind stores its holder in
 * holder_list at its adapter position, and the tyre methods later look up holders there to rotate
 * their tyres. A thumbnail tap logs the choice to CleverTap and Firebase. It then opens a
 * downloaded copy in ExoPlayerActivity when the local database lists one, or otherwise streams the
 * video in SproutVideoPlayerActivity if the device is online. The context must be an Activity,
 * because the holders and the click handler cast it.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.util.ViewHelper;
import com.rallelin.youhuu.view.activity.Video.ExoPlayerActivity;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;

import app.category.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Adapter state is shared with the inner holder classes. Holder constructors read is_rotation_on
 * and the bubble fields, so changes to them affect only holders built or timers ticking
 * afterwards.
 */
public class OckyPockyAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Indexed by adapter position, not by creation order. An entry can be null, or a holder that
     * was later recycled to another position, until that position is bound again.
     */
    private List<RecyclerView.ViewHolder> holder_list = new ArrayList<RecyclerView.ViewHolder>();
    private List<Video> list = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds only the most recently started tyre animator; every new tyre animation overwrites it.
     */
    private ObjectAnimator rotate;
    private boolean is_rotation_on = true;
    /**
     * The position whose video row gets a last-car bogey image. setData sets it from a caller
     * value, and setNextData sets it to the last index.
     */
    private int total_size = 0;
    private int video_position = 0;
    /**
     * Latest bubble AnimatorSet; the runnable in bubble_animation starts whatever this holds when
     * it runs.
     */
    private Animator animation;
    private List<Animator> bubble_animations = new ArrayList<>();
    private int position_pre;
    /**
     * Set by setAnimationVariable and consumed by the header holder's countdown timer, so each
     * call can launch at most one bubble.
     */
    private boolean is_ockypocky_animation_complete = false;
    /**
     * Screen coordinates of the header's pointer view, recorded by the timer. They stay 0 until a
     * tick records them, and the delayed bubble runnables read whatever values are stored when
     * they fire.
     */
    private int bubble_animation_x;
    private int bubble_animation_y;

    /**
     * Fetches the FirebaseAnalytics instance once, for use by every later thumbnail click.
     */
    public OckyPockyAdapter(Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Appends one video and announces a single insert at the new last index, so RecyclerView binds
     * only that row.
     */
    public void add(Video video) {
        list.add(video);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Stops the latest bubble set and every set kept in bubble_animations, then empties the list.
     * The bubble image views added to the header layout stay in place.
     */
    public void cancel_bubble_animation(){
        if(animation!=null){
            animation.cancel();
        }
        for(Animator bubble : bubble_animations){
            bubble.cancel();
        }
        bubble_animations.clear();
    }


    /**
     * Spins both tyres of the first three stored holders three full turns (repeatCount 2 adds two
     * turns to the first). Video rows take 670 ms per turn, about 2 s in all, and the header takes
     * 720 ms per turn. Positions 4 and later are never touched here.
     */
    public void firstThreeBogeyTyreRotation(){

        int size = 0;

        // The bound is min(holder_list.size(), 3). For example, two stored holders give size 2,
        // and ten give 3.
        if(holder_list.size() < 4){
            size = holder_list.size();
        }else {
            size = 3;
        }

        if(size!=0){
            for(int j=0;j<size;j++){

                // Null entries and the data-less rows at multiples of 4 fail both instanceof
                // checks and are skipped.
                if(holder_list.get(j) instanceof VideoListHolder){
                    rotate = ObjectAnimator.ofFloat(((VideoListHolder) holder_list.get(j)).tyre1, "rotation", 0f, -360f);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((VideoListHolder) holder_list.get(j)).tyre2, "rotation", 0f, -360f);
                    rotate.setDuration(670);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }else if(holder_list.get(j) instanceof OckyPockyHeaderHolder){
                    rotate = ObjectAnimator.ofFloat(((OckyPockyHeaderHolder) holder_list.get(j)).tyre1, "rotation", 0f, -360f);
                    rotate.setDuration(720);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                    rotate = ObjectAnimator.ofFloat(((OckyPockyHeaderHolder) holder_list.get(j)).tyre2, "rotation", 0f, -360f);
                    rotate.setDuration(720);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(2);
                    rotate.start();
                }
            }
        }

    }




    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header (type 1). Any position not matched below falls through
        // to the video row type 0.
        if(position==0){
            return 1;
        }else{

            // Positions 4, 8, 12 and so on get type 2, whatever order they are asked in;
            // position_pre only records the latest such position.
            if(position==4){
                position_pre = 4;
                return 2;
            }else{
                if(position%4 ==0)
                {
                    position_pre = position;
                    return 2;
                }else if(position == list.size()){
                    return 2;
                }
            }
            return 0;
        }
    }


    /**
     * holder_list is not updated here, so it keeps a recycled holder at the position it was last
     * bound to.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Maps the three view types from getItemViewType to their layouts. Any other type leaves the
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_recycler_view_layout, parent, false);
                holder = new VideoListHolder(view);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ockypocky_recycler, parent, false);
                holder = new OckyPockyHeaderHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_recycler_ockypocky, parent, false);
                holder = new OckyPockyVideoHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each branch records the holder first, so the tyre methods can find it by position.
        switch (holder.getItemViewType()) {
            case 0:
                VideoListHolder videoListHolder = (VideoListHolder) holder;
                // The holder is stored at its position, replacing any earlier one; positions not
                // bound yet hold null, so rows may bind in any order.
                ViewHelper.putAt(holder_list, position, videoListHolder);

                // Odd positions get the green bogey. The last position gets a closing image that
                // depends on parity: total_size 7 gives last_bogey, and total_size 6 gives
                // red_bogey_last. Even positions that are not last keep the image the holder
                // already shows.
                if(position%2!=0) {
                    ((VideoListHolder) holder).bogey.setImageResource(R.drawable.green_bogey);
                    if(position == total_size)
                        ((VideoListHolder) holder).bogey.setImageResource(R.drawable.last_bogey);
                }else{
                    if(position == total_size)
                        ((VideoListHolder) holder).bogey.setImageResource(R.drawable.red_bogey_last);
                }

                if(list.get(position).getTitle()!=null)
                    ((VideoListHolder) holder).video_title.setText(list.get(position).getTitle());


                // A null is_new is treated the same as false, so the ribbon is hidden.
                if(list.get(position).getIs_new() != null && list.get(position).getIs_new())
                    ((VideoListHolder) holder).new_ribbon.setVisibility(View.VISIBLE);
                else
                    ((VideoListHolder) holder).new_ribbon.setVisibility(View.INVISIBLE);


                //to perform the click action
                perform_click(holder,position,false);

                // When is_locked is null, neither branch runs, and the lock icon keeps the
                // visibility the holder already had.
                if(list.get(position).is_locked()!=null)
                    if(list.get(position).is_locked()){
                        ((VideoListHolder) holder).lock.setVisibility(View.VISIBLE);
                    }else {
                        ((VideoListHolder) holder).lock.setVisibility(View.GONE);
                    }

                break;

            case 1:
                OckyPockyHeaderHolder footer_holder = (OckyPockyHeaderHolder) holder;
                // The header's tap handler stops any music that is playing and then plays the
                // click sound, so repeated taps do not stack sounds.
                ViewHelper.putAt(holder_list, position, footer_holder);

                ((OckyPockyHeaderHolder)holder).ocky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundPlayer.stopMusic();
                        SoundPlayer.playMusic(context, AppConstants.OCKYPOKY_CLICK);
                    }
                });

                break;

            case 2:
                OckyPockyVideoHolder videoHolder = (OckyPockyVideoHolder) holder;
                // This row type only records its holder; it shows no video data.
                ViewHelper.putAt(holder_list, position, videoHolder);
                break;

        }

    }

    /**
     * Loads the thumbnail, preferring poster_new, then poster, then the default drawable; Picasso
     * also shows the default while loading and on error. It then sets the tap handler. position is
     * fixed when bound, but list is read when the tap happens.
     */
    public void perform_click(RecyclerView.ViewHolder holder,final int position,boolean onclick){

        final VideoListHolder videoListHolder = (VideoListHolder) holder;
        if(list.get(position).getPoster_new()!=null && !list.get(position).getPoster_new().equals("")){
            Picasso.get()
                    .load(list.get(position).getPoster_new())
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(videoListHolder.imageview_thumbnail);
        }else if(list.get(position).getPoster() != null && !list.get(position).getPoster().equals("")){
            Picasso.get()
                    .load(list.get(position).getPoster())
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(videoListHolder.imageview_thumbnail);
        }else{
            videoListHolder.imageview_thumbnail.setImageResource(R.drawable.default_thumbnail);
        }

        // performClick runs the listener the thumbnail holds at this moment, before the new one
        // below is set.
        if(onclick){
            videoListHolder.imageview_thumbnail.performClick();
        }


        videoListHolder.imageview_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SoundPlayer.playMusic(context, AppConstants.PLAY_BUTTON);
                // CleverTap
                HashMap<String, Object> hashMap = new HashMap<>();
                // Both analytics payloads report position + 1, so the first video logs as "1". The
                // CleverTap and Firebase keys differ only in spaces versus underscores.
                hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "OckyPockyVideoTrain Screen");
                hashMap.put("Video Name" , list.get(position).getTitle());
                hashMap.put("Category", "Child PlayRoom");
                hashMap.put("Position", ""+(position+1));
                hashMap.put("Video id", list.get(position).getId());
                hashMap.put("Video Language", list.get(position).getLanguage());
                hashMap.put("Video Category" , AppConstants.SUB_CATEGORY);
                CleverTapTracker.CleverTapEventTrack("Video Selected", hashMap, (Activity) context);


                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.CLEVERTAP_SCREEN_NAME, "OckyPockyVideoTrain Screen");
                bundle.putString("Video_Name", list.get(position).getTitle());
                bundle.putString("Category", "Child PlayRoom");
                bundle.putString("Position", ""+(position+1));
                bundle.putString("Video_id", list.get(position).getId());
                bundle.putString("Video_Language", list.get(position).getLanguage());
                bundle.putString("Video_Category" , AppConstants.SUB_CATEGORY);
                mFirebaseAnalytics.logEvent("Video_Selected", bundle);


                // Offline playback takes priority. The LitePal query returns rows whose
                // is_downloaded column equals the string "True", and the first row whose video id
                // matches this item's id wins.
                boolean playedOffline = false;
                List<ChildVideoStats> offline_videos_list = DataSupport.where("is_downloaded = ?", "True").find(ChildVideoStats.class);
                if(offline_videos_list!=null && offline_videos_list.size()>0){

                    for (ChildVideoStats videoStats: offline_videos_list) {
                        if(videoStats.getVideo_id().equals(list.get(position).getId())){
                            // The (Serializable) casts need the list and Video to be Serializable,
                            // or the click throws ClassCastException. list is always an ArrayList
                            // here. video_id carries the item's URL, while video_server_id carries
                            // its id.
                            context.startActivity(new Intent(context, ExoPlayerActivity.class)
                                    .putExtra("position", position)
                                    .putExtra("video_url", videoStats.getDownload_offline_url())
                                    .putExtra("next_video_list",  (Serializable) list)
                                    .putExtra("video_id",list.get(position).getUrl())
                                    .putExtra("video_server_id",videoStats.getVideo_id())
                                    .putExtra("video_online", (Serializable) list.get(position))
                                    .putExtra("from", "ockypoky_screen")
                            );

                            playedOffline = true;
                            break;
                        }
                    }
                }

                // Without a downloaded copy, the video is streamed. With no connection, a toast is
                // shown and no activity opens.
                if(!playedOffline) {
                    if (!ConnectivityReceiver.manualCheck()) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Uses the same poster preference as the thumbnail. The else branch passes
                    // poster even when it is null or empty.
                    if(list.get(position).getPoster_new()!=null && !list.get(position).getPoster_new().equals("")) {
                        context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                .putExtra("position", position)
                                .putExtra("poster", list.get(position).getPoster_new())
                                .putExtra("next_video_list", (Serializable) list)
                                .putExtra("video_id", list.get(position).getUrl())
                                .putExtra("video_server_id", list.get(position).getId())
                                .putExtra("video", (Serializable) list.get(position))
                                .putExtra("from", "ockypoky_screen")
                        );
                    }
                    else{
                        context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                                .putExtra("position", position)
                                .putExtra("poster", list.get(position).getPoster())
                                .putExtra("next_video_list", (Serializable) list)
                                .putExtra("video_id", list.get(position).getUrl())
                                .putExtra("video_server_id", list.get(position).getId())
                                .putExtra("video", (Serializable) list.get(position))
                                .putExtra("from", "ockypoky_screen")
                        );
                    }

                }

            }
        });

    }




    /**
     * Replaces the whole list with a copy of content and redraws every row. Holders created after
     * this start with spinning tyres, and size becomes the last-car position used in
     * onBindViewHolder.
     */
    public void setData(List<Video> content, int size){
        list = new ArrayList<>(content);
        is_rotation_on = true;
        total_size = size;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a copy but announces only one insert, at the last index of content.
     * Holders created after this start without tyre animation. total_size is left unchanged.
     */
    public void setDataInsert(List<Video> content){
        list = new ArrayList<>(content);
        is_rotation_on = false;
        notifyItemInserted(content.size()-1);
    }

    /**
     * Appends through add, so each video produces its own insert notification.
     */
    public void setNextData(List<Video> content){

        for (Video crops_data : content) {
            add(crops_data);
        }
        // total_size is the position that gets a last-bogey image. Here it is the last index of
        // the whole list after the append.
        total_size = list.size()-1;
    }

    /**
     * Sets an absolute tyre angle of -mdy degrees on every stored holder from index from to index
     * to, inclusive; mdy 120 gives a rotation of -120. If either bound is negative, nothing is
     * done.
     */
    public void startTyreScrollOnDemand(float mdy, int from, int to){

        if(!(from<=-1 || to<=-1)){
            for(int k=from;k<=to;k++){
                // Holders not yet bound are null or missing in holder_list. An index past its end
                // is logged, and the remaining indices are still tried.
                try {
                    if(holder_list.get(k) instanceof VideoListHolder) {
                        (((VideoListHolder) holder_list.get(k)).tyre1).setRotation(-mdy);
                        (((VideoListHolder) holder_list.get(k)).tyre2).setRotation(-mdy);
                    }
                    else if(holder_list.get(k) instanceof OckyPockyHeaderHolder){
                        (((OckyPockyHeaderHolder) holder_list.get(k)).tyre1).setRotation(-mdy);
                        (((OckyPockyHeaderHolder) holder_list.get(k)).tyre2).setRotation(-mdy);
                    }
                }catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Every row, including the header and the data-less rows, takes one entry in list, so the
     * count equals list.size().
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }




    /**
     * The header's countdown timer acts on this within one 600 ms tick, but only during the first
     * 5 s after that header holder was built.
     */
    public void setAnimationVariable(){
        is_ockypocky_animation_complete = true;
    }

    /**
     * Sizes the row from the screen and starts its tyre spin when the holder is built, not on each
     * bind.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder {

        private TextView video_title;
        private ImageView bogey;
        private ImageView tyre1;
        private ImageView tyre2;
        private ImageView new_ribbon;
        private ImageView lock;
        private WebView sprout_webview;
        private ImageView sprout_frame;
        private PercentRelativeLayout layout;
        private  ImageView imageview_thumbnail;


        public VideoListHolder(View view) {
            super(view);

            bogey = (ImageView) view.findViewById(R.id.bogey);
            new_ribbon = (ImageView) view.findViewById(R.id.new_ribbon);
            sprout_frame = (ImageView) view.findViewById(R.id.sprout_frame);
            tyre1 = (ImageView) view.findViewById(R.id.tyre1);
            tyre2 = (ImageView) view.findViewById(R.id.tyre2);
            lock = (ImageView) view.findViewById(R.id.lock);
            sprout_webview = (WebView) view.findViewById(R.id.sprout_webview);
            video_title = (TextView) view.findViewById(R.id.video_title);
            imageview_thumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);

            // Each construction rewrites the shared AppConstants.SCREEN_WIDTH from the current
            // display. The box is 40% of screen width by 70% of SCREEN_HEIGHT, with a 30% top
            // margin: a 1280 px wide screen gives 512 px, and an 800 px SCREEN_HEIGHT gives a
            // height of 560 and a margin of 240.
            layout = (PercentRelativeLayout) view.findViewById(R.id.layout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            (((Activity) context).getWindowManager())
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            RelativeLayout.LayoutParams param = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH*0.40f), (int) (AppConstants.SCREEN_HEIGHT*0.70f));
            param.setMargins(0,(int) (AppConstants.SCREEN_HEIGHT*0.30f), 0, 0);
            layout.setLayoutParams(param);

            if(is_rotation_on ) {
                startTyreRotationAnimation(tyre1);
                startTyreRotationAnimation(tyre2);
            }
            // The title size is 2% of screen width in pixels, so a 1280 px wide screen gives a
            // title of about 25 px.
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(AppConstants.SCREEN_WIDTH*2)/100);
        }

        /**
         * Three turns of 670 ms. When AppConstants.TYRE_REVERSE is set, the end angle becomes
         * +360, so the tyre turns the other way.
         */
        private void startTyreRotationAnimation(View tyre){
            float tyre_rotation = -360f;
            if(AppConstants.TYRE_REVERSE){
                tyre_rotation = 360f;
            }
            rotate = ObjectAnimator.ofFloat(tyre, "rotation", 0f, tyre_rotation);
            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }
    }


    /**
     * Builds the header: positions the figure, tyres and pointer from screen size, attaches an
     * ExplosionField to the activity window, and schedules bubbles from a countdown timer and five
     * delayed runnables.
     */
    private class OckyPockyHeaderHolder extends RecyclerView.ViewHolder {

        private ImageView ocky;
        private ImageView tyre1;
        private ImageView tyre2;
        private ImageView pointer;
        private PercentRelativeLayout layout1;
        private tyrantgit.explosionfield.ExplosionField mExplosionField;
        private RelativeLayout.LayoutParams param;
        private RelativeLayout.LayoutParams param_f;
        private RelativeLayout.LayoutParams param_f1;
        private RelativeLayout.LayoutParams param_pointer;


        public OckyPockyHeaderHolder(View view) {
            super(view);
            ocky = (ImageView) view.findViewById(R.id.ockypoky_iv);
            tyre1 = (ImageView) view.findViewById(R.id.tyre1);
            tyre2 = (ImageView) view.findViewById(R.id.tyre2);
            layout1 = (PercentRelativeLayout) view.findViewById(R.id.layout1);

            mExplosionField = tyrantgit.explosionfield.ExplosionField.attach2Window( ((Activity) context));
            pointer = (ImageView) view.findViewById(R.id.pointer);

            // The two branches differ only in tyre height: 8% of screen width on a square tablet,
            // 13% of SCREEN_HEIGHT otherwise. With a 1280 px width, the figure is 576 by 422 px,
            // the tyres are 153 px wide, and their left margins are 140 and 307 px.
            if(AppConstants.IS_SQUARE_TAB) {
                param = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.45f), (int) (AppConstants.SCREEN_WIDTH * 0.33f));
                param_f = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.12f), (int) (AppConstants.SCREEN_WIDTH * 0.08f));
                param_f1 = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.12f), (int) (AppConstants.SCREEN_WIDTH * 0.08f));
                param_f.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.11f), 0, 0, (int) (AppConstants.SCREEN_HEIGHT * 0.01f));
                param_f1.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.24f), 0, 0, (int) (AppConstants.SCREEN_HEIGHT * 0.01f));
            }else{
                param = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.45f), (int) (AppConstants.SCREEN_WIDTH * 0.33f));
                param_f = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.12f), (int) (AppConstants.SCREEN_HEIGHT * 0.13f));
                param_f1 = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.12f), (int) (AppConstants.SCREEN_HEIGHT* 0.13f));
                param_f.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.11f), 0, 0, (int) (AppConstants.SCREEN_HEIGHT * 0.01f));
                param_f1.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.24f), 0, 0, (int) (AppConstants.SCREEN_HEIGHT * 0.01f));
            }
            // The pointer is a 1% by 1% marker placed 22% across and 39% down. Its on-screen
            // location becomes the bubble start point.
            param_pointer = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH*0.01f), (int) (AppConstants.SCREEN_HEIGHT*0.01f));
            param_pointer.setMargins((int) (AppConstants.SCREEN_WIDTH*0.22f), (int) (AppConstants.SCREEN_HEIGHT*0.39f), 0, 0);

            // Bottom alignment lets the 1% bottom margins keep the tyres and figure resting on the
            // row's floor.
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            param_f1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            param_f.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

            tyre1.setLayoutParams(param_f);
            pointer.setLayoutParams(param_pointer);
            tyre2.setLayoutParams(param_f1);
            ocky.setLayoutParams(param);


            if(is_rotation_on ) {
                startTyreRotationAnimation(tyre1);
                startTyreRotationAnimation(tyre2);
            }

            // Ticks every 600 ms for 5 s. A tick launches a bubble only when the flag is set, then
            // clears the flag, so a later setAnimationVariable call is needed for another.
            CountDownTimer ckt = new CountDownTimer(5000,600) {
                @Override
                public void onTick(long l) {
                    if(is_ockypocky_animation_complete) {
                        int location [] = {0,0};
                        pointer.getLocationOnScreen(location);
                        bubble_animation_x =  location[0];
                        bubble_animation_y =  location[1];

                        bubble_animation(bubble_animation_x,bubble_animation_y);
                        is_ockypocky_animation_complete = false;
                    }
                }
                @Override
                public void onFinish() {

                }
            }.start();

            // Five bubbles launch at 4.0, 4.7, 5.5, 6.2 and 7.0 s after construction. Each uses
            // the coordinates stored when it fires, which are 0,0 if no tick has recorded the
            // pointer yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        bubble_animation(bubble_animation_x,bubble_animation_y);
                }
            },4000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        bubble_animation(bubble_animation_x,bubble_animation_y);
                }
            },4700);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubble_animation(bubble_animation_x,bubble_animation_y);
                }
            },5500);




            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        bubble_animation(bubble_animation_x,bubble_animation_y);
                }
            },6200);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        bubble_animation(bubble_animation_x,bubble_animation_y);
                }
            },7000);


        }

        /**
         * Same three-turn, 670 ms spin as the video row version, but it writes the adapter's
         * shared rotate field.
         */
        private void startTyreRotationAnimation(View tyre){
            float tyre_rotation = -360f;
            if(AppConstants.TYRE_REVERSE){
                tyre_rotation = 360f;
            }
            rotate = ObjectAnimator.ofFloat(tyre, "rotation", 0f, tyre_rotation);
            rotate.setDuration(670);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(2);
            rotate.start();
        }

        /**
         * Overwritten by each bubble_animation call; only the last bubble's params stay
         * referenced.
         */
        RelativeLayout.LayoutParams bubbleParams;

        /**
         * Creates a new bubble view for each call and adds it to layout1. It loops the bubble
         * forever: every 3 s it drifts 270 px right from x, rises from y to -150, and grows from
         * 0.8 to 2.4 times its size. Tapping it explodes it and plays a burst sound.
         */
        public void bubble_animation(int x, int y){

        final ImageView imageView = new ImageView(context);
        imageView.setVisibility(View.INVISIBLE);
        // The bubble is a square 7% of screen width on a side, so 1280 px gives about 89 px. The
        // margins set only its first layout; the x and y animators then move it.
        bubbleParams = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.07f), (int) (AppConstants.SCREEN_WIDTH * 0.07f));
        bubbleParams.setMargins((int) (AppConstants.SCREEN_WIDTH *0.25f), (int) (AppConstants.SCREEN_HEIGHT * 0.36f), 0, 0);
        imageView.setLayoutParams(bubbleParams);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.bubble);


        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                layout1.addView(imageView);
            }
        });


        ObjectAnimator animator6 = ObjectAnimator.ofFloat(imageView, "x", x, x + 270);
        animator6.setDuration(3000);
        animator6.setStartDelay(0L);
        animator6.setRepeatCount(Animation.INFINITE);
        animator6.setRepeatMode(Animation.RESTART);
        animator6.setInterpolator(new LinearInterpolator());

        animator6.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // A zero-duration reset of scale and alpha to 1 at each repeat; the scale
                // animators then set scale again from 0.8.
                imageView.animate().setDuration(0).setStartDelay(0).scaleX(1).scaleY(1).alpha(1f).start();
            }
        });


        ObjectAnimator animator7 = ObjectAnimator.ofFloat(imageView, "y", y, -150);
        animator7.setDuration(3000);
        animator7.setRepeatCount(Animation.INFINITE);
        animator7.setRepeatMode(Animation.RESTART);
        animator7.setInterpolator(new LinearInterpolator());


        ObjectAnimator animator8 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 2.4f);
        animator8.setRepeatCount(Animation.INFINITE);
        animator8.setRepeatMode(Animation.RESTART);
        animator8.setDuration(3000);

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 2.4f);
        animator9.setRepeatCount(Animation.INFINITE);
        animator9.setRepeatMode(Animation.RESTART);
        animator9.setDuration(3000);


        // animation holds the latest set, and every set is also kept in bubble_animations so
        // cancel_bubble_animation stops them all.
        animation = new AnimatorSet();
        ((AnimatorSet) animation).playTogether(animator6, animator7,animator8, animator9);
        bubble_animations.add(animation);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Starts animation as it stands when the runnable runs, which is this call's set
                // when run at once on the UI thread.
                animation.start();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping any music first keeps burst sounds from overlapping.
                mExplosionField.explode(imageView);
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.BURST);
            }
        });
    }


}


    /**
     * Holder for the rows at positions 4, 8, 12 and so on. It sizes its layout when built and
     * binds no data.
     */
    private class OckyPockyVideoHolder extends RecyclerView.ViewHolder {

        private ImageView ocky;
        private PercentRelativeLayout layout;


        public OckyPockyVideoHolder(View view) {
            super(view);
            ocky = (ImageView) view.findViewById(R.id.ockypoky_iv);

            layout = (PercentRelativeLayout) view.findViewById(R.id.layout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            (((Activity) context).getWindowManager())
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // Like the video row, it rewrites the shared SCREEN_WIDTH. Its width is 35% of that
            // width (448 px on a 1280 px screen), its height fills the parent, and its top margin
            // is 35% of SCREEN_HEIGHT.
            AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH*0.35f), ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(0,(int) (AppConstants.SCREEN_HEIGHT*0.35f), 0, 0);
            layout.setLayoutParams(param);



        }

    }

}
