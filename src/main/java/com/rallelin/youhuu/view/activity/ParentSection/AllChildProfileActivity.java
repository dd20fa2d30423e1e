/*
 * Shows the parent's child profiles in a horizontal list and controls when a new child may be
 * added. In offline mode the profiles come from the local LitePal table into ChildProfileAdapter;
 * otherwise ChildListPresenter is asked for them, and dataFromServer puts a ChildListResponse into
 * ChildListAdapter. The static flag AppConstants.RELOAD_CHILD_DATA is shared with other screens:
 * onResume reloads only when it is set and clears it afterwards. onCreate must run init first,
 * because every view field, both adapters and the presenter are assigned there.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ChildListAdapter;
import com.rallelin.youhuu.adapter.ChildProfileAdapter;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.presenter.ChildListPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.HashMap;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.litepal.crud.DataSupport;

import app.childprofile.ChildListResponse;

public class AllChildProfileActivity extends BaseMarketingActivity implements View.OnClickListener {
    private ImageView back_button;
    private TextView heading;
    private RecyclerView child_list_recycler;
    private ChildListPresenter allChildPresenter;
    private ChildListAdapter childListRecyclerViewAdapter;
    private ChildProfileAdapter offlineChildListRecyclerView;
    private PreferenceStore preferencesStorage;
    /**
     * Rows read from the local ChildProfile table; only filled and shown in offline mode.
     */
    private List<ChildProfile> childProfiles;
    private CardView add_child;

    /**
     * Assigned in onCreate before init runs; deleteChildFromServer logs through it, so it must
     * exist before any delete.
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Binds the views and listeners, builds both adapters, then chooses between the local table
     * and the presenter as the data source.
     */
    private void init() {
        back_button = findViewById(R.id.back_button);
        heading = findViewById(R.id.heading);
        heading = findViewById(R.id.heading);

        back_button.setOnClickListener(this);
        add_child = findViewById(R.id.add_child);
        add_child.setOnClickListener(this);
        child_list_recycler = findViewById(R.id.child_list_recyclerview);
        allChildPresenter = new ChildListPresenter();

        childListRecyclerViewAdapter = new ChildListAdapter(this);
        offlineChildListRecyclerView = new ChildProfileAdapter(this);

        // Horizontal and not reversed, so profiles run left to right in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        child_list_recycler.setLayoutManager(layoutManager);
        if (AppConstants.OFFLINE_MODE) {
            childProfiles = DataSupport.findAll(ChildProfile.class);
            child_list_recycler.setAdapter(offlineChildListRecyclerView);
            offlineChildListRecyclerView.setData(childProfiles);
        } else {
            // Cleared before the request so that the onResume following onCreate does not send a
            // second request.
            AppConstants.RELOAD_CHILD_DATA = false;
            allChildPresenter.callPresenter(this);
        }

        TextView add_child_text = findViewById(R.id.addChildText);
        // Text size in raw pixels as 2.7% of the stored screen width, e.g. a 1080 px width gives
        // 1080 * 2.7 / 100 = 29.16 px.
        double add_child_text_size = AppConstants.SCREEN_WIDTH * 2.7 / 100.0;
        add_child_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) add_child_text_size);

        // Same scaling at 3.5%, e.g. 1080 px gives 37.8 px for the heading.
        double heading_text_size = AppConstants.SCREEN_WIDTH * 3.5 / 100.0;

        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heading_text_size);

        // Stops any playing sound and plays the cancel sound, then finishes; when the screen was
        // opened with "from" equal to PushNotification, ignoring case, LoginActivity is started
        // first.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(AllChildProfileActivity.this, AppConstants.CANCEL_BUTTON);
                // The extra may be absent, so it is checked for null before equalsIgnoreCase is
                // called on it.
                if (getIntent().getStringExtra("from") != null) {
                    if (getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification"))
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
            }
        });
    }


    /**
     * An empty children array leaves the current adapter and the add card as they are. Two or more
     * children hide the add card (e.g. 2 hides it), while one child leaves its visibility
     * unchanged, since this method never makes it visible again.
     */
    public void dataFromServer(ChildListResponse childListResponse) {
        if (childListResponse.getChildren().length != 0) {
            if (childListResponse.getChildren().length >= 2) {
                add_child.setVisibility(View.GONE);
            }
            // The online adapter replaces whichever adapter was set before, including the offline
            // one.
            child_list_recycler.setAdapter(childListRecyclerViewAdapter);
            childListRecyclerViewAdapter.setData(childListResponse);
            childListRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes every local ChildProfile row whose child_id matches, removes the item at position
     * from the online adapter and always shows the add card again, then records a "Child Delete"
     * event in CleverTap and Firebase.
     */
    public void deleteChildFromServer(int position, String childId) {
        DataSupport.deleteAll(ChildProfile.class, "child_id = ?", childId);
        Toast.makeText(this, R.string.child_deleted, Toast.LENGTH_SHORT).show();
        childListRecyclerViewAdapter.removeData(position);
        add_child.setVisibility(View.VISIBLE);
        HashMap<String,Object> map=new HashMap<>();
        map.put(AppConstants.CLEVERTAP_SCREEN_NAME,"All Child Screen");
        CleverTapTracker.CleverTapEventTrack("Child Delete",map,AllChildProfileActivity.this);

        Bundle params = new Bundle();
        params.putString("Screen", "All Child Screen");
        mFirebaseAnalytics.logEvent("Child_Delete", params);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_child) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.SELECT_BUTTON);
            PreferenceStore preferenceStore = new PreferenceStore(AllChildProfileActivity.this);
            String Parent_Id = preferenceStore.getStringData("parentid");
            // Subscriptions are matched by the parent id kept in preferences, and only the first
            // match is checked. With no match, or with mode "Free" ignoring case, the user is sent
            // to SubscriptionActivity.
            List<Subscription> subscriptions = DataSupport.where("parent_id = ?", Parent_Id).find(Subscription.class);
            List<ChildProfile> childProfileList = DataSupport.findAll(ChildProfile.class);
            if (subscriptions != null && subscriptions.size() > 0) {
                if (subscriptions.get(0).getMode().equalsIgnoreCase("Free")) {
                    Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                    startActivity(intent);
                } else {
                    // A paid user also needs a live connection and online mode. With both, e.g. 1
                    // local profile opens ChildCustomizationActivity with from=addnewchild, while
                    // 2 profiles show the limit toast.
                    if (ConnectivityReceiver.manualCheck()) {
                        if (!AppConstants.OFFLINE_MODE) {

                            // Counts all local ChildProfile rows, not only those of this parent.
                            if (childProfileList.size() < 2) {
                                Intent intent = new Intent(getApplicationContext(), ChildCustomizationActivity.class).putExtra("from", "addnewchild");
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Contact us to add more than 2 child.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.online_add_child, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_child_profile);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferencesStorage = new PreferenceStore(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
        HashMap<String, Object> map = new HashMap<>();
        map.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Child Detail Screen");
        map.put("Category", "Child PlayRoom");
        CleverTapTracker.CleverTapEventTrack("Child Detail Screen", map, AllChildProfileActivity.this);
        Bundle params = new Bundle();
        params.putString("Screen", "Child Detail Screen");
        mFirebaseAnalytics.logEvent("All_Child_Screen",params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (allChildPresenter != null)
            allChildPresenter.dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstants.OFFLINE_MODE) {

            if (child_list_recycler != null) {
                if (AppConstants.RELOAD_CHILD_DATA) {
                    childProfiles = DataSupport.findAll(ChildProfile.class);
                    child_list_recycler.setAdapter(offlineChildListRecyclerView);
                    offlineChildListRecyclerView.setData(childProfiles);
                    AppConstants.RELOAD_CHILD_DATA = false;
                }
            }

        } else {
            if (allChildPresenter != null && AppConstants.RELOAD_CHILD_DATA) {
                allChildPresenter.callPresenter(this);
                AppConstants.RELOAD_CHILD_DATA = false;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
