/*
 * Builds and shows the app's full-screen dialogs: animated loading screens with optional
 * percentage progress, message boxes, an app-update prompt, an error box that ends the activity on
 * OK, and a replay pager that advances on a timer. Most builders follow the same order: create a
 * full-screen dialog, mark its window unfocusable, apply the immersive system-UI flags, wire the
 * buttons and the back key, then show it only when the context is a running Activity and restore
 * focus. Static fields hold state that outlives a single call: the progress views that
 * updateProgress writes to, the visibility flag of the loading dialog, and the replay dialog,
 * pager, timer and question list.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import app.catalog.QuizQuestion;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ReplayPagerAdapter;
import com.rallelin.youhuu.view.activity.UserOnBoarding.ParentRegistrationActivity;

import java.util.ArrayList;
import java.util.Timer;

public class DialogHelper {
    /**
     * Replay state is static, so each showReplay call replaces the dialog, pager, timer and list
     * left by the previous call.
     */
    static Dialog replayDialog;
    static ViewPager viewPager;
    static Timer timer;
    /**
     * Set only by showLoading with showProgress true and read by updateProgress; they keep
     * pointing at that dialog's views after it closes.
     */
    static ProgressBar progressBar;
    static TextView loadingtext;
    static ArrayList<QuizQuestion> assignmentsArrayList = new ArrayList<>();

   /**
    * Immersive flags shared by the dialogs here: content is laid out behind hidden status and
    * navigation bars, and the bars come back only briefly after a swipe.
    */
   static int ui_flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * True only from the moment showLoading actually shows its dialog until that dialog is
     * cancelled, dismissed or closed with back; the other builders never touch it.
     */
    static boolean isDialogVisible = false;
    /**
     * Returns the dialog even when it was not shown, so callers cannot assume it is visible.
     */
    public static Dialog showLoading(final Context context,boolean showProgress) {

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.loading_dialog);

        // The window stays unfocusable while the flags are applied and the dialog is shown, and
        // focus is enabled just after show; this keeps the immersive flags in effect when the
        // dialog appears, while still letting it take key events once it is visible.
        simpledialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        simpledialog.getWindow().getDecorView().setSystemUiVisibility(ui_flags);

        PercentRelativeLayout progressLayout = (PercentRelativeLayout) simpledialog.findViewById(R.id.progressLayout);

        final LoadingView mLoadingView = (LoadingView) simpledialog.findViewById(R.id.loading_view);
        TextView loadingText = (TextView) simpledialog.findViewById(R.id.loading_text);
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        loadingText.setTypeface(typeface1);
        // The text size scales with screen width at 3% of it in pixels, e.g. a screen 1080 px wide
        // gives 32.4 px.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100.0));

        // Seven colour and drawable entries are queued on the loading view before startAnimation
        // runs them.
        mLoadingView.addAnimation(Color.parseColor("#FFA306"), R.drawable.child_trajectory_icon, 0);
        mLoadingView.addAnimation(Color.parseColor("#ffffff"), R.drawable.ocky_doctor, 1);
        mLoadingView.addAnimation(Color.parseColor("#efa38d"), R.drawable.parent_section_icon, 2);
        mLoadingView.addAnimation(Color.parseColor("#FFA306"), R.drawable.fav_ockypocky_engine, 3);
        mLoadingView.addAnimation(Color.parseColor("#ffffff"), R.drawable.ocky_doctor, 1);
        mLoadingView.addAnimation(Color.parseColor("#33b5e5"), R.drawable.timer_icon, 3);
        mLoadingView.addAnimation(Color.parseColor("#d4f2de92"), R.drawable.ocky_pocky_bubble_without_logo, 0);
        mLoadingView.startAnimation();


        // The progress views are captured only here, so updateProgress has nothing to update for
        // dialogs created with showProgress false.
        if(showProgress) {
            progressLayout.setVisibility(View.VISIBLE);
           progressBar = (ProgressBar) simpledialog.findViewById(R.id.progressBar);
             loadingtext = (TextView) simpledialog.findViewById(R.id.loadingtext);



        }
        else
            progressLayout.setVisibility(View.GONE);

        simpledialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isDialogVisible = false;
            }
        });

        simpledialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogVisible = false;
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes both the dialog and the host activity; the cast assumes the context
                // is an Activity, which is also the only case in which the dialog was shown.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isDialogVisible = false;
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    simpledialog.dismiss();
                    mLoadingView.pauseAnimation();
                    ((Activity) context).finish();
                    return true;
                }
                return false;
            }
        });

        simpledialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogVisible = false;
            }
        });

        // Only a running Activity can host the dialog window; otherwise the dialog is built but
        // never shown, and isDialogVisible keeps its previous value.
        if (context instanceof Activity && (!((Activity) context).isFinishing())) {
            isDialogVisible = true;
            simpledialog.show();
            simpledialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        return simpledialog;
    }

    /**
     * Lighter variant of showLoading with a transparent window background, no progress views and
     * no isDialogVisible tracking; back still finishes the host activity.
     */
    public static Dialog showLoadingSimple(final Context context) {

        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.loading_simple);

        simpledialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        simpledialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        simpledialog.getWindow().getDecorView().setSystemUiVisibility(ui_flags);

        TextView loadingText = (TextView) simpledialog.findViewById(R.id.loading_text);
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        loadingText.setTypeface(typeface1);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0 / 100.0));


        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    simpledialog.dismiss();
                    ((Activity) context).finish();
                    return true;
                }
                return false;
            }
        });
        if (context instanceof Activity && (!((Activity) context).isFinishing())) {
            simpledialog.show();
            simpledialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        return simpledialog;
    }

    /**
     * Message box that only closes itself: OK, cancel and back each dismiss it with their own
     * sound and do nothing else, so the caller gets no result.
     */
    public static void showMessage(final Context context, String message, boolean showCancel) {
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        simpledialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        simpledialog.getWindow().getDecorView().setSystemUiVisibility(ui_flags);

        TextView dialogMessageTv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialogOkBv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialogMessageTv.setTypeface(typeface1);
        dialogOkBv.setTypeface(typeface1);
        dialogCancelBv.setTypeface(typeface1);

        dialogMessageTv.setText(message);

        // GONE frees the cancel button's space in the layout.
        if (showCancel)
            dialogCancelBv.setVisibility(View.VISIBLE);
        else
            dialogCancelBv.setVisibility(View.GONE);

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Any playing sound is stopped first so the button sound plays on its own; the
                    // OK and cancel handlers do the same.
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    if (simpledialog.isShowing())
                        simpledialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        dialogOkBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                simpledialog.dismiss();
            }
        });
        dialogCancelBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
            }
        });


        if (context instanceof Activity && (!((Activity) context).isFinishing())) {
            simpledialog.show();
            simpledialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Unlike the other message dialogs, this one sets no immersive flags and cannot be left with
     * back, so the user has to pick a button.
     */
    public static void showMessageForUpdate(final Context context, String message, boolean laterOption) {
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

        TextView dialogMessageTv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialogOkBv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialogMessageTv.setTypeface(typeface);
        dialogOkBv.setTypeface(typeface);
        dialogCancelBv.setTypeface(typeface);

        dialogMessageTv.setText(message);
        dialogCancelBv.setText(R.string.later);

        // laterOption true hides the later button but keeps its space (INVISIBLE); false shows it.
        if (laterOption)
            dialogCancelBv.setVisibility(View.INVISIBLE);
        else
            dialogCancelBv.setVisibility(View.VISIBLE);

        dialogOkBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = context.getPackageName();

                // Opens this package's store listing through the market scheme; if no app handles
                // that scheme, the ActivityNotFoundException opens the same listing in a browser
                // instead. In both cases the dialog and the host activity then close.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialogCancelBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Later skips the update, opens ParentRegistrationActivity and finishes the
                // current activity.
                Intent intent = new Intent( context.getApplicationContext(), ParentRegistrationActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
                simpledialog.dismiss();
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed and ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        if (context instanceof Activity && (!((Activity) context).isFinishing()))
            simpledialog.show();
    }

    /**
     * Error box whose OK ends the host activity; cancel only closes the dialog, and back is
     * consumed so the dialog stays open.
     */
    public static void showMessageWithFinish(final Context context, String message, boolean showCancel) {

        PreferenceStore manager = new PreferenceStore(context);
        // The try-again sound plays only for this exact text; any other message is shown silently.
        if (message.equals("Could not reach to server.\nTry again")) {
            SoundPlayer.playMusic(context, AppConstants.TRY_AGAIN);
        }
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");
        final Dialog simpledialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        simpledialog.setContentView(R.layout.custom_dialog);
        simpledialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        simpledialog.getWindow().getDecorView().setSystemUiVisibility(ui_flags);

        TextView dialogMessageTv = (TextView) simpledialog.findViewById(R.id.dialog_message_tv);
        Button dialogOkBv = (Button) simpledialog.findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBv = (Button) simpledialog.findViewById(R.id.dialog_cancel_bv);

        dialogMessageTv.setTypeface(typeface1);
        dialogOkBv.setTypeface(typeface1);
        dialogCancelBv.setTypeface(typeface1);

        dialogMessageTv.setText(message);

        if (showCancel)
            dialogCancelBv.setVisibility(View.VISIBLE);
        else
            dialogCancelBv.setVisibility(View.GONE);

        dialogOkBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.OK_BUTTON);
                // OK clears the global offline-refresh flag before finishing the activity.
                AppConstants.OCKY_POKY_OFFLINE_REFRESH = false;
                simpledialog.dismiss();
                ((Activity) context).finish();
            }
        });

        simpledialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.playMusic(context, AppConstants.BACK_BUTTON);
                    return true;
                }
                return false;
            }
        });

        dialogCancelBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(context, AppConstants.CANCEL_BUTTON);
                simpledialog.dismiss();
            }
        });


        if (context instanceof Activity && (!((Activity) context).isFinishing())) {
            simpledialog.show();
            simpledialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Shows the given questions in a pager that the user cannot swipe, so its pages are driven
     * only by the timer task.
     */
    public static void showReplay(Activity context, ArrayList<QuizQuestion> assignmentsArrayList) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AmaranthRegular.ttf");

        replayDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        replayDialog.setContentView(R.layout.voice_replay_layout);
        replayDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        replayDialog.getWindow().getDecorView().setSystemUiVisibility(ui_flags);
        DialogHelper.assignmentsArrayList = assignmentsArrayList;
        viewPager = (ViewPager) replayDialog.findViewById(R.id.viewPager);
        // Returning true consumes every touch, so the pager never receives a swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        viewPager.setAdapter(new ReplayPagerAdapter(context, DialogHelper.assignmentsArrayList));
         timer = new Timer();
        // The task runs on the Timer's own background thread, first after 2000 ms and then every
        // 2000 ms until the timer is cancelled.
        timer.scheduleAtFixedRate(new PageAdvanceTask(context), 2000, 2000);

        if(!context.isFinishing())
        replayDialog.show();
    }

    /**
     * Writes a percentage to the views captured by the last showLoading(context, true); e.g. 45
     * sets the bar's progress to 45 and the text to "45%". It does nothing when those views were
     * never captured, and any exception thrown during the update is dropped.
     */
    public void updateProgress(int progessbarValue)
    {
        try {
            if(progressBar!=null&& loadingtext!=null) {
                progressBar.setProgress(progessbarValue);
                loadingtext.setText(progessbarValue + "%");
            }
        }
        catch (Exception ex){}
    }

}
