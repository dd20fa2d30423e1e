/*
 * Shows a static full-screen notice about cancellation fees. init sizes the main heading, info
 * heading and info text relative to the screen width and wires the cross button, whose only action
 * is to close the screen. Each creation logs one CleverTap screen event tagged Parent Section.
 * attachBaseContext applies the app's locale so the text resources load in the chosen language.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class ZeroCancellationFeeActivity extends BaseMarketingActivity implements View.OnClickListener
{

    private ImageView cross;
    private TextView main_heading, cancellation_info_heading, cancellation_info_text;
    private PreferenceStore preferences;

    private void init()
    {
        preferences = new PreferenceStore(getApplicationContext());
        cross = findViewById(R.id.cross);
        cross.setOnClickListener(this);
        main_heading = findViewById(R.id.main_heading);
        cancellation_info_heading = findViewById(R.id.zero_cancellation_text_heading);
        cancellation_info_text = findViewById(R.id.zero_cancellation_text);
        // Both headings take 3.5% of the screen width in pixels, e.g. 37.8 px on a 1080 px wide
        // screen; the body text below uses 3 per 100 of the width, so it renders smaller.
        main_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        cancellation_info_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.5 / 100));
        cancellation_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3 / 100));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.cross:
                {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_cancellation_fee);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        // Logged after init, once per creation, with the screen name used as both the event name
        // and the screen property.
        HashMap<String, Object> eventProperties = new HashMap<String, Object>();
        eventProperties.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ZeroCancellationFee Screen");
        eventProperties.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("ZeroCancellationFee Screen", eventProperties, ZeroCancellationFeeActivity.this);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The incoming context goes through LocaleHelper first and is then wrapped by
        // ContextWrapperHelper, the same order the other parent-section screens use.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
