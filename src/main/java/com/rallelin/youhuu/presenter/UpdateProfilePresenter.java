/*
 * Sends an edited UserProfile to the server with the stored token, showing a loading dialog until
 * a reply or failure arrives. The two callPresenter overloads pick the mode: the three-argument
 * form with "otp" routes the result through publishDataforOTP, and otherwise publishData
 * dispatches to one of several activity types. The otp and location_error values taken from the
 * reply are kept in fields and passed on to the activities.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.rallelin.youhuu.modal.pojo.updateprofile.UserProfile;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Home.LeaderboardActivity;
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.RegistartionWithoutOtpActivity;
import com.rallelin.youhuu.view.activity.Voice.ChildVoiceCategoryActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfilePresenter {

    private Activity context;
    private Dialog progressDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Selects the reply routing. The two-argument callPresenter resets it to "", and only a value
     * equal to "otp", ignoring case, selects OTP delivery.
     */
    private String otp="";
    /**
     * Keeps the last "otp" value received. A reply without that key leaves the earlier value in
     * place, which is then passed on again.
     */
    private String data;
    /**
     * Reset to "" whenever a successful reply lacks location_error, so LeaderboardActivity never
     * receives a stale message.
     */
    private String location_msg;

    /**
     * Requires callPresenter to have set context and preferencesStorage first. When offline, no
     * loading dialog appears and a message dialog is shown instead.
     */
    private void editProfile(UserProfile userProfile) {
        if (ConnectivityReceiver.manualCheck()) {
            // The loading dialog stays up until onResponse or onFailure calls dismissDialog.
            progressDialog = DialogHelper.showLoading(context, false);
            progressDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().getUpdateProfile(preferencesStorage.getStringData("token"), userProfile).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. Any other code goes to the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.has("otp")) {
                                data = jsonObject.getString("otp");
                            }
                            if (jsonObject.has("location_error")) {
                                location_msg = jsonObject.getString("location_error");
                            }else {
                                location_msg = "";
                            }
                            // In otp mode the returned otp goes back to the caller
                            if(otp.equalsIgnoreCase("otp")){
                                publishDataforOTP(data);
                            }else{
                                publishData();
                            }

                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // An error reply shows a dialog only when it carries an "error" key.
                            // Other error replies, and bodies that fail to parse, produce no
                            // message.
                            if (jsonObject.has("error")) {
                                DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after both branches and after either catch, so the loading dialog
                    // closes even when parsing fails. publishData also dismisses it first, and the
                    // isShowing check makes the second dismissal do nothing.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // The toast uses the application context, so it can still appear if the
                    // activity is finishing.
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false);
        }
    }


    /**
     * Delivers data, location_msg or nothing, depending on which activity type started the
     * request. Any other activity type gets no callback.
     */
    private void publishData() {
        dismissDialog();
        if (context != null) {
            if (context instanceof UserDetailForSubscriptionActivity) {
                ((UserDetailForSubscriptionActivity) context).dataFromServer();
            } else if (context instanceof SubscriptionActivity) {
                ((SubscriptionActivity) context).dataFromServerForOtp(data);
            } else if (context instanceof ParentRegistrationActivity) {
                ((ParentRegistrationActivity) context).dataFromServerParent();
            } else if (context instanceof RegistartionWithoutOtpActivity) {
                ((RegistartionWithoutOtpActivity) context).dataFromServerParent();
            } else if (context instanceof LeaderboardActivity) {
                ((LeaderboardActivity) context).dataFromServerParent(location_msg);
            }else if (context instanceof ChildVoiceCategoryActivity) {
                ((ChildVoiceCategoryActivity) context).dataFromServerForOtp(data);
            }
        }

    }

    /**
     * Only a UserDetailForSubscriptionActivity receives the OTP. In OTP mode every other activity
     * gets no callback, and this path does not itself dismiss the loading dialog.
     */
    private void publishDataforOTP(String data) {
        if (context != null) {
            if (context instanceof UserDetailForSubscriptionActivity) {
                ((UserDetailForSubscriptionActivity) context).dataFromServerforOTP(data);
            }
        }

    }


    private void showMessage(String message, boolean isShowNegativeButton) {
        // Stops whatever is playing before the no-internet sound, so the two never overlap.
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET);
        if (context instanceof Activity && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, isShowNegativeButton);
        }
    }


    /**
     * Resets otp first so that an earlier three-argument call does not leave this instance in OTP
     * mode.
     */
    public void callPresenter(Activity activity, UserProfile userProfile) {
        otp = "";
        this.context = activity;
        this.preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        this.dialogs = new DialogHelper();
        editProfile(userProfile);
    }

    public void dismissDialog() {
        // The isFinishing check dereferences context, so a dialog can only be present after
        // callPresenter has set it. Dismissing on a finishing activity is skipped.
        if (progressDialog != null && progressDialog.isShowing() && !context.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Any value other than "otp", ignoring case, behaves the same as the two-argument overload.
     */
    public void callPresenter(Activity activity, UserProfile userProfile, String req_otp) {
        this.context = activity;
        this.otp = req_otp;
        this.preferencesStorage = new PreferenceStore(activity.getApplicationContext());
        this.dialogs = new DialogHelper();
        editProfile(userProfile);
    }
}
