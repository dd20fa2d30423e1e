/*
 * Pulls the parent's progress from the server and merges it into the local LitePal tables, with no
 * UI beyond an offline toast. callPresenter stores the activity and preferences, then
 * get_DataFromDB sends the token, the stored lastQuestion value and a fixed string. On a 200 or
 * 201 answer, the selected child's entry is moved first, and its score is saved and pushed to
 * CleverTap and Firebase Analytics. Subcategory stats are then updated or inserted, unseen
 * question stats are inserted, and a sticky notification may be scheduled. Other status codes,
 * network failures and parse errors end the sync before any local write.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.SubcategoryStats;
import com.rallelin.youhuu.database.VoiceQuestionStats;
import com.rallelin.youhuu.modal.pojo.Sync.NotificationMessage;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.LCNotificationWorker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Voice.ChildLearningBlocksActivity;
import app.sync.SyncResponse;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class VoiceSyncPresenter {


    private Activity context;

    private PreferenceStore preferencesStorage;

    /**
     * Overwritten on each successful response and read only inside the response callback.
     */
    SyncResponse data;

    /**
     * No loading dialog is shown, so the sync runs in the background of whatever screen calls it.
     */
    public void callPresenter(Activity context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        get_DataFromDB();
    }

    private void get_DataFromDB() {
        if (ConnectivityReceiver.manualCheck()) {


           // lastQuestion is read as a long preference and sent with the request.
           ApiClient.get().voicesync(preferencesStorage.getStringData("token"), preferencesStorage.getLongData("lastQuestion"), "16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 go on to the merge; the else branch returns before
                        // anything is stored.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject obj = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            data = gson.fromJson(obj.toString(), SyncResponse.class);
                        } else {
                            return;
                        }
                        // The answer holds every child of the parent: the picked child's entry is
                        // moved first, where the merge below reads it. Any exception in this block
                        // is swallowed, so the profile and analytics pushes cannot stop the merge
                        // below.
                        for (int c = 1; c < data.getChilds().size(); c++) {
                            // The loop starts at 1 because entry 0 needs no move. For example,
                            // with child ids A, B, C and stored id C, remove(2) and then add(0)
                            // give C, A, B; the size is unchanged, so the loop ends normally.
                            if (preferencesStorage.getStringData("childid").equals(data.getChilds().get(c).getChildId())) {
                                data.getChilds().add(0, data.getChilds().remove(c));
                            }
                        }
                        try {
                            // If the stored id matched no entry, entry 0 is the server's first
                            // child, and the next line saves its id as childid, so the stats below
                            // are filed under it.
                            preferencesStorage.saveIntData(AppConstants.Score, data.getChilds().get(0).getTotalScore());
                            preferencesStorage.saveStringData("childid", data.getChilds().get(0).getChildId());
                            HashMap<String, Object> profileUpdate = new HashMap<>();
                            profileUpdate.put("Score", data.getChilds().get(0).getTotalScore());
                            CleverTapTracker.CleverTapProfilePush(profileUpdate,context);
                            FirebaseAnalytics mFirebaseAnalytics;
                            mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
                            mFirebaseAnalytics.setUserProperty("Score",String.valueOf(data.getChilds().get(0).getTotalScore()));
                        } catch (Exception e) {
                        }
                        // Only this child's subcategory rows are loaded, so the check below
                        // decides update versus insert per child.
                        List<SubcategoryStats> allPersons = DataSupport.where("child_id = ?", preferencesStorage.getStringData("childid")).find(SubcategoryStats.class);
                        for (int i = 0; i < data.getChilds().get(0).getSubcategoryStats().size(); i++) {
                            // On a match, only the count and the date are written through
                            // updateAll for this subcategory and child; is_completed is not set on
                            // this path.
                            if (containsID(allPersons, data.getChilds().get(0).getSubcategoryStats().get(i).getSubcategory()))
                            {

                                SubcategoryStats aa = new SubcategoryStats();
                                aa.setCompletion_count(data.getChilds().get(0).getSubcategoryStats().get(i).getCount());
                                // Date(long) treats updatedOn as milliseconds since the epoch.
                                aa.setUpdated_on(new Date(data.getChilds().get(0).getSubcategoryStats().get(i).getUpdatedOn()));
                                aa.updateAll("subcategory_id = ? and child_id = ?", data.getChilds().get(0).getSubcategoryStats().get(i).getSubcategory(), preferencesStorage.getStringData("childid"));
                            } else {


                                // A subcategory not yet stored gets a full row, including
                                // is_completed, saved as a new record.
                                SubcategoryStats aa = new SubcategoryStats();
                                aa.setIs_completed(data.getChilds().get(0).getSubcategoryStats().get(i).getIs_completed());
                                aa.setCompletion_count(data.getChilds().get(0).getSubcategoryStats().get(i).getCount());
                                aa.setChild_id(preferencesStorage.getStringData("childid"));
                                aa.setUpdated_on(new Date(data.getChilds().get(0).getSubcategoryStats().get(i).getUpdatedOn()));
                                aa.setSubcategory_id(data.getChilds().get(0).getSubcategoryStats().get(i).getSubcategory());
                                aa.save();
                            }
                        }


                        // All question rows are loaded regardless of child, so a backend id
                        // already stored for any child counts as present.
                        List<VoiceQuestionStats> allPersonss = DataSupport.findAll(VoiceQuestionStats.class);
                        for (int i = 0; i < data.getChilds().get(0).getQuestionStats().size(); i++) {
                            // Existing question rows are left untouched; only backend ids not yet
                            // stored are inserted.
                            if (containsQuestionID(allPersonss, data.getChilds().get(0).getQuestionStats().get(i).getId())) {

                            } else {


                                VoiceQuestionStats aa = new VoiceQuestionStats();
                                aa.setIs_correct(data.getChilds().get(0).getQuestionStats().get(i).getIsCorrect());
                                aa.setQuestion_id(data.getChilds().get(0).getQuestionStats().get(i).getQuestion());
                                aa.setBackend_db_id(data.getChilds().get(0).getQuestionStats().get(i).getId());
                                aa.setChild_id(preferencesStorage.getStringData("childid"));
                                aa.setSubcategory_id(data.getChilds().get(0).getQuestionStats().get(i).getSubcategory());
                                aa.setAnswer_selected(data.getChilds().get(0).getQuestionStats().get(i).getAnswerSelected());
                                aa.setCreated_on(new Date(data.getChilds().get(0).getQuestionStats().get(i).getCreatedOn()));
                                aa.save();
                            }
                        }

                        // Both a null list and an empty list skip scheduling.
                        if (data.getStickyNotifications() != null) {
                            if (data.getStickyNotifications().size() > 0) {
                                scheduleStickyNotification(data.getStickyNotifications());


                            }
                        }
                    } catch (JSONException e) {
                        // Parse and read errors are only logged; the merge above has not started
                        // at that point.
                        Log.e("ASd",e.getLocalizedMessage());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("ASd1",e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }


            });


        } else {

            // When offline, only a toast appears, and no request is made.
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();


        }

    }

    /**
     * Only the first notification in the list is used; later entries are ignored.
     */
    private void scheduleStickyNotification(List<NotificationMessage> stickyNotifications) {
        if (stickyNotifications != null) {
            if (stickyNotifications.size() > 0) {
                // The work input carries type, heading, desc and id for LCNotificationWorker to
                // read.
                Data.Builder data = new Data.Builder();
                data.putString("type", "sticky");
                data.putString("heading", stickyNotifications.get(0).getText());
                data.putString("desc", stickyNotifications.get(0).getDescription());
                data.putString("id", stickyNotifications.get(0).getNotificationId());
                // The saved StickyID stops the same notification from being queued twice. A
                // repeated id is skipped, while a new one is enqueued and then remembered.
                if (!preferencesStorage.getStringData("StickyID").equalsIgnoreCase(stickyNotifications.get(0).getNotificationId())) {
                    // The initial delay is the entry's time-to-live in hours; for example, 24 runs
                    // the worker a day after enqueueing.
                    OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(LCNotificationWorker.class)
                            .addTag("123")
                            .setInitialDelay(stickyNotifications.get(0).getTimeToLiveHours(), TimeUnit.HOURS)
                            .setInputData(data.build())
                            .build();
                    WorkManager.getInstance(context).enqueue(myWork);
                    preferencesStorage.saveStringData("StickyID", stickyNotifications.get(0).getNotificationId());

                }
            }

        }
    }

    /**
     * Linear, case-insensitive scan in which rows with a null subcategory id never match; an empty
     * list returns false, so every server entry is inserted.
     */
    public static boolean containsID(final List<SubcategoryStats> list, final String id) {
        for (SubcategoryStats object : list) {
            if (object.getSubcategory_id() != null) {
                if (object.getSubcategory_id().equalsIgnoreCase(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan over backend ids: case-insensitive, null ids skipped, and false for an empty list.
     */
    public static boolean containsQuestionID(final List<VoiceQuestionStats> list, final String id) {
        for (VoiceQuestionStats object : list) {


            if (object.getBackend_db_id() != null) {
                if (object.getBackend_db_id().equalsIgnoreCase(id)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void publishData(Activity context) {
        if (context != null && context instanceof ChildLearningBlocksActivity)
            ;
    }
}
