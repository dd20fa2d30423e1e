/*
 * Lets the user write a text post and submit it. onCreate sets fullscreen and keep-screen-on,
 * creates the preference store and analytics instance, then initViews wires the buttons and the
 * presenter. The send path rejects blank text; otherwise it builds a PostRequest with the content,
 * type "Text" and the child id from preferences, and hands it to the presenter. postsuccess, when
 * called, shows a confirmation and closes the screen. Any touch on the screen first hides the soft
 * keyboard.
 */
package com.rallelin.youhuu.view.activity.SocialFeed;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.CreatePostPresenter;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;

import java.util.HashMap;

import community.PostRequest;

public class CreatePostActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button;
    EditText message;
    Button send_message;
    PercentRelativeLayout parentLayout;

    CreatePostPresenter createPostPresenter;
    PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;


    private void initViews() {
        back_button = findViewById(R.id.back_button);
        message = findViewById(R.id.message);
        send_message = findViewById(R.id.send_message);
        parentLayout=findViewById(R.id.parentLayout);

        back_button.setOnClickListener(this);
        send_message.setOnClickListener(this);

        createPostPresenter = new CreatePostPresenter();

    }

    /**
     * On every touch, the soft keyboard is hidden if a view has focus, and then the event is
     * dispatched as normal, so taps still reach the buttons and the text field.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back_button:

                finish();
                break;

            case R.id.send_message:


                // The trim is used only for the emptiness check: "   " is rejected, but a
                // non-blank message is sent untrimmed by the else branch.
                if(message.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(),"Post Cant be Empty",Toast.LENGTH_LONG).show();

                }else{
                    PostRequest postrequest = new PostRequest();
                    postrequest.setPostContent(String.valueOf(message.getText()));
                    postrequest.setPostType("Text");
                    // Reads the child id under the key "childid"; this relies on
                    // preferencesStorage having been created in onCreate before any click can
                    // arrive.
                    postrequest.setChildId(preferencesStorage.getStringData("childid"));
                    createPostPresenter.callPresenter(this, postrequest);
                }

                // The Submit events go to both analytics services on every send tap, including a
                // rejected empty one.
                HashMap<String, Object> prop = new HashMap<String, Object>();
                prop.put("Action", "Submit");
                CleverTapTracker.CleverTapEventTrack("Create Post Screen",prop, this);

                Bundle bundle = new Bundle();
                bundle.putString("Action","Submit" );
                mFirebaseAnalytics.logEvent("Create_Post_Screen", bundle);


                break;

            default:
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both are created before initViews and before any click, because onClick reads
        // preferencesStorage and mFirebaseAnalytics.
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initViews();


        HashMap<String, Object> prop = new HashMap<String, Object>();
        CleverTapTracker.CleverTapEventTrack("Create Post Screen",prop, this);

        Bundle bundle = new Bundle();

        mFirebaseAnalytics.logEvent("Create_Post_Screen", bundle);
    }

    /**
     * Shows a confirmation toast and closes the screen, returning to whatever activity started it.
     */
    public void postsuccess(){
        Toast.makeText(this,"Post Sent for Review",Toast.LENGTH_LONG).show();
        finish();
    }
}
