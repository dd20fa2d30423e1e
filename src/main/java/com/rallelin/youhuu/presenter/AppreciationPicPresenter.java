/*
 * Uploads an optional JPEG together with two text form fields through the API client, then tells
 * the calling appreciation screen when the upload has succeeded. callPresenter builds the
 * multipart request bodies and hands them to uploadAppreciationPic1, but only when the caller is
 * an AppreciationActivity. uploadAppreciationPic1 shows a loading dialog and enqueues the call
 * with the stored "token". The context, loading dialog and preference store are kept in fields so
 * the asynchronous callbacks can reach them, which means callPresenter must run first to set them.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.AppreciationActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppreciationPicPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;

    public void callPresenter(Activity context, String filePath, String firstText, String secondText) throws IOException {
        this.context = context;

        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();

        RequestBody image;
        // An empty path passes null as the image part instead of reading a file. A null path
        // throws NullPointerException here.
        if (filePath.equalsIgnoreCase("")) {
            image = null;
        } else {
            File fileImage = new File(filePath);
            // createNewFile makes an empty file only when nothing exists at the path, so an
            // existing picture is left as it is. Its IOException propagates to the caller of
            // callPresenter.
            fileImage.createNewFile();
            image = RequestBody.create(MediaType.get("image/jpeg"), fileImage);
        }

        RequestBody parentId = RequestBody.create(MediaType.get("text/plain"), firstText);
        RequestBody childId = RequestBody.create(MediaType.get("text/plain"), secondText);

        // Any other activity type gets no upload and no feedback, although the request bodies were
        // built.
        if (context instanceof AppreciationActivity) {
            uploadAppreciationPic1(image, parentId, childId);
        }
    }

    private void uploadAppreciationPic1(RequestBody image, RequestBody parentId, RequestBody childId) {
        // When offline, no loading dialog is created, so dismissDialog below only closes one left
        // over from an earlier call, if any.
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);

            ApiClient.get().uploadAppreciationPic(preferencesStorage.getStringData("token"), image, parentId, childId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only 200 and 201 count as success. The body must parse as JSON before
                        // the "AppreciationImage" preference is cleared and the activity notified,
                        // so a non-JSON success body lands in the catch with neither step done.
                        if (response.code() == 200 || response.code() == 201) {
                            JSONObject verifyResponse = new JSONObject(response.body().string());
                            preferencesStorage.saveStringData("AppreciationImage", "");

                            publishData(context);
                        } else {
                            preferencesStorage.saveStringData("AppreciationImage", "");
                            Toast.makeText(context.getApplicationContext(), "Data could not updated, Try again later", Toast.LENGTH_LONG).show();
                            dismissDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Runs after every path of onResponse. The error branch has already dismissed
                    // the dialog, and the isShowing check makes the second call harmless.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    preferencesStorage.saveStringData("AppreciationImage", "");
                    Toast.makeText(context.getApplicationContext(), "Data could not updated, Try again later", Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(context.getApplicationContext(), "You are not connected to internet\nTry again.", Toast.LENGTH_LONG).show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void publishData(Activity context) {
        // Notifies only an AppreciationActivity, and dataFromServerForImage receives no payload
        // from this presenter.
        if (context != null) {
            if (context instanceof AppreciationActivity) {
                ((AppreciationActivity) context).dataFromServerForImage();
            }
        }
    }

}
