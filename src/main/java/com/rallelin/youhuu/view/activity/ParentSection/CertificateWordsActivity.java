/*
 * Shows the current child's name and avatar above a chip grid of words loaded by
 * ChildTagsPresenter, and on Next calls SaveChildTagsPresenter and moves on to
 * CertificateActivity. onCreate logs the screen view to CleverTap and Firebase, clears the static
 * AppConstants.CHILD_WORD_LIST and then calls init, which binds views and starts the word fetch.
 * Word data comes back through tagsFromServer, which builds the adapter and layout. The saved
 * certificate comes back through dataFromServer. The static word list is the shared state: it is
 * emptied on entry, and Next only saves when it holds at least one entry.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ChildTagAdapter;
import com.rallelin.youhuu.presenter.ChildTagsPresenter;
import com.rallelin.youhuu.presenter.SaveChildTagsPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.childwords.CertificateData;
import app.childwords.ChildWordsData;

public class CertificateWordsActivity extends BaseMarketingActivity implements View.OnClickListener {

    private TextView title, question, child_name;
    private ImageView back_button, next_button;
    private RecyclerView tags_recycler_view;
    private ChildTagsPresenter getChildTagsPresenter;
    private CircleImageView child_image;
    private SaveChildTagsPresenter saveChildTagsPresenter;
    private ChildTagAdapter certificateTagsSelectionAdapter;
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Must run after onCreate creates preferencesStorage, because it reads the stored name, gender
     * and child id from it.
     */
    private void init()
    {
        child_name = (TextView)findViewById(R.id.child_name);
        next_button = (ImageView)findViewById(R.id.next_button);
        back_button = (ImageView)findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        next_button.setOnClickListener(this);
        question = (TextView)findViewById(R.id.question);
        title = (TextView)findViewById(R.id.title);

        tags_recycler_view = (RecyclerView)findViewById(R.id.tags_recycler_view);
        child_image = (CircleImageView)findViewById(R.id.avatar_iv);
        getChildTagsPresenter = new ChildTagsPresenter();
        // Hands this activity to the presenter to load the words; tagsFromServer is the method
        // here that accepts the result.
        getChildTagsPresenter.callPresenter(this);
        saveChildTagsPresenter = new SaveChildTagsPresenter();
        // Sizes are pixel percentages of AppConstants.SCREEN_WIDTH: on a 1080-pixel-wide screen
        // the name is 21.6 px, the question 37.8 px and the title 32.4 px.
        child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (2.0* AppConstants.SCREEN_WIDTH/100)));
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.5*AppConstants.SCREEN_WIDTH/100)));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (3.0* AppConstants.SCREEN_WIDTH/100)));

        child_name.setText(preferencesStorage.getStringData("add_name"));
        // gender "1" falls back to the boy avatar, otherwise the girl avatar
        if (preferencesStorage.getStringData("add_gender").equals("1"))
        {
            // Loads the photo from <external cache>/profile<childid>.jpg and skips Picasso's
            // memory cache so a replaced photo is read fresh; the error drawable is what stays
            // shown when the file can't be loaded.
            Picasso.get().load(new File(getExternalCacheDir()+"/profile"+preferencesStorage.getStringData("childid")+".jpg")).placeholder(R.drawable.progress_image).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy_avatar).into(child_image);

        }
        else
        {
            Picasso.get().load(new File(getExternalCacheDir()+"/profile"+preferencesStorage.getStringData("childid")+".jpg")).placeholder(R.drawable.progress_image).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl_avatar).into(child_image);
        }
    }

    /**
     * Forwards the saved certificate as the "data" extra with "from" set to "certificatewords",
     * then finishes, so going back from the certificate does not land on this picker again.
     */
    public void dataFromServer(CertificateData certificateData)
    {
        startActivity(new Intent(getApplicationContext(), CertificateActivity.class).putExtra("data",certificateData).putExtra("from","certificatewords"));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(CertificateWordsActivity.this, AppConstants.CANCEL_BUTTON);
                finish();
                break;
            case R.id.next_button:
                // Saving needs at least one word in the shared list; with an empty list only the
                // toast is shown and nothing is sent.
                if(AppConstants.CHILD_WORD_LIST.size()>0) {
                    saveChildTagsPresenter.callPresenter(this);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.select_words, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_words);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        HashMap<String, Object> wizMap = new HashMap<>();
        wizMap.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Certificate Words Screen");
        wizMap.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Certificate Words Screen", wizMap, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Certificate_Words_Screen", bundle);
        // Drops words left in the static list by an earlier visit before init starts the fetch, so
        // the Next check counts only this visit's picks.
        AppConstants.CHILD_WORD_LIST.clear();
        init();

    }

    @Override
    protected void onDestroy() {
        // Closes the fetch presenter's dialog before the window goes away.
        getChildTagsPresenter.dismissDialog();
        super.onDestroy();
    }

    public void tagsFromServer(ChildWordsData childWordsData)
    {
        // An empty tag array leaves the RecyclerView without adapter or layout manager and only
        // shows the no-words toast.
        if(childWordsData.getTags().length>0) {
            certificateTagsSelectionAdapter = new ChildTagAdapter(Arrays.asList(childWordsData.getTags()), this);

            // Chips flow horizontally with at most five per row, each centred by the gravity
            // resolver, and the fill-view row strategy spreads each row across the width.
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                    .setChildGravity(Gravity.TOP)
                    .setScrollingEnabled(true)
                    .setMaxViewsInRow(5)
                    .setGravityResolver(new IChildGravityResolver() {
                        @Override
                        public int getItemGravity(int i) {
                            return Gravity.CENTER;
                        }
                    })
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                    .withLastRow(false)
                    .build();


            tags_recycler_view.setLayoutManager(chipsLayoutManager);
            tags_recycler_view.setAdapter(certificateTagsSelectionAdapter);
        }
        else
        {
            Toast.makeText(getApplicationContext(), R.string.nowords_certificate, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
            // Applies LocaleHelper's locale to the base context first and then wraps it with
            // ViewPump, so inflated views use the app language.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
