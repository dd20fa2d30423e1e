/*
 * Fetches FAQ content from the server and hands it to the help screen, with a loading dialog while
 * the request runs and a full-screen retry dialog when it fails. callPresenter stores the activity
 * and a preference store, and must run before getFAQs, which reads both. The asynchronous callback
 * parses a 200 or 201 body into misc with Gson, then publishData passes misc to
 * HelpScreenActivity. An error body with an "error" field, a JSON parse failure or a network
 * failure opens the retry dialog, whose Retry button calls getFAQs again and whose Cancel button
 * finishes the activity.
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
import com.rallelin.youhuu.view.activity.ParentSection.HelpScreenActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import content.CmsPage;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class FaqPresenter {

	private PreferenceStore preferencesStorage;
	private Activity context;
	private DialogHelper dialogHelper;
	/**
	 * Reassigned by every getFAQs call that passes the connectivity check; dismissDialog closes
	 * whichever one is current.
	 */
	private Dialog loadingDialog;
	/**
	 * Parsed FAQ page, written by onResponse and read by publishData; it stays null until a 200 or
	 * 201 response has been parsed, so an earlier publishData call passes null to the help screen.
	 */
	CmsPage misc;
	
	private void getFAQs() {

		// When the connectivity check fails, no request is sent and only a long toast appears; no
		// retry dialog is offered.
		if (ConnectivityReceiver.manualCheck()) {

			// Created before enqueue so it is showing for the whole wait; the finally block and
			// onFailure close it.
			loadingDialog = DialogHelper.showLoading(context, false);
			loadingDialog.setCanceledOnTouchOutside(false);

			// The stored "token" preference goes with the request, and the call runs
			// asynchronously.
			ApiClient.get().get_faq(preferencesStorage.getStringData("token"),
					"16.8").enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

					try {

						switch (response.code()) {
							case 200:
							case 201:
								// response.body().string() consumes the body, so it is read once;
								// Gson maps the text into CmsPage before publishData reads misc.
								misc = new Gson().fromJson(response.body().string(), CmsPage.class);
								publishData(context);
							break;

							default:
								// For non-2xx statuses Retrofit puts the payload in errorBody();
								// if that text is not JSON, the JSONException branch shows the
								// generic retry dialog.
								JSONObject jsonObject = new JSONObject(response.errorBody().string());
								if(jsonObject.has("error")) {
									// The server's error text is shown with a Cancel button;
									// because it differs from SOMETHING_WRONG, no try-again sound
									// plays.
									showMessageWithFinishWithRetry(context, jsonObject.get("error").toString(), true);
								}else{
									// An error body without an "error" field uses DialogHelper's
									// message dialog instead of the local retry dialog.
									showMessageWithFinish(AppConstants.SOMETHING_WRONG, false);
								}												
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
					} catch (IOException e) {
						// A failure reading the body is only logged; no message is shown, and the
						// finally block still closes the loading dialog.
						e.printStackTrace();
					} finally {
						// Runs on every onResponse path, so any retry dialog from the branches
						// above is already shown when the loading dialog closes.
						dismissDialog();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {

						// On a call failure the loading dialog closes first, then a retry with the
						// generic message is offered.
						dismissDialog();
						showMessageWithFinishWithRetry(AppConstants.SOMETHING_WRONG, true);
				}
			});

		} else {
			Toast.makeText(context, R.string.internt_tryagain, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Keeps the DialogHelper call from attaching a dialog to an activity that is already
	 * finishing.
	 */
	private void showMessageWithFinish(String message, boolean showCancel) {
		if (context != null && context instanceof Activity) {
			if(!context.isFinishing()) {
				DialogHelper.showMessageWithFinish(context, message, showCancel);
			}
		}
	}
	/**
	 * Skips the retry dialog while the activity is finishing; the three-argument overload below
	 * builds it.
	 */
	private void showMessageWithFinishWithRetry(String message, boolean showCancel) {
		if (context != null && context instanceof Activity) {
			if(!context.isFinishing()) {
				showMessageWithFinishWithRetry(context, message, showCancel);
			}
		}
	}
	/**
	 * Entry point that must run first, since getFAQs, dismissDialog and the retry dialog all read
	 * the context and preferencesStorage set here; each call starts one request.
	 */
	public void callPresenter(Activity context) {
		this.context = context;
		preferencesStorage = new PreferenceStore(context.getApplicationContext());
		
		dialogHelper = new DialogHelper();
		getFAQs();
	}
	/**
	 * Does nothing when no loading dialog exists, it is already hidden, or the activity is
	 * finishing.
	 */
	public void dismissDialog(){

		if(loadingDialog!=null && loadingDialog.isShowing() && !context.isFinishing()){
			loadingDialog.dismiss();
		}
	}

	// hands the loaded FAQ content to the help screen
	public void publishData(Activity activity){
		// Activities other than HelpScreenActivity receive nothing; the instanceof test keeps the
		// cast from throwing.
		if(activity != null){

			if(activity instanceof HelpScreenActivity){
				((HelpScreenActivity) activity).getFAQFromServer(misc);
			}
			
		}


	}

	/**
	 * Builds a full-screen custom_dialog in the Amaranth font; Retry is always shown and Cancel
	 * only when isShowNo is true, and the TRY_AGAIN sound plays only when message equals
	 * SOMETHING_WRONG.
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
				// Retry re-runs the whole fetch, including the connectivity check and a new
				// loading dialog.
				getFAQs();
			}
		});

		simpledialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
								 KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:

						SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);

						// Returning true consumes Back, so it does not close the dialog; it only
						// plays a sound.
						return true;
				}
				return false;
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);

				// Cancel closes the dialog and finishes the activity the presenter was given.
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
