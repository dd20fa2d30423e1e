/*
 * Shows certificate image files in a grid of fixed-size tiles and opens a preview screen for the
 * tapped one. The adapter keeps the caller's list of file paths by reference. Glide loads each
 * tile from its file path, and a tap passes that same path to CertificatePreviewActivity.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.ParentSection.CertificatePreviewActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class CertificateGalleryAdapter extends RecyclerView.Adapter<CertificateGalleryAdapter.CertificateViewHolder> {
    Context context;
    /**
     * Each entry is a file path, not a URI, and is wrapped in a File before loading.
     */
    ArrayList<String> pathArray;
    public CertificateGalleryAdapter(Context context, ArrayList<String> pathArray)
    {
        this.context = context;
        this.pathArray = pathArray;
    }
    public class CertificateViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        LinearLayout card_layout;
        LinearLayout.LayoutParams layoutParams;
        public CertificateViewHolder(View view)
        {
            super(view);
            icon = view.findViewById(R.id.icon);
            card_layout = view.findViewById(R.id.card_layout);

            // Each tile is 30% of the screen width and 38% of its height. On 1920×1080 that is 576
            // × 410 px, with 19 px left and bottom margins.
            layoutParams = new LinearLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .3f), (int) (AppConstants.SCREEN_HEIGHT*.38f));
            layoutParams.setMargins((int) (AppConstants.SCREEN_WIDTH * .01f), 0, 0, (int) (AppConstants.SCREEN_WIDTH * .01f));
            card_layout.setLayoutParams(layoutParams);
        }
    }

    @androidx.annotation.NonNull
    @Override
    public CertificateGalleryAdapter.CertificateViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemlayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.certificate_gallery_layout, parent, false);
        return new CertificateGalleryAdapter.CertificateViewHolder(itemlayout);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull CertificateGalleryAdapter.CertificateViewHolder holder, int position) {
        {
            // thumbnail(0.5f) first shows a half-size version, then the full image cross-fades in.
            // AUTOMATIC lets Glide pick the disk cache strategy for a local file.
            Glide.with(context)
                .load(new File(pathArray.get(position)))
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.icon);

        }

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not taken from bind time, so the path
                // stays correct after items shift without a rebind.
                context.startActivity(new Intent(context, CertificatePreviewActivity.class).putExtra("uri",pathArray.get(holder.getAbsoluteAdapterPosition())));

            }
        });




    }

    @Override
    public int getItemCount() {
        return pathArray.size();
    }
}
