/*
 * Binds a list of ParentDashboardPojo entries to dashboard cards. Each card shows a Lottie icon, a
 * title, an optional badge whose text comes from preferences, and a blur overlay when the entry is
 * not visible. The adapter keeps a reference to the caller's list rather than a copy. The update
 * methods change an entry in that list and then notify the RecyclerView, so the caller sees the
 * same changes. Card taps go to AdapterListener.posFromAdapter with the position and name when the
 * entry is visible or named FS; other taps show a toast. Card and text sizes are computed from
 * AppConstants.SCREEN_WIDTH and SCREEN_HEIGHT, which must be set before holders are created.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

import com.rallelin.youhuu.interfaces.AdapterListener;
import app.dashboard.ParentDashboardPojo;

public class HomeDashboardAdapter extends RecyclerView.Adapter<HomeDashboardAdapter.HomeViewHolder>{

    List<ParentDashboardPojo> parentDashboardPojos;
    private PreferenceStore preferencesStorage;
    Context context;
    private float rotationDegrees = 0;
    private Animation blink;
    AdapterListener listener;

    public HomeDashboardAdapter(Context context, List<ParentDashboardPojo> parentDashboardPojos, AdapterListener listener) {
        this.context = context;
        this.parentDashboardPojos = parentDashboardPojos;
        preferencesStorage = new PreferenceStore(context);
        this.listener = listener;
        // One Animation instance is shared by every card whose entry has playAnim set.
        blink = AnimationUtils.loadAnimation(context, R.anim.blink_infinite);
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycler_layout, parent, false);
        return new HomeViewHolder(view);
    }

    /**
     * Blurs the card content with radius 2 and clips the blur to the view's background outline. It
     * is called only for entries whose visible flag is false.
     */
    private void lock(HomeViewHolder holder){
        holder.blurView.setVisibility(View.VISIBLE);
        holder.blurView.setupWith(holder.card_layout);
        holder.blurView.setBlurRadius(2f);
        holder.blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        holder.blurView.setClipToOutline(true);
        holder.blurView.setBlurEnabled(true);
    }

    /**
     * index must be a valid position or get throws. Only that row is rebound.
     */
    public void updateData(boolean visible, int index){
        parentDashboardPojos.get(index).setVisible(visible);
        notifyItemChanged(index);
    }

    /**
     * Changes the entry in the shared list and rebinds only that row.
     */
    public void updateParentDashboardPojo(int index){
        parentDashboardPojos.get(index).setLock(false);
        parentDashboardPojos.get(index).setImage(R.drawable.new_phonics);
        notifyItemChanged(index);
    }

    public void updateRotation(float rotationDegrees){
        this.rotationDegrees = rotationDegrees;
        notifyDataSetChanged();
    }

    /**
     * Sets the title and the playAnim flag, which onBindViewHolder uses to choose between the
     * blinking red style and the normal style.
     */
    public void updateText(String text, int index, boolean playAnimation){
        parentDashboardPojos.get(index).setDisplayName(text);
        parentDashboardPojos.get(index).setPlayAnim(playAnimation);
        notifyItemChanged(index);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(HomeViewHolder holder, final int position) {

        holder.animIcon.setAnimation(parentDashboardPojos.get(position).getAnimImage());
        holder.animIcon.playAnimation();

        // Visible entries hide the blur explicitly, because a recycled holder may still carry the
        // blur from an earlier locked entry.
        if(!parentDashboardPojos.get(position).isVisible()){
                 lock(holder);
        }else{
            holder.blurView.setVisibility(View.GONE);
        }

        // Only an entry named Story Time, in any case, shows the overlay animation.
        if(parentDashboardPojos.get(position).getName().equalsIgnoreCase("Story Time")){
            holder.overlayAnim.setVisibility(View.VISIBLE);
        }else{
            holder.overlayAnim.setVisibility(View.GONE);
        }

        // Names ST, FW, LC and FS (any case) show a badge with text from the matching preference
        // key. Any other name hides the badge with INVISIBLE, so its space is kept.
        if(parentDashboardPojos.get(position).getName().equalsIgnoreCase("ST")){
            holder.badgetext.setVisibility(View.VISIBLE);
            holder.badgetext.setText(preferencesStorage.getStringData(AppConstants.STBannerText));
        }else if(parentDashboardPojos.get(position).getName().equalsIgnoreCase("FW")){
            holder.badgetext.setVisibility(View.VISIBLE);
            holder.badgetext.setText(preferencesStorage.getStringData(AppConstants.FWBannerText));
        }else if(parentDashboardPojos.get(position).getName().equalsIgnoreCase("LC")){
            holder.badgetext.setVisibility(View.VISIBLE);
            holder.badgetext.setText(preferencesStorage.getStringData(AppConstants.LCBannerText));
        }else if(parentDashboardPojos.get(position).getName().equalsIgnoreCase("FS")){
            holder.badgetext.setVisibility(View.VISIBLE);
            holder.badgetext.setText(preferencesStorage.getStringData(AppConstants.FSBannerText));
        }else{
            holder.badgetext.setVisibility(View.INVISIBLE);
        }

        holder.home_text.setText(parentDashboardPojos.get(position).getDisplayName());

        // playAnim turns the title red, makes it blink and swaps the icon to the joinnow
        // animation. Otherwise the color, blink and icon are reset, so a recycled holder does not
        // keep them.
        if(parentDashboardPojos.get(position).isPlayAnim()) {
            holder.home_text.setTextColor(context.getResources().getColor(R.color.red));
            holder.home_text.startAnimation(blink);
            holder.animIcon.setAnimation(R.raw.joinnow);
            holder.animIcon.playAnimation();
        }else{
            holder.home_text.setTextColor(context.getResources().getColor(R.color.homeTextColor));
            holder.home_text.clearAnimation();
            holder.animIcon.setAnimation(parentDashboardPojos.get(position).getAnimImage());
            holder.animIcon.playAnimation();
        }
        // The lambda reads the list when tapped, so later updateData calls change whether a tap
        // goes through. An entry named FS always goes to the listener, even while locked.
        holder.card_layout.setOnClickListener(v ->{
            if(parentDashboardPojos.get(position).isVisible() || parentDashboardPojos.get(position).getName().equalsIgnoreCase("FS")){
                listener.posFromAdapter(position, parentDashboardPojos.get(position).getName());
            }else{
                Toast.makeText(context, AppConstants.HomeLockText, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return parentDashboardPojos.size();
    }

    /**
     * Sizes each card from the screen. The width is 25% of the screen when there are more than
     * three entries and 30% otherwise, and the height is 63% of the screen. For a 2000 px screen
     * width that gives 500 or 600 px. The entry count is read when the holder is created, so
     * existing holders are not resized later. When both ShowPhonics and StoryTime are false, the
     * margins are 4% on each side instead of 1% left and 0 right. The title size is 2.6% of the
     * width in pixels, e.g. 52 px for width 2000.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView home_text, badgetext;
        ImageView home_image;
        PercentRelativeLayout card_layout;
        BlurView blurView;
        LottieAnimationView overlayAnim;
        LottieAnimationView animIcon;

        public HomeViewHolder(View itemView) {
            super(itemView);
            animIcon = itemView.findViewById(R.id.animIcon);
            home_text = itemView.findViewById(R.id.home_text);
            home_image = itemView.findViewById(R.id.home_image);
            badgetext = itemView.findViewById(R.id.badgetext);
            overlayAnim = itemView.findViewById(R.id.overlayAnim);
            card_layout = itemView.findViewById(R.id.card_layout);
            blurView = itemView.findViewById(R.id.blurView);
            RelativeLayout.LayoutParams params;
            if(parentDashboardPojos.size() > 3){
                params =
                        new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .25f),
                                (int)(AppConstants.SCREEN_HEIGHT * .63f));
            }else{
                params =
                        new RelativeLayout.LayoutParams((int)(AppConstants.SCREEN_WIDTH * .30f),
                                (int)(AppConstants.SCREEN_HEIGHT * .63f));
            }
            if (!preferencesStorage.getBooleanData(AppConstants.ShowPhonics) && !preferencesStorage.getBooleanData(AppConstants.StoryTime)) {
                params.setMargins((int) (AppConstants.SCREEN_WIDTH * .04f), (int) (AppConstants.SCREEN_WIDTH * .03f), (int) (AppConstants.SCREEN_WIDTH * .04f), (int) (AppConstants.SCREEN_WIDTH * .01f));
            }else{
                params.setMargins((int) (AppConstants.SCREEN_WIDTH * .01f), (int) (AppConstants.SCREEN_WIDTH * .03f), 0, (int) (AppConstants.SCREEN_WIDTH * .01f));
            }
            card_layout.setLayoutParams(params);
            home_text.setTextSize(TypedValue.COMPLEX_UNIT_PX , (float)((AppConstants.SCREEN_WIDTH * 2.6/100)));
        }
    }

}
