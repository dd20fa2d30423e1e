/*
 * Gates an action behind a small arithmetic question: a dialog asks for a random single digit
 * times ten, its digit pad builds the reply in a text box, and every tap runs checkAnswer. Once
 * two digits are entered, the reply is compared. The callback passed to the constructor then gets
 * onSuccess with the caller's source and price, or onError after the box has been cleared. The
 * dialog and the input box are held in fields, so showLockDialog must run before any check, and
 * hideLockDialog closes the most recently built dialog.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelin.youhuu.R;

public class LockScreenDialog {
    /**
     * Replaced on every showLockDialog call; hideLockDialog and the cross button act on the latest
     * one.
     */
    private Dialog dialog;

    private LockScreenCallback lockSuccessInterface;

    /**
     * Set by showLockDialog; checkAnswer clears it after a wrong answer, so it must be assigned
     * before any check runs.
     */
    TextView inputbox;

    public LockScreenDialog(LockScreenCallback lockSuccessInterface ) {
        this.lockSuccessInterface = lockSuccessInterface;
    }

    /**
     * Because answer is 1 to 9, answer * 10 is always a two-digit string from 10 to 90, so
     * checking only at length 2 is enough, and shorter input simply waits for more digits.
     * Example: answer 7 expects "70", so "71" fails.
     */
    public void checkAnswer(int answer,String box,String source,String offerPrice) {
        if (box.length() == 2) {
            if (box.equalsIgnoreCase(String.valueOf(answer * 10))) {

                // Both outcomes run on the main thread after a delay (300 ms on success, 200 ms on
                // failure), so the entered digits stay on screen for that time.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    lockSuccessInterface.onSuccess(source,offerPrice);
                }, 300);

            } else {
                // A wrong answer empties the box before onError, so the next tap starts a fresh
                // attempt.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    inputbox.setText("");
                    lockSuccessInterface.onError();
                }, 200);
            }
        }
    }

    /**
     * Does nothing if no dialog has been created yet or it is already closed.
     */
    public void hideLockDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Each call builds a new dialog with a new random question; source and offerPrice are handed
     * unchanged to onSuccess.
     */
    public void showLockDialog(final Context context, String source,String offerPrice) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.lock_screen_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sized to 75% of screen width by 80% of screen height, e.g. 810 x 1536 px on a 1080 x
        // 1920 screen.
        dialog.getWindow().setLayout((int) (AppConstants.SCREEN_WIDTH * 0.75), (int) (AppConstants.SCREEN_HEIGHT * 0.80));
        TextView numberText = (TextView) dialog.findViewById(R.id.number_text);
        inputbox = (TextView) dialog.findViewById(R.id.inputbox);
        ImageView oneButton = (ImageView) dialog.findViewById(R.id.one);
        ImageView twoButton = (ImageView) dialog.findViewById(R.id.two);
        ImageView threeButton = (ImageView) dialog.findViewById(R.id.three);
        ImageView fourButton = (ImageView) dialog.findViewById(R.id.four);
        ImageView fiveButton = (ImageView) dialog.findViewById(R.id.five);
        ImageView sixButton = (ImageView) dialog.findViewById(R.id.six);
        ImageView sevenButton = (ImageView) dialog.findViewById(R.id.seven);
        ImageView eightButton = (ImageView) dialog.findViewById(R.id.eight);
        ImageView nineButton = (ImageView) dialog.findViewById(R.id.nine);
        ImageView zeroButton = (ImageView) dialog.findViewById(R.id.zero);

        ImageView eraseButton = (ImageView) dialog.findViewById(R.id.erase);
        ImageView crossButton = (ImageView) dialog.findViewById(R.id.cross);
        // Math.random() is in [0, 1), so multiplying by 9 and truncating gives 0 to 8; adding 1
        // yields 1 to 9 and never 0.
        int answer = (int) (Math.random() * 9) + 1;
        numberText.setText(answer + " x 10 =");
        // Every digit button appends its digit to the trimmed current text and then rechecks; e.g.
        // for "4 x 10 =", tapping 4 and then 0 gives "40", which succeeds.
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s1", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s2", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s3", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s4", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s5", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s6", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s7", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s8", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s9", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputbox.setText(String.format("%s0", String.valueOf(inputbox.getText()).trim()));
                checkAnswer(answer, String.valueOf(inputbox.getText()),source,offerPrice);
            }
        });

        // Erase clears the whole entry, not just the last digit.
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputbox.setText("");
            }
        });

        // Closing with the cross calls neither onSuccess nor onError.
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Shown only for a running Activity; otherwise the dialog is built but stays hidden.
        if (context instanceof Activity && (!((Activity) context).isFinishing()))
            dialog.show();
    }
}
