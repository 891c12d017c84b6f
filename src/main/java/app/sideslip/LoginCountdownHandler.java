/*
 * Applies the countdown ticks posted by LoginCountdownTask to the send-code button. As a Handler,
 * it runs these view updates on the thread whose Looper it was created with, not on the timer
 * thread.
 */
package app.sideslip;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

public class LoginCountdownHandler extends Handler {
    public final LoginActivity activity;

    public LoginCountdownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each tick greys out and disables the button and shows the seconds left. At zero or
        // below, the timer is cancelled, the stored count is cleared and the button becomes
        // clickable again in blue.
        if (msg.what == 1) {
            long remainingSeconds = ((Long) msg.obj).longValue();
            LoginActivity.getSendCodeBtn(this.activity).setClickable(false);
            LoginActivity.getSendCodeBtn(this.activity).setTextColor(Color.parseColor("#999999"));
            LoginActivity.getSendCodeBtn(this.activity).setText("重新发送(" + remainingSeconds + "秒)");
            if (remainingSeconds <= 0) {
                this.activity.timer.cancel();
                LoginActivity.setSecondsLeft(this.activity, 0L);
                LoginActivity.getSendCodeBtn(this.activity).setText("重新发送");
                LoginActivity.getSendCodeBtn(this.activity).setClickable(true);
                LoginActivity.getSendCodeBtn(this.activity).setTextColor(Color.parseColor("#397FDF"));
            }
        }
    }
}
