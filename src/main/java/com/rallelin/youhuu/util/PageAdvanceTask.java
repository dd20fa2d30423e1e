package com.rallelin.youhuu.util;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Timer task of DialogHelper.showReplay: each run turns the replay pager to its next page, and
 * after the last page stops the timer and closes the replay dialog. The work is posted to the UI
 * thread because java.util.Timer runs tasks on its own thread.
 */
public class PageAdvanceTask extends TimerTask {

    private final Activity activity;

    public PageAdvanceTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DialogHelper.viewPager == null || DialogHelper.viewPager.getAdapter() == null) {
                    return;
                }
                int current = DialogHelper.viewPager.getCurrentItem();
                if (current < DialogHelper.viewPager.getAdapter().getCount() - 1) {
                    DialogHelper.viewPager.setCurrentItem(current + 1);
                } else {
                    cancel();
                    if (DialogHelper.timer != null) {
                        DialogHelper.timer.cancel();
                    }
                    if (DialogHelper.replayDialog != null && DialogHelper.replayDialog.isShowing()
                            && !activity.isFinishing()) {
                        DialogHelper.replayDialog.dismiss();
                    }
                }
            }
        });
    }
}
