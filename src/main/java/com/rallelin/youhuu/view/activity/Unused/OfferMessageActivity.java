/*
 * Shows a welcome offer message read from PreferenceStore under
 * AppConstants.WELCOME_OFFER_MESSAGE, with its text scaled to AppConstants.SCREEN_WIDTH. When the
 * screen is created it logs a CleverTap event tagged with a screen name and a "Parent Onboarding"
 * category. Tapping OK opens UserDetailForSubscriptionActivity with an "update" extra and closes
 * this screen, so back navigation does not return here. The base context is wrapped with the
 * locale from LocaleHelper.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;

import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class OfferMessageActivity extends BaseMarketingActivity implements View.OnClickListener{
    private Button ok_button;
    private TextView hurray_text,offer_message_text;
    private PreferenceStore preferencesStorage;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout and fills
     * the message text straight away.
     */
    public void init() {
        preferencesStorage = new PreferenceStore(getApplicationContext());
        hurray_text =  findViewById(R.id.hurray_text);
        offer_message_text =  findViewById(R.id.offer_message_text);
        ok_button =  findViewById(R.id.ok_button);
        ok_button.setOnClickListener(this);

        // Whatever string is stored under the welcome-offer key is shown unchanged.
        offer_message_text.setText(preferencesStorage.getStringData(AppConstants.WELCOME_OFFER_MESSAGE));

        // The heading uses 2.8% of the width and the rest use 2.5%; on a 1080 px screen that gives
        // 30.24 px and 27 px.
        hurray_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.8)/100));
        offer_message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
        ok_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH * (2.5)/100));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ok_button:

                // The extra's key and value are passed to the next screen exactly as written.
                startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("update","RegistartionWithoutOtpActivity"));
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_message);
        // Here the fullscreen flag is set after the content view is inflated, not before.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME,"OfferMessage Screen");
        eventValue.put("Category","Parent Onboarding");

        // The event name and the screen-name value are the same string.
        CleverTapTracker.CleverTapEventTrack("OfferMessage Screen", eventValue, OfferMessageActivity.this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, and ContextWrapperHelper then wraps the localized context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
