/*
 * Loads the lullaby list for the current child and passes it to LullabySelectionActivity, with a
 * loading dialog while waiting and a full-screen retry dialog on failure. callPresenter stores the
 * activity and a preference store, then get_LullabyList sends the stored "token" and "childid"
 * values. A 200 or 201 body is parsed into lullabyList, which publishData hands to the activity.
 * An error body with an "error" field, a 500 without one, a JSON parse failure or a call failure
 * opens the retry dialog, whose Retry button repeats the request and whose Cancel button finishes
 * the activity.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.Video.LullabySelectionActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.category.LullabyListResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class LullabyPresenter {

	private PreferenceStore preferencesStorage;
	private Activity context;
	private DialogHelper dialogHelper;
	/**
	 * Holds the last parsed list; null until the first successful response and replaced by each
	 * later one.
	 */
	private LullabyListResponse lullabyList;
	/**
	 * Reassigned by each call that passes the connectivity check; dismissDialog closes the current
	 * one.
	 */
	private Dialog loadingDialog;


	private void get_LullabyList() {

		// Offline, no request is sent and no retry dialog appears; only a long toast is shown.
		if (ConnectivityReceiver.manualCheck()) {

			loadingDialog = DialogHelper.showLoading(context, false);
			loadingDialog.setCanceledOnTouchOutside(false);

			// The child is chosen by the stored "childid" preference; the request is asynchronous.
			ApiClient.get().getLullaby(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"),
					"16.8").enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

					try {

						switch (response.code()) {
							case 200:
							case 201:
								// The body is read once into a JSONObject, which rejects non-JSON
								// text with JSONException before Gson runs.
								JSONObject jsonRootObject = new JSONObject(response.body().string());

								// Gson parses the re-serialized text into LullabyListResponse;
								// publishData reads the field, so this assignment must come first.
								lullabyList = new Gson().fromJson(jsonRootObject.toString(), LullabyListResponse.class);
								publishData(context);
							break;
							default:
								// Error payloads come from errorBody(); a non-JSON error body
								// lands in the JSONException branch and shows the generic retry
								// message.
								JSONObject jsonObject = new JSONObject(response.errorBody().string());
								if(jsonObject.has("error")) {
									showMessageWithFinishWithRetry(jsonObject.get("error").toString(), true);
								}
								// This check runs only when there is no "error" field, so a 500
								// opens a single retry dialog.
								else if(response.code() == 500){
									showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);								}
								// Other statuses lacking an "error" field, for example a 404 with
								// body {}, show no dialog; the finally block only closes the
								// loading dialog.
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
					} catch (IOException e) {
						// Read failures are only logged; the finally block still closes the
						// loading dialog.
						e.printStackTrace();
					} finally {
						// Runs after every onResponse branch, so any retry dialog is already up
						// when the loading dialog closes.
						dismissDialog();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
						// A call failure closes the loading dialog before the retry dialog opens.
						dismissDialog();
						showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);								}
			});

		} else {
			Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Skips the dialog while the activity is finishing; otherwise delegates to the three-argument
	 * builder.
	 */
	private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
		if (context != null && context instanceof Activity) {
			if(!context.isFinishing()) {
				showMessageWithFinishWithRetry(context, message, showCancel);
			}
		}
	}
	/**
	 * Must run before any other method, since it sets the context and preferencesStorage that
	 * get_LullabyList, dismissDialog and the dialogs read.
	 */
	public void callPresenter(Activity activity) {
		context = activity;
		preferencesStorage = new PreferenceStore(activity.getApplicationContext());
		
		dialogHelper = new DialogHelper();
		get_LullabyList();
	}
	/**
	 * Does nothing when no loading dialog was created, it is already hidden, or the activity is
	 * finishing.
	 */
	public void dismissDialog(){

		if(loadingDialog!=null && loadingDialog.isShowing() && !context.isFinishing()){
			loadingDialog.dismiss();
		}
	}

	// hands the loaded lullaby list to the selection screen
	public void publishData(Activity activity){
		// Only LullabySelectionActivity receives the list; any other activity is ignored.
		if(activity != null){

			if(activity instanceof LullabySelectionActivity){
				((LullabySelectionActivity) activity).getLullabyListFromServer(lullabyList);
			}
			
		}


	}

	/**
	 * Builds a full-screen custom_dialog in the Amaranth font, with Retry always shown and Cancel
	 * only when isShowNo is true; TRY_AGAIN plays only for the generic message.
	 */
	private void showMessageWithFinishWithRetry(final Context context, String message, boolean isShowNo) {

		if(message.equals(AppConstants.SOMETHING_WRONG)) {
			SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
		}
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

		final PreferenceStore preferences = new PreferenceStore(context);
		final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		simpledialog.setContentView(R.layout.custom_dialog);


		final TextView tvDialogMessage = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
		final Button bt_ok = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
		final Button bt_cancel = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);


		tvDialogMessage.setTypeface(typeface);
		bt_ok.setTypeface(typeface);
		bt_cancel.setTypeface(typeface);

		tvDialogMessage.setText(message);
		bt_ok.setText(R.string.retry);
		if(isShowNo){
			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(R.string.cancel);

		}else {
			bt_cancel.setVisibility(View.GONE);
		}


		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);

				simpledialog.dismiss();
				// Retry repeats the full load, including the connectivity check and a fresh
				// loading dialog.
				get_LullabyList();
			}
		});

		simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
								 KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:

						SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);

						// Back is consumed and only plays a sound, so it does not close the
						// dialog.
						return true;
				}
				return false;
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);

				// Cancel leaves the screen by finishing the activity.
				simpledialog.dismiss();
				((Activity) context).finish();
			}
		});

		// The dialog is shown only while the activity is not finishing.
		if (context != null && context instanceof Activity) {
			if(!((Activity) context).isFinishing()) {
				simpledialog.show();
			}
		}
	}
}
