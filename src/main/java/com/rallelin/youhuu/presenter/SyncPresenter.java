/*
 * Sends a sync request to the server and applies the returned profile to preferences and to the
 * local LitePal tables. callPresenter stores the activity and a preference store and then calls
 * sync, which does nothing when offline. A 200 or 201 body is parsed with Gson into the data field
 * and handed through publishData to dataFromServerSync. A "401" status in the error body refreshes
 * the token and, if that succeeds, resends the same request; an inactive-user or invalid-token
 * detail wipes five local tables and sends the user to registration. dataFromServerSync writes
 * account fields, score and badge state, subscription, child profiles, timers and video stats, and
 * deletes files of unfinished downloads.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.database.ChildVideoStats;
import com.rallelin.youhuu.database.Subscription;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.modal.pojo.Sync.SyncProfile;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;
import com.rallelin.youhuu.interfaces.ActionCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SyncPresenter {
    private Activity context;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Set in sync, and dataFromServerSync uses it for a user property, so sync must have run
     * before that method is called.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The latest successful sync response; publishData reads it, so it is assigned just before
     * publishData is called.
     */
    private SyncProfile data;


    /**
     * Must run first, because it sets the fields the other methods read.
     */
    public void callPresenter(Activity context, SyncProfile syncRequest) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        sync(syncRequest);
    }

    private void sync(final SyncProfile syncRequest) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // There is no offline branch: without a connection nothing is sent and nothing is shown.
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().sync(
                    preferencesStorage.getStringData("token"),syncRequest
                    ).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            // The body is parsed to JSON and turned back into a string for Gson; a
                            // body that is not JSON throws here and is only logged.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            data = new Gson().fromJson(jsonObject.toString(), SyncProfile.class);
                            publishData(getContext());


                        } else {

                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // get(...).toString() turns both a number 401 and the string "401"
                            // into "401", so either form matches.
                            if (jsonObject.has("status") && jsonObject.get("status").toString().equalsIgnoreCase("401")) {
                                // refresh the token, then retry the sync
                                TokenRefreshPresenter tokenRefreshPresenter = new TokenRefreshPresenter();
                                // Only success of the refresh matters; a failed refresh ends the
                                // flow with no retry or message.
                                tokenRefreshPresenter.callPresenter(getContext(), new ActionCallback() {
                                    @Override
                                    public void onActionSuccess(String tag) {
                                        // Resends the same request; another 401 would start a
                                        // further refresh and retry in the same way.
                                        resync(syncRequest);
                                    }

                                    @Override
                                    public void onActionFailure(Throwable t) {

                                    }
                                });
                            } else if (jsonObject.has("detail") && (jsonObject.get("detail").toString().equals("User inactive or deleted.") || jsonObject.get("detail").toString().equals("Invalid token."))) {
                                // Reached only when detail exactly matches one of the two strings;
                                // every row of these five tables is removed before the redirect.
                                DataSupport.deleteAll(ChildProfile.class);
                                DataSupport.deleteAll(ChildTimer.class);
                                DataSupport.deleteAll(Subscription.class);
                                DataSupport.deleteAll(UserRegistration.class);
                                DataSupport.deleteAll(ChildVideoStats.class);

                                // Sets a shared static flag, which stays set until some other code
                                // clears it.
                                AppConstants.INTERRUPT_SPLASH_DUE_TO_SYNC = true;

                                // Shows the server's detail text, opens registration and finishes
                                // the current activity, in that order.
                                if(getContext()!=null){
                                    Toast.makeText(getContext(),jsonObject.get("detail").toString(),Toast.LENGTH_LONG).show();
                                    getContext().startActivity(new Intent(getContext(),ParentRegistrationActivity.class));
                                    getContext().finish();
                                }

                            }
                            if (jsonObject.has("error")) {

                            }
                        }

                    } catch (JSONException e) {
                        // Parse and read errors are only logged; the user sees no message.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {


                }
            });
        }
    }

    /**
     * Only null-checks the activity; the profile comes from the data field, not from the argument.
     */
    public void publishData(Activity activity){
        if(activity != null){
           dataFromServerSync(data);
        }
    }


    /**
     * Goes back through sync, so the connectivity check and a fresh token read repeat.
     */
    private void resync(SyncProfile sync) {
        sync(sync);
    }


    private void showMessage(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(context, message, showCancel);
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessageWithFinish(context, message, showCancel);
    }

    private Activity getContext() {
        return context;
    }

    /**
     * Assumes data, its children array and its subscription are non-null; null text fields only
     * skip their preference writes, while the children and subscription are read directly.
     */
    public void dataFromServerSync(SyncProfile data){
        // Only the email and phone set below are written, and updateAll without a condition
        // applies them to every stored UserRegistration row.
        UserRegistration user = new UserRegistration();
        if(data.getApp_language()!=null){
            preferencesStorage.saveStringData("app_lang",data.getApp_language());
        }
        if (data.getMobile_verified() != null) {
            preferencesStorage.saveBooleanData(AppConstants.MOBILE_VERIFIED, data.getMobile_verified());
        }
        if(data.getName()!=null){
            preferencesStorage.saveStringData("name",data.getName());
        }
        if(data.getEmail()!= null){
            preferencesStorage.saveStringData("email",data.getEmail());
            user.setEmail(data.getEmail());
        }
        if(data.getMobile()!=null){
            user.setPhone(data.getMobile());
            preferencesStorage.saveStringData("phone",data.getMobile());
        }

        user.updateAll();

        // remove leftover files of videos whose download did not finish
        List<ChildVideoStats> allVideoDownloadStats = DataSupport.findAll(ChildVideoStats.class);
        for (int i = 0; i < allVideoDownloadStats.size(); i++) {
            ChildVideoStats stats = allVideoDownloadStats.get(i);
            // Only entries whose is_downloaded equals "False", ignoring case, are cleaned up.
            if(stats.getIs_downloaded().equalsIgnoreCase("False")){
                File file = new File(stats.getDownload_offline_url());
                // The thumbnail is deleted only when the video file existed; an entry whose video
                // file is already gone keeps its thumbnail.
                if(file.exists()){
                    file.delete();
                    File file1 = new File(stats.getThumbnail_offline_url());
                    if(file1.exists()){
                        file1.delete();
                    }
                }
            }

        }

        // The score comes from the first child only; it is saved and then read back, so
        // Score_Session matches the stored value.
        if (data.getChildren().length > 0 && data.getChildren()[0].getChildscore() != null) {
            preferencesStorage.saveIntData(AppConstants.Score, data.getChildren()[0].getChildscore());
            AppConstants.Score_Session=preferencesStorage.getIntData(AppConstants.Score);
        }

        if (data.getChildren().length > 0 && data.getChildren()[0].getTotal_weekly_badge_won() != null) {
            // Weekly badges take priority: for example 0 weekly badges with badge_show true gives
            // "firstBadge", 2 gives "weeklyBadge", and 0 with badge_show false or null stores an
            // empty string.
            if (data.getChildren()[0].getTotal_weekly_badge_won() > 0) {
                preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "weeklyBadge");
            } else if (data.getChildren()[0].getBadge_show() != null && data.getChildren()[0].getBadge_show() == true) {
                preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "firstBadge");
            } else {
                preferencesStorage.saveStringData(AppConstants.ShowBadgeType, "");
            }
            preferencesStorage.saveIntData(AppConstants.WeeklyBadgeCount, data.getChildren()[0].getTotal_weekly_badge_won());
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            profileUpdate.put("Total Weekly Badge", data.getChildren()[0].getTotal_weekly_badge_won());// Number
            CleverTapTracker.CleverTapProfilePush(profileUpdate, context);
            // Firebase user properties are strings, so a count of 3 is sent as "3".
            mFirebaseAnalytics.setUserProperty("TotalWeeklyBadge", String.valueOf(data.getChildren()[0].getTotal_weekly_badge_won()));
        }


        // These three lists are read before any update below and are used only for their sizes.
        List<ChildVideoStats> dirtyVideoStats = DataSupport.where("is_dirty = ?", "True").find(ChildVideoStats.class);
        List<ChildProfile> children = DataSupport.findAll(ChildProfile.class);
        List<ChildTimer> childTimers = DataSupport.findAll(ChildTimer.class);

        Subscription subscription = new Subscription();
        subscription.setMode(data.getSubscription().getName());
        subscription.setSubscription_end_date(data.getSubscription().getExpiring_on());
        // A missing voice flag is stored as "true".
        if(data.getSubscription().getVoice_avilable()==null){
            subscription.setVoice_available("true");
        }else{
            subscription.setVoice_available(data.getSubscription().getVoice_avilable());
        }

        subscription.setCreated_on(data.getSubscription().getCreated_on());

        // Applies to every subscription row whose parent_id matches the stored "parentid"
        // preference.
        subscription.updateAll("parent_id = ?", preferencesStorage.getStringData("parentid"));

        for (int i = 0; i < data.getChildren().length; i++) {
            // Profiles are updated only when at least one profile exists locally; each update
            // targets the rows whose child_id matches the server child and marks them not dirty.
            if (children.size() > 0) {
                ChildProfile child = new ChildProfile();
                child.setIs_dirty("False");
                child.setAge_group(data.getChildren()[i].getAge_group());
                child.setDob(data.getChildren()[i].getDob());
                child.setFav_shows(data.getChildren()[i].getFav_shows());
                child.setGender(data.getChildren()[i].getGender());
                child.setLanguage(data.getChildren()[i].getLang_pref());
                child.setLearning_medium(data.getChildren()[i].getLearning_medium());
                child.setName(data.getChildren()[i].getName());
                child.updateAll("child_id = ?", data.getChildren()[i].getChild_id());
            }

            if (data.getChildren()[i].getChildtimer() != null) {
                // Timers are updated only when the server sent a timer for this child and at least
                // one timer exists locally.
                if (childTimers.size() > 0) {
                    ChildTimer timer = new ChildTimer();
                    timer.setIs_dirty("False");
                    timer.setIs_timer_on(data.getChildren()[i].getChildtimer().getIs_timer_on());
                    timer.setAllowed_time(data.getChildren()[i].getChildtimer().getAllowed_time());
                    timer.setEnd_time(data.getChildren()[i].getChildtimer().getEnd_time());
                    timer.setStart_time(data.getChildren()[i].getChildtimer().getStart_time());
                    timer.updateAll("child_id = ?", data.getChildren()[i].getChild_id());
                }
            }

            // If any stats row is dirty, every child in the response has all its stats rows
            // blanked and marked clean; for example, one dirty row for child A still resets child
            // B's rows too.
            if (dirtyVideoStats.size() > 0) {
                ChildVideoStats childVideoStats = new ChildVideoStats();
                childVideoStats.setIs_dirty("False");
                childVideoStats.setView_on("");
                childVideoStats.setTimestamp("");
                childVideoStats.setVideo_count("");
                childVideoStats.setWatch_time("");
                childVideoStats.updateAll("child_id = ?", data.getChildren()[i].getChild_id());
            }
        }
    }

}
