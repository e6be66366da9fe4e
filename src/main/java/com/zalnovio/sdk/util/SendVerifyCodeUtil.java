/*
 * Runs a CountDownTimer against one TextView. send disables the view, rewrites its text on each
 * tick, and on finish enables it and sets the final text. The timer is kept in a field, so the
 * next send can stop the previous countdown.
 */
package com.zalnovio.sdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A countdown on a button: disabled while counting, then enabled with its final text.
 */
public class SendVerifyCodeUtil {

    private final TextView textView;
    private CountDownTimer timer;

    public SendVerifyCodeUtil(TextView textView) {
        this.textView = textView;
    }

    /**
     * Shows countingPrefix + the seconds left (closed with ")" when the prefix ends in "(",
     * else followed by "s"), then finishText. Call on the main thread.
     */
    public void send(String countingPrefix, String finishText, int seconds) {
        // Cancels a running countdown first, so two timers never write to the same view.
        if (timer != null) timer.cancel();
        // A prefix of "Next(" with 30 seconds shows "Next(29)" style text; "Wait " shows "Wait
        // 29s" style text.
        String suffix = countingPrefix.endsWith("(") ? ")" : "s";
        textView.setEnabled(false);
        // seconds * 1000L multiplies as a long, so large counts do not overflow int.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 29 900 ms left shows 29.
                textView.setText(countingPrefix + (millisUntilFinished / 1000L) + suffix);
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(finishText);
            }
        };
        timer.start();
    }
}
