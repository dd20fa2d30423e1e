/*
 * Uploads one file, with a lullaby id and the stored child id, as a multipart request to the
 * uploadworksheet endpoint. callPresenter stores the activity and preference store, builds the
 * parts and calls uploadLullaby. uploadLullaby checks connectivity, shows a loading dialog and
 * enqueues the call with the stored token. A 200 or 201 response notifies a LullabyRecordActivity
 * through publishData, and other failures show a toast. The dialog field is shared with the
 * callbacks and closed by dismissDialog.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.LullabyRecordActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class LullabyUploadPresenter {

    private DialogHelper dialogs;
    private Activity context;
    private PreferenceStore preferencesStorage;
    private Dialog dialog;

    /**
     * user_id here carries the stored "childid", not a caller-supplied user id. context and
     * preferencesStorage must already be set by callPresenter.
     */
    private void uploadLullaby(RequestBody lullaby_id, MultipartBody.Part file, RequestBody user_id) {
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context, false);
            // Stops a tap outside the dialog from cancelling it while the request runs.
            dialog.setCanceledOnTouchOutside(false);

            ApiClient.get().
                    uploadworksheet(preferencesStorage.getStringData("token"), lullaby_id, file
                            , user_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject;
                        // Only 200 and 201 count as success; any other code, 2xx included, goes to
                        // the else branch.
                        if (response.code() == 200 || response.code() == 201) {
                            jsonObject = new JSONObject(response.body().string());
                            Log.e("Asd", response.body().string());
                            // Only signals completion; the activity must fetch or refresh its own
                            // data.
                            publishData(context);

                        } else {
                            // The toast comes before the error body is parsed, so a body that is
                            // not JSON still tells the user.
                            Toast.makeText(context.getApplicationContext(), context.getString(R.string.data_not_uploaded), Toast.LENGTH_LONG).show();
                            // Only checks that the error body is JSON; a JSONException from here
                            // is logged, and the toast has already been shown.
                            jsonObject = new JSONObject(response.errorBody().string());
                            dismissDialog();
                        }
                    } catch (JSONException e) {
                        // A success body that is not JSON also ends up here. It is only logged: no
                        // toast, and publishData is not reached.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // On the error branch the dialog is already closed, so this call finds it not
                    // showing and does nothing.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called when no HTTP response arrives, for example on a network error.
                    dismissDialog();
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.data_not_uploaded), Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The IOException comes from createNewFile on filePath.
     */
    public void callPresenter(Activity context,String lullaby_id,String filePath) throws IOException {
        this.context = context;
        dialogs = new DialogHelper();
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        File file1 = new File(filePath);
        // createNewFile makes an empty file when the path does not exist, so the upload still goes
        // ahead with a zero-byte part; an existing file is kept as it is.
        file1.createNewFile();
        RequestBody lullabyid_Body =
                RequestBody.create(
                        MediaType.get("text/plain"),
                        lullaby_id);
        // The sent file name has the child id appended, so "rec.mp3" with child id "42" is sent as
        // "rec.mp342".
        MultipartBody.Part file_Body1 =
                MultipartBody.Part.createFormData("file",
                        file1.getName()+preferencesStorage.getStringData("childid"),
                        RequestBody.create(MediaType.get("file/*"), file1));
        // The text field is filled from preferences rather than from a parameter, so it is empty
        // or missing if no child id was stored.
        RequestBody user_id_body =
                RequestBody.create(
                        MediaType.get("text/plain"),
                        preferencesStorage.getStringData("childid"));
        uploadLullaby(lullabyid_Body,file_Body1,user_id_body);
    }


    /**
     * Does nothing when no dialog exists, when it is already hidden, or while the activity is
     * finishing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (!context.isFinishing())
                dialog.dismiss();
        }
    }

    /**
     * Only a LullabyRecordActivity is told; any other activity or null is ignored.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof LullabyRecordActivity) {
                ((LullabyRecordActivity) context).dataFromServer();
            }
        }
    }
}
