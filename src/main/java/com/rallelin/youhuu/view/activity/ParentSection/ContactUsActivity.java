/*
 * Runs the parent-section screen where a signed-in parent sends a support query or opens chat
 * support. onCreate records the screen width, plays a voice-over, calls init to bind views and
 * size their text, and logs a screen-view event to both CleverTapTracker and Firebase Analytics.
 * onClick sends each tap to one of three branches: close, chat, or send. Sending builds a
 * ContactQuery from the typed subject and message plus the stored email and phone, then hands it
 * to ContactUsPresenter. A "from2" intent extra marks an entry from outside the parent section,
 * and closing then returns the user to LoginActivity.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.ContactUsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.HashMap;

import app.contact.ContactQuery;
import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * in this class user can send their queries
 */
public class ContactUsActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Created in init and used by both the send branch and onDestroy, which checks it for null
     * before use.
     */
    private ContactUsPresenter contactUsPresenter;
    private ImageView cross;
    private TextView heading, sub_heading, heading_text;
    private EditText subject, message;
    private Button send_message;
    private PreferenceStore preferencesStorage;
    private ImageView chat_button;
    /**
     * Set in onCreate before init, so every click handler that logs an event can use it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Text sizes are fractions of AppConstants.SCREEN_WIDTH, so this must run after onCreate
     * stores the width. For example, at 1080 px the heading is 27 px, the sub-heading, subject and
     * message are 21.6 px, the button is 32.4 px and heading_text is 37.8 px.
     */
    private void init() {
        preferencesStorage=new PreferenceStore(getApplicationContext());
        contactUsPresenter=new ContactUsPresenter();
        chat_button =(ImageView)findViewById(R.id.chat_button);
        heading =(TextView)findViewById(R.id.question_heading);
        sub_heading =(TextView)findViewById(R.id.question_sub_heading);
        heading_text =(TextView)findViewById(R.id.heading_text);
        subject =(EditText)findViewById(R.id.message_subject);
        message =(EditText)findViewById(R.id.message);
        send_message =(Button)findViewById(R.id.send_message);
        send_message.setOnClickListener(this);
        chat_button.setOnClickListener(this);
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.5/100));
        sub_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.0/100));
        subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.0/100));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*2.0/100));
        send_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*3.0/100));
        heading_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH*3.5/100));
        cross=(ImageView) findViewById(R.id.back_button);
        cross.setOnClickListener(this);
    }

    public void dataFromServer(){
    }

    @Override
    public void onBackPressed() {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this,AppConstants.BACK_BUTTON);
        // With "from2" set, the system back action opens LoginActivity and finishes this screen.
        // Without it, the default back handling runs.
        if(getIntent()!=null && getIntent().getStringExtra("from2")!=null) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * on click listener of all view in activity
     * @param v object of view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(this,AppConstants.CANCEL_BUTTON);
                // Unlike onBackPressed, this branch finishes in both cases. It only adds the
                // LoginActivity launch when "from2" is present.
                if(getIntent()!=null && getIntent().getStringExtra("from2")!=null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;

            case R.id.chat_button:
                // The chat tap is logged to CleverTapTracker and Firebase Analytics before either
                // chat route opens.
                HashMap<String,Object> eventProperty=new HashMap<>();
                eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Contact Us Screen");
                CleverTapTracker.CleverTapEventTrack("Chat Support",eventProperty,this);
                Bundle bundle1 = new Bundle();
                bundle1.putString("Screen", "Contact Us Screen");
                mFirebaseAnalytics.logEvent("Chat_Support", bundle1);
                // The stored AppConstants.BotPenguin flag picks the route. When true, the in-app
                // ChatActivity opens. Otherwise, a WhatsApp send link with a fixed number opens
                // through ACTION_VIEW.
                if(preferencesStorage.getBooleanData(AppConstants.BotPenguin)){
                    startActivity(new Intent(getApplicationContext(), ChatActivity.class));
                }
                else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String ourNumber = "5550100000";
                    intent.setData(Uri.parse("https://api.whatsapp.com/send/?phone="+ourNumber));
                    startActivity(intent);
                }
                break;


                case R.id.send_message:
                    SoundPlayer.playMusic(this,AppConstants.OK_BUTTON);
                    // Both typed fields must be non-empty, with no trimming. A subject of only
                    // spaces therefore passes this check.
                    if(!subject.getText().toString().equals("") && !message.getText().toString().equals("")) {
                        // The query carries the stored email and phone. If either is an empty
                        // string, the user is sent to the profile screen instead of posting.
                        if(!preferencesStorage.getStringData("phone").equals("") && !preferencesStorage.getStringData("email").equals("")) {
                            // This reuses the map declared in the chat case. Java switch cases
                            // share one scope.
                            eventProperty=new HashMap<>();
                            eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME,"ContactUs Screen");
                            eventProperty.put("Name","QuerySend Button");
                            eventProperty.put(AppConstants.CLEVERTAP_STATE,"Clicked");
                            CleverTapTracker.CleverTapEventTrack(AppConstants.CLEVERTAP_MISC_CONTROLS,eventProperty,this);

                            Bundle bundle = new Bundle();
                            bundle.putString("Location", "Parent Corner");
                            mFirebaseAnalytics.logEvent("Send_Query", bundle);
                            ContactQuery contactQuery = new ContactQuery();
                            contactQuery.setEmail(preferencesStorage.getStringData("email"));
                            contactQuery.setMobile(preferencesStorage.getStringData("phone"));
                            contactQuery.setSubject(subject.getText().toString());
                            contactQuery.setQuery(message.getText().toString());
                            // The presenter receives this activity as its context and does the
                            // network call.
                            contactUsPresenter.callPresenter(this, contactQuery);
                        }else{
                                Toast.makeText(getApplicationContext(),R.string.manage_profile,Toast.LENGTH_LONG).show();
                                // The "update" extra tells UserDetailForSubscriptionActivity which
                                // screen opened it. Nothing is sent, so the user has to come back
                                // and tap send again after filling in the details.
                                startActivity(new Intent(getApplicationContext(), UserDetailForSubscriptionActivity.class).putExtra("update","contact_us_screen"));
                        }
                    }
                    else{
                        // The final argument false is passed through to DialogHelper.showMessage
                        // unchanged.
                        DialogHelper.showMessage(this,getString(R.string.enter_subject_message),false);
                    }
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window goes full screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contact_us);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This is a static shared value that init reads right after. Other screens that read
        // AppConstants.SCREEN_WIDTH also see this width.
        AppConstants.SCREEN_WIDTH=displayMetrics.widthPixels;
        // Stopping first means the voice-over does not overlap sound from the previous screen.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this,AppConstants.CONTACT_US_VO);
        init();

        Bundle bundle = new Bundle();

        HashMap<String, Object> eventProperty = new HashMap<>();
        eventProperty.put(AppConstants.CLEVERTAP_SCREEN_NAME, "ContactUs Screen");
        eventProperty.put("Category","Parent Section");
        // The "from2" value is copied into both analytics payloads only when present. Otherwise
        // neither payload has a "From" key.
        if(getIntent()!=null && getIntent().getStringExtra("from2")!=null) {
            eventProperty.put("From",getIntent().getStringExtra("from2"));
            bundle.putString("From",getIntent().getStringExtra("from2"));
        }
        CleverTapTracker.CleverTapEventTrack("ContactUs Screen", eventProperty, this);

        // "Location" is added after the optional "From" entry, so the Firebase bundle holds one or
        // two keys.
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("ContactUs_Screen",bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in init, so it may be null if creation failed before init ran.
        if(contactUsPresenter!=null){
            contactUsPresenter.dismissDialog();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper applies the locale to the base context first. ContextWrapperHelper then
        // wraps that result, and the activity attaches to the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
