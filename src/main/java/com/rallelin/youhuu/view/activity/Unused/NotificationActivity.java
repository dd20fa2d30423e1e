/*
 * Fullscreen screen with a heading, a message and a play button. onCreate stores the display size
 * into AppConstants.SCREEN_WIDTH and SCREEN_HEIGHT, then scales the text from those values.
 * Tapping play starts SplashActivity and closes this screen. It finishes at once if started
 * without intent data.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.SplashActivity;

public class NotificationActivity extends BaseMarketingActivity implements View.OnClickListener {
    private TextView message,heading;
    private Button play;

    private void init(){
        message = (TextView)findViewById(R.id.notiication_message);
        heading =(TextView)findViewById(R.id.notification_heading);
        play = (Button)findViewById(R.id.play);

        play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.play){
            // Uses the application context to start the splash screen, and finish() removes this
            // screen behind it.
            startActivity(new Intent(getApplicationContext(),SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // These static values are read by the other screens here to size their text.
        AppConstants.SCREEN_WIDTH = displayMetrics.widthPixels;
        AppConstants.SCREEN_HEIGHT = displayMetrics.heightPixels;
        init();
        // Integer arithmetic truncates: 1080 * 3 / 100 gives 32, not 32.4.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,(AppConstants.SCREEN_WIDTH * (3) /100));
        // Float arithmetic keeps the fraction: 1080 gives 27.0 px.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        // The check runs after the layout work, so a data-less launch still inflates the layout
        // before closing.
        if (getIntent().getData() == null) {
            finish();
        }
    }
}
