/*
 * Sends one recorded answer as a multipart request, with the stored token: the audio file as part
 * "file" and challenge id, reward and the two id arguments as plain-text parts. A 200 or 201 reply
 * calls the screen's dataFromServer; offline state, error bodies and network failures show
 * DialogHelper's plain message instead.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;

import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Home.ChallengeActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the child's recorded answer to a challenge, with the reward it earns, and tells
 * ChallengeActivity when the server has it. No loading dialog: the screen plays its reward or
 * next-day animation meanwhile.
 */
public class ChallengeUploadPresenter {

    private Activity context;
    private PreferenceStore preferencesStorage;

    public void callPresenter(Activity context, String challengeId, String recordingPath, String reward,
                              String childId, String cleverTapId) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());

        // Checked before the file is touched, so offline calls build no request at all.
        if (!ConnectivityReceiver.manualCheck()) {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE);
            return;
        }
        // The file is only named here; OkHttp reads its bytes when it writes the request, so a
        // missing file surfaces as onFailure.
        File recording = new File(recordingPath);
        MultipartBody.Part recordingPart = MultipartBody.Part.createFormData("file", recording.getName(),
                RequestBody.create(MediaType.get("audio/*"), recording));

        // Order matches uploadChallenge's parameters: token, challenge id, audio, reward, child
        // id, last id.
        ApiClient.get().uploadChallenge(preferencesStorage.getStringData("token"),
                RequestBody.create(MediaType.get("text/plain"), challengeId),
                recordingPart,
                RequestBody.create(MediaType.get("text/plain"), reward),
                RequestBody.create(MediaType.get("text/plain"), childId),
                RequestBody.create(MediaType.get("text/plain"), cleverTapId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 || response.code() == 201) {
                        // Success parses no body; the reply only triggers dataFromServer on the
                        // stored activity.
                        publishData(ChallengeUploadPresenter.this.context);
                    } else {
                        // Example: a 400 with {"error":"already done"} shows already done; without
                        // an error key, or when the body is not JSON, SOMETHING_WRONG is shown.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            showMessage(jsonObject.get("error").toString());
                        } else {
                            showMessage(AppConstants.SOMETHING_WRONG);
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showMessage(AppConstants.SOMETHING_WRONG);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No retry: a lost connection just shows the generic message.
                showMessage(AppConstants.SOMETHING_WRONG);
            }
        });
    }

    private void showMessage(String message) {
        // Skipped when the activity is unset or finishing, so a reply after leaving the screen
        // shows nothing.
        if (context != null && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, false);
        }
    }

    public void publishData(Activity context) {
        // Other activity types get no notice of success.
        if (context instanceof ChallengeActivity) {
            ((ChallengeActivity) context).dataFromServer();
        }
    }
}
