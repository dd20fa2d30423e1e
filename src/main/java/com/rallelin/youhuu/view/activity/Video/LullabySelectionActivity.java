/*
 * Shows a horizontally scrolling list of lullabies on a full-screen screen, and reports the visit
 * to CleverTap and Firebase Analytics when the screen is created. init asks LullabyPresenter for
 * the list. getLullabyListFromServer then either builds the adapter from the response or closes
 * the screen with a toast when the list is empty. deleteLullabyFromServer removes one row from
 * that adapter and logs a delete event, so it needs the adapter to exist already.
 */
package com.rallelin.youhuu.view.activity.Video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.LullabyAdapter;
import com.rallelin.youhuu.presenter.LullabyPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.HashMap;

import app.category.LullabyListResponse;
import com.rallelin.youhuu.util.ContextWrapperHelper;

public class LullabySelectionActivity extends BaseMarketingActivity implements View.OnClickListener {

    private RecyclerView lullaby_list_recycler_view;
    private LullabyAdapter lullabySelectionAdapter;
    private ImageView back_button;
    private LullabyPresenter lullabyGetPresenter;
    /**
     * Value of the "from" intent extra, passed unchanged to LullabyAdapter; it is null when the
     * extra is absent.
     */
    private String show_delete;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lullaby_selection);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // CleverTap Event
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Selection Screen");
        CleverTapTracker.CleverTapEventTrack("Lullaby Selection Screen", hashMap, this);

        Bundle params = new Bundle();
        params.putString("Screen", "Lullaby Selection Screen");

        mFirebaseAnalytics.logEvent("Lullaby_Selection_Screen", params);
    }

    private void init() {
        back_button = (ImageView)findViewById(R.id.back_button);
        lullaby_list_recycler_view = (RecyclerView) findViewById(R.id.lullaby_list_recycler_view);
        // A cache size of 0 keeps no off-screen row views, so rows scrolled back into view are
        // bound again by the adapter.
        lullaby_list_recycler_view.setItemViewCacheSize(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lullaby_list_recycler_view.setLayoutManager(layoutManager);

        lullabyGetPresenter = new LullabyPresenter();

        lullabyGetPresenter.callPresenter(this);

        back_button.setOnClickListener(this);

        // Read after the presenter call and later handed to the adapter by
        // getLullabyListFromServer.
        show_delete = getIntent().getStringExtra("from");
    }

    public void getLullabyListFromServer(LullabyListResponse response) {
        // An empty list ends the screen at once with a toast instead of showing an empty carousel,
        // and lullabySelectionAdapter stays unset in that case.
        if(response.getLullabylist().size()>0){
            lullabySelectionAdapter = new LullabyAdapter(this,response.getLullabylist(),show_delete);
            lullaby_list_recycler_view.setAdapter(lullabySelectionAdapter);
        }else {
            Toast.makeText(this,getString(R.string.no_lullabies),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * position is the adapter position to remove. lullabySelectionAdapter must already have been
     * set by a non-empty getLullabyListFromServer response before this runs.
     */
    public void deleteLullabyFromServer(int position){
        Toast.makeText(this, getString(R.string.file_delete), Toast.LENGTH_SHORT).show();
        lullabySelectionAdapter.removeData(position);

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Lullaby Screen");
        CleverTapTracker.CleverTapEventTrack("Lullaby Delete", hashMap, this);

        Bundle params = new Bundle();
        params.putString("Screen", "Lullaby Screen");

        mFirebaseAnalytics.logEvent("Lullaby_Delete", params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper.onAttach and then ContextWrapperHelper.wrap
        // before any resource lookup, so strings such as no_lullabies and file_delete resolve
        // through the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)));
    }
}
