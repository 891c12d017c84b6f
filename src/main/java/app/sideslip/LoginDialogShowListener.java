/*
 * Sets up the send-code dialog each time it is shown. It installs a fresh SendCodeTimer, resumes
 * an earlier countdown when one is pending, and wires the positive button to check the e-mail,
 * request the code and start the countdown. State is shared through LoginActivity's static
 * accessors (sending flag, send button, timer, stored prefs map), so the order of the steps in
 * onShow matters.
 */
package app.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.EmailUtils;
import app.core.HttpManager;
import app.core.LoginPrefs;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

import org.xutils.http.RequestParams;

public class LoginDialogShowListener implements DialogInterface.OnShowListener {
    public final LoginActivity activity;
    public final AlertDialog dialog;
    public final EditText emailField;
    public final Long secondsLeft;
    public final Long remainingSeconds;
    public final TextView warnView;
    // The countdown of an earlier send resumes on the first showing only: its task and timer
    // cannot be scheduled twice.
    public boolean countdownResumed;

    public LoginDialogShowListener(LoginActivity activity, Long secondsLeft, Long remainingSeconds, AlertDialog dialog, EditText emailField, TextView warnView) {
        this.activity = activity;
        this.secondsLeft = secondsLeft;
        this.remainingSeconds = remainingSeconds;
        this.dialog = dialog;
        this.emailField = emailField;
        this.warnView = warnView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginActivity loginActivity = this.activity;
        // A new timer is built on every showing, with 60000 ms in total and 1000 ms ticks. The
        // click handler below starts whichever timer was stored last.
        LoginActivity.setCountDownTimer(loginActivity, loginActivity.new SendCodeTimer(60000L, 1000L));
        // The sending flag is set only when an earlier send left time on the clock. It is cleared
        // again right after the countdown is rescheduled.
        if (this.secondsLeft != null && this.remainingSeconds.longValue() > 0 && !this.countdownResumed) {
            this.countdownResumed = true;
            LoginActivity.setSending(this.activity, true);
        }
        // The positive button is looked up here because AlertDialog creates its buttons only once
        // the dialog is shown.
        LoginActivity.setSendCodeBtn(this.activity, this.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        if (LoginActivity.isSending(this.activity)) {
            this.emailField.setText(String.valueOf(LoginActivity.getSpMap(this.activity).get("email")));
            this.warnView.setText(String.valueOf(LoginActivity.getSpMap(this.activity).get("warn")));
            // The saved e-mail and warning text are put back into the fields first. The shared
            // timer task then starts at once and repeats every second.
            this.activity.timer.schedule(this.activity.timerTask, 0L, 1000L);
            LoginActivity.setSending(this.activity, false);
        }
        TextView warnView = this.warnView;
        EditText emailField = this.emailField;
        // Setting the listener on the button itself replaces the dialog's own click handling, so a
        // tap keeps the dialog open for the countdown.
        LoginActivity.getSendCodeBtn(this.activity).setOnClickListener(view -> {
            warnView.setText("");
            String email = emailField.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                warnView.setText("邮箱不能为空");
            } else if (!EmailUtils.isEmail(email)) {
                warnView.setText("邮箱格式错误");
            } else {
                LoginPrefs.saveEmailWarn(this.activity, email);
                warnView.setText("邮件可能被屏蔽,请注意垃圾箱");
                RequestParams xParams = HttpManager.getInstance().buildParams("https://203.0.113.10:8080/app-0.0.1-SNAPSHOT/userlogin/queryPwd");
                xParams.addBodyParameter("username", email);
                HttpManager.getInstance().requestChecked(this.activity, xParams, false, result -> {
                    if (result.isSuccess()) {
                        Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // The countdown starts as soon as the request is sent, without waiting for the
                // server reply.
                LoginActivity.getCountDownTimer(this.activity).start();
            }
        });
    }
}
