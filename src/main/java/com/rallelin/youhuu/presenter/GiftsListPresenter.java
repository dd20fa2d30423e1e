package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.updateprofile.ProfileUpdateRequest;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ul.e0_2;
import zm.b_2;
import zm.d_2;
import zm.x_2;

/**
 * Posts a ProfileUpdateRequest through sendScholarshipData and only logs the reply. Nothing is
 * passed back to the activity.
 */
public class GiftsListPresenter {

    private PreferenceStore preferencesStorage;
    private Activity context;

    private void getGiftsList(ProfileUpdateRequest data) {
        // Offline, no request is sent and a long toast is shown.
        if (ConnectivityReceiver.manualCheck()) {
            ApiClient.get().sendScholarshipData(preferencesStorage.getStringData("token"),
                    data).C(new d_2<e0_2>() {
                @Override
                public void onResponse(b_2<e0_2> call, x_2<e0_2> response) {
                    try {
                        // Only 200 and 201 bodies are parsed and logged. Other replies and
                        // failures leave no trace.
                        if (response.b() == 200 || response.b() == 201) {
                            JSONObject respObj = new JSONObject(response.a().h());
                            Log.e("response", String.valueOf(respObj));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(b_2<e0_2> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The activity is kept only for the offline toast. The preference store uses the application
     * context.
     */
    public void callPresenter(Activity context, ProfileUpdateRequest data) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());

        getGiftsList(data);
    }


}
