/*
 * Shows the available languages as a row of images in a RecyclerView, drawing the checked entry
 * with its checked image and every other entry with its unchecked image. The constructor marks the
 * starting index as checked. A tap saves the tapped language's name under "learningMedium" and
 * plays its voice clip if it has one. It then moves the checked flag from the previous index to
 * the tapped one and redraws the list. The view holder sizes each card from the list length and
 * the screen size kept in AppConstants.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.AppConstants;

import app.child.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    List<Language> language_list ;
    Context context ;
    /**
     * Index of the checked entry; a tap reads it as the previous selection before overwriting it.
     */
    private int selectedItem;
    PreferenceStore preferencesStorage ;

    public LanguageAdapter(List<Language> language_list, Context context, int selectedItem) {
        this.language_list = language_list;
        this.context = context;
        this.selectedItem = selectedItem;
        preferencesStorage = new PreferenceStore(context);
        // Any index outside the list throws IndexOutOfBoundsException, so the caller must pass a
        // valid position, and an empty list always fails here.
        language_list.get(selectedItem).setIs_checked(true);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_layout, parent, false);
        return new LanguageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The checked flag picks which image URL is loaded; if the load fails, Picasso shows the
        // fallback bubble drawable instead.
        if(language_list.get(position).isIs_checked()) {
            Picasso.get().load(language_list.get(position).getChecked_image()).error(R.drawable.ocky_pocky_bubble_without_logo).into(holder.language_image);
        }else{
            Picasso.get().load(language_list.get(position).getUnchecked_image()).error(R.drawable.ocky_pocky_bubble_without_logo).into(holder.language_image);

        }

        holder.language_image.setOnClickListener(v -> {
            preferencesStorage.saveStringData("learningMedium", language_list.get(position).getName());
            if(language_list.get(position).getVo() != null){
                MusicPlayer.sayQuestion(language_list.get(position).getVo());
            }
            // The old index is cleared only when it differs from the tapped one; otherwise
            // re-tapping would uncheck the item just checked. Example: selected 2, tap 5 checks 5
            // and clears 2; tapping 5 again leaves it checked.
            int previousItem = selectedItem;
            selectedItem = position;
            language_list.get(position).setIs_checked(true);
            if(previousItem != selectedItem) {
                language_list.get(previousItem).setIs_checked(false);
            }
            // Two rows change image, the old and the new selection, so every row is rebound.
            notifyDataSetChanged();
        });

    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView language_image;
        LinearLayout card_layout;


        public LanguageViewHolder(View view) {
            super(view);
            language_image = view.findViewById(R.id.language_image);
            card_layout = view.findViewById(R.id.layout_learning_medium);
            // With fewer than 4 languages the card fills its parent and centres its content. With
            // 4 or more, the image is fixed at 10% of screen width by 25% of height, truncated to
            // whole pixels; on a 1920x1080 screen that is 192x270 px.
            if(language_list.size() < 4){
                card_layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                card_layout.setLayoutParams(params);
            }else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * 0.10), (int) (AppConstants.SCREEN_HEIGHT * 0.25));
                language_image.setLayoutParams(params);
            }

        }
    }

    @Override
    public int getItemCount() {

        return language_list.size();
    }
}
