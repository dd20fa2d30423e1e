/*
 * Uploads a lullaby's media file and a cover image, along with its id, media type and user id, as
 * one multipart request. callPresenter has to run first: it stores the activity, creates the
 * preference store and wraps each argument into a request part. It then passes these parts to
 * uploadLullaby, which checks connectivity, shows a loading dialog and enqueues the call with the
 * stored token. A 200 or 201 response notifies a LullabyRecordActivity through publishData, and
 * other outcomes show a toast. The loading dialog is kept in a field and closed by dismissDialog
 * once the response or failure has been handled.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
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

public class LullabyMediaUploadPresenter {

    /**
     * Created in callPresenter but never read here; the loading dialog comes from the static
     * DialogHelper.showLoading instead.
     */
    private DialogHelper dialogs;
    private Activity context;
    private PreferenceStore preferencesStorage;
    /**
     * Shared between uploadLullaby, the asynchronous callbacks and dismissDialog, and it keeps its
     * value across calls.
     */
    private Dialog dialog;

    /**
     * Relies on context and preferencesStorage having been set by callPresenter. The parameters
     * arrive already wrapped as multipart pieces.
     */
    private void uploadLullaby(RequestBody lullaby_id, MultipartBody.Part file, MultipartBody.Part photo,
                               RequestBody Lullaby_media, RequestBody user_id) {
        // When offline, no new dialog is created, so dismissDialog only closes a dialog from an
        // earlier upload that is still showing.
        if (ConnectivityReceiver.manualCheck()) {
            dialog = DialogHelper.showLoading(context, false);
            // Stops a tap outside the dialog from cancelling it, so the screen stays blocked until
            // a callback dismisses it.
            dialog.setCanceledOnTouchOutside(false);

            // The token is read from preferences under the key "token" on each call and passed as
            // the first argument.
            ApiClient.get().
                    uploadLullaby(preferencesStorage.getStringData("token"), lullaby_id, file, photo
                            , Lullaby_media
                            , user_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject;
                        // Only 200 and 201 count as success; for example, 204 takes the error
                        // branch.
                        if (response.code() == 200 || response.code() == 201) {
                            // The parsed object is never read. A success body that is not JSON
                            // jumps to the JSONException handler, which shows the not-uploaded
                            // toast, and publishData is skipped.
                            jsonObject = new JSONObject(response.body().string());
                            // Only signals that the upload finished; no parsed data is handed
                            // over.
                            publishData(context);

                        } else {
                            // An error body that is not JSON throws before this toast; the catch
                            // below shows it instead.
                            jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(context.getApplicationContext(), context.getString(R.string.data_not_uploaded), Toast.LENGTH_LONG).show();
                            dismissDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.data_not_uploaded), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // A failure to read the body is only logged and no toast appears, but the
                        // dismissDialog after the catch blocks still runs.
                        e.printStackTrace();
                    }
                    // Runs after success and after either caught exception. On the error branch
                    // the dialog is already closed, so the isShowing check makes this call do
                    // nothing.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called when the request could not complete, for example when there is no
                    // network.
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
     * Type selects the MIME type of the file part and is also sent as a text field. mediaPath and
     * image must be file paths. The IOException can come from createNewFile.
     */
    public void callPresenter(Activity context,String lullaby_id,String mediaPath,String image,
                              String Type,String user_id) throws IOException {
        this.context = context;
        dialogs = new DialogHelper();
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        File file1 = new File(mediaPath);
        // createNewFile creates an empty file when nothing exists at the path, so a missing
        // recording is sent as a zero-byte part; an existing file is left untouched.
        file1.createNewFile();
        RequestBody lullabyid_Body =
                RequestBody.create(
                        MediaType.get("text/plain"),
                        lullaby_id);
        MultipartBody.Part file_Body1;
        if(Type.equalsIgnoreCase("Video"))
             file_Body1 =
                MultipartBody.Part.createFormData("file",
                        file1.getName(),
                        RequestBody.create(MediaType.get("video/*"), file1));
        else
              file_Body1 =
                      MultipartBody.Part.createFormData("file",
                              file1.getName(),
                              RequestBody.create(MediaType.get("audio/*"), file1));

        File image1 = new File(image);
        // The image follows the same path-to-part handling as the media file, but under the form
        // field "image".
        image1.createNewFile();
        MultipartBody.Part photo_Body =
                MultipartBody.Part.createFormData("image",
                        image1.getName(),
                        RequestBody.create(MediaType.get("image/*"), image1));

        RequestBody user_id_body =
                RequestBody.create(
                        MediaType.get("text/plain"),
                       user_id);
        RequestBody mediaType_Body =
                RequestBody.create(
                        MediaType.get("text/plain"),
                        Type);
        // The order matches uploadLullaby's parameters, so the Type text lands in the
        // Lullaby_media slot.
        uploadLullaby(lullabyid_Body,file_Body1,photo_Body,mediaType_Body,user_id_body);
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
     * Only a LullabyRecordActivity gets the callback; a null or any other activity is passed over
     * silently.
     */
    public void publishData(Activity context) {
        if (context != null) {
            if (context instanceof LullabyRecordActivity) {
                ((LullabyRecordActivity) context).dataFromServer();
            }
        }
    }
}
