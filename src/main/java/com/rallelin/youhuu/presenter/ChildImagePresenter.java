/*
 * Uploads a child's profile image to the server and writes the returned picture reference into the
 * local child profile. callPresenter must run first: it stores the calling activity, builds a JPEG
 * part from the image file and a plain-text part from the id, and picks one of two upload routines
 * by activity type. Both routines show a loading dialog, send the request asynchronously with the
 * saved token, and on a 200 or 201 reply update matching local rows, clear the stored image path
 * and hand control back to the activity through publishData. They differ on failure: the second
 * clears the stored path and finishes the activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import com.rallelin.youhuu.view.activity.Unused.ChildVideoLanguageSelectionActivity;
import com.rallelin.youhuu.view.activity.Unused.EditChildProfileActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildImagePresenter {
    /**
     * Assigned by whichever upload routine starts a request and closed through dismissDialog; it
     * stays null until a request is made with a connection.
     */
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    /**
     * Activity from the latest callPresenter call; it shows dialogs and toasts and is the target
     * of publishData.
     */
    private Activity context;
    private DialogHelper dialogs;

    /**
     * The instanceof test is false for null, so nothing is shown before callPresenter has set
     * context or while the activity is finishing.
     */
    private void showMessage(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing()) {
            DialogHelper.showMessage(context, message, showCancel);
        }

    }

    private void showMessageWithFinish(String message, boolean showCancel) {
        if ((context instanceof Activity) && !context.isFinishing()) {
            DialogHelper.showMessageWithFinish(context, message, showCancel);
        }

    }

    /**
     * Upload path for the profile-edit and language-selection screens: errors are reported as
     * toasts and the activity stays open.
     */
    private void uploadProfilePic(RequestBody pic, RequestBody childId, final String childProfileID) {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false);
            // Touches outside the loading dialog do not close it, so it stays up until the reply
            // or failure is handled.
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call = ApiClient
                    .get()
                    .uploadProfilePic(preferencesStorage.getStringData("token"), pic, childId);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {

                            // A missing "pic" key or a body that is not a JSON object throws
                            // JSONException and ends in the general-error toast below.
                            JSONObject res = new JSONObject(response.body().string());
                            ChildProfile newChildProfile = new ChildProfile();
                            newChildProfile.setProfile_pic(res.get("pic").toString());
                            // A new ChildProfile carrying only the picture value is the update
                            // source, applied to rows matching child_id = childProfileID, e.g. id
                            // "7" targets rows whose child_id is 7.
                            newChildProfile.updateAll("child_id = ?", childProfileID);

                            preferencesStorage.saveStringData("imagepath", "");

                            publishData(getContext());
                        } else {
                            // Any other status code toasts the error body's "error" value; when
                            // that key is absent, JSONException leads to the general message
                            // instead.
                            JSONObject res = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext().getApplicationContext(), "" + res.get("error"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext().getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // A failure while reading a body is only logged, with no toast.
                        e.printStackTrace();
                    }
                    // Reached after success, an error reply or a caught exception, so the dialog
                    // does not stay up.
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    Toast.makeText(getContext().getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                }
            });
        } else {
            // Without a connection no new dialog was opened, so this only closes one left showing
            // by an earlier call.
            dismissDialog();
            Toast.makeText(context.getApplicationContext(),"You are not connected to internet\nTry again.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Upload path for the customization screen: a non-success reply or a network failure clears
     * the stored image path, shows a fixed toast and finishes the activity.
     */
    private void uploadProfilePic2(RequestBody pic, RequestBody childId, final String childProfileID) {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false );
            loadingDialog.setCanceledOnTouchOutside(false);
            Call<ResponseBody> call = ApiClient
                    .get()
                    .uploadProfilePic(preferencesStorage.getStringData("token"), pic, childId);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {

                            JSONObject res = new JSONObject(response.body().string());
                            ChildProfile newChildProfile = new ChildProfile();
                            newChildProfile.setProfile_pic(res.get("pic").toString());
                            newChildProfile.updateAll("child_id = ?", childProfileID);

                            preferencesStorage.saveStringData("imagepath", "");

                            publishData(getContext());
                        } else {
                            preferencesStorage.saveStringData("imagepath", "");
                            Toast.makeText(getContext().getApplicationContext(),"Profile image could not updated, Try again later", Toast.LENGTH_LONG).show();
                            // Dismissing before finish closes the dialog while the activity is
                            // still alive; the call after the try block then finds nothing
                            // showing.
                            dismissDialog();
                            context.finish();
                        }
                    } catch (JSONException e) {
                        // JSON and read errors here are only logged: no toast, and the activity is
                        // not finished.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    preferencesStorage.saveStringData("imagepath", "");
                    Toast.makeText(getContext().getApplicationContext(),"Profile image could not updated, Try again later", Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                    context.finish();
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(context.getApplicationContext(),"You are not connected to internet\nTry again.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run before either upload routine, since it sets context and preferencesStorage, which
     * both use; an IOException from creating the file reaches the caller.
     */
    public void callPresenter(Activity context, String imagePath,String id) throws IOException {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        final File f = new File(imagePath);
        // If nothing exists at imagePath an empty file is created there and that empty file is
        // what gets uploaded; an existing file is left unchanged.
        f.createNewFile();
        final RequestBody pic = RequestBody.create(MediaType.get("image/jpeg"), f);
        final RequestBody childId = RequestBody.create(MediaType.get("text/plain"), id);
        // For any other activity type the parts are built but no request is sent.
        if (context instanceof EditChildProfileActivity || context instanceof ChildVideoLanguageSelectionActivity) {
            uploadProfilePic(pic, childId, id);
        } else if (context instanceof ChildCustomizationActivity) {
            uploadProfilePic2(pic, childId, id);
        }
    }

    private Activity getContext() {
        return context;
    }

    /**
     * Closes the dialog only when it exists, is showing and the activity is not destroyed; with no
     * dialog yet it does nothing.
     */
    public void dismissDialog() {
        if (loadingDialog!=null&&loadingDialog.isShowing()) {
            if (!context.isDestroyed() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Tells the activity that the image was saved; the customization screen also gets the loading
     * dialog closed before its callback runs, and any other type or null is ignored.
     */
    public void publishData(Activity object) {
        if (object != null) {
            if (object instanceof EditChildProfileActivity) {
                ((EditChildProfileActivity) object).dataFromServerForImage();
            } else if (object instanceof ChildVideoLanguageSelectionActivity) {
                ((ChildVideoLanguageSelectionActivity) object).dataFromServerForImage();
            } else if (object instanceof ChildCustomizationActivity) {
                dismissDialog();
                ((ChildCustomizationActivity) object).dataFromServerForImage();
            }
        }
    }


}
