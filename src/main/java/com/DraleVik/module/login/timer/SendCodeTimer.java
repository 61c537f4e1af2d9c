/*
 * Countdown that shows the seconds left on a button and keeps it unclickable, then restores the
 * retry text and clickability when it ends.
 */
package com.DraleVik.module.login.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SendCodeTimer extends CountDownTimer {

    private TextView button;

    public SendCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: at 59 500 ms left the label shows 59.
        button.setText("发送中(" + (millisUntilFinished / 1000) + ")");
        button.setClickable(false);
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
        // Cancelling here lets callers call onFinish directly to end the countdown early without
        // further ticks.
        super.cancel();
    }
}
