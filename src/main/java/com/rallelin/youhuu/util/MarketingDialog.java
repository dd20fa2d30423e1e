/*
 * The constructor builds everything in code: a full-screen translucent dialog, and inside it a
 * centred column 70% of the screen wide. The column holds a 16:9 media box above the button; the
 * box stacks an image and a video, of which one is visible at a time. The close mark sits in the
 * top end corner. The caller fills the popup with setImage or playVideo, the button setters and
 * the click listeners, then calls show. The video is stopped on the close mark and in the dismiss
 * listener, which also covers the back press and the closing done by the click listeners.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

/**
 * The in-app marketing popup of BaseMarketingActivity: a picture or a video, a call-to-action
 * button and a close mark, over a dimmed screen. Pressing the button (or the picture, when the
 * button is hidden) runs the caller's listener and closes the popup.
 */
public class MarketingDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final ImageView imageView;
    private final VideoView videoView;
    private final Button ctaButton;

    public MarketingDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#B3000000"));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Worked example for a 1080 px wide screen: width 756, media height 425 (756 * 9 / 16 =
        // 425.25, truncated) and button top margin 22.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f);
        root.addView(content, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout media = new FrameLayout(activity);
        int mediaHeight = (int) (width * 9f / 16f);
        content.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight));

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        media.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoView = new VideoView(activity);
        videoView.setVisibility(View.GONE);
        media.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ctaButton = new Button(activity);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (width * 0.03f);
        content.addView(ctaButton, buttonParams);

        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setPadding(24, 24, 24, 24);
        // Plays the cancel sound and stops the video before closing. The dismiss listener would
        // also stop it.
        close.setOnClickListener(v -> {
            SoundPlayer.playMusic(activity, AppConstants.CANCEL_BUTTON);
            stopVideo();
            dismiss();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog.setContentView(root);
        // getWindow can return null, hence the check. A transparent window background leaves only
        // the root's dark backdrop visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is cancelable, so a back press closes it without any click listener. This
        // keeps the video from playing on after any kind of close.
        dialog.setOnDismissListener(d -> stopVideo());
    }

    /**
     * Shows the video in place of the image. Looping is set on the MediaPlayer handed to the
     * prepared listener, so playback starts only once prepared and repeats while the popup is
     * open.
     */
    public void playVideo(String url, Activity activity) {
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
    }

    public void stopVideo() {
        // The visibility check means stopPlayback runs only when playVideo was the last media
        // call. After setImage the video view is gone and nothing is stopped.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.stopPlayback();
        }
    }

    public void setImage(String url) {
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // An empty url leaves the image view visible but blank. Picasso fills it asynchronously.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    public void setButtonText(String text) {
        ctaButton.setText(text);
    }

    /**
     * Colours as "#RRGGBB" or "#AARRGGBB"; an empty one keeps the button's own.
     */
    public void setCTAButtonStyle(String backgroundColor, String textColor) {
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (!TextUtils.isEmpty(backgroundColor)) {
            ctaButton.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (!TextUtils.isEmpty(textColor)) {
            ctaButton.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Once the button is hidden, the listener from setImageClickListener is the only way to act on
     * the offer.
     */
    public void hideCTAButton() {
        ctaButton.setVisibility(View.GONE);
    }

    public void setImageClickListener(View.OnClickListener listener) {
        // The caller's listener runs first, then the popup closes. The same wrapper goes on both
        // media views, so whichever one is visible responds.
        View.OnClickListener closing = v -> {
            listener.onClick(v);
            dismiss();
        };
        imageView.setOnClickListener(closing);
        videoView.setOnClickListener(closing);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        ctaButton.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }

    public void show() {
        // Skips showing while the activity is finishing, when its window may no longer accept a
        // dialog.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        // Guarded so that a second close, such as a click listener followed by the dismiss
        // listener path, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
