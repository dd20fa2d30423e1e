/*
 * Runs the child leaderboard screen: init binds views, sizes text from the screen's longer side
 * and starts a LeaderboardPresenter request, and getLeaderboardFromServer stores the response in
 * leaderboardList and selects the country tab. Tab clicks call setAdapter. It reads
 * leaderboardList, sets the shared fields rank and shareLocation, refills one of four reused lists
 * and decides after layout whether to pin the child's own row. The community tab works from school
 * results instead, through getSchoolsRankList or, when no school is saved, getSchoolsList and a
 * search box. Sharing and location changes first pass a LockScreenDialog, and the tag given to
 * onSuccess chooses between a screenshot share and the state-and-city dialog.
 */
package com.rallelin.youhuu.view.activity.Home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.LeaderboardAdapter;
import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.presenter.EditChildPresenter;
import com.rallelin.youhuu.presenter.UpdateProfilePresenter;
import com.rallelin.youhuu.presenter.LeaderboardPresenter;
import com.rallelin.youhuu.presenter.SchoolsPresenter;
import com.rallelin.youhuu.presenter.SchoolRankPresenter;
import com.rallelin.youhuu.util.LockScreenCallback;
import com.rallelin.youhuu.util.MusicPlayer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.LockScreenDialog;
import com.rallelin.youhuu.util.ScreenshotUtil;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import com.google.android.gms.tasks.Task;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.leaderboard.StateDistricts;
import app.leaderboard.StatesAndDistricts;

import com.rallelin.youhuu.util.ContextWrapperHelper;

import app.childprofile.ChildItem;

import app.leaderboard.ChildRankEntry;
import app.leaderboard.LeaderboardResponse;
import app.leaderboard.SchoolDataResponse;
import app.leaderboard.School;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered in init uses this activity as its listener, so all taps go
 * through onClick. The lock dialog's result arrives in onSuccess with the tag that onClick passed
 * to showLockDialog.
 */
public class LeaderboardActivity extends BaseMarketingActivity implements View.OnClickListener, LockScreenCallback {

    /**
     * True while bottom_layout and the pinned row are slid up. onClick flips it after choosing
     * slideUp or slideDown, so the next tap on op_happy or expand runs the other animation.
     */
    boolean isUp = false;
    EditChildPresenter editChildPresenter;
    ImageView back_button, op_happy, locationicon;
    PercentRelativeLayout leaderboardLayout, hint_layout;
    PercentRelativeLayout bottom_layout;
    TextView childName, childDetails, datetext, lessDataText, city_hint, childRank, countryTab, stateTab, cityTab, communityTab, childScore;
    View childView;
    ImageView expand, childImage, share_button, lessDataImage;
    private PreferenceStore preferencesStorage;
    RecyclerView recyclerView;
    /**
     * Stays empty until a school is picked from one of the dropdowns in getSchoolsList.
     * dataFromServerParent sends it only when it is non-empty, but the save button in onClick
     * sends it as it stands.
     */
    String schoolId = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView plank;
    /**
     * Replaced in onCreate by the intent's "from" extra. If that extra is absent, getStringExtra
     * yields null and null is what the analytics payloads then carry.
     */
    String from = "Child Dashboard";
    LinearLayoutManager mLayoutManager;
    /**
     * rank holds the child's rank for whichever tab was set up last. It feeds the share text, the
     * adapter and every pinned-row check. visibleItems is recomputed after each layout pass, and
     * its starting value of 5 is read only before the first pass.
     */
    int visibleItems = 5, rank = 0;
    /**
     * Despite its name, the scroll listener in getLeaderboardFromServer fills this from
     * findLastVisibleItemPosition, which counts partly visible rows too.
     */
    int lastCompletelyVisibleItemPosition = 0;
    UpdateProfilePresenter editProfilePresenter;
    Button save;
    Dialog add_dialog;
    LeaderboardAdapter leaderboardAdapter;
    private SchoolsPresenter schoolPresenter;
    private LeaderboardPresenter leaderboardPresenter;
    private MaterialAutoCompleteTextView auto_complete_tv;
    /**
     * The last full response from getLeaderboardFromServer. setAdapter does nothing while it is
     * null, and the posted runnables read the child's name, score and image from it.
     */
    LeaderboardResponse leaderboardList;
    PercentRelativeLayout lessDataLayout;
    LockScreenDialog lockDialog;
    /**
     * Set from the short dynamic link once the builder task succeeds, and appended to each share
     * text.
     */
    private Uri mInvitationUrl;
    /**
     * Zero-based index of the last visible row, updated by the scroll listener added in init and
     * reported in onPause. For example, scrolling until row index 11 shows reports 11.
     */
    int viewedContent = 0;
    /**
     * The four tab lists are reused rather than replaced: setAdapter and getSchoolsRankList clear
     * and refill one of them, then build a new LeaderboardAdapter over that same list instance.
     */
    List<ChildRankEntry> countryData = new ArrayList<>(), cityData = new ArrayList<>(),
            stateData = new ArrayList<>(), schoolData = new ArrayList<>();
    /**
     * Place name put into the share text. It starts as shown here and each tab setup overwrites it
     * with the city, region or country from the child data.
     */
    String shareLocation = "India";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view with
        // findViewById.
        setContentView(R.layout.activity_leaderboard);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (getIntent() != null) {

            from = getIntent().getStringExtra("from");
            // AppConstants.SCREEN_WIDTH is set to the longer screen side so text sizing does not
            // depend on orientation. For example, 1080 by 1920 gives 1920 either way. It has to be
            // set before init, which sizes text from it.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (width < height) {
                AppConstants.SCREEN_WIDTH = height;
            } else {
                AppConstants.SCREEN_WIDTH = width;
            }
        }
        // The screen-open event is sent to both CleverTapTracker and Firebase with the entry point
        // held in from.
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("From", from);
        CleverTapTracker.CleverTapEventTrack("Leaderboard Screen", eventValue, this);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FireBase_SCREEN_NAME, from);
        mFirebaseAnalytics.logEvent("Leaderboard_Screen", bundle);
        // Runs last so that SCREEN_WIDTH and from are already set when views are sized and
        // presenters start.
        init();
    }

    /**
     * Sets the view's bottom margin as a fraction of its percent-layout parent. The tab handlers
     * give the selected tab 0.0f and the others 0.05f, so the selected tab sits 5 percent of the
     * parent closer to the bottom edge than the rest.
     */
    private void changeViewParams(TextView view, float margin) {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
        info.bottomMarginPercent = margin;
        // Setting the layout params again requests a new layout, so the changed percent takes
        // effect on screen.
        view.setLayoutParams((PercentRelativeLayout.LayoutParams) view.getLayoutParams());
    }

    /**
     * The passed item is not read. The method records SchoolAdded so later community-tab taps go
     * straight to SchoolRankPresenter instead of the school search, logs the update, then asks for
     * the school ranking.
     */
    public void dataFromEdit(ChildItem item) {

        preferencesStorage.saveBooleanData(AppConstants.SchoolAdded, Boolean.TRUE);
        Toast.makeText(this, "School Updated Successfully", Toast.LENGTH_SHORT).show();

        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, from);
        CleverTapTracker.CleverTapEventTrack("School Updated Successfully",
                eventValue, this);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FireBase_SCREEN_NAME, from);
        mFirebaseAnalytics.logEvent("School_Updated_Successfully", bundle);

        SchoolRankPresenter presenter = new SchoolRankPresenter();
        presenter.callPresenter(this);
    }


    /**
     * A non-empty message is shown as a long toast. A null or empty one counts as success: the
     * address dialog closes and a location-updated toast and events follow. The hint is hidden in
     * both cases, and a school chosen in the dialog is then sent for the child id stored in
     * preferences.
     */
    public void dataFromServerParent(String message) {
        hint_layout.setVisibility(View.GONE);
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {

            // The address dialog exists only after getAddress has run, so both null and showing
            // are checked before dismissing.
            if (add_dialog != null && add_dialog.isShowing()) {
                add_dialog.dismiss();
            }

            Toast.makeText(this, getString(R.string.location_updated), Toast.LENGTH_SHORT).show();
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, from);
            CleverTapTracker.CleverTapEventTrack("Location Updated Successfully",
                    eventValue, this);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.FireBase_SCREEN_NAME, from);
            mFirebaseAnalytics.logEvent("Location_Updated_Successfully", bundle);

        }
        if (!schoolId.isEmpty()) {
            ChildItem item = new ChildItem();
            item.setSchool_id(schoolId);
            editChildPresenter.callPresenter(this, item, preferencesStorage.getStringData("childid"));
        }
    }


    /**
     * Scales by the display's horizontal dpi over DENSITY_DEFAULT (160) and rounds. For example,
     * 55 dp at an xdpi of 320 gives 55 times 2, which is 110 px.
     */
    public int dpToPx(int dp) {
        float px = dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    @Override
    public void onShowLockScreen() {

    }

    @Override
    public void onError() {

    }

    /**
     * The tag in from is the one that onClick passed to showLockDialog: "LBShare" for the share
     * button and "LBLocation" for the location icon. The lock dialog is hidden before either
     * action.
     */
    @Override
    public void onSuccess(String from, String code) {
        lockDialog.hideLockDialog();
        if (from.equalsIgnoreCase("LBShare")) {
            // Back and share are hidden only for the capture so they stay out of the shared
            // picture, then shown again right away. The capture covers leaderboardLayout and
            // nothing else.
            back_button.setVisibility(View.INVISIBLE);
            share_button.setVisibility(View.INVISIBLE);
            bitmap = ScreenshotUtil.getInstance().takeScreenshotForView(leaderboardLayout);
            back_button.setVisibility(View.VISIBLE);
            share_button.setVisibility(View.VISIBLE);

            // The referral link carries the parent id from preferences as a query parameter.
            // Building the short link is asynchronous, so the share intent is made in the
            // completion listener.
            String refer_link = "https://app.example/?invitedby=" + preferencesStorage.getStringData("parentid");
            // The listener is bound to this activity. If the task does not succeed, nothing is
            // shown and no share starts.
            FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(refer_link)).setDomainUriPrefix("https://links.example/").setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).buildShortDynamicLink().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    //Handle ShortLink
                    ShortDynamicLink shortLinkResult = task.getResult();
                    mInvitationUrl = shortLinkResult.getShortLink();
                    // bitmap is the screenshot taken above. When it is null, an error toast
                    // replaces the share.
                    if (bitmap != null) {
                        // getmageToShare writes the bitmap to the cache and returns a content URI,
                        // or null after showing a toast if writing failed.
                        Uri uri = getmageToShare(bitmap);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        // The intent is limited to a single app package. Any
                        // ActivityNotFoundException from starting the chooser is caught below and
                        // shown as a toast.
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        String name = "";
                        // The stored name "your child" is swapped for the localized my_child
                        // string. Any other stored name is used as it is.
                        if (preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")) {
                            name = getString(R.string.my_child);
                        } else {
                            name = preferencesStorage.getStringData("add_name");
                        }
                        // A non-empty AppConstants.leaderboardShareText takes priority. Otherwise
                        // a Hindi app language gets the fixed Hindi message and every other
                        // language gets the English one. For example, rank 12 in shareLocation
                        // "Pune" starts the English text with "Yay! <name> is 12th in Pune.".
                        if (AppConstants.leaderboardShareText != null && !AppConstants.leaderboardShareText.isEmpty()) {
                            intent.putExtra(Intent.EXTRA_TEXT, "Yay! " + name + " is " + rank + "th in " + shareLocation + ". " + AppConstants.leaderboardShareText+ mInvitationUrl.toString());
                        } else if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
                            intent.putExtra(Intent.EXTRA_TEXT, "\u0926\u0947\u0916\u094b! " + name + " " + shareLocation + " \u092e\u0947\u0902 " + rank + " \u0938\u094d\u0925\u093e\u0928 \u092a\u0930 \u0939\u0948\u0964"
                                    + "\u092e\u0941\u091d\u0947 " + name + " \u0915\u094b \u0930\u094b\u095b \u0915\u0941\u091b \u0928\u092f\u093e \u0938\u0940\u0916\u0924\u0947 \u0926\u0947\u0916\u0915\u0930 \u092c\u0939\u0941\u0924 \u0959\u0941\u0936\u0940 \u0939\u094b \u0930\u0939\u0940 \u0939\u0948\u0964 \u0915\u094d\u092f\u093e \u0906\u092a\u0928\u0947 \u0907\u0938\u094d\u0924\u0947\u092e\u093e\u0932 \u0915\u0940?" + mInvitationUrl.toString());
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, "Yay! " + name + " is " + rank + "th in " + shareLocation + ". Really happy to see " + name + " getting inspired to learn everyday! Have you tried it yet? :" + mInvitationUrl.toString());
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            startActivity(Intent.createChooser(intent, getString(R.string.share_rank_via)));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // These events fire as soon as the link request starts, without waiting for the share
            // to open or succeed.
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Leaderboard");
            CleverTapTracker.CleverTapEventTrack("Share Rank", eventValue, this);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Parent Corner");
            bundle.putString("Screen", "Leaderboard");
            mFirebaseAnalytics.logEvent("Share_Rank", bundle);
            // The FirstShareLB flag makes Share_Rank_First fire once per stored preferences.
            // Share_Rank fires on every share.
            if (!preferencesStorage.getBooleanData(AppConstants.FirstShareLB)) {
                preferencesStorage.saveBooleanData(AppConstants.FirstShareLB, Boolean.TRUE);
                mFirebaseAnalytics.logEvent("Share_Rank_First", bundle);
            }

        } else if (from.equalsIgnoreCase("LBLocation")) {
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AppConstants.CLEVERTAP_SCREEN_NAME, this.from);
            CleverTapTracker.CleverTapEventTrack("Custom Location", eventValue, this);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.FireBase_SCREEN_NAME, this.from);
            mFirebaseAnalytics.logEvent("Custom_Location", bundle);
            getAddress();
        }
    }

    /**
     * Written by the LBShare branch of onSuccess and read later in the short-link completion
     * callback.
     */
    private Bitmap bitmap;

    /**
     * Requests the school list with false, the value that makes getSchoolsList fill this dialog's
     * search box. It then builds a non-cancelable dialog whose state and city spinners come from
     * the bundled states-and-districts JSON. Saving sends the chosen region and city through
     * UpdateProfilePresenter.
     */
    public void getAddress() {

        schoolPresenter.callPresenter(this, false);
        add_dialog = new Dialog(this);
        add_dialog.setContentView(R.layout.get_address_layout);
        Window window = add_dialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps do not close it. Only the cross button or a successful
        // update in dataFromServerParent dismisses it.
        add_dialog.setCancelable(false);
        Spinner state = (Spinner) add_dialog.findViewById(R.id.state);
        Spinner city = (Spinner) add_dialog.findViewById(R.id.city);
        ImageView cross = (ImageView) add_dialog.findViewById(R.id.cross);
        // Kept in a field so getSchoolsList can fill it. Until getAddress runs it is null, and
        // getSchoolsList then skips the dialog branch.
        popupsearch_bar = (AutoCompleteTextView) add_dialog.findViewById(R.id.popupsearch_bar);
        Button btnSave = (Button) add_dialog.findViewById(R.id.save);

        try {
            // The asset text is parsed into a JSONObject, turned back into a string and mapped by
            // Gson onto StatesAndDistricts. A malformed file lands in the JSONException catch
            // below.
            JSONObject statesJson = new JSONObject(loadJSONFromAsset());
            Gson gson = new Gson();
            StatesAndDistricts result = gson.fromJson(statesJson.toString(), StatesAndDistricts.class);
            ArrayList<StateDistricts> states = (ArrayList<StateDistricts>) result.getStates();
            ArrayList<String> statesArrayList = new ArrayList<>();
            // Starts with the districts of every state, then is cleared and refilled for each
            // selected state. Every city adapter is built over this one list.
            ArrayList<String> districtsAllList = new ArrayList<>();

            for (int i = 0; i < states.size(); i++) {
                statesArrayList.add(states.get(i).getState());
                districtsAllList.addAll(states.get(i).getDistricts());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(LeaderboardActivity.this, android.R.layout.simple_spinner_dropdown_item, statesArrayList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view;
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Text size is 2.5 percent of SCREEN_WIDTH in raw pixels. For example, 1920
                    // gives 48 px.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
                    return view; }
            };

            state.setAdapter(adapter);
            // A Spinner reports its initial selection once it is laid out, so the city spinner is
            // filled for the first state without any user action.
            state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reusing the list means the previous city adapter and the new one share the
                    // same data. A new adapter is still set so the spinner refreshes.
                    districtsAllList.clear();
                    districtsAllList.addAll(states.get(position).getDistricts());
                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(LeaderboardActivity.this, android.R.layout.simple_spinner_dropdown_item, districtsAllList){
                        @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = (TextView) view;
                            textView.setTextColor(getResources().getColor(R.color.black));
                            textView.setSingleLine();
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
                            return view; }
                    };
                    city.setAdapter(cityAdapter); }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                } }); }
        catch (JSONException e) {
            e.printStackTrace(); }

        // Each empty field gets its own toast, but only the second if-block sends anything. The
        // profile update goes out only when both the state and the city are non-empty after
        // trimming.
        btnSave.setOnClickListener(v -> {

            if (state.getSelectedItem().toString().trim().length() <= 0) {
                Toast.makeText(LeaderboardActivity.this, getString(R.string.enter_state_name), Toast.LENGTH_SHORT).show();
            } else if (city.getSelectedItem().toString().trim().length() <= 0) {
                Toast.makeText(LeaderboardActivity.this, getString(R.string.enter_city_name), Toast.LENGTH_SHORT).show();
            }
            if (state.getSelectedItem().toString().trim().length() > 0 && city.getSelectedItem().toString().trim().length() > 0) {
                UserProfile userProfile = new UserProfile();
                userProfile.setRegion(state.getSelectedItem().toString());
                userProfile.setCity(city.getSelectedItem().toString());
                editProfilePresenter.callPresenter(LeaderboardActivity.this, userProfile);
            } });

        // Closing with the cross sends nothing and keeps any school already picked in schoolId.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_dialog.dismiss();
            }
        });

        // Showing a dialog for an activity that is finishing can throw a window token error, so
        // show is skipped in that case.
        if (!isFinishing()) {
            add_dialog.show();
        }
    }


    /**
     * Fills the screen from a full leaderboard response. It hides the community tab unless
     * LBCommunity is stored, shows the location hint on first use or when the server asks, fills
     * the date range and tab labels, and then selects the country tab or shows the less-data
     * panel. Rank values also go to analytics.
     */
    public void getLeaderboardFromServer(LeaderboardResponse response) {

        boolean communityTabAvaialable = preferencesStorage.getBooleanData(AppConstants.LBCommunity);
        if (!communityTabAvaialable) {
            communityTab.setVisibility(View.GONE);
        }

        leaderboardList = new LeaderboardResponse();
        // The location icon appears only for a custom location. The first call with
        // ShowPromptLocation unset shows the hint and stores the flag, and later calls show it
        // only when show_location_update is true. Leaderboard_Screen_First is logged only on that
        // first call with a custom location.
        if (response.getCustom_location() != null && response.getCustom_location()) {
            locationicon.setVisibility(View.VISIBLE);
            if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptLocation)) {
                preferencesStorage.saveBooleanData(AppConstants.ShowPromptLocation, Boolean.TRUE);
                hint_layout.setVisibility(View.VISIBLE);
                city_hint.setText(getString(R.string.location_is) + response.getChildData().getChild_city() + getString(R.string.location_change));
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("Leaderboard_Screen_First", bundle);
            } else if (response.getShow_location_update() != null && response.getShow_location_update()) {
                hint_layout.setVisibility(View.VISIBLE);
                city_hint.setText(getString(R.string.location_is) + response.getChildData().getChild_city() + getString(R.string.location_change));
            }
        } else if (!preferencesStorage.getBooleanData(AppConstants.ShowPromptLocation)) {
            preferencesStorage.saveBooleanData(AppConstants.ShowPromptLocation, Boolean.TRUE);
            hint_layout.setVisibility(View.VISIBLE);
            city_hint.setText(getString(R.string.location_is) + response.getChildData().getChild_city() + getString(R.string.location_change));
        } else if (response.getShow_location_update() != null && response.getShow_location_update()) {
            hint_layout.setVisibility(View.VISIBLE);
            city_hint.setText(getString(R.string.location_is) + response.getChildData().getChild_city() + getString(R.string.location_change));
        }

        // Stored so that setAdapter and the posted runnables can rebuild any tab later without a
        // new request.
        leaderboardList = response;
        lessDataText.setText(response.getLess_data_text());
        Picasso.get().load(response.getLess_data_img()).into(lessDataImage);


        // Dates come in as yyyy-MM-dd and are shown as a day name, day and short month, joined by
        // " - ". The formatters use the default locale. If either date fails to parse, the text
        // stays empty.
        String start_date = response.getChildData().getStart_date();
        String end_date = response.getChildData().getEnd_date();
        String date = "";
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("E, dd MMM");
            Date myStartDate = inputFormat.parse(start_date);
            Date myEndDate = inputFormat.parse(end_date);
            String startDate = outputFormat.format(myStartDate);
            String endDate = outputFormat.format(myEndDate);
            date = startDate + " - " + endDate;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        datetext.setText(date);
        // City and state labels are replaced only by non-empty values, so the layout's text stays
        // otherwise. The country label is always set from the response.
        if (response.getChildData().getChild_city() != null && !response.getChildData().getChild_city().isEmpty()) {
            cityTab.setText(response.getChildData().getChild_city());
        }
        if (response.getChildData().getChild_region() != null && !response.getChildData().getChild_region().isEmpty()) {
            stateTab.setText(response.getChildData().getChild_region());
        }

        countryTab.setText(response.getChildData().getChild_country());


        // A tab whose list is empty is removed from the row rather than shown with no entries.
        if (response.getLeaderboardCity().isEmpty()) {
            cityTab.setVisibility(View.GONE);
        }
        if (response.getLeaderboardRegion().isEmpty()) {
            stateTab.setVisibility(View.GONE);
        }
        // A non-empty country list makes country the default tab: the list is filled, the country
        // tab is highlighted with a zero bottom margin, music starts and rank and shareLocation
        // get country values.
        if (response.getChildData() != null && !response.getLeaderboardCountry().isEmpty() && response.getLeaderboardCountry().size() != 0) {
            // For country Adapter
            setAdapter("country");

            changeViewParams(cityTab, 0.05f);
            changeViewParams(stateTab, 0.05f);
            changeViewParams(countryTab, 0.0f);
            changeViewParams(communityTab, 0.05f);
            countryTab.setBackgroundResource(R.drawable.lb_tab_bg);
            // Playback started here is stopped in onPause.
            MusicPlayer.playMusic(this, R.raw.leaderboard, 1f);
            rank = response.getChildData().getCountryRank();
            shareLocation = response.getChildData().getChild_country();
            childDetails.setText(response.getChildData().getCountry_rank_message());

            // The listener reads the field rank on each scroll, so after a tab switch it compares
            // against the new tab's rank.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastCompletelyVisibleItemPosition = 0;
                    lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The pinned row of the child stays shown while the child's rank lies below
                    // the last visible row. For example, last visible index 4 is five rows; with
                    // rank 8, 5 < 8, so the row stays.
                    if ((lastCompletelyVisibleItemPosition + 1) < rank) {
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

            });
        } else {
            // With no country entries, the list, the pinned row, the bottom layout and the share
            // button are hidden and lessDataLayout shows the server's less-data text and image.
            bottom_layout.setVisibility(View.INVISIBLE);
            childView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            share_button.setVisibility(View.INVISIBLE);
            lessDataLayout.setVisibility(View.VISIBLE);
        }
        // All three ranks are pushed to the CleverTapTracker profile as they are. Each Firebase
        // user property is set only when its rank is non-null.
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("City Rank", response.getChildData().getCityRank());
        eventValue.put("State Rank", response.getChildData().getRegionRank());
        eventValue.put("Country Rank", response.getChildData().getCountryRank());
        CleverTapTracker.CleverTapProfilePush(eventValue, this);

        if (response.getChildData().getCityRank() != null) {
            mFirebaseAnalytics.setUserProperty("CityRank", String.valueOf(response.getChildData().getCityRank()));
        }
        if (response.getChildData().getRegionRank() != null) {
            mFirebaseAnalytics.setUserProperty("StateRank", String.valueOf(response.getChildData().getRegionRank()));
        }
        if (response.getChildData().getCountryRank() != null) {
            mFirebaseAnalytics.setUserProperty("CountryRank", String.valueOf(response.getChildData().getCountryRank()));
        }

    }


    /**
     * search_bar belongs to the main layout and is bound in init. popupsearch_bar belongs to the
     * address dialog and is bound in getAddress.
     */
    private AutoCompleteTextView popupsearch_bar, search_bar;

    /**
     * With from true, the main-screen search box is filled and shown in place of the list. With
     * false, the address dialog's box is filled if that dialog is showing. In either case an empty
     * school list hides the pinned row.
     */
    public void getSchoolsList(SchoolDataResponse schoolResponse, Boolean from) {
        if (from) {
            if (schoolResponse.getSchoolData().size() > 0) {
                // Hiding the list and showing search_bar with save turns the community tab into a
                // school picker until getSchoolsRankList or another tab switches back.
                recyclerView.setVisibility(View.GONE);
                search_bar.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                // Each row shows the school's name in R.id.itemname. ArrayAdapter filtering while
                // the user types matches each School's toString(), which getView does not use.
                ArrayAdapter<School> arrayAdapter = new ArrayAdapter<School>(this, R.layout.dropdown_item_sm, schoolResponse.getSchoolData()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getView(position, convertView, parent);
                        TextView itemName = (TextView) mView.findViewById(R.id.itemname);
                        School arrSongs = getItem(position);
                        itemName.setText(arrSongs.getName());
                        return mView;
                    }
                };
                search_bar.setAdapter(arrayAdapter);

                // The dropdown opens on every focus change, both when focus is gained and when it
                // is lost.
                search_bar.setOnFocusChangeListener((v, hasFocus) -> {
                    search_bar.showDropDown();
                });

                search_bar.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                {
                    School s = (School) parent.getItemAtPosition(position);
                    search_bar.setText(s.getName());
                    // The picked id is kept in schoolId. The save button sends it for the main
                    // box, and dataFromServerParent sends it after a location update for the
                    // dialog box.
                    schoolId = s.getSchool_id();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of whichever view currently has
                    // focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                });
            } else {
                childView.setVisibility(View.INVISIBLE);
            }

        } else {
            if (schoolResponse.getSchoolData().size() > 0) {
                // The dialog branch runs only if getAddress has created the box and it is visible.
                // A result arriving at any other time is dropped.
                if (popupsearch_bar != null && popupsearch_bar.getVisibility() == View.VISIBLE) {
                    ArrayAdapter<School> arrayAdapter = new ArrayAdapter<School>(this, R.layout.dropdown_item_sm, schoolResponse.getSchoolData()) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getView(position, convertView, parent);
                            TextView itemName = (TextView) mView.findViewById(R.id.itemname);
                            School arrSongs = getItem(position);
                            itemName.setText(arrSongs.getName());
                            return mView;
                        }
                    };
                    popupsearch_bar.setAdapter(arrayAdapter);

                    popupsearch_bar.setOnFocusChangeListener((v, hasFocus) -> {
                        popupsearch_bar.showDropDown();
                    });

                    popupsearch_bar.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                    {
                        School s = (School) parent.getItemAtPosition(position);
                        popupsearch_bar.setText(s.getName());
                        schoolId = s.getSchool_id();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(popupsearch_bar.getWindowToken(), 0);

                    });
                }
            } else {
                childView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Shows the school ranking for the community tab: it restores the list, hides the search box
     * and save button, and takes rank from school_rank when present. It then appends the child's
     * own entry if needed and decides after layout whether to pin the child's row, using name,
     * score and image from leaderboardList.
     */
    public void getSchoolsRankList(LeaderboardResponse response) {
        recyclerView.setVisibility(View.VISIBLE);
        search_bar.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
        if (response.getChildData().getSchool_rank_message() != null) {
            childDetails.setText(response.getChildData().getSchool_rank_message());
        }
        if (response.getChildData() != null && response.getChildData().getSchool_rank() != null) {
            rank = response.getChildData().getSchool_rank();
        }
        schoolData.clear();
        schoolData.addAll(response.getLeaderboardSchool());
        // When the child ranks beyond the returned entries, an entry built from childData goes on
        // the end. For example, rank 37 with 20 entries gives 37 > 20, so a 21st row holding the
        // child is added.
        if (rank > schoolData.size()) {
            ChildRankEntry child = new ChildRankEntry();
            child.setRank(200);
            child.setImage(response.getChildData().getImage());
            child.setName(response.getChildData().getName());
            child.setChildScore(response.getChildData().getChildScore());
            schoolData.add(child);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        // A new adapter over the refilled list is given rank, and the shared layout manager is set
        // again before it.
        leaderboardAdapter = new LeaderboardAdapter(this, schoolData, rank);
        recyclerView.setAdapter(leaderboardAdapter);
        try {
            // Posting waits for the next layout pass, so the last fully visible index reflects the
            // new adapter. For example, index 4 fully visible gives visibleItems 5: rank 7 pins
            // the child's row and rank 3 hides it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        visibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1;
                    } catch (NullPointerException e) {
                        // If the layout manager is missing, a fallback of 4 visible rows is used.
                        visibleItems = 4;
                    }
                    if (visibleItems < rank) {

                        childView.setVisibility(View.VISIBLE);
                        childName.setText(leaderboardList.getChildData().getName());
                        childScore.setText(leaderboardList.getChildData().getChildScore() + getString(R.string.pts));
                        Picasso.get().load(leaderboardList.getChildData().getImage()).into(childImage);
                        childRank.setText(String.valueOf(rank));

                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Compresses the bitmap to cache/images/shared_image.png, replacing the previous file each
     * time, and returns a content URI from FileProvider. The authority string must match a
     * provider declared for this app. On any failure it shows the exception message and returns
     * null.
     */
    public Uri getmageToShare(Bitmap bitmap) {
        File imagefolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imagefolder.mkdirs();
            File file = new File(imagefolder, "shared_image.png");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 75 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                outputStream.flush();
            }
            uri = FileProvider.getUriForFile(this, "com.rallelin.youhuu.provider", file);
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return uri;
    }

    /**
     * Creates the presenters and preferences, binds views, sets listeners and sizes text from
     * SCREEN_WIDTH. The leaderboard request starts only after every view is bound, because its
     * result handler writes into those views.
     */
    public void init() {

        editProfilePresenter = new UpdateProfilePresenter();
        editChildPresenter = new EditChildPresenter();

        preferencesStorage = new PreferenceStore(this);
        leaderboardLayout = (PercentRelativeLayout) findViewById(R.id.leaderboardLayout);
        save = (Button) findViewById(R.id.save);
        city_hint = (TextView) findViewById(R.id.city_hint);
        lessDataLayout = (PercentRelativeLayout) findViewById(R.id.lessDataLayout);
        hint_layout = (PercentRelativeLayout) findViewById(R.id.hint_layout);
        childView = (View) findViewById(R.id.childTab);

        childName = (TextView) childView.findViewById(R.id.child_name);
        childScore = (TextView) childView.findViewById(R.id.score);
        childRank = (TextView) childView.findViewById(R.id.rankText);
        childImage = (ImageView) childView.findViewById(R.id.childImage);
        share_button = (ImageView) findViewById(R.id.share_button);
        lessDataImage = (ImageView) findViewById(R.id.lessDataImage);

        plank = (ImageView) childView.findViewById(R.id.plank);
        // The pinned row is styled once here with a red plank and black score text, and later
        // calls only change its contents and visibility.
        plank.setImageResource(R.drawable.red_plank);
        childScore.setTextColor(getResources().getColor(R.color.black));
        bottom_layout = (PercentRelativeLayout) findViewById(R.id.bottom_layout);
        back_button = (ImageView) findViewById(R.id.back_button);
        expand = (ImageView) findViewById(R.id.expand);
        search_bar = (AutoCompleteTextView) findViewById(R.id.search_bar);
        lockDialog = new LockScreenDialog(this);
        locationicon = (ImageView) findViewById(R.id.locationicon);
        op_happy = (ImageView) findViewById(R.id.op_happy);
        childDetails = (TextView) findViewById(R.id.childDetails);
        datetext = (TextView) findViewById(R.id.datetext);
        lessDataText = (TextView) findViewById(R.id.lessDataText);
        cityTab = (TextView) findViewById(R.id.cityTab);
        stateTab = (TextView) findViewById(R.id.stateTab);
        countryTab = (TextView) findViewById(R.id.countryTab);
        communityTab = (TextView) findViewById(R.id.communityTab);
        recyclerView = (RecyclerView) findViewById(R.id.leaderRecyler);
        // One layout manager is shared by every tab, and each list rebuild sets it on the same
        // RecyclerView again.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        back_button.setOnClickListener(this);
        locationicon.setOnClickListener(this);
        op_happy.setOnClickListener(this);
        share_button.setOnClickListener(this);
        expand.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        stateTab.setOnClickListener(this);
        countryTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        hint_layout.setOnClickListener(this);
        save.setOnClickListener(this);

        // Sizes are percentages of SCREEN_WIDTH in raw pixels. For example, 2.6 percent of 1920 is
        // 49.92 px for the score and rank, and 3.0 percent gives 57.6 px for the less-data text.
        childScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.6) / 100));
        childName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.4) / 100));
        childRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.6) / 100));
        childDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.3) / 100));
        cityTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        stateTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        countryTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        communityTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.5) / 100));
        datetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 2.4) / 100));
        lessDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((AppConstants.SCREEN_WIDTH * 3.0) / 100));

        schoolPresenter = new SchoolsPresenter();
        leaderboardPresenter = new LeaderboardPresenter();
        leaderboardPresenter.callPresenter(this);

        // This listener only records viewedContent for onPause. requireNonNull throws if no layout
        // manager is attached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                viewedContent = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition();
            }
        });

    }

    /**
     * Reads statesanddistricts.json from assets in a single read sized by available() and decodes
     * it as UTF-8. It returns null after printing the stack trace if opening or reading fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("statesanddistricts.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Dispatches every registered click. Share and location go through the lock dialog, op_happy
     * and expand toggle the bottom panel, tabs switch lists, and back finishes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_layout:
                hint_layout.setVisibility(View.GONE);
                break;
            // Sends schoolId through EditChildPresenter for the stored child id even if no school
            // has been picked yet.
            case R.id.save: {
                ChildItem item = new ChildItem();
                item.setSchool_id(schoolId);
                editChildPresenter.callPresenter(this, item, preferencesStorage.getStringData("childid"));
                break;
            }
            // The location change is not opened directly. onSuccess opens the address dialog once
            // the lock is passed with the tag "LBLocation".
            case R.id.locationicon:
                lockDialog.showLockDialog(this, "LBLocation", "");
                break;
            case R.id.op_happy:
            case R.id.expand:

                // The toggle follows isUp, not the panel's actual position, so the two stay paired
                // only because each tap flips the flag.
                if (isUp) {
                    slideDown(bottom_layout);
                } else {
                    slideUp(bottom_layout);
                }
                isUp = !isUp;
                break;
            // When the screen was opened from a notification or a shortcut, LoginActivity is
            // started before finishing. Any other entry point simply finishes.
            case R.id.back_button: {
                if (getIntent().getStringExtra("from") != null &&
                        (getIntent().getStringExtra("from").equalsIgnoreCase("Notification") ||
                                getIntent().getStringExtra("from").equalsIgnoreCase("shortcuts"))) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            }

            case R.id.share_button:
                lockDialog.showLockDialog(this, "LBShare", "");
                break;
            // Each tab handler logs its action, rebuilds the list through setAdapter, then gives
            // the chosen tab the lb_tab_bg background and a zero bottom margin, while the others
            // get green_rounded_button and 0.05f.
            case R.id.cityTab: {

                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Action", "City");
                CleverTapTracker.CleverTapEventTrack("Leaderboard Screen", eventValue, this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "City");
                mFirebaseAnalytics.logEvent("Leaderboard_Screen", bundle);
                setAdapter("city");

                cityTab.setBackgroundResource(R.drawable.lb_tab_bg);
                stateTab.setBackgroundResource(R.drawable.green_rounded_button);
                countryTab.setBackgroundResource(R.drawable.green_rounded_button);
                communityTab.setBackgroundResource(R.drawable.green_rounded_button);

                changeViewParams(cityTab, 0.0f);
                changeViewParams(stateTab, 0.05f);
                changeViewParams(countryTab, 0.05f);
                changeViewParams(communityTab, 0.05f);

                break;
            }
            case R.id.stateTab: {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Action", "State");
                CleverTapTracker.CleverTapEventTrack("Leaderboard Screen", eventValue, this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "State");
                mFirebaseAnalytics.logEvent("Leaderboard_Screen", bundle);

                setAdapter("state");

                cityTab.setBackgroundResource(R.drawable.green_rounded_button);
                stateTab.setBackgroundResource(R.drawable.lb_tab_bg);
                countryTab.setBackgroundResource(R.drawable.green_rounded_button);
                communityTab.setBackgroundResource(R.drawable.green_rounded_button);

                changeViewParams(cityTab, 0.05f);
                changeViewParams(stateTab, 0.0f);
                changeViewParams(countryTab, 0.05f);
                changeViewParams(communityTab, 0.05f);

                break;
            }

            case R.id.communityTab: {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Action", "Community");
                CleverTapTracker.CleverTapEventTrack("Leaderboard Screen", eventValue, this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Community");
                mFirebaseAnalytics.logEvent("Leaderboard_Screen", bundle);

                setAdapter("community");

                cityTab.setBackgroundResource(R.drawable.green_rounded_button);
                stateTab.setBackgroundResource(R.drawable.green_rounded_button);
                countryTab.setBackgroundResource(R.drawable.green_rounded_button);
                communityTab.setBackgroundResource(R.drawable.lb_tab_bg);

                changeViewParams(cityTab, 0.05f);
                changeViewParams(stateTab, 0.05f);
                changeViewParams(countryTab, 0.05f);
                changeViewParams(communityTab, 0.0f);


                break;
            }
            case R.id.countryTab: {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Action", "Country");
                CleverTapTracker.CleverTapEventTrack("Leaderboard Screen", eventValue, this);
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Country");
                mFirebaseAnalytics.logEvent("Leaderboard_Screen", bundle);

                setAdapter("country");

                cityTab.setBackgroundResource(R.drawable.green_rounded_button);
                stateTab.setBackgroundResource(R.drawable.green_rounded_button);
                countryTab.setBackgroundResource(R.drawable.lb_tab_bg);
                communityTab.setBackgroundResource(R.drawable.green_rounded_button);

                changeViewParams(cityTab, 0.05f);
                changeViewParams(stateTab, 0.05f);
                changeViewParams(countryTab, 0.0f);
                changeViewParams(communityTab, 0.05f);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops music started in getLeaderboardFromServer and reports viewedContent, the last visible
     * row index, to both analytics tools each time the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.stopMusic();
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("Count", viewedContent);
        CleverTapTracker.CleverTapEventTrack("Leaderboard : Scroll", eventValue, this);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FireBase_SCREEN_NAME, "Parent Corner");
        bundle.putString("Count", String.valueOf(viewedContent));
        mFirebaseAnalytics.logEvent("Leaderboard_Scroll", bundle);
    }

    /**
     * Switches the list to the named location. City and state use their own rank, place and list.
     * Community hands off to the school presenters. Any other value, including "country", uses
     * country data. It does nothing until leaderboardList is set.
     */
    public void setAdapter(String location) {

        if (leaderboardList != null) {
            if (location.equalsIgnoreCase("city")) {
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    search_bar.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    // City rank, place name and message are copied unconditionally, while the
                    // state and country branches check for a null message first.
                    rank = leaderboardList.getChildData().getCityRank();
                    shareLocation = leaderboardList.getChildData().getChild_city();
                    childDetails.setText(leaderboardList.getChildData().getCity_rank_message());
                    cityData.clear();
                    cityData.addAll(leaderboardList.getLeaderboardCity());
                    // The child's own entry is appended only when rank exceeds the list length.
                    // For example, rank 9 over 6 city entries adds a seventh row for the child.
                    if (rank > cityData.size()) {
                        ChildRankEntry child = new ChildRankEntry();
                        child.setRank(200);
                        child.setImage(leaderboardList.getChildData().getImage());
                        child.setName(leaderboardList.getChildData().getName());
                        child.setChildScore(leaderboardList.getChildData().getChildScore());
                        cityData.add(child);
                    }
                    recyclerView.setLayoutManager(mLayoutManager);
                    leaderboardAdapter = new LeaderboardAdapter(this, cityData, rank);
                    recyclerView.setAdapter(leaderboardAdapter);

                }
            } else if (location.equalsIgnoreCase("state")) {
                recyclerView.setVisibility(View.VISIBLE);
                search_bar.setVisibility(View.GONE);
                save.setVisibility(View.GONE);

                if (leaderboardList.getChildData().getRegion_rank_message() != null) {
                    childDetails.setText(leaderboardList.getChildData().getRegion_rank_message());
                }
                rank = leaderboardList.getChildData().getRegionRank();
                shareLocation = leaderboardList.getChildData().getChild_region();
                stateData.clear();
                stateData.addAll(leaderboardList.getLeaderboardRegion());
                if (rank > stateData.size()) {
                    ChildRankEntry child = new ChildRankEntry();
                    child.setRank(200);
                    child.setImage(leaderboardList.getChildData().getImage());
                    child.setName(leaderboardList.getChildData().getName());
                    child.setChildScore(leaderboardList.getChildData().getChildScore());
                    stateData.add(child);
                }
                recyclerView.setLayoutManager(mLayoutManager);
                leaderboardAdapter = new LeaderboardAdapter(this, stateData, rank);
                recyclerView.setAdapter(leaderboardAdapter);

            } else if (location.equalsIgnoreCase("community")) {
                // With SchoolAdded stored, the school ranking is requested. Without it, the pinned
                // row is hidden and the school list is requested with true, the value that selects
                // search_bar in getSchoolsList.
                boolean schoolAvaialable = preferencesStorage.getBooleanData(AppConstants.SchoolAdded);
                if (schoolAvaialable) {
                    SchoolRankPresenter schoolRankPresenter = new SchoolRankPresenter();
                    schoolRankPresenter.callPresenter(this);
                } else {
                    childView.setVisibility(View.INVISIBLE);
                    schoolPresenter.callPresenter(this, true);
                }
            } else {

                recyclerView.setVisibility(View.VISIBLE);
                search_bar.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                if (leaderboardList.getChildData() != null && leaderboardList.getChildData().getCountry_rank_message() != null) {
                    childDetails.setText(leaderboardList.getChildData().getCountry_rank_message());
                }
                // Rank and shareLocation keep their previous values when childData is null.
                if (leaderboardList.getChildData() != null) {
                    rank = leaderboardList.getChildData().getCountryRank();
                    shareLocation = leaderboardList.getChildData().getChild_country();
                }
                countryData.clear();
                if (countryData == null) {
                    countryData = new ArrayList<>();
                    countryData.addAll(leaderboardList.getLeaderboardCountry());
                } else {
                    countryData.addAll(leaderboardList.getLeaderboardCountry());
                }

                if (rank > countryData.size()) {
                    ChildRankEntry child = new ChildRankEntry();
                    child.setRank(200);
                    child.setImage(leaderboardList.getChildData().getImage());
                    child.setName(leaderboardList.getChildData().getName());
                    child.setChildScore(leaderboardList.getChildData().getChildScore());
                    countryData.add(child);
                }
                recyclerView.setLayoutManager(mLayoutManager);
                leaderboardAdapter = new LeaderboardAdapter(this, countryData, rank);
                recyclerView.setAdapter(leaderboardAdapter);
            }
            // Runs after layout, like the school-rank case. The rank text comes from the tab's own
            // rank, with country used for any location other than city, state or community; the
            // community tab leaves the pinned row hidden here.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        visibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1;
                    } catch (NullPointerException e) {
                        visibleItems = 4;
                    }
                    if (visibleItems < rank && !location.equalsIgnoreCase("community")) {

                        childView.setVisibility(View.VISIBLE);
                        childName.setText(leaderboardList.getChildData().getName());
                        childScore.setText(leaderboardList.getChildData().getChildScore() + getString(R.string.pts));
                        Picasso.get().load(leaderboardList.getChildData().getImage()).into(childImage);
                        if (location.equalsIgnoreCase("city")) {
                            childRank.setText(String.valueOf(leaderboardList.getChildData().getCityRank()));
                        } else if (location.equalsIgnoreCase("state")) {
                            childRank.setText(String.valueOf(leaderboardList.getChildData().getRegionRank()));
                        } else {
                            childRank.setText(String.valueOf(leaderboardList.getChildData().getCountryRank()));
                        }
                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Moves bottom_layout and the pinned row back to a translationY of 5 px and turns expand back
     * to 0 degrees, all over 500 ms. Both views move together so the pinned row stays lined up
     * with the panel.
     */
    public void slideDown(final View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", 5);
        anim.setDuration(500);
        anim.start();

        ObjectAnimator anim_tab = ObjectAnimator.ofFloat(childView, "translationY", 5);
        anim_tab.setDuration(500);
        anim_tab.start();

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(expand, "rotation", -0.0f);
        rotationAnimator.setDuration(500);
        rotationAnimator.start();

    }

    /**
     * Lifts bottom_layout and the pinned row by 55 dp, converted through dpToPx, and turns expand
     * to 180 degrees over 500 ms. For example, at an xdpi of 320 both views move up 110 px.
     */
    public void slideUp(final View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", -dpToPx(55));
        anim.setDuration(500);
        anim.start();
        ObjectAnimator anim_tab = ObjectAnimator.ofFloat(childView, "translationY", -dpToPx(55));
        anim_tab.setDuration(500);
        anim_tab.start();

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(expand, "rotation", 180f);
        rotationAnimator.setDuration(500);
        rotationAnimator.start();
    }

    /**
     * The base context is wrapped with the stored locale before any resources are read, so
     * getString and the layouts use the app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /**
     * The system back key runs the back button's handler, so both paths apply the same
     * LoginActivity check before finishing.
     */
    @Override
    public void onBackPressed() {
        back_button.performClick();
    }

}
