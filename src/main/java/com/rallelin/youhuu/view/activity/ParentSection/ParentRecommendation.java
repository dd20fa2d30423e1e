/*
 * Lets a parent choose recommendation tags for the current child and send them. init binds the
 * views, sizes the text from the screen width and starts RecommendationTagsPresenter.
 * getRecommendationTagsFromServer takes the tag list and builds a TagsAdapter with every tag
 * pre-selected. getSelectedList, the ClassSelectionListener callback, copies the current selection
 * into selectedList. The send button passes selectedList and the stored child id to
 * RecommendationPresenter, and sendRecommendationTagsToServer handles the text reply.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommendation.RecommendationRequest;
import app.recommendation.RecommendationTagList;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.TagsAdapter;
import com.rallelin.youhuu.presenter.RecommendationPresenter;
import com.rallelin.youhuu.presenter.RecommendationTagsPresenter;
import com.rallelin.youhuu.interfaces.ClassSelectionListener;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import com.rallelin.youhuu.util.ContextWrapperHelper;

public class ParentRecommendation extends BaseMarketingActivity implements View.OnClickListener, ClassSelectionListener {

    private ImageView back_button;
    private TextView screenheader, heading;
    private RecommendationTagsPresenter tagsPresenter;
    private Button send_button, select_all;
    protected Button selectColoursButton;
    private PreferenceStore preferencesStorage;
    private RecyclerView tags_recycler_view;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every tag received, in the order received; its size is the reference for the
     * select-all label.
     */
    ArrayList<String> tagsList = new ArrayList<>();
    /**
     * Holds the selection as last reported through getSelectedList; the send branch reads it.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    private TagsAdapter checkBoxAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    protected ArrayList<CharSequence> selectedColours = new ArrayList<>();

    private void init() {
        selectColoursButton = (Button) findViewById(R.id.select_colours);

        selectColoursButton.setOnClickListener(this);

        preferencesStorage = new PreferenceStore(this);

        /********ids********/

        back_button = findViewById(R.id.back_button);
        send_button = findViewById(R.id.send_button);
        select_all = findViewById(R.id.select_all);
        screenheader = findViewById(R.id.screenheader);
        tags_recycler_view = findViewById(R.id.checkbox_recycler);

        /***********initalise recycler view************/

        layoutManager = new LinearLayoutManager(ParentRecommendation.this);
        tags_recycler_view.setLayoutManager(layoutManager);

        /************initialise presenter **********/

        tagsPresenter = new RecommendationTagsPresenter();
        // Tag loading starts here. Until getRecommendationTagsFromServer runs, checkBoxAdapter
        // stays null, which the select-all branch checks for.
        tagsPresenter.callPresenter(this);

        // Sizes are raw pixels taken as a percentage of AppConstants.SCREEN_WIDTH. On a 1080 px
        // wide screen the header gets 1080 × 3.7 / 100 = 39.96 px and both buttons get 29.16 px.
        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.7 / 100));
        send_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.7 / 100));
        select_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 2.7 / 100));

        /***************on click listern****************/

        back_button.setOnClickListener(this);
        send_button.setOnClickListener(this);
        select_all.setOnClickListener(this);
    }

    public void getRecommendationTagsFromServer(RecommendationTagList response) {
        // Appends to tagsList rather than replacing it, then builds a new adapter over that list
        // and passes this activity to it twice.
        tagsList.addAll(response.getCategory());
        checkBoxAdapter = new TagsAdapter(tagsList, this, this);
        tags_recycler_view.setAdapter(checkBoxAdapter);
        // Every tag starts selected, so the label is set to the unselect action to match.
        checkBoxAdapter.selectAll();
        select_all.setText(R.string.unselect_all);
    }

    /*******
     * get selected recommendations tags from adapter
     *******/
    @Override
    public void getSelectedList(ArrayList<String> list) {
        // Copies the list instead of keeping a reference to it, so later changes to the caller's
        // list do not reach selectedList until the next callback.
        selectedList.clear();
        selectedList.addAll(list);
        // Example: with 5 tags and 3 selected, the label offers 'select all'; with all 5 selected,
        // it offers 'unselect all'.
        if(selectedList.size()<tagsList.size()){
            select_all.setText(R.string.select_all);
        }else{
            select_all.setText(R.string.unselect_all);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Stops whatever is playing before the cancel sound starts.
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(ParentRecommendation.this, AppConstants.CANCEL_BUTTON);
                // When the screen was opened with 'from' equal to PushNotification (ignoring
                // case), LoginActivity is started before this screen finishes.
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                finish();
                break;

            case R.id.select_all:
                // The current label decides the action. Before tags load the adapter is null, so
                // only the label flips.
                if (select_all.getText().equals(getString(R.string.select_all))) {
                    select_all.setText(R.string.unselect_all);
                    if (checkBoxAdapter != null)
                        checkBoxAdapter.selectAll();
                } else {
                    select_all.setText(R.string.select_all);
                    if (checkBoxAdapter != null)
                        checkBoxAdapter.unselectAll();
                }
                break;
            case R.id.send_button:
                //CleverTap Event
                HashMap<String, Object> SendRecommendation = new HashMap<>();
                // Both events are logged on every tap, including taps that end in the
                // empty-selection toast.
                SendRecommendation.put("Category", "Parent Section");
                CleverTapTracker.CleverTapEventTrack("Parent Recommendation Send", SendRecommendation,this);

                //Analytics
                Bundle SendRecommendationFirebase = new Bundle();
                SendRecommendationFirebase.putString("Location", "Parent Corner");
                mFirebaseAnalytics.logEvent("RecommendationSend_Button", SendRecommendationFirebase);

                if (selectedList != null && selectedList.size() > 0) {
                    RecommendationPresenter presenter = new RecommendationPresenter();
                    RecommendationRequest request = new RecommendationRequest();
                    // The child id is read from the stored 'childid' preference, and selectedList
                    // is passed in as it stands.
                    request.setChildId(preferencesStorage.getStringData("childid"));
                    request.setRecommandList(selectedList);
                    presenter.callPresenter(this, request);
                } else {
                    Toast.makeText(ParentRecommendation.this, R.string.select_cateogory, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_recommendation);
        // Created before init so it already exists for the first click on send.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        //CleverTap Event
        HashMap<String, Object> ParentRecommend = new HashMap<>();
        ParentRecommend.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Parent Recommendation");
        ParentRecommend.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Parent Recommendation", ParentRecommend,this);

        //Analytics
        Bundle ParentRecommendFirebase = new Bundle();
        ParentRecommendFirebase.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("ParentRecommendation_Screen", ParentRecommendFirebase);
    }

    @Override
    protected void onDestroy() {
        // Asks the tag presenter to dismiss its dialog before the activity is destroyed.
        if (tagsPresenter != null) {
            tagsPresenter.dismissDialog();
        }
        super.onDestroy();
    }

    /*****
     * Called with the server's reply after the recommendation tags were sent
     *******/
    public void sendRecommendationTagsToServer(String response) {
        // Only a reply equal, ignoring case, to the literal 'sucess' shows the confirmation toast
        // and closes the screen. Any other reply leaves the screen open with no message.
        if (response.equalsIgnoreCase("sucess")) {
            Toast.makeText(ParentRecommendation.this, R.string.newvideos, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleHelper.onAttach and then ContextWrapperHelper.wrap
        // before any resources are resolved through it.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));

    }
}
