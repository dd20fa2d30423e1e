/*
 * Shows the child's toy room as a three-column grid: game tiles first when
 * AppConstants.AddGameToyRoom is set, then the gifts returned by GiftsPresenter. onCreate logs the
 * opening with the "from" extra, and init then binds the views, stores the game count GiftAdapter
 * reads, and starts the gift request. When the reply arrives, getGiftsTrayFromServer builds the
 * adapter. A tap on a toy fills a full-screen preview. Back closes that preview first; otherwise
 * it ends the screen with RESULT_CANCELED.
 */
package com.rallelin.youhuu.view.activity.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.GiftAdapter;
import com.rallelin.youhuu.interfaces.GiftClickListener;
import com.rallelin.youhuu.presenter.GiftsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.gifts.ChildGift;
import app.gifts.ChildScoreResponse;

/**
 * The toy room: the child's gifts from GiftsPresenter, after the game tiles when the app config
 * adds games to it (GiftAdapter opens the games). Opened with the extra "from" (question, home,
 * PushNotification); question screens open it for result and go on to the next question on
 * RESULT_CANCELED, which is what leaving this screen returns.
 */
public class GiftTrayActivity extends BaseMarketingActivity implements GiftClickListener, View.OnClickListener {

    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView giftRecycler;
    private ImageView back_button, toy_preview;
    private TextView toy_name;
    private View toy_preview_layout;
    private GiftAdapter giftAdapter;
    /**
     * Defaults to an empty string so the equalsIgnoreCase check in onClick has a value even when
     * the extra is absent.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_tray);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (getIntent().getStringExtra("from") != null)
            from = getIntent().getStringExtra("from");

        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("From", from);
        CleverTapTracker.CleverTapEventTrack("Gift Tray Screen", eventValue, this);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FireBase_SCREEN_NAME, from);
        mFirebaseAnalytics.logEvent("Gift_Tray_Screen", bundle);

        init();
    }

    private void init() {
        back_button = findViewById(R.id.back_button);
        giftRecycler = findViewById(R.id.gift_recycler);
        toy_preview_layout = findViewById(R.id.toy_preview_layout);
        toy_preview = findViewById(R.id.toy_preview);
        toy_name = findViewById(R.id.toy_name);
        setHeading(R.string.toy_room, 1);

        back_button.setOnClickListener(this);
        toy_preview_layout.setOnClickListener(this);
        // Three tiles per row. For example, 3 games and 4 gifts make 7 tiles, which fill three
        // rows.
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        // GiftAdapter reads this count once: the first noOfGames tiles are the games.
        preferencesStorage.saveIntData("noOfGames", AppConstants.AddGameToyRoom ? AppConstants.gameList.size() : 0);

        // The grid stays empty until the presenter calls getGiftsTrayFromServer.
        new GiftsPresenter().callPresenter(this);
    }

    /**
     * Called by GiftsPresenter with the child's gifts; the game tiles go first.
     */
    public void getGiftsTrayFromServer(ChildScoreResponse data) {
        List<ChildGift> giftsList = new ArrayList<>();
        if (AppConstants.AddGameToyRoom) {
            // Game names are matched without regard to case. A name matching neither check gets
            // the default picture, and a game tile carries only a name and a drawable.
            for (String game : AppConstants.gameList) {
                ChildGift gameTile = new ChildGift();
                gameTile.setName(game);
                if (game.equalsIgnoreCase("whack"))
                    gameTile.setimageDrawable(R.drawable.redboi);
                else if (game.equalsIgnoreCase("bubble"))
                    gameTile.setimageDrawable(R.drawable.blue_bubble);
                else
                    gameTile.setimageDrawable(R.drawable.ockypocky_happy);
                giftsList.add(gameTile);
            }
        }
        // A null response or a null gift list leaves only the game tiles.
        if (data != null && data.getGifts() != null)
            giftsList.addAll(data.getGifts());

        // Each reply replaces the adapter, so a repeated call shows the new list rather than
        // adding to the old one.
        giftAdapter = new GiftAdapter(this, giftsList, this);
        giftAdapter.setClickable(true);
        giftRecycler.setAdapter(giftAdapter);
    }

    @Override
    public void toyClicked(ImageView icon, String image, String gifUrl, String name) {
        // The toy is shown large, moving when it has a gif; a tap closes it.
        Glide.with(this).load(gifUrl != null && !gifUrl.isEmpty() ? gifUrl : image)
                .placeholder(R.drawable.progress_image)
                .error(R.drawable.ocky_pocky_bubble_without_logo)
                .into(toy_preview);
        toy_name.setText(name);
        toy_preview_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toy_preview_layout) {
            toy_preview_layout.setVisibility(View.GONE);
        } else if (id == R.id.back_button) {
            SoundPlayer.stopMusic();
            SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON);
            // A push notification opened this screen alone, so back leads to the child's home.
            if (from.equalsIgnoreCase("PushNotification"))
                startActivity(new Intent(this, ChildDashboardActivity.class));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open preview. The next one runs the back button's
        // path, with its sound, the push check and RESULT_CANCELED.
        if (toy_preview_layout.getVisibility() == View.VISIBLE)
            toy_preview_layout.setVisibility(View.GONE);
        else
            back_button.performClick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
