/*
 * Shows the social feed page by page, with buttons for a new post, for going back, and for a
 * Lottie animation that fires confetti. onCreate creates preferences and analytics, then initViews
 * builds the list, attaches the scroll and refresh listeners, and requests the first page at
 * offset 0. postFeedData rebuilds the whole list and records the total count and page size.
 * feedNextData appends a scrolled page and clears the loading flag. The fields offset, limit,
 * totalposts and isLoading are shared by the scroll listener, the refresh listener and these two
 * methods. As a LockScreenCallback, it also shows the lock dialog and opens a share chooser on
 * success.
 */
package com.rallelin.youhuu.view.activity.SocialFeed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.FeedAdapter;
import com.rallelin.youhuu.presenter.FeedPresenter;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import community.Post;
import community.PostList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedHomeActivity extends BaseMarketingActivity implements View.OnClickListener , LockScreenCallback{

    ImageView back_button;
    RecyclerView feedview;
    private ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    LottieAnimationView op_feed;
    Button newpostButton;
    PercentRelativeLayout feedparent;
    LockScreenDialog lockDialog;

    FeedPresenter feedPresenter;
    FeedAdapter socialFeedAdapter;
    private ArrayList<Post> feedArrayList;
    PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Page size passed to the presenter. postFeedData replaces it with the server's value.
     */
    private int limit = 5;
    /**
     * Set when a scroll page is requested and cleared in feedNextData; while it is true, the
     * scroll listener requests no further pages.
     */
    private boolean isLoading = false;
    LinearLayoutManager linearLayoutManager;

    RotateAnimation rotate;

    ConfettiManager confettiManager;
    ConfettiSource confettiSource;
    ConfettoGenerator confettoGenerator;
    List<Bitmap> allPossibleConfetti;


    /**
     * Offset of the most recently requested page; pull-to-refresh resets it to 0.
     */
    int offset = 0;
    /**
     * Set by pull-to-refresh so that the next postFeedData shows "Feed Updated" once and then
     * clears the flag.
     */
    boolean showToastonRefresh = false;
    /**
     * Stays 0 until postFeedData sets it, so until then loadMoreItems returns early, since 0 + 5
     * >= 0.
     */
    int totalposts = 0;

    private void initViews() {
        feedparent=findViewById(R.id.feedparent);
        back_button = findViewById(R.id.back_button);
        feedview = findViewById(R.id.feedview);
        progressBar = findViewById(R.id.idLoadingPB);
        newpostButton = findViewById(R.id.newpostButton);
        op_feed =  findViewById(R.id.op_feed);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.darkerolivegreen));

        feedArrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        feedview.setLayoutManager(linearLayoutManager);

        rotate = new RotateAnimation(359, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);

        feedPresenter = new FeedPresenter();
        back_button.setOnClickListener(this);
        op_feed.setOnClickListener(this);
        newpostButton.setOnClickListener(this);
        lockDialog = new LockScreenDialog(this);
        // The first page is requested with offset 0 and limit 5 before the scroll listener is
        // attached.
        feedPresenter.callPresenter(this, true, offset, limit);

        feedview.addOnScrollListener(new EndlessRecyclerScrollListener(linearLayoutManager) {

            @Override
            protected void loadMoreItems() {
                // Stops once the next page would start past the end. With totalposts 12 and limit
                // 5: at offset 5, 10 < 12, so offset 10 is requested; at offset 10, 15 >= 12 ends
                // paging.
                if (offset + limit >= totalposts) {
                    return;
                }
                isLoading = true;
                // totalposts is only set in postFeedData, in the same block that creates
                // socialFeedAdapter, so any request that gets past the check above already has an
                // adapter.
                socialFeedAdapter.addLoading();
                // The next page starts right after the posts already asked for: with limit 5 this
                // request uses offset 5, and the next one offset 10.
                offset += limit;
                getDataFromAPI(offset, limit);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipeRefresh.setOnRefreshListener(() -> {
            // Resets paging to the first page with size 5, so later scroll loads again start from
            // offset 5.
            offset=0;
            limit=5;
            feedPresenter.callPresenter(this, false, offset, limit);
            showToastonRefresh=true;
        });

        //Animation for Confetti

        allPossibleConfetti = constructBitmapsForConfetti();

        // Initialise the confetti generator that renders Bitmaps, randomly choosing from the list of confetti above.
        confettoGenerator = random -> {
            Bitmap bitmap = allPossibleConfetti.get(random.nextInt(allPossibleConfetti.size()));
            return new BitmapConfetto(bitmap);
        };

        confettiSource = new ConfettiSource(0, -50, feedparent.getWidth(), -50);



        op_feed.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tag records which clip is playing. Only the end of the one-shot waving clip
                // swaps in the peek clip, which loops forever and so never reaches this branch
                // again.
                if(op_feed.getTag().toString().equalsIgnoreCase("side_wavingop")){

                    op_feed.setTag("peekop");
                    op_feed.setAnimation(R.raw.peekop);
                    op_feed.setRepeatCount(ValueAnimator.INFINITE);
                    op_feed.playAnimation();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showInfoPopUp();
    }


    private List<Bitmap> constructBitmapsForConfetti() {
        // bubble is listed twice, so the random pick draws it about two times in three.
        Integer[] drawables = new Integer[]{
                R.drawable.bubble,
                R.drawable.bubble,
                R.drawable.confetti_right,
        };
        List<Bitmap> bitmaps = new ArrayList<Bitmap>(drawables.length);
        for (int drawable : drawables) {
            bitmaps.add(BitmapFactory.decodeResource(getResources(), drawable));
        }
        return bitmaps;
    }


    /**
     * Scroll pages are requested with false as the second argument, and the page size is logged as
     * ScrollSize to both analytics services.
     */
    private void getDataFromAPI(int offset,int limit) {
        feedPresenter.callPresenter(this,false,offset,limit);

        HashMap<String, Object> prop = new HashMap<String, Object>();
        prop.put("ScrollSize", limit);
        CleverTapTracker.CleverTapEventTrack("Social Feed",prop,this);

        Bundle bundle = new Bundle();
        bundle.putInt("ScrollSize",limit);
        mFirebaseAnalytics.logEvent("Social_Feed", bundle);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.newpostButton:

               startActivity(new Intent(this, CreatePostActivity.class));

                HashMap<String, Object> prop1 = new HashMap<String, Object>();
                prop1.put("Action", "Create Post");
                CleverTapTracker.CleverTapEventTrack("Social Feed",prop1,this);

                Bundle bundle1 = new Bundle();
                bundle1.putString("Action","Create Post" );
                mFirebaseAnalytics.logEvent("Social_Feed", bundle1);

                break;

            case R.id.back_button:

                // When opened with the extra "from" equal to PushNotification, back also starts
                // LoginActivity before closing. The null check comes first so that
                // equalsIgnoreCase is never called on a missing extra.
                if(getIntent().getStringExtra("from")!=null) {
                    if (getIntent().getStringExtra("from").equalsIgnoreCase("PushNotification")) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                    }
                }
                finish();

                break;

            case R.id.op_feed:
                op_feed.setAnimation(R.raw.side_wavingop);
                op_feed.setTag("side_wavingop");
                // A repeat count of 0 plays the waving clip once, so onAnimationEnd fires and
                // switches to the peek clip.
                op_feed.setRepeatCount(0);
                op_feed.playAnimation();
            // The manager is built on the first tap and replayed on later taps. It emits 50 pieces
            // per second for 1500 ms, about 75 pieces per tap, and touch is enabled on them.
            if (confettiManager == null) {
                confettiSource = new ConfettiSource(0, -50, feedparent.getWidth(), -50);

                confettiManager = new ConfettiManager(this, confettoGenerator, confettiSource, feedparent)
                        .setNumInitialCount(0)
                        .setEmissionDuration(1500L)
                        .setEmissionRate(50f)
                        .setTouchEnabled(true)
                        .setAccelerationY(10f, 5f)
                        .setVelocityX(5f, 2f)
                        .setVelocityY(500f, 100f)
                        .setInitialRotation(180, 180)
                        .setRotationalVelocity(360f, 180.0f)
                        .setTargetRotationalVelocity(360f)
                        .animate();
            } else {
                confettiManager.animate();
            }



                HashMap<String, Object> prop2 = new HashMap<String, Object>();
                prop2.put("Action", "OP Animation");
                CleverTapTracker.CleverTapEventTrack("Social Feed",prop2,this);

                Bundle bundle2 = new Bundle();
                bundle2.putString("Action","OP Animation" );
                mFirebaseAnalytics.logEvent("Social_Feed", bundle2);

                break;


            default:
                break;
        }

    }


    /**
     * Preferences and analytics are created before initViews, because the listeners it installs
     * log through mFirebaseAnalytics.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_home);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferencesStorage = new PreferenceStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initViews();

        HashMap<String, Object> prop = new HashMap<String, Object>();
        prop.put("Screen_Name", "Feed Home Screen");
        CleverTapTracker.CleverTapEventTrack("Social Feed",prop,this);

        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name","Feed Home Screen" );
        mFirebaseAnalytics.logEvent("Social_Feed", bundle);
    }


    @Override
    public void onSuccess(String msg, String id) {

        // On lock-screen success, the dialog is hidden and a share chooser opens with a fixed
        // plain-text message.
        lockDialog.hideLockDialog();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Have you checked my post on PlayBuddy?. http://link.example/HelloPlayBuddy");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));

    }

    @Override
    public void onError() {
        // Shown when the lock-screen check fails.
        Toast.makeText(this,"Incorrect",Toast.LENGTH_SHORT).show();
    }

    //Adding feed data to the page
    public void postFeedData(PostList postList){
        // A full load replaces the list: under-review posts come first, each flagged with
        // setUnder_review(true), followed by the regular posts. For example, 2 under review and 5
        // posts give 7 rows with the first two flagged.
        feedArrayList.clear();
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.INVISIBLE);
        if(showToastonRefresh){
            Toast.makeText(this,"Feed Updated",Toast.LENGTH_SHORT).show();
            showToastonRefresh=false;
        }

        if(postList.getUnderReview().size()>0){
            for(int k =0; k<postList.getUnderReview().size();k++){
                postList.getUnderReview().get(k).setUnder_review(true);
                feedArrayList.add(postList.getUnderReview().get(k));
            }
        }
        feedArrayList.addAll(postList.getPosts());
        // A new adapter is created on each full load; if the result has no posts at all, the
        // screen closes instead.
        if(feedArrayList.size()>0){
            socialFeedAdapter = new FeedAdapter(this,feedArrayList,this);
            feedview.setAdapter(socialFeedAdapter);
            // limit takes the server's page size, which the next scroll loads then use.
            totalposts = postList.getTotal_post_counts();
            limit = postList.getLimit();

        }else {
            finish();
        }


    }
    //Adding Feed data for Scroll
    public void feedNextData(PostList postList){
        isLoading = false;
        // Removes the loading row added in loadMoreItems before appending, so the row does not
        // remain among the posts.
        socialFeedAdapter.removeLoading();
        socialFeedAdapter.addItems(postList.getPosts());
    }

    @Override
    public void onShowLockScreen() {
        // Opens the lock dialog with "Feed" as its context label.
        lockDialog.showLockDialog(this,"Feed","");
    }

    public void showInfoPopUp(){
        // A long snackbar with centred text on the feed's green background, shown once at the end
        // of initViews.
        Snackbar snackbar = Snackbar.make(feedparent, R.string.besafeonline, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.getView().setBackgroundColor( ContextCompat.getColor(this, R.color.darkerolivegreen));
        snackbar.show();
    }

}
