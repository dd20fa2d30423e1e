/*
 * Shows suggested categories as cards and, on tap, opens the newest question of that category in
 * whichever voice-learning activity hosts the list. moveToAssignemnt finds the question through a
 * LitePal SQL query and dispatches on the global AppConstants.VOICE_LEARNING_BLOCK, casting the
 * context to the matching activity, so the adapter must be created with that activity as its
 * context. Each tap also logs a CleverTap event and a Firebase Analytics event.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import app.catalog.Category;
import com.rallelin.youhuu.view.activity.Voice.IdentifyAndUnderstandAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ListenAndLearnAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.ReadAssignmentActivity;
import com.rallelin.youhuu.view.activity.Voice.SpeechAssignmentActivity;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SuggestedCategoryAdapter extends RecyclerView.Adapter<SuggestedCategoryAdapter.CategoryCardViewHolder> {
    List<Category> categoriesList;
    Context context;
    private PreferenceStore preferencesStorage;
    FirebaseAnalytics mFirebaseAnalytics;


    public SuggestedCategoryAdapter(List<Category> categories, Context context) {
        this.context = context;

        preferencesStorage = new PreferenceStore(context);

        // One FirebaseAnalytics instance is fetched per adapter and reused for every tap.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        categoriesList = categories;

    }

    @Override
    public CategoryCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestedcards, parent, false);
        return new CategoryCardViewHolder(view);
    }


    /**
     * The context must be the activity type that matches VOICE_LEARNING_BLOCK, or the cast throws;
     * a block name outside the four handled ones leads to no call at all.
     */
    public void moveToAssignemnt(String subcatgoryId, String category_name, String category_image) {

        String questionId = "";
        // Selects question_id from this subcategory's rows whose created_on equals the
        // subcategory's maximum, that is, its newest question. The loop keeps the last row read,
        // so a tie on created_on goes to whichever row comes last, and no rows leaves questionId
        // as an empty string.
        Cursor dateQuery = DataSupport.findBySQL("SELECT question_id FROM voicequestionstats WHERE subcategory_id= ? AND created_on=(SELECT MAX(created_on) FROM voicequestionstats WHERE subcategory_id= ?)", subcatgoryId, subcatgoryId);
        if (dateQuery.moveToFirst()) {
            do {
                questionId = dateQuery.getString(dateQuery.getColumnIndexOrThrow("question_id"));
            } while (dateQuery.moveToNext());
        }
        dateQuery.close();

        // Block names are compared case-insensitively, so a value such as listen and learn also
        // matches.
        if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Listen and Learn")) {
            ((ListenAndLearnAssignmentActivity) context).redirectToNextClass(subcatgoryId, category_name, category_image,questionId);
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Matching")) {
            ((IdentifyAndUnderstandAssignmentActivity) context).redirectToNextClass(subcatgoryId, category_name, category_image,questionId);
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Read")) {
            ((ReadAssignmentActivity) context).redirectToNextClass(subcatgoryId, category_name, category_image,questionId);
        } else if (AppConstants.VOICE_LEARNING_BLOCK.equalsIgnoreCase("Speak")) {
            ((SpeechAssignmentActivity) context).redirectToNextClass(subcatgoryId, category_name, category_image,questionId);
        }
    }

    @Override
    public void onBindViewHolder(CategoryCardViewHolder holder, @SuppressLint("RecyclerView") final int i) {

        holder.cardname.setText(categoriesList.get(i).getDisplay_name());

        Picasso.get()
                .load(categoriesList.get(i).getImage())
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(holder.card_image);

        // Navigation runs before the tracking calls. The listener uses the index i captured at
        // bind time, which is why the RecyclerView lint warning is suppressed.
        holder.cardLayout.setOnClickListener(v -> {
            moveToAssignemnt(categoriesList.get(i).getId(), categoriesList.get(i).getName(), categoriesList.get(i).getImage());
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

            prodViewedAction.put("Category", AppConstants.VOICE_LEARNING_BLOCK);
            prodViewedAction.put("Class", categoriesList.get(i).getName());

            CleverTapTracker.CleverTapEventTrack("Suggested Book Screen", prodViewedAction, (Activity) context);

            // The Firebase event carries the same learning block and class name as the CleverTap
            // event, under underscore-style keys and event name.
            Bundle extras = new Bundle();
            extras.putString("Learning_Block", AppConstants.VOICE_LEARNING_BLOCK);
            extras.putString("Class_Name", categoriesList.get(i).getName());

            mFirebaseAnalytics.logEvent("Suggested_Book_Screen", extras);
        });
    }


    @Override
    public int getItemCount() {
        return categoriesList.size();
    }


    public class CategoryCardViewHolder extends RecyclerView.ViewHolder {
        ImageView card_image;
        TextView cardname;
        PercentRelativeLayout cardLayout;

        public CategoryCardViewHolder(View view) {
            super(view);
            cardLayout = (PercentRelativeLayout) view.findViewById(R.id.cardLayout);
            cardname = (TextView) view.findViewById(R.id.cardname);
            card_image = (ImageView) view.findViewById(R.id.card_image);
        }
    }

}
