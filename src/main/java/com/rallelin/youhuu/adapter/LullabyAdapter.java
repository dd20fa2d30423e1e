/*
 * Shows lullaby cards with a title and a network image. A tap opens the video player with the
 * whole list, and a delete button appears when the adapter is created with show_delete "parent".
 * Delete goes through a confirmation dialog whose OK button hands the position and lullaby id to
 * LullabyDeletePresenter. removeData drops an entry and redraws every row. The context must be an
 * Activity for the dialog, tracking and delete calls.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.LullabyDeletePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.Video.SproutVideoPlayerActivity;
import app.category.LullabyDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LullabyAdapter extends RecyclerView.Adapter<LullabyAdapter.LullabyViewHolder> {
    List<LullabyDetail> lullabyLists;
    Context context;
    LullabyDeletePresenter deleteLullabyPresenter;
    Dialog confirm_dialog;
    /**
     * Compared to "parent" ignoring case; null, or any other value, leaves the delete button as
     * the layout inflates it.
     */
    String show_delete;

    /**
     * notifyDataSetChanged rebinds every visible row, which refreshes the positions captured by
     * their listeners after the removal shifts indices.
     */
    public void removeData(int position){
        lullabyLists.remove(position);
        notifyDataSetChanged();
    }


    public LullabyAdapter(Context context, List<LullabyDetail> lullabyLists,String show_delete) {
        this.context = context;
        this.lullabyLists = lullabyLists;
        this.show_delete = show_delete;
        deleteLullabyPresenter = new LullabyDeletePresenter();
    }


    /**
     * Builds a new Dialog on each call from the certificate layout, with the lullaby delete
     * message and a visible cancel button. Only OK passes the position and id on to the presenter.
     */
    public void showConfirmation_dialog(final int position,final String video_id) {
        confirm_dialog = new Dialog(context);
        confirm_dialog.setContentView(R.layout.level_completion_certificate_layout);
        confirm_dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        TextView message_text = confirm_dialog.findViewById(R.id.message_text);
        Button dialog_ok_bv = confirm_dialog.findViewById(R.id.dialog_ok_bv);
        android.widget.Button dialog_cancel_bv = confirm_dialog.findViewById(R.id.dialog_cancel_bv);
        dialog_ok_bv.setText(R.string.okay);
        dialog_cancel_bv.setVisibility(View.VISIBLE);
        message_text.setText(R.string.lullaby_delete);

        dialog_ok_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_dialog.dismiss();
                deleteLullabyPresenter.callPresenter((Activity) context,position,video_id);
            }
        });
        dialog_cancel_bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirm_dialog.dismiss();

            }
        });

        // Back closes the dialog and is consumed. Other keys get the dialog's default handling.
        confirm_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (confirm_dialog.isShowing()) {
                        confirm_dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // The dialog is only shown while the activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            confirm_dialog.show();
        }
    }

    public class LullabyViewHolder extends RecyclerView.ViewHolder {
        TextView category_name;
        PercentRelativeLayout card_layout;
        PercentRelativeLayout.LayoutParams layoutParams;

        ImageView img, delete;

        public LullabyViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
            card_layout = view.findViewById(R.id.category_layout);
            card_layout.setBackgroundResource(R.drawable.circular_background_dialog);
            // Each card is 28% of the screen width and 60% of its height. On 1920×1080 that is 537
            // × 648 px.
            layoutParams = new PercentRelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .28f), (int) (AppConstants.SCREEN_HEIGHT * .60f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.02f), 0, 0, 0);
            card_layout.setLayoutParams(layoutParams);
            img = view.findViewById(R.id.imageView);
            delete = view.findViewById(R.id.delete);
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.8 / 100));

        }

    }


    @Override
    public void onBindViewHolder(final LullabyViewHolder holder, final int position) {
        holder.category_name.setText(lullabyLists.get(position).getTitle());
        String image = lullabyLists.get(position).getImage();
        if(!image.startsWith("http")){
            image = "http://"+lullabyLists.get(position).getImage();
        }
        if(show_delete != null && show_delete.equalsIgnoreCase("parent")){
            holder.delete.setVisibility(View.VISIBLE);
        }
        Picasso.get().load(image).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.progress_image).into(holder.img);

        holder.card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                HashMap<String, Object> prop = new HashMap<>();
                prop.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Selection Screen");
                prop.put("Lullaby Name", lullabyLists.get(position).getTitle());
                prop.put("Lullaby id", lullabyLists.get(position).getId());
                CleverTapTracker.CleverTapEventTrack("Lullaby Selected", prop, (Activity) context);
                // Passes the full list, the tapped index and that item's file URL, so the player
                // can continue through the list.
                context.startActivity(new Intent(context, SproutVideoPlayerActivity.class)
                        .putExtra("position", position)
                        .putExtra("next_video_list", (Serializable) lullabyLists)
                        .putExtra("video_id", lullabyLists.get(position).getFileUrl())
                        .putExtra("from","lullaby"));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position from bind time, which stays valid because removeData rebinds
                // all rows.
                showConfirmation_dialog(position,lullabyLists.get(position).getId());
            }
        });


    }


    @Override
    public LullabyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lullaby_card_layout, parent, false);
        return new LullabyViewHolder(itemlayout);
    }


    @Override
    public int getItemCount() {
        return lullabyLists.size();
    }
}
