/*
 * Runs a full-screen, keep-screen-on help slideshow: a ViewPager backed by HelpSlidesAdapter with
 * previous and next arrow images. The arrows' visibility follows the current page. Page 0 hides
 * the previous arrow, and page 6 is treated as the last page, so it hides the next arrow. Both
 * onPageScrolled and the arrow clicks update that visibility. The continue button plays a sound,
 * opens RegistrationSuccessActivity and finishes this screen.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.HelpSlidesAdapter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistrationSuccessActivity;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class HelpVideoActivity extends BaseMarketingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private boolean full_screen_falg = true;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private FrameLayout player_frame;
    private Button continue_button;
    private TextView heading;
    private TextView play_button;
    ViewPager mViewPager;
    ImageView pre_arrow ;
    ImageView next_arrow;

    /**
     * Must run after setContentView; it binds views and attaches the adapter, with the arrows set
     * for page 0: previous hidden, next shown.
     */
    private void init(){

        heading = (TextView)findViewById(R.id.heading);
        continue_button = (Button)findViewById(R.id.continue_bt);
        continue_button.setOnClickListener(this);
        player_frame = (FrameLayout)findViewById(R.id.video_frame);
        // Sizes are pixels scaled to screen width, for example 1080 * 3.0 / 100 = 32.4 px for the
        // heading on a 1080 px wide screen.
        continue_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*2.5)/100));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((AppConstants.SCREEN_WIDTH*3.0)/100));

        pre_arrow=(ImageView)findViewById(R.id.pre_nav);
        next_arrow=(ImageView)findViewById(R.id.nxt_nav);
        pre_arrow.setOnClickListener(this);
        next_arrow.setOnClickListener(this);

        mViewPager =(ViewPager)findViewById(R.id.viewPageAndroid);
        HelpSlidesAdapter slidesAdapter=new HelpSlidesAdapter(this,new java.util.ArrayList<String>());
        mViewPager.setAdapter(slidesAdapter);
        pre_arrow.setVisibility(View.INVISIBLE);
        next_arrow.setVisibility(View.VISIBLE);
        mViewPager.setOnPageChangeListener(this);
    }    @Override
    public void onPageScrolled(int i, float v, int i1) {

        // Recomputes arrow visibility from the current item on every scroll callback. On page 6
        // the next arrow is first shown, then hidden in the same call, and on page 0 it is left
        // unchanged.
        int current=mViewPager.getCurrentItem();

        if (current>0)
        {
            pre_arrow.setVisibility(View.VISIBLE);
        }
        else
        {
            pre_arrow.setVisibility(View.INVISIBLE);
        }

        if(current>0){
            mViewPager.setCurrentItem(current);
            next_arrow.setVisibility(View.VISIBLE);
        }
        else if(current==0){
            mViewPager.setCurrentItem(current);

        }

        if(current==6){
           next_arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Constructed for its side effects only; the reference itself is not kept.
        PreferenceStore preferencesStorage =new PreferenceStore(getApplicationContext());
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Continue ends this screen after starting registration success, so back navigation
            // will not return here.
            case R.id.continue_bt:
                SoundPlayer.playMusic(this, AppConstants.OK_BUTTON);
                Intent intent = new Intent(getApplicationContext(), RegistrationSuccessActivity.class);
                startActivity(intent);
                finish();
                break;

                case R.id.nxt_nav:

                    // There is no upper bound check here; ViewPager clamps the requested item to
                    // the adapter's range. Reaching target 6 hides the next arrow.
                    int current=mViewPager.getCurrentItem();
                    int target=current + 1;


                    pre_arrow.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(target);
                    if(target==6){
                        next_arrow.setVisibility(View.INVISIBLE);
                    }
                    break;

                case R.id.pre_nav:

                    // Leaving page 1 hides the previous arrow before the move to page 0. From any
                    // page above 0 the pager steps back one and shows the next arrow again, and on
                    // page 0 it stays put.
                    int slide = mViewPager.getCurrentItem();
                    if (slide == 1) {
                        pre_arrow.setVisibility(View.INVISIBLE);
                    }

                if(slide>0){
                    slide = slide - 1;
                    mViewPager.setCurrentItem(slide);
                    next_arrow.setVisibility(View.VISIBLE);
                }
                else if(slide==0){
                    mViewPager.setCurrentItem(slide);
                }

                    break;
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper and ContextWrapperHelper before attaching it,
        // the same way as the co-watch screen.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
