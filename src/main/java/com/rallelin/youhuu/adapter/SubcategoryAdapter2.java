/*
 * Binds Category cards into a RecyclerView and lets the list be searched. Each bind loads the card
 * image into an off-screen ImageView, then uses it as the card background, with one network retry
 * on failure. It also shows a lock or a tick with a completion count. A tap logs analytics, then
 * either opens the category's topics or says the locked prompt, possibly after a voice clip
 * finishes. The tap path and the filter share subcategoryFiltered, last_position, type and the
 * global AppConstants.count. The casts in the click path require the context to be a
 * PhonicsSoundsActivity.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.Phonics.PhonicsSoundsActivity;
import app.catalog.Category;
import com.squareup.picasso.Callback;
import com.rallelin.youhuu.interfaces.AdapterListener;
import com.rallelin.youhuu.interfaces.SoundCompletionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.rallelin.youhuu.util.AppConstants.FireBase_SCREEN_NAME;
import static com.rallelin.youhuu.util.AppConstants.SCREEN_HEIGHT;
import static com.rallelin.youhuu.util.AppConstants.SCREEN_WIDTH;

public class SubcategoryAdapter2 extends RecyclerView.Adapter<SubcategoryAdapter2.CardViewHolder> implements Filterable {

    Context context;
    List<Category> subcategory = new ArrayList<>();
    /**
     * Categories flagged popular, collected once in the constructor; the filter shows them when a
     * query matches nothing.
     */
    List<Category> popularSubcategory =new ArrayList<>();
    /**
     * The list that is actually bound and counted. It starts as a copy of subcategory and is
     * replaced as a whole by publishResults.
     */
    ArrayList<Category> subcategoryFiltered = new ArrayList<>();
    MusicPlayer voiceQuestionSound;
    Animation zooming;
    Animation shake;
    private PreferenceStore preferencesStorage;
    String lock_vo;
    AdapterListener listener;
    /**
     * When true, images are fetched with NO_CACHE. When false, Picasso may use only cached data
     * (OFFLINE).
     */
    Boolean refresh;
    /**
     * Position of the previous tap, compared on the next tap to detect repeated taps on the same
     * card.
     */
    private int last_position = -1;
    /**
     * Set by performFiltering and read by publishResults to tell the listener whether the shown
     * list is the popular fallback.
     */
    Boolean popularShown = false;
    /**
     * Each tap sets this to "click". The voice-completion callback acts only while it is "click"
     * and then resets it, so one tap leads to at most one navigation from that callback.
     */
    private String type = "this";
    private FirebaseAnalytics mFirebaseAnalytics;

    public SubcategoryAdapter2(List<Category> subcategory, Context context, Boolean refresh, String lock_vo, AdapterListener listener) {
        voiceQuestionSound = new MusicPlayer();
        this.subcategory = subcategory;
        this.subcategoryFiltered = new ArrayList<>(subcategory);
        this.context = context;
        this.refresh = refresh;
        this.lock_vo = lock_vo;
        shake = AnimationUtils.loadAnimation(context, R.anim.shaking_gift_box_animation);
        zooming = AnimationUtils.loadAnimation(context, R.anim.tap_zoom);
        preferencesStorage = new PreferenceStore(context);
        this.listener = listener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        
        popularSubcategory = new ArrayList<>();
        // Only categories whose getIs_popular() is true are kept, in their original order.
        for (Category category : subcategory) {
            if(category.getIs_popular()){
                popularSubcategory.add(category);
            }
        }
        
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catagory_card, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The selected flag is cleared on every bind and set again only by a tap.
        if (subcategoryFiltered.get(position).getIs_Selected() == true) {
            subcategoryFiltered.get(position).setIs_Selected(false);
        }
        if (this.subcategoryFiltered.get(position).getDisplay_name() != null) {
            holder.category_name.setText(this.subcategoryFiltered.get(position).getDisplay_name().toUpperCase());
        }

        if (subcategoryFiltered.size() > position) {
            // The image goes into the holder's detached img view and, on success, its drawable
            // becomes the card background.
            Picasso.get().load(subcategoryFiltered.get(position).getImage()).networkPolicy(refresh ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE).into(holder.img, new Callback() {
                @Override
                public void onSuccess() {
                    holder.card_layout.setBackground(holder.img.getDrawable());
                }

                @Override
                public void onError(Exception e) {
                    // On failure, for example an OFFLINE load with no cached copy, the same URL is
                    // tried once more from the network. A second failure is ignored.
                    if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {
                        Picasso.get().load(subcategoryFiltered.get(position).getImage()).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img, new Callback() {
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
            // Hidden here, but the lock block below makes it visible again for every position
            // inside the list.
            holder.lock.setVisibility(View.INVISIBLE);
        }

        if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {

            // A locked card shows the lock icon at full opacity and hides the completed count.
            if (subcategoryFiltered.get(position).isIs_locked()) {
                holder.lock.setImageResource(R.drawable.lock);
                holder.lock.setVisibility(View.VISIBLE);
                holder.completed_count.setVisibility(View.INVISIBLE);
                holder.lock.setAlpha(1f);
            } else {
                holder.lock.setImageResource(R.drawable.tick);
                holder.lock.setVisibility(View.VISIBLE);
                // is_completed is a string, so the tick is fully opaque only when it equals "true"
                // in any letter case; otherwise it is dimmed to 40%.
                if (subcategoryFiltered.size() > position && subcategoryFiltered.get(position).getIs_completed().equalsIgnoreCase("true")) {
                    holder.lock.setAlpha(1f);
                } else {
                    holder.lock.setAlpha(0.4f);
                }
                // The count is shown only when it is present and above zero, so a null or 0 hides
                // it.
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
            public void onClick(View view) {

                // The soft keyboard, which may be open from the search field, is hidden first. A
                // NullPointerException here is swallowed so that the tap still goes on.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (NullPointerException e) {
                }

                holder.card_layout.startAnimation(zooming);

                //repeated clicks on the same card move directly to the topic screen from the 3rd count on
                if(last_position==position){
                    AppConstants.count++;
                }
                last_position=position;
                // Marks the tapped category. The next bind of this position clears the flag again.
                subcategoryFiltered.get(position).setIs_Selected(true);
                type = "click";
                // completionCount goes into the bundle only when it is not null, because putInt
                // takes a primitive. The CleverTap map below puts it in even when null.
                Bundle bundle = new Bundle();
                bundle.putString(FireBase_SCREEN_NAME,"First Sounds Category");
                bundle.putString("Category_Name",subcategoryFiltered.get(position).getName());
                bundle.putString("Type","Clicked");
                bundle.putInt("Position",position);
                bundle.putString("isLock",String.valueOf(subcategoryFiltered.get(position).isIs_locked()));
                bundle.putString("isCompleted",subcategoryFiltered.get(position).getIs_completed());
                if (subcategoryFiltered.get(position).getSection_completed_count() != null) {
                    bundle.putInt("completionCount",subcategoryFiltered.get(position).getSection_completed_count());
                }
                mFirebaseAnalytics.logEvent("FirstSounds_Category", bundle);

                //CleverTap
                HashMap<String, Object> clevertap = new HashMap<>();
                clevertap.put(AppConstants.CLEVERTAP_SCREEN_NAME,"First Sounds Category");
                clevertap.put("Type","Clicked");
                clevertap.put("Category Name" ,subcategoryFiltered.get(position).getName());
                clevertap.put("Position",position);
                clevertap.put("isLock",String.valueOf(subcategoryFiltered.get(position).isIs_locked()));
                clevertap.put("isCompleted",subcategoryFiltered.get(position).getIs_completed());
                clevertap.put("completionCount",subcategoryFiltered.get(position).getSection_completed_count());
                // The context is cast to PhonicsSoundsActivity here and on every navigation below.
                CleverTapTracker.CleverTapEventTrack("FirstSounds Category",clevertap,(PhonicsSoundsActivity)context);
                // If the shared count is 2 and the same card is tapped again, it becomes 3, and
                // this branch acts at once without playing the category's voice clip.
                if (AppConstants.count >= 3) {
                    if (!subcategoryFiltered.get(position).isIs_locked()) {
                        ((PhonicsSoundsActivity) context).moveToTopics(subcategoryFiltered.get(position));
                    } else {
                        MusicPlayer.sayQuestion(lock_vo);
                        DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                    }
                } else {
                    // With no voice clip the tap acts at once. Otherwise the clip is played and
                    // the decision waits for the completion callback.
                    if (subcategoryFiltered.get(position).getVo() == null) {
                        if (!subcategoryFiltered.get(position).isIs_locked()) {
                            ((PhonicsSoundsActivity) context).moveToTopics(subcategoryFiltered.get(position));
                        } else {
                            MusicPlayer.sayQuestion(lock_vo);
                            DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                        }
                    } else {
                        MusicPlayer.sayQuestion(subcategoryFiltered.get(position).getVo());
                        // The listener is registered on voiceQuestionSound. When it reports
                        // completion, music is stopped and the tapped card is opened or the locked
                        // prompt is given.
                        voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                MusicPlayer.stopMusic();
                                // The callback also checks that the position is still inside the
                                // current filtered list, since a search may have replaced it while
                                // the clip played.
                                if (type.equalsIgnoreCase("click") && subcategoryFiltered != null && subcategoryFiltered.size() > position) {
                                    type = "this";
                                    if (!subcategoryFiltered.get(position).isIs_locked()) {
                                        ((PhonicsSoundsActivity) context).moveToTopics(subcategoryFiltered.get(position));
                                    } else {
                                        MusicPlayer.sayQuestion(lock_vo);
                                        DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // On the first bind ever, the stored value is empty. It is then saved as "No" and refresh
        // turns true, so the following binds fetch images with NO_CACHE.
        if (preferencesStorage.getStringData("FirstTimeSub").equalsIgnoreCase("")) {

            preferencesStorage.saveStringData("FirstTimeSub", "No");
            refresh = true;
        }
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as empty.
        return subcategoryFiltered != null ? subcategoryFiltered.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Filter getFilter() {
        return filteredList;
    }

    /**
     * Matches the query against each category's English and Hindi search names, ignoring case and
     * all whitespace.
     */
    private Filter filteredList = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<Category> results;
            if (charSequence == null || charSequence.length() == 0) {
                // performFiltering runs on a worker thread and publishResults on the UI thread;
                // only publishResults assigns subcategoryFiltered. An empty or null query restores the full list.
                results = (ArrayList<Category>) subcategory;
                popularShown = false;
            } else {
                ArrayList<Category> subcat = new ArrayList<>();
                // Case and every whitespace character are stripped, so " Big Cat" becomes "bigcat"
                // and matches a search name "big cat".
                String filterPattern = charSequence.toString().toLowerCase().trim().replaceAll("\\s", "");
                for (Category item : subcategory) {
                    // Categories missing either search name never match.
                    if (item.getSearch_name_english() != null && item.getSearch_name_hindi() != null) {
                        // The contains check, which relies on Category.equals, keeps a category
                        // that appears twice in subcategory from being added twice.
                        if (!subcat.contains(item) && (item.getSearch_name_english().toLowerCase().trim().replaceAll("\\s", "").contains(filterPattern) || item.getSearch_name_hindi().toLowerCase().trim().replaceAll("\\s", "").contains(filterPattern))) {
                                subcat.add(item);
                        }
                    }
                }
                results = subcat;

                // When nothing matches, the popular categories are shown instead and popularShown
                // records that fallback.
                if (results.size() == 0) {
                    results = (ArrayList<Category>) popularSubcategory;
                    popularShown = true;
                } else {
                    popularShown = false;
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = results;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The whole filtered list is swapped and every item rebound.
            subcategoryFiltered = (ArrayList<Category>) filterResults.values;
            notifyDataSetChanged();
            // The listener gets the query with true when real matches or the full list are shown,
            // and false when the popular fallback is shown.
            if (popularShown) {
                listener.dataFromAdapter(String.valueOf(charSequence), false);
            } else {
                listener.dataFromAdapter(String.valueOf(charSequence), true);
            }
        }
    };

    public class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView card_image,lock;
        TextView category_name, card_detailsText, card_detailsText2, completed_count;
        /**
         * Never attached to the layout. It only receives Picasso's bitmap so that the drawable can
         * be copied to card_layout's background.
         */
        ImageView img = new ImageView(context);
        PercentRelativeLayout card_layout;
        PercentRelativeLayout.LayoutParams layoutParams;

        public CardViewHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            card_detailsText = (TextView) itemView.findViewById(R.id.card_detailsText);
            card_detailsText2 = (TextView) itemView.findViewById(R.id.card_detailsText2);
            completed_count = (TextView) itemView.findViewById(R.id.completed_count);
            card_layout = (PercentRelativeLayout) itemView.findViewById(R.id.category_layout);
            // Cards are 28% of screen width by 63% of screen height, with a left margin of 2% and
            // a top margin of 2.5% of the width. On 1920×1080 that gives 537×680 px with margins
            // of 38 and 48 px.
            layoutParams = new PercentRelativeLayout.LayoutParams((int) (SCREEN_WIDTH * .28f), (int) (SCREEN_HEIGHT * .63f));
            layoutParams.setMargins((int) (SCREEN_WIDTH * 0.02f), (int) (SCREEN_WIDTH * 0.025f), 0, 0);
            card_layout.setLayoutParams(layoutParams);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            card_image = (ImageView) itemView.findViewById(R.id.card_image);

            // Text sizes are in pixels as a share of screen width. For example, 2.3% of 1920 gives
            // 44.16 px for the category name.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * 2.3 / 100));
            card_detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * 2.2 / 100));
            card_detailsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * 1.5 / 100));
            completed_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (SCREEN_WIDTH * 2 / 100));
        }
    }
}
