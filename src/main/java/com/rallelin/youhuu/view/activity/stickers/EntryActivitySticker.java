/*
 * Shows a sticker pack as a four-column grid. onCreate copies the drawable ids listed in the
 * sticker_pack array resource into an int array and hands it to StickerAdapter, which gives each
 * id a square ImageView. The back button goes through onBackPressed, so both ways out play the
 * same sound. When the screen was opened from a push, both also start LoginActivity before the
 * screen closes.
 */
package com.rallelin.youhuu.view.activity.stickers;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

/**
 * Sticker screen of the parent corner. Shows the app's sticker pack (array resource sticker_pack)
 * in a grid. Opened with the extra "from": "dashboard" from the parent corner, "PushNotification"
 * from a push, in which case leaving opens LoginActivity, as the other push-opened screens do.
 */
public class EntryActivitySticker extends StickerBaseActivity implements View.OnClickListener {

    private ImageView back_button;
    private BottomFadingRecyclerView sticker_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_sticker);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        sticker_list = findViewById(R.id.sticker_list);
        sticker_list.setLayoutManager(new GridLayoutManager(this, 4));

        // Entries that are not resources read as 0. The TypedArray is recycled after copying, as
        // the framework requires once its values are read.
        TypedArray pack = getResources().obtainTypedArray(R.array.sticker_pack);
        int[] stickers = new int[pack.length()];
        for (int i = 0; i < stickers.length; i++) {
            stickers[i] = pack.getResourceId(i, 0);
        }
        pack.recycle();
        sticker_list.setAdapter(new StickerAdapter(stickers));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
        // Checks for null before comparing, since screens opened from the parent corner may carry
        // another value or none. The match ignores case.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
            // LoginActivity is started before super.onBackPressed closes this screen, so the user
            // lands there and not on whatever was below.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
        super.onBackPressed();
    }

    /** One image per sticker of the pack. */
    static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
        /**
         * Keeps the caller's array as given; item count and bindings read it directly.
         */
        private final int[] stickers;

        StickerAdapter(int[] stickers) {
            this.stickers = stickers;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are built in code rather than inflated: a square of sticker_size pixels with
            // RecyclerView layout params.
            ImageView image = new ImageView(parent.getContext());
            int size = parent.getResources().getDimensionPixelSize(R.dimen.sticker_size);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Position indexes straight into the id array, which getItemCount bounds.
            holder.image.setImageResource(stickers[position]);
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
