/*
 * Loads the school data for the stored child and passes it, with the caller's showLoader flag, to
 * LeaderboardActivity.getSchoolsList. callPresenter saves the activity and preference store and
 * starts getSchoolsDetails, which shows a loader only when showLoader is true and then queues the
 * Retrofit call. Server error texts appear in a DialogHelper message without Cancel, and transport
 * failures appear as a Toast. Parse and read exceptions are only logged, and no error path offers
 * a retry.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import app.leaderboard.SchoolDataResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolsPresenter {
    private PreferenceStore preferencesStorage;
    private Activity context;
    private SchoolDataResponse data;
    private DialogHelper dialogs;
    private Dialog loadingDialog;

    /**
     * showLoader must be non-null, since it is unboxed in the if and captured by the callback for
     * publishData.
     */
    public void callPresenter(Activity context,Boolean showLoader){
        this.context=context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getSchoolsDetails(showLoader);
    }

    private void getSchoolsDetails(Boolean showLoader) {

        if (ConnectivityReceiver.manualCheck()) {

            // With showLoader false no loader is made, and loadingDialog keeps whatever an earlier
            // call left; dismissDialog closes that one only if it is still showing.
            if (showLoader) {
                loadingDialog = DialogHelper.showLoading(context, false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            ApiClient.get().getChildSchoolData(preferencesStorage.getStringData("token"),preferencesStorage.getStringData("childid"),"16.8").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObjectList = new JSONObject(response.body().string());
                            data = new Gson().fromJson(jsonObjectList.toString(), SchoolDataResponse.class);
                            publishData(getContext(), showLoader);
                        } else {
                            JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());

                            // Only an error body with an "error" key produces a message. Any other
                            // non-2xx reply is silent apart from closing the loader.
                            if (jObjErrorMessage.has("error"))
                                DialogHelper.showMessage(getContext(), jObjErrorMessage.get("error").toString(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after success and after caught exceptions, closing the loader if one is
                    // showing.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getContext().getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    dismissDialog();
                }
            });
        } else {
            // With no connection nothing is sent; the no-internet sound plays and the text is
            // shown without Cancel.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE,false);
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if(!context.isFinishing()) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }
        }
    }

    private Activity getContext() {
        return this.context;
    }

    /**
     * The sound plays even when the activity is finishing; only the dialog is guarded.
     */
    private void showMessage(String message, boolean showCancel) {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET);
        if (context instanceof Activity && !context.isFinishing())
            DialogHelper.showMessage(this.context, message, showCancel);
    }

    /**
     * Hands over data and the flag only when the host is a LeaderboardActivity.
     */
    private void publishData(Activity mContext,Boolean showLoader) {
        if (mContext != null) {
            if (mContext instanceof LeaderboardActivity) {
                ((LeaderboardActivity) mContext).getSchoolsList(data,showLoader);
            }
        }
    }
}
