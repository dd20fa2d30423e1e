package com.rallelin.youhuu.view.activity.Video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.SpeechToImageAdapter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

/**
 * Speech search screen opened by the mic icon of the video train and of the favourites (no
 * extras). It shows the row of picture cards of SpeechToImageAdapter; back closes it.
 */
public class SpeechToImageActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ImageView back_button;
    private RecyclerView speech_to_image_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_to_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        speech_to_image_list = findViewById(R.id.speech_to_image_list);
        speech_to_image_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        speech_to_image_list.setAdapter(new SpeechToImageAdapter(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
