/*
 * Runs the in-meeting screen for the meeting SDK, keeps the system bars hidden, and shows a
 * draggable popup for each message from a live-class WebSocket. The socket URL is built from a
 * stored base URL and class id. If a popup is present, its payment button opens PaymentActivity
 * for a result. A reported success closes the meeting screen, and also starts LoginActivity when a
 * "from" extra is present. A delayed callback is scheduled once. onDestroy dismisses the popup,
 * closes the socket and removes that pending callback.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.model.message.MessageResponse;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.WebSocketManager;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import us.zoom.sdk.NewMeetingActivity;

public class ZoomCallActivity extends NewMeetingActivity implements DraggablePopupWindow.PopupClickLister {
    private View decorView;
    private Handler handler;
    private Runnable runnable;
    private PreferenceStore preferencesStorage;
    private DraggablePopupWindow draggablePopup;
    private WebSocketManager webSocketClient;

    /**
     * Posts the runnable once after 10000 ms. Handler and runnable are kept in fields so that
     * onDestroy can remove the callback if it has not run yet.
     */
    private void startMeetingTimer() {
        handler = new Handler();
        runnable = () -> {
            // Show popup after 10 seconds
            showPopup();
        };
        handler.postDelayed(runnable, 10000); // 10 seconds delay
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** KEEP SCREEN IN IMMERSIVE MODE, HIDING THE NAV BARS AND STATUS BAR */
        decorView = getWindow().getDecorView();
        // A visibility value of 0 means no hide flags are in effect, so the system bars have
        // reappeared; the immersive flags are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == 0) {
                // The system bars are visible again, so hide them
                decorView.setSystemUiVisibility(hideSystemBars());
            }
        });

        preferencesStorage = new PreferenceStore(ZoomCallActivity.this);
        draggablePopup = new DraggablePopupWindow(this, R.layout.zoom_trigger_popup, this);
        webSocketClient = new WebSocketManager();
        // When no base URL is stored, no socket is opened, so no popups arrive from it.
        if (preferencesStorage.getStringData(AppConstants.websocketURL).isEmpty()) {
            webSocketClient.closeWebSocket();
        } else {
            // For a stored base B and class id 42, the socket URL becomes B + "/live-class/42/".
            String socketURL = preferencesStorage.getStringData(AppConstants.websocketURL) + "/live-class/"
                    + preferencesStorage.getStringData(AppConstants.ClassID) + "/";
            // The popup is updated and shown inside runOnUiThread, so views are only touched on
            // the UI thread. Each message replaces the popup content and shows it at the start
            // edge of the content view with zero offsets.
            webSocketClient.startWebSocket(socketURL, message -> {
               runOnUiThread(()-> {
                    View rootView = findViewById(android.R.id.content);
                    draggablePopup.setDataInPopup(message);
                    draggablePopup.show(rootView, Gravity.START, 0, 0);
                });
            });
        }
        startMeetingTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: dismiss the popup, close the socket, then cancel the
        // delayed runnable if the timer was started.
        draggablePopup.dismiss();
        webSocketClient.closeWebSocket();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void showPopup() {
    }

    @Override
    public void onPaymentBtnClicked(MessageResponse response) {
        // The amount and course type come from the popup's message. The layout name and payment
        // type are fixed values that PaymentActivity receives for this flow.
        activityResultLauncher.launch(new Intent(ZoomCallActivity.this, PaymentActivity.class)
        .putExtra("amount_rz", response.getMessage().getAmountRPay())
        .putExtra("courseType", response.getMessage().getCourseType())
        .putExtra("layoutname", "second")
        .putExtra("paymentType", "zoom"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag dismisses the popup once on resume. It is then reset to false so that
        // later resumes leave the popup alone.
        if (preferencesStorage.getBooleanData(AppConstants.ZoomPopupHide)) {
            draggablePopup.dismiss();
            preferencesStorage.saveBooleanData(AppConstants.ZoomPopupHide, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The window is in focus
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    private int hideSystemBars() {
        // The layout flags keep content laid out behind the bars, the hide flags remove the
        // navigation and status bars, and IMMERSIVE_STICKY lets a swipe show the bars only
        // briefly.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the result API requires. Only RESULT_OK with a non-null "status" extra
     * is handled. A status of "success" in any case finishes this screen, and any other status
     * shows a toast.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getStringExtra("status") != null) {
                        String status = intent.getStringExtra("status");
                        if (status.equalsIgnoreCase("Success")) {
                            if (getIntent().getStringExtra("from") != null) {
                                ZoomCallActivity.this.startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            }
                            draggablePopup.dismiss();
                            finish();
                        } else {
                            Toast.makeText(ZoomCallActivity.this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

}
