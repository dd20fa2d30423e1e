/*
 * Shows a fixed row of ten cards, each sized from screen fractions. Binding sets no data, so every
 * card looks exactly as the layout inflates it.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

public class SpeechToImageAdapter extends RecyclerView.Adapter<SpeechToImageAdapter.SpeechToImageViewHolder> {
    private Context context;

public SpeechToImageAdapter(Context ctx){
    context = ctx;
}


    public class SpeechToImageViewHolder extends RecyclerView.ViewHolder
{
    ImageView imageview_thumbnail;
    private PercentRelativeLayout layout;
    PercentFrameLayout frame;


    public SpeechToImageViewHolder(View view){
        super(view);
        imageview_thumbnail = view.findViewById(R.id.imageview_thumbnail);
        layout = view.findViewById(R.id.layout);
        // Each card is 28% of the screen width and 35% of its height. On 1920×1080 that is 537 ×
        // 378 px, with a 38 px left margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (AppConstants.SCREEN_WIDTH * .28f), (int) (AppConstants.SCREEN_HEIGHT * .35f));
        lp.setMargins((int) (AppConstants.SCREEN_WIDTH * 0.02f), 0, 0, 0);
        layout.setLayoutParams(lp);


    }





}

    @Override
    public SpeechToImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemlayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.speech_to_image_list_recycler_view, parent, false);
        return new SpeechToImageViewHolder(itemlayout);
    }


    /**
     * Left empty, so recycled holders keep their inflated look.
     */
    @Override
    public void onBindViewHolder(SpeechToImageViewHolder SpeechToImage, int i)
    {
    }

    @Override
    public int getItemCount()
    {
        // The count is constant, so the list always shows ten cards regardless of any data.
        return 10;
    }


}
