/*
 * TimerTask that, on each scheduled run, works out the seconds left from the stored send time and
 * posts them as message 1 to the activity's handler for display.
 */
package app.sideslip;

import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

import java.util.Date;
import java.util.TimerTask;

public class LoginCountdownTask extends TimerTask {
    public final LoginActivity activity;

    public LoginCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Long nowTime = Long.valueOf(new Date().getTime() / 1000);
            Long sendTime = (Long) LoginActivity.getSpMap(this.activity).get("click_send_date");
            // Seconds left of the 60 s resend window
            Long remainingSeconds = Long.valueOf(60L - (nowTime.longValue() - sendTime.longValue()));
            // Example: a send at 970 s and a run at 1000 s give 30, which is stored as 29 and sent
            // as 29. Once the window has passed the value turns negative, and the handler treats
            // that as finished.
            LoginActivity.setSecondsLeft(this.activity, remainingSeconds.longValue());
            if (LoginActivity.getSecondsLeft(this.activity) == 0) {
                LoginActivity.setSecondsLeft(this.activity, 60L);
            } else {
                LoginActivity.setSecondsLeft(this.activity, LoginActivity.getSecondsLeft(this.activity) - 1);
                remainingSeconds = Long.valueOf(remainingSeconds.longValue() - 1);
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = Long.valueOf(LoginActivity.getSecondsLeft(this.activity));
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
