/*
 * Shows a grid of category cards for a voice-learning screen and lets the user search it. The
 * constructor finds the popular cards and reads completion rows from the SubcategoryStats table,
 * copying each one onto its matching Category. onBindViewHolder loads each card's artwork with
 * Picasso (plus Glide for animated cards), sets the lock and completion visuals, and attaches a
 * tap handler. That handler logs analytics, then opens the assignment, shows a lock or offer
 * prompt, or first plays the card's voice-over and decides once it finishes. Binding, counting and
 * tapping all read subcategoryFiltered, which the filter and updateItems replace, while
 * subcategory stays the full source for each filter pass.
 */
package com.rallelin.youhuu.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.CursorMapper;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;
import app.catalog.Category;
import com.rallelin.youhuu.interfaces.AdapterListener;
import com.rallelin.youhuu.interfaces.SoundCompletionListener;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.litepal.crud.DataSupport;

/**
 * Tap handling casts the context to ChildVoiceCategoryActivity, so cards can only be tapped when
 * the adapter is hosted by that activity.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder>  implements Filterable {

    /**
     * Full, unfiltered card list; every filter pass searches this list, and an empty query
     * restores it.
     */
    List<Category> subcategory;
    /**
     * Cards currently shown. It starts as the same list instance as subcategory, so the
     * constructor's completion updates reach both lists.
     */
    List<Category> subcategoryFiltered;
    Context context;
    Animation shake, zooming;
    /**
     * Picks Picasso's network policy for image loads: NO_CACHE when true, OFFLINE (cache only)
     * when false.
     */
    Boolean refresh;
    /**
     * Holds "click" from a tap until the voice-over completion callback handles a non-payment
     * card, which resets it to "this"; the callback acts only while it reads "click".
     */
    private String type = "this";
    /**
     * lock_vo is the clip played when a locked card is tapped; subcategoryids is built in the
     * constructor as quoted, comma-joined ids, e.g. ids 7 and 9 give "7","9" wrapped in double
     * quotes.
     */
    private String lock_vo, subcategoryids = "", name = "";
    /**
     * The completion listener for a played voice-over is registered on this instance.
     */
    MusicPlayer voiceQuestionSound = new MusicPlayer();
    Timer timer;
    LockScreenDialog lockdialog;
    private ViewPropertyAnimator animator;
    /**
     * Index of the most recently tapped card; a tap on the same index again increments
     * AppConstants.count.
     */
    private int last_position = -1;
    AdapterListener listener;
    /**
     * Cards flagged popular, shown as a fallback when a search matches nothing.
     */
    List<Category> popularSubcategory;
    private PreferenceStore preferencesStorage;
    /**
     * Written by performFiltering and read by publishResults to tell the listener whether the
     * shown rows are real matches or the popular fallback.
     */
    Boolean popularShown = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    public SubcategoryAdapter(List<Category> subcategory, Context context, String name, Boolean refresh, String lock_vo, AdapterListener listener, LockScreenDialog lockdialog) {
        this.subcategory = subcategory;
        this.subcategoryFiltered = subcategory;
        this.context = context;
        this.name = name;
        this.refresh = refresh;
        this.lock_vo = lock_vo;
        shake = AnimationUtils.loadAnimation(context, R.anim.shaking_gift_box_animation);
        zooming = AnimationUtils.loadAnimation(context, R.anim.tap_zoom);
        preferencesStorage = new PreferenceStore(context);
        this.listener = listener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        timer = new Timer();
        popularSubcategory = new ArrayList<>();
        this.lockdialog = lockdialog;

        // Collected once from the full list, so later changes to the popular flag are not
        // reflected here.
        for (Category category1 : subcategory) {
            if (category1.getIs_popular()) {
                popularSubcategory.add(category1);
            }
        }

        // Builds the query arguments. Slot 0 of the array is filled later with the statement, and
        // slots 1..n hold the ids in list order, e.g. ids 7 and 9 give placeholders "?,?" and sql
        // = [statement, "7", "9"].
        final StringBuilder stringBuilder = new StringBuilder();
        final StringBuilder placeholders = new StringBuilder();
        final String[] sql = new String[subcategoryFiltered.size() + 1];
        String separator = "";
        for (int i = 0; i < subcategoryFiltered.size(); i++) {
            stringBuilder.append(separator);
            stringBuilder.append("\"" + subcategoryFiltered.get(i).getId() + "\"");
            // ids are bound as query arguments so they cannot change the statement
            placeholders.append(separator).append("?");
            sql[i + 1] = String.valueOf(subcategoryFiltered.get(i).getId());
            separator = ",";
        }
        subcategoryids = String.valueOf(stringBuilder);

        try {
            sql[0] = "select * FROM SubcategoryStats where subcategory_id IN (" + placeholders + ")";
            Cursor cursor = DataSupport.findBySQL(sql);
            ArrayList<SubcategoryStats> list = CursorMapper.cursorToList(cursor, SubcategoryStats.class);
            // Each stats row whose subcategory_id equals a card id (case-insensitive) marks that
            // card completed and copies its completion count; every card is compared against every
            // row.
            for (Category category1 : subcategoryFiltered) {
                for (int j = 0; j < list.size(); j++) {
                    if (category1.getId().equalsIgnoreCase(list.get(j).getSubcategory_id())) {
                        category1.setIs_completed("true");
                        category1.setSection_completed_count(list.get(j).getCompletion_count());
                    }
                }

            }
            cursor.close();
            // Redraws any rows already bound so they show the completion state just loaded.
            notifyDataSetChanged();
        } catch (SQLiteException e) {
            Log.e("SQLiteException", e.getMessage());
        }
    }

    @Override
    public SubcategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catagory_card, parent, false);
        SubcategoryViewHolder subcategoryViewHolder = new SubcategoryViewHolder(v);
        return subcategoryViewHolder;

    }

    /**
     * Saturation 0 turns the card background grey, and alpha 128 makes it about half transparent;
     * setUnlocked reverses both.
     */
    private void setLocked(PercentRelativeLayout cardView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        cardView.getBackground().setColorFilter(filter);
        cardView.getBackground().setAlpha(128);
    }

    /**
     * Shrinks the card by 6% over 200 ms, then grows it back by the same amount when that ends.
     * The listener is cleared before the second phase so its end does not start another shrink.
     * The shared animator field always refers to the most recent call.
     */
    public void animateItem(PercentRelativeLayout view) {
        animator = view.animate();
        animator.setDuration(200);
        animator.scaleXBy(-0.06f).scaleYBy(-0.06f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.scaleXBy(0.06f).scaleYBy(0.06f).setListener(null).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Clears the grey filter and restores full opacity (255).
     */
    public void setUnlocked(PercentRelativeLayout cardView) {
        cardView.getBackground().setColorFilter(null);
        cardView.getBackground().setAlpha(255);
    }

    /**
     * Unlocks every shown card whose name is in AppConstants.BoughtCards and hides its payment
     * prompt. It does not notify the adapter, so the caller must refresh the list to redraw the
     * cards.
     */
    public void unlockClass() {
        for (int i = 0; i < subcategoryFiltered.size(); i++) {
            if (AppConstants.BoughtCards.contains(subcategoryFiltered.get(i).getName())) {
                subcategoryFiltered.get(i).setIs_locked(false);
                subcategoryFiltered.get(i).setPayment_show(false);
            }
        }
    }

    /**
     * Replaces only the displayed list; subcategory is untouched, so the next filter pass still
     * searches the original full list.
     */
    public void updateItems(List<Category> filteredcomplist) {
        subcategoryFiltered = filteredcomplist;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final SubcategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The selection flag is cleared on every bind and set again only by a tap that has not yet
        // reached three repeats.
        if (subcategoryFiltered.get(position).getIs_Selected())
            subcategoryFiltered.get(position).setIs_Selected(false);

        // Holders are recycled, so both branches set visibility explicitly. A card without
        // api_time hides the detail views; otherwise they show its hint count and time.
        if (subcategoryFiltered.get(position).getApi_time() == null) {
            holder.card_image.setVisibility(View.INVISIBLE);
            holder.card_detailsText.setVisibility(View.INVISIBLE);
            holder.card_detailsText2.setVisibility(View.INVISIBLE);
        } else {
            holder.card_image.setVisibility(View.VISIBLE);
            holder.card_detailsText.setVisibility(View.VISIBLE);
            holder.card_detailsText2.setVisibility(View.VISIBLE);
            holder.card_detailsText.setText(subcategoryFiltered.get(position).getApi_hint_count());
            holder.card_detailsText2.setText(subcategoryFiltered.get(position).getApi_time());
        }
        if (subcategoryFiltered.get(position).getDisplay_name() != null) {
            holder.category_name.setText(subcategoryFiltered.get(position).getDisplay_name().toUpperCase());
        }
        if (subcategoryFiltered.size() > position) {
            // Animated cards load their still frame from getGif_card with NO_CACHE and play the
            // animation from getGif_url through Glide.
            if (subcategoryFiltered.get(position).getGif_url() != null && !subcategoryFiltered.get(position).getGif_url().isEmpty()) {

                holder.gifImage.setVisibility(View.VISIBLE);
                final SubcategoryViewHolder hold = holder;
                final int pos = position;
                // img is an off-screen ImageView used only as Picasso's target; on success its
                // drawable becomes the card background.
                Picasso.get().load(subcategoryFiltered.get(position).getGif_card()).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {
                        hold.card_layout.setBackground(hold.img.getDrawable());
                    }

                    @Override
                    public void onError(Exception error) {
                        // Guards against the list having shrunk, e.g. after a filter, before the
                        // failed load calls back.
                        if (subcategoryFiltered != null && subcategoryFiltered.size() > pos) {
                            // The retry uses the refresh policy: network again when refresh is
                            // true, cache only when false.
                            Picasso.get()
                                    .load(subcategoryFiltered.get(position).getGif_card())
                                    .networkPolicy(refresh ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE)
                                    .into(holder.img, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            hold.card_layout.setBackground(hold.img.getDrawable());
                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });
                        }
                    }
                });

                if (context != null) {
                    Glide.with(context)
                            .load(subcategoryFiltered.get(position).getGif_url())
                            .placeholder(R.drawable.progress_image)
                            .into(holder.gifImage);
                }
            } else {
                // Static cards try the refresh policy first, then always retry from the network.
                // With refresh false, a cached image is used when present, and a cache miss falls
                // through to a network load.
                holder.gifImage.setVisibility(View.GONE);
                final SubcategoryViewHolder hold = holder;
                final int pos = position;
                Picasso.get()
                        .load(subcategoryFiltered.get(position).getImage())
                        .networkPolicy(refresh ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE
                        ).into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {
                        hold.card_layout.setBackground(hold.img.getDrawable());
                    }

                    @Override
                    public void onError(Exception error) {
                        if (subcategoryFiltered != null && subcategoryFiltered.size() > pos) {
                            Picasso.get()
                                    .load(subcategoryFiltered.get(position).getImage())
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .into(holder.img, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            hold.card_layout.setBackground(hold.img.getDrawable());
                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });
                        }
                    }
                });
            }
            // Reset for recycled holders; both branches below make the lock view visible again.
            holder.lock.setVisibility(View.INVISIBLE);
            if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {
                // Locked cards show the lock fully opaque with its call-to-action, and hide the
                // completion count.
                if (subcategoryFiltered.get(position).isIs_locked()) {
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.lockcta.setVisibility(View.VISIBLE);
                    holder.completed_count.setVisibility(View.INVISIBLE);
                    holder.lock.setAlpha(1f);

                } else {
                    // On unlocked cards the lock view stays visible, opaque (1) for completed
                    // cards and dimmed to 0.4 otherwise. getIs_completed must be non-null here.
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.lockcta.setVisibility(View.GONE);
                    if (subcategoryFiltered.size() > position && subcategoryFiltered.get(position).getIs_completed().equalsIgnoreCase("true")) {
                        holder.lock.setAlpha(1f);
                    } else {
                        holder.lock.setAlpha(0.4f);
                    }
                    // The count shows only when it is present and positive, e.g. 3 is shown as
                    // "3", while 0 or null hides it.
                    if (subcategoryFiltered.size() > position && subcategoryFiltered.get(position).getSection_completed_count() != null && subcategoryFiltered.get(position).getSection_completed_count() > 0) {
                        holder.completed_count.setVisibility(View.VISIBLE);
                        holder.completed_count.setText(String.valueOf(subcategoryFiltered.get(position).getSection_completed_count()));
                    } else {
                        holder.completed_count.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // The handler captures the bind-time position, so it reads whichever card sits at that
        // index in subcategoryFiltered when tapped.
        holder.card_layout.setOnClickListener(view -> {
            // The tapped index is published through shared static state.
            AppConstants.Voice_CARD_POS = position;
            // Hides the soft keyboard, for example one left open by the search field; a null
            // context is caught and ignored.
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (NullPointerException e) {
            }

            holder.card_layout.startAnimation(zooming);

            // count rises only when the same card is tapped again. Tapping card 2 and then card 2
            // adds one, while tapping card 2 and then card 4 only moves last_position.
            if (last_position == position) {
                AppConstants.count++;
            }

            last_position = position;
            // The same details go to both CleverTap (map) and Firebase (bundle). Any learning
            // block other than Matching, Listen and Learn or Read is reported as "Speak".
            Bundle bundle = new Bundle();
            HashMap<String, Object> map = new HashMap<>();
            map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Voice Module SubCategoryBlock");
            bundle.putString("Screen_Name", "Voice Module SubCategoryBlock");
            if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Matching")) {
                map.put("learningBlock Name", "Matching");
                bundle.putString("learningBlock_Name", "Matching");
            } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Listen and Learn")) {
                map.put("learningBlock Name", "Listen and Learn");
                bundle.putString("learningBlock_Name", "Listen and Learn");
            } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Read")) {
                map.put("learningBlock Name", "Read");
                bundle.putString("learningBlock_Name", "Read");
            } else {
                map.put("learningBlock Name", "Speak");
                bundle.putString("learningBlock_Name", "Speak");
            }
            map.put("position", position);
            map.put("subCategoryBlock name", subcategoryFiltered.get(position).getName());
            map.put("isLock", subcategoryFiltered.get(position).isIs_locked());
            map.put("paymentShow", subcategoryFiltered.get(position).getPayment_show());
            map.put("isCompleted", subcategoryFiltered.get(position).getIs_completed());
            map.put("version", AppConstants.ClassAPIversion);
            map.put("Completion Count", subcategoryFiltered.get(position).getSection_completed_count());
            // CleverTap logging happens only when the static flag is explicitly true; a null flag
            // skips it.
            if (AppConstants.CTSubcategory != null && AppConstants.CTSubcategory)
                CleverTapTracker.CleverTapEventTrack("FirstWords: SubCategory", map, (ChildVoiceCategoryActivity) context);
            bundle.putInt("Position", position);
            bundle.putString("subCategoryBlock_name", subcategoryFiltered.get(position).getName());
            bundle.putString("isLock", String.valueOf(subcategoryFiltered.get(position).isIs_locked()));
            bundle.putString("paymentShow", String.valueOf(subcategoryFiltered.get(position).getPayment_show()));
            bundle.putString("version", AppConstants.ClassAPIversion);
            bundle.putString("isCompleted", subcategoryFiltered.get(position).getIs_completed());
            // putInt takes a primitive, so a null count is left out rather than unboxed.
            if (subcategoryFiltered.get(position).getSection_completed_count() != null)
                bundle.putInt("completionCount", subcategoryFiltered.get(position).getSection_completed_count());
            mFirebaseAnalytics.logEvent("FirstWords_SubCategory", bundle);
            // after repeated taps on the same card, act without playing its voice-over
            if (AppConstants.count >= 3) {
                // The order matters: the payment prompt is checked before the lock. With
                // FWVerifyLock set and the mobile number unverified, the listener is asked to act;
                // otherwise the offer dialog opens.
                if (subcategoryFiltered.get(position).getPayment_show()) {
                    if (preferencesStorage.getBooleanData(AppConstants.FWVerifyLock) && !preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)) {
                        listener.clickFromAdapter();
                    } else {
                        lockdialog.showLockDialog(context, "OfferFW", "");
                    }
                } else if (!subcategoryFiltered.get(position).isIs_locked()) {
                    ((ChildVoiceCategoryActivity) context).moveToAssignemnt(subcategoryFiltered.get(position).getId(), subcategoryFiltered.get(position).getName(), subcategoryFiltered.get(position).getImage());
                } else {
                    MusicPlayer.sayQuestion(lock_vo);
                    DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                }
            } else {
                // A tap below the repeat threshold marks the card selected and arms the completion
                // callback through type.
                subcategoryFiltered.get(position).setIs_Selected(true);
                type = "click";
                // Without a voice-over the card is acted on at once, using the same payment,
                // unlocked and locked order as the repeat-tap branch.
                if (subcategoryFiltered.get(position).getVo() == null) {
                    if (subcategoryFiltered.get(position).getPayment_show()) {
                        if (preferencesStorage.getBooleanData(AppConstants.FWVerifyLock) && !preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)) {
                            listener.clickFromAdapter();
                        } else {
                            lockdialog.showLockDialog(context, "OfferFW", "");
                        }
                    } else if (!subcategoryFiltered.get(position).isIs_locked()) {
                        ((ChildVoiceCategoryActivity) context).moveToAssignemnt(subcategoryFiltered.get(position).getId(), subcategoryFiltered.get(position).getName(), subcategoryFiltered.get(position).getImage());
                    } else {
                        MusicPlayer.sayQuestion(lock_vo);
                        DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                    }
                } else {
                    // Otherwise the voice-over plays, and the decision waits for its completion
                    // callback.
                    MusicPlayer.sayQuestion(subcategoryFiltered.get(position).getVo());
                    voiceQuestionSound.setCustomEventListener(new SoundCompletionListener() {
                        @Override
                        public void onCompleted() {
                            MusicPlayer.stopMusic();
                            // Acts only while type still reads "click". Resetting it to "this"
                            // below means a later completion does not navigate a second time.
                            if (type.equalsIgnoreCase("click")) {
                                if (subcategoryFiltered != null && subcategoryFiltered.size() > position) {
                                    // Payment cards do not reset type, so another completion while
                                    // it still reads "click" shows the prompt again.
                                    if (subcategoryFiltered.get(position).getPayment_show()) {
                                        if (preferencesStorage.getBooleanData(AppConstants.FWVerifyLock) && !preferencesStorage.getBooleanData(AppConstants.MOBILE_VERIFIED)) {
                                            listener.clickFromAdapter();
                                        } else {
                                            lockdialog.showLockDialog(context, "OfferFW", "");
                                        }
                                    } else {
                                        type = "this";
                                        if (!subcategoryFiltered.get(position).isIs_locked()) {
                                            if (subcategoryFiltered.get(position).getVideo_url() != null) {
                                                // A promo video plays while the stored counter is
                                                // below the card's replay_count, and each play adds
                                                // one. With replay_count "2" and the counter at 0,
                                                // the first two taps play the promo and the third
                                                // opens the assignment. A non-numeric replay_count
                                                // throws NumberFormatException.
                                                if (preferencesStorage.getIntData("replay_count") < Integer.parseInt(subcategoryFiltered.get(position).getReplay_count())) {
                                                    preferencesStorage.saveIntData("replay_count", preferencesStorage.getIntData("replay_count") + 1);
                                                    ((ChildVoiceCategoryActivity) context).playPromo(subcategoryFiltered.get(position).getVideo_url(), subcategoryFiltered.get(position).getId(), subcategoryFiltered.get(position).getName(), subcategoryFiltered.get(position).getImage());
                                                } else {
                                                    ((ChildVoiceCategoryActivity) context).moveToAssignemnt(subcategoryFiltered.get(position).getId(), subcategoryFiltered.get(position).getName(), subcategoryFiltered.get(position).getImage());
                                                }
                                            } else {
                                                ((ChildVoiceCategoryActivity) context).moveToAssignemnt(subcategoryFiltered.get(position).getId(), subcategoryFiltered.get(position).getName(), subcategoryFiltered.get(position).getImage());

                                            }
                                        } else {
                                            // Locked cards replay the lock clip and show the
                                            // complete-previous message.
                                            MusicPlayer.sayQuestion(lock_vo);
                                            DialogHelper.showMessage(context, context.getString(R.string.complete_previous), false);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        // While the stored value is empty, the first bind saves "No" and switches refresh on.
        // Image loads already started in this bind keep the policy they were given.
        if (preferencesStorage.getStringData("FirstTimeSub").equalsIgnoreCase("")) {
            preferencesStorage.saveStringData("FirstTimeSub", "No");
            refresh = true;
        }

    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance on every call.
        return filteredList;
    }

    private Filter filteredList = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Category> result;
            if (constraint.length() == 0) {
                result = subcategory;
                popularShown = false;
            } else {
                List<Category> filteredList = new ArrayList<>();
                // The query and each candidate are lowercased and all whitespace is removed, so
                // "Fruit Basket" becomes "fruitbasket" and matches "fruit  basket".
                String filterString = constraint.toString().toLowerCase().trim().replaceAll("\\s", "");
                for (Category row : subcategory) {
                    // Rows missing either search name are never matched, not even by their object
                    // names.
                    if (row.getSearch_name_english() != null && row.getSearch_name_hindi() != null) {
                        // A row matches on its English or Hindi search name; otherwise on any
                        // entry in getAll_objects. The contains check keeps a row from being added
                        // once per matching object.
                        if (row.getSearch_name_english().toLowerCase().trim().replaceAll("\\s", "").contains(filterString)
                                || row.getSearch_name_hindi().toLowerCase().trim().replaceAll("\\s", "").contains(filterString)) {
                            if (!filteredList.contains(row))
                                filteredList.add(row);
                        } else {
                            for (String objects : row.getAll_objects()) {
                                if (objects.toLowerCase().trim().replaceAll("\\s", "").contains(filterString)) {
                                    if (!filteredList.contains(row))
                                        filteredList.add(row);
                                }
                            }
                        }
                    }
                }
                result = filteredList;
                // With no match the popular cards are shown instead. The cast holds because
                // popularSubcategory is created as an ArrayList.
                if (result.size() == 0) {
                    result = (ArrayList<Category>) popularSubcategory;
                    popularShown = true;
                } else {
                    popularShown = false;
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is swapped, and the listener gets true for real matches or an empty
            // query, and false when the popular fallback is shown.
            subcategoryFiltered = (List<Category>) results.values;
            notifyDataSetChanged();
            if (popularShown) {
                listener.dataFromAdapter(String.valueOf(constraint), false);
            } else {
                listener.dataFromAdapter(String.valueOf(constraint), true);
            }
        }
    };

    @Override
    public int getItemCount() {
        // Reports zero rows while no list is set.
        if (subcategoryFiltered == null) {
            return 0;
        }
        return subcategoryFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the base type for every row, so every card uses the catagory_card layout from
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        TextView category_name, card_detailsText, card_detailsText2, completed_count;
        /**
         * img is created from the adapter context rather than found in the layout; it only
         * receives Picasso images that are copied onto the card background.
         */
        ImageView img = new ImageView(context), card_image, lock, gifImage;
        PercentRelativeLayout card_layout, cardbackground;
        PercentRelativeLayout.LayoutParams layoutParams;
        RelativeLayout lockcta;

        public SubcategoryViewHolder(View view) {
            super(view);
            cardbackground = view.findViewById(R.id.cardbackground);
            category_name = view.findViewById(R.id.category_name);
            card_detailsText = view.findViewById(R.id.card_detailsText);
            completed_count = view.findViewById(R.id.completed_count);
            card_detailsText2 = view.findViewById(R.id.card_detailsText2);
            card_layout = view.findViewById(R.id.category_layout);
            lockcta = view.findViewById(R.id.lockcta);
            // Card size comes from the screen: 28% of the width by 63% of the height, with side
            // margins of 1% and a top margin of 2.5% of the width. A 2000 x 1000 px screen gives
            // 560 x 630 px cards with 20 px sides and a 50 px top.
            layoutParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.28f), (int) (AppConstants.SCREEN_HEIGHT * 0.63f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.01f), (int) (AppConstants.SCREEN_WIDTH * 0.025f), (int) (AppConstants.SCREEN_WIDTH * 0.01f), 0);
            card_layout.setLayoutParams(layoutParams);
            lock = view.findViewById(R.id.lock);
            card_image = view.findViewById(R.id.card_image);
            gifImage = view.findViewById(R.id.gifImage);
            // Text sizes are in pixels as a share of screen width; at 2000 px wide the name is 46
            // px, the hint 44 px, the time 30 px and the count 40 px.
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.3) / 100));
            card_detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.2) / 100));
            card_detailsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 1.5) / 100));
            completed_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2) / 100));

        }
    }

}
