/*
 * Binds topic cards for a phonics topics screen, each with an image, a name, a lock or tick badge
 * and a completed-section count, and supports search filtering. The full list arrives in the
 * constructor, and a copy in subcategoryFiltered is what binding, clicks and getItemCount read.
 * The Filter swaps that copy for topics whose English or Hindi search name matches, or for the
 * popular topics when nothing matches, and tells the listener which case occurred. A click logs to
 * Firebase Analytics and CleverTap. It then opens PhonicsQuestionActivity for an unlocked topic or
 * plays the lock voice and a message for a locked one, sometimes only after the topic's own voice
 * clip finishes.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Topic;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsQuestionActivity;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsSoundsTopicsActivity;

import com.squareup.picasso.Callback;
import com.rallelin.youhuu.interfaces.AdapterListener;
import com.rallelin.youhuu.interfaces.SoundCompletionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhonicsTopicsAdapter extends RecyclerView.Adapter<PhonicsTopicsAdapter.TopicViewHolder> implements Filterable {
    /**
     * Unfiltered source list. The filter casts it to ArrayList, so the caller must pass an
     * ArrayList.
     */
    List<Topic> subcategory = new ArrayList<>();
    /**
     * Topics flagged popular, collected once in the constructor and shown as the fallback when a
     * search has no matches.
     */
    List<Topic> popularSubcategory = new ArrayList<>();
    /**
     * The list actually displayed; every bind and click indexes into it rather than into
     * subcategory.
     */
    ArrayList<Topic> subcategoryFiltered = new ArrayList<>();
    Context context ;
    /**
     * Chooses Picasso's network policy: true skips the cache, false allows only cached images.
     */
    Boolean refresh ;
    MusicPlayer voiceQuestionSound = new MusicPlayer();
    /**
     * Position of the previous tap, -1 before any tap; used to detect the same card being tapped
     * twice in a row.
     */
    private int last_position = -1;
    Animation shake,zooming;
    String level_name = "";
    private PreferenceStore preferencesStorage;
    AdapterListener listener ;
    String lock_vo, category_name;
    /**
     * Written by performFiltering and read by publishResults to report whether the popular
     * fallback is showing.
     */
    Boolean popularShown = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set to "click" by a tap that waits for a voice clip; the completion listener checks it and
     * resets it to "this" before acting.
     */
    private String type = "this";

    public PhonicsTopicsAdapter(List<Topic> subcategory, Context context, Boolean refresh, String locked_vo, AdapterListener listener, String category_name, String level_name) {
        this.subcategory = subcategory;
        // A separate copy, so filtering replaces the displayed list without touching the source
        // list.
        subcategoryFiltered = new ArrayList<>(subcategory);
        this.context = context;
        this.refresh = refresh;
        this.lock_vo = locked_vo;
        this.category_name = category_name;
        this.level_name = level_name;
        shake = AnimationUtils.loadAnimation(context,R.anim.shaking_gift_box_animation);
        zooming= AnimationUtils.loadAnimation(context,R.anim.tap_zoom);
        preferencesStorage = new PreferenceStore(context);
        this.listener = listener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        popularSubcategory = new ArrayList<>();
        for(Topic topic : subcategory){
            if(topic.getIs_popular()) popularSubcategory.add(topic);
        }
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catagory_card, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A selection flag left over from an earlier tap is cleared whenever the row is bound
        // again.
        if (subcategoryFiltered.get(position).getIs_Selected()) {
            subcategoryFiltered.get(position).setIs_Selected(false);
        }
        if(subcategoryFiltered.get(position).getDisplay_name() != null) {
            holder.category_name.setText(subcategoryFiltered.get(position).getDisplay_name().toUpperCase());
        }
        // The image load and badge reset run only while position is inside the filtered list.
        if (subcategoryFiltered.size() > position) {
            Picasso.get()
                    .load(subcategoryFiltered.get(position).getImage())
                    .networkPolicy(refresh ? NetworkPolicy.NO_CACHE :  NetworkPolicy.OFFLINE)
                    .into(holder.img, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The loaded drawable becomes the card background, since img itself is
                            // never part of the layout.
                            holder.card_layout.setBackground(holder.img.getDrawable());
                        }

                        @Override
                        public void onError(Exception e) {
                            // The filter may have replaced the list before this callback runs, so
                            // the position is checked again before reuse.
                            if(subcategoryFiltered != null && subcategoryFiltered.size() > position){
                            Picasso.get()
                                    .load(subcategoryFiltered.get(position).getImage())
                                    .networkPolicy( NetworkPolicy.NO_CACHE)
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
                        }
                    });
            // Hidden first; the lock state below decides which icon to show and makes it visible.
            holder.lock.setVisibility(View.INVISIBLE);
        }
            if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {
                // A locked topic shows the lock at full opacity and hides the count. An unlocked
                // topic shows a tick, opaque when is_completed is "true" in any case and at 40%
                // otherwise. It also shows the completed-section count when that count is above
                // zero.
                if (subcategoryFiltered.get(position).isIs_locked()) {
                    holder.lock.setImageResource(R.drawable.lock);
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.completed_count.setVisibility(View.INVISIBLE);
                    holder.lock.setAlpha(1f);
                } else {
                    holder.lock.setImageResource(R.drawable.tick);
                    holder.lock.setVisibility(View.VISIBLE);
                    if (subcategoryFiltered.size() > position && subcategoryFiltered.get(position).getIs_completed().equalsIgnoreCase("true")) {
                        holder.lock.setAlpha(1f);
                    } else {
                        holder.lock.setAlpha(0.4f);
                    }
                    if (subcategoryFiltered.size() > position && subcategoryFiltered.get(position).getSection_completed_count() != null && subcategoryFiltered.get(position).getSection_completed_count() > 0) {
                        holder.completed_count.setVisibility(View.VISIBLE);
                        holder.completed_count.setText(String.valueOf(subcategoryFiltered.get(position).getSection_completed_count()));
                    } else {
                        holder.completed_count.setVisibility(View.INVISIBLE);
                    }
                }

            }


        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the tapped position in shared static state in AppConstants.
                AppConstants.Topics_CARD_POS = position;
                try {
                    // Hides any open soft keyboard; a NullPointerException here is swallowed so
                    // the tap still proceeds.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (NullPointerException e) {
                }

                holder.card_layout.startAnimation(zooming);
                // Tapping the same card twice in a row adds one to the shared AppConstants.count.
                // Once it reaches 3, taps skip the voice clip and act at once; for example, count
                // 2 plus a repeat tap gives 3, and that tap navigates immediately.
                if (last_position == position) {
                    AppConstants.count += 1;
                }
                last_position = position;
                // The next bind of this row clears this flag again.
                subcategoryFiltered.get(position).setIs_Selected(true);
                // Arms the completion listener below so it acts on this tap.
                type = "click";

                // Firebase
                Bundle mFirebaseBundle = new Bundle();
                mFirebaseBundle.putString(AppConstants.CLEVERTAP_SCREEN_NAME, "First Sounds Topics");
                mFirebaseBundle.putString("Topic_Name", subcategoryFiltered.get(position).getName());
                mFirebaseBundle.putString("Type", "Clicked");
                mFirebaseBundle.putInt("Position", position);
                mFirebaseBundle.putString("isLock", String.valueOf(subcategoryFiltered.get(position).isIs_locked()));
                mFirebaseBundle.putString("isCompleted", subcategoryFiltered.get(position).getIs_completed());
                Integer completionCount = subcategoryFiltered.get(position).getSection_completed_count();
                // The count is nullable, so it goes into the Bundle only when present; the
                // CleverTap map takes it even when null.
                if (completionCount != null) {
                    mFirebaseBundle.putInt("completionCount", completionCount);
                }

                mFirebaseAnalytics.logEvent("FirstSounds_Topics", mFirebaseBundle);

                HashMap<String, Object> props = new HashMap<>();
                props.put(AppConstants.FireBase_SCREEN_NAME, "First Sounds Topics");
                props.put("Type", "Clicked");
                props.put("Topic_Name", subcategoryFiltered.get(position).getName());
                props.put("Position", position);
                props.put("isLock", String.valueOf(subcategoryFiltered.get(position).isIs_locked()));
                props.put("isCompleted", subcategoryFiltered.get(position).getIs_completed());
                props.put("completionCount", subcategoryFiltered.get(position).getSection_completed_count());
                // The cast requires the adapter's context to be a PhonicsSoundsTopicsActivity; any
                // other context throws ClassCastException.
                CleverTapTracker.CleverTapEventTrack("FirstSounds Topics",props, (PhonicsSoundsTopicsActivity)context);

                // Same locked and unlocked handling as below, but without waiting for a voice
                // clip.
                if (AppConstants.count >= 3) {
                    if (!subcategoryFiltered.get(position).isIs_locked()) {
                        context.startActivity(new Intent(context, PhonicsQuestionActivity.class).putExtra("topic_id", subcategoryFiltered.get(position).getId()).putExtra("category_name", category_name).putExtra("level_name", level_name).putExtra("topic_name", subcategoryFiltered.get(position).getName()));
                    } else {
                        MusicPlayer.sayQuestion(lock_vo);
                        DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                    }

                } else {
                    // Topics without a voice clip act straight away.
                    if (subcategoryFiltered.get(position).getVo() == null) {
                        if (!subcategoryFiltered.get(position).isIs_locked()) {
                            context.startActivity(new Intent(context, PhonicsQuestionActivity.class).putExtra("topic_id", subcategoryFiltered.get(position).getId()).putExtra("category_name", category_name).putExtra("level_name", level_name).putExtra("topic_name", subcategoryFiltered.get(position).getName()));
                        } else {
                            MusicPlayer.sayQuestion(lock_vo);
                            DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                        }

                    } else {
                        // The clip is started through the static MusicPlayer call, and the
                        // listener is registered on this adapter's own MusicPlayer instance;
                        // navigation happens only when that listener fires.
                        MusicPlayer.sayQuestion(subcategoryFiltered.get(position).getVo());
                        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                MusicPlayer.stopMusic();
                                // Rechecks the tap marker and the list size, because the filter
                                // may have changed the list while the clip played.
                                if (type.equalsIgnoreCase("click")) {
                                    if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {

                                        // Reset before acting, so a second completion event does
                                        // not open the screen or show the message again.
                                        type = "this";
                                        if (!subcategoryFiltered.get(position).isIs_locked()) {
                                            context.startActivity(new Intent(context, PhonicsQuestionActivity.class).putExtra("topic_id", subcategoryFiltered.get(position).getId()).putExtra("category_name", category_name).putExtra("level_name", level_name).putExtra("topic_name", subcategoryFiltered.get(position).getName()));
                                        } else {
                                            MusicPlayer.sayQuestion(lock_vo);
                                            DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                                        }
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
        // On the first bind ever, when the stored value is empty, this saves "No" and sets refresh
        // to true. Image loads started after this point then bypass the cache.
        if(preferencesStorage.getStringData("FirstTimeSub").equalsIgnoreCase("")){
            preferencesStorage.saveStringData("FirstTimeSub","No");
            refresh = true;
        }


    }


    public class TopicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Built from the adapter's context and never added to a layout; Picasso loads into it and
         * its drawable is copied onto card_layout.
         */
        ImageView img = new ImageView(context);
        TextView category_name,card_detailsText,card_detailsText2,completed_count;
        PercentRelativeLayout card_layout;
        PercentRelativeLayout.LayoutParams layoutParams;
        ImageView lock;
        ImageView card_image;

        public TopicViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
            card_detailsText = view.findViewById(R.id.card_detailsText);
            card_detailsText2 = view.findViewById(R.id.card_detailsText2);
            completed_count = view.findViewById(R.id.completed_count);
            card_layout = view.findViewById(R.id.category_layout);
            // The card is 28% of screen width by 63% of height, with a left margin of 2% and a top
            // margin of 2.5% of width. On a 1920x1080 screen that gives 537x680 px, with margins
            // of 38 and 48 px.
            layoutParams = new PercentRelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH*0.28f),(int)(AppConstants.SCREEN_HEIGHT*0.63f));
            layoutParams.setMargins((int)(AppConstants.SCREEN_WIDTH*0.02f), (int)(AppConstants.SCREEN_WIDTH*0.025f), 0, 0);
            card_layout.setLayoutParams(layoutParams);
            lock = view.findViewById(R.id.lock);
            card_image = view.findViewById(R.id.card_image);
            // Text sizes are in pixels as a share of screen width; 2.3% of 1920 gives 44.16 px.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.3/100));
            card_detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 2.2/100));
            card_detailsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (AppConstants.SCREEN_WIDTH * 1.5/100));
            completed_count.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppConstants.SCREEN_WIDTH * 2/100);
        }
    }

    private Filter filteredList = new Filter() {       /** Filtering**/
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Topic> filtered;
            // An empty query restores the full list. Otherwise the query is lowercased and
            // stripped of all whitespace, then matched as a substring against the English and
            // Hindi search names normalised the same way. "Big Cat " becomes "bigcat" and matches
            // "big cat"; a topic with either search name null never matches.
            if (constraint == null || constraint.length() == 0) {
                filtered = (ArrayList<Topic>) subcategory;
                popularShown = false;
            }
            else {
                String filterPattern = constraint.toString().toLowerCase().trim().replaceAll("\\s", "");
                ArrayList<Topic> temp = new ArrayList<>();
                for (Topic item : subcategory) {
                    if (item.getSearch_name_english() != null && item.getSearch_name_hindi() != null && (item.getSearch_name_english().toLowerCase().trim().replaceAll("\\s", "").contains(filterPattern) || item.getSearch_name_hindi().toLowerCase().trim().replaceAll("\\s", "").contains(filterPattern))) {
                        // A topic that appears twice in the source list is added only once.
                        if (!temp.contains(item))
                            temp.add(item);
                    }
                }
                filtered = temp;
                // No match shows the popular topics instead and raises popularShown.
                if(filtered.size() == 0){
                    filtered = (ArrayList<Topic>) popularSubcategory;
                    popularShown = true;
                }else{
                    popularShown = false;
                }
            }

            FilterResults results = new FilterResults();
            results.values = filtered;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list on the UI thread. The listener then gets the query with
            // false when the popular fallback is showing, and true for real matches or the full
            // list.
            subcategoryFiltered = (ArrayList<Topic>) results.values;
            notifyDataSetChanged();
            if(popularShown) listener.dataFromAdapter(String.valueOf(constraint),false);
            else listener.dataFromAdapter(String.valueOf(constraint),true);
        }
    };


    @Override
    public Filter getFilter() {
        return filteredList;
    }

    @Override
    public int getItemCount() {
        if (subcategoryFiltered != null) {
            return subcategoryFiltered.size();
        }
        else {
            return 0;
        }

    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
