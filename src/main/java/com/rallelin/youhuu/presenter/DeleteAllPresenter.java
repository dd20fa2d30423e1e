/*
 * Asks the server to clear the current child's data as described by a ClearDataOptions object,
 * then confirms success with a "done" toast. callPresenter stores the activity and creates the
 * preference store. DeleteAll then enqueues the request with the stored "token" and "childid"
 * behind a loading dialog. Errors are reported through DialogHelper messages or toasts without
 * finishing the activity, and there is no retry path.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.Sync.ClearDataOptions;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.ContactUsActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAllPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;

    public void callPresenter(Activity context, ClearDataOptions clearDtOptions) {
        this.context = context;

        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        DeleteAll(clearDtOptions);
    }

    private void DeleteAll(ClearDataOptions clearDtOptions) {
        if (ConnectivityReceiver.manualCheck()) {
            // The loading dialog cannot be closed by touching outside it; only dismissDialog
            // closes it.
            loadingDialog = DialogHelper.showLoading(context, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            ApiClient.get().deleteAll(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), clearDtOptions).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            // The toast is shown before the body is parsed, so success is reported
                            // even if the body then fails to parse as JSON.
                            publishData(context);
                            new JSONObject(response.body().string());
                        } else {
                            // A JSON error body without an "error" key shows nothing beyond closing
                            // the loading dialog.
                            JSONObject verifyError = new JSONObject(response.errorBody().string());
                            if (verifyError.has("error")) {
                                showMessage(verifyError.get("error").toString(), false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure on a 200 or 201 body has already been reported as
                        // success, so the generic toast is limited to error responses whose body
                        // is not JSON. For example, a 500 with an HTML body shows SOMETHING_WRONG,
                        // while a 200 with an empty body shows only the "done" toast.
                        if (response.code() != 200 && response.code() != 201) {
                            Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        // An unreadable body is only logged, and dismissDialog below still runs.
                        e.printStackTrace();
                    }

                    // Each caught exception falls through to here, so the loading dialog closes
                    // after success, an error status and a parse failure alike.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    dismissDialog();
                }
            });
        } else {
            // The offline case shows a plain message that leaves the activity open, and no loading
            // dialog was created.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false);
        }
    }

    private void showMessage(String message, boolean showCancel) {
        // Nothing is shown once the activity is finishing.
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessage(this.context, message, showCancel);
        }
    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if (context instanceof Activity && !this.context.isFinishing()) {
            DialogHelper.showMessageWithFinish(this.context, message, showCancel);
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void publishData(Activity context) {
        // Any non-null activity gets the toast. The response body is not passed on to the screen.
        if (context != null) {
            Toast.makeText(context, R.string.done, Toast.LENGTH_LONG).show();
            if (context instanceof ContactUsActivity) {

            }
        }
    }

}
