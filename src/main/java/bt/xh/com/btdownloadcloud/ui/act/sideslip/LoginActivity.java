/*
 * Logs a user in with email and password and hosts the find-password dialog. initState loads
 * stored email data and creates the countdown timer objects, initView fills in saved credentials,
 * and initListener wires registration, login and the dialog; initListener reads spMap, so
 * initState must have run first. The countdown fields are shared with LoginCountdownHandler,
 * LoginCountdownTask and the dialog's show listener, which all receive this activity, and the
 * static accessors expose the same fields to other classes. onDestroy stops the timers and the
 * handler.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppInfoUtil;
import app.core.EmailUtils;
import app.core.HttpManager;
import app.core.LoginPrefs;
import app.core.PasswordCodec;
import app.sideslip.LoginCountdownHandler;
import app.sideslip.LoginCountdownTask;
import app.sideslip.LoginDialogShowListener;
import app.sideslip.NoOpDialogClickListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.Constants;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;

import org.xutils.http.RequestParams;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_register)
    public TextView tv_register;
    @BindView(R.id.btn_login)
    public Button btn_login;
    @BindView(R.id.et_user_name)
    public EditText et_user_name;
    @BindView(R.id.et_psw)
    public EditText et_psw;
    @BindView(R.id.tv_find_psw)
    public TextView tv_find_psw;

    /**
     * Stored email data from LoginPrefs; initListener reads its "click_send_date" entry as a Long
     * and compares it with the current time in seconds.
     */
    public Map<String, Object> spMap = null;

    /**
     * isSending and secondsLeft are countdown state changed only through the static accessors
     * below; no method in this class reads them directly.
     */
    public boolean isSending = false;

    public long secondsLeft = 0;

    //重新发送 按钮
    public Button sendCodeBtn;

    /**
     * Must be set, together with sendCodeBtn, before it is started, because its callbacks write to
     * sendCodeBtn.
     */
    public SendCodeTimer countDownTimer;

    public TimerTask timerTask;

    public Timer timer;

    /**
     * The handler receives this activity; onDestroy removes its pending messages with what 1 and
     * then drops it.
     */
    public Handler handler = new LoginCountdownHandler(this);

    /**
     * These static accessors take the activity as an argument and read or write its fields
     * directly, with no checks.
     */
    public static Button getSendCodeBtn(LoginActivity act) {
        return act.sendCodeBtn;
    }

    public static void setSendCodeBtn(LoginActivity act, Button button) {
        act.sendCodeBtn = button;
    }

    public static long getSecondsLeft(LoginActivity act) {
        return act.secondsLeft;
    }

    public static void setSecondsLeft(LoginActivity act, long secondsLeft) {
        act.secondsLeft = secondsLeft;
    }

    public static Map<String, Object> getSpMap(LoginActivity act) {
        return act.spMap;
    }

    public static SendCodeTimer getCountDownTimer(LoginActivity act) {
        return act.countDownTimer;
    }

    public static void setCountDownTimer(LoginActivity act, SendCodeTimer timer) {
        act.countDownTimer = timer;
    }

    public static boolean isSending(LoginActivity act) {
        return act.isSending;
    }

    public static void setSending(LoginActivity act, boolean sending) {
        act.isSending = sending;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        spMap = LoginPrefs.getEmailInfo(this);
        timerTask = new LoginCountdownTask(this);
        // The task and timer are only created here; nothing in this class schedules the task.
        timer = new Timer();
    }

    @Override
    public void initView() {
        // The fields are filled only when both the last login name and its stored password are
        // non-empty; the stored password is passed through PasswordCodec.decode before it is
        // shown.
        String username = LoginPrefs.getLoginName(this);
        String spPsw = LoginPrefs.getPassword(this, username);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(spPsw)) {
            et_user_name.setText(username);
            et_psw.setText(PasswordCodec.decode(spPsw));
        }
    }

    @Override
    public void initListener() {
        tv_register.setOnClickListener(view -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, Constants.REGISTER_CODE);
        });
        btn_login.setOnClickListener(view -> {
            String userName = et_user_name.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();

            // Checks run in order: empty email, email format, empty password. The first failure
            // shows a toast and returns without sending a request.
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!EmailUtils.isEmail(userName)) {
                Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(psw)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // The encoded form is both sent to the server and, on success, stored, so the prefs
            // hold the same value the server received.
            String encodedPsw=PasswordCodec.encode(psw);

            RequestParams xParams = HttpManager
                    .getInstance()
                    .buildParams("https://203.0.113.10:8080/app-0.0.1-SNAPSHOT/userlogin/login");
            // The device id is sent as userId, along with the username and the encoded password.
            xParams.addBodyParameter("userId", AppInfoUtil.getDeviceId());
            xParams.addBodyParameter("username", userName);
            xParams.addBodyParameter("password", encodedPsw);

            HttpManager.getInstance()
                    .requestChecked(
                            this, xParams, true,
                            (Result result) -> {
                                // On success the credentials and login flag are saved before the
                                // result is set, and the caller receives RESULT_OK with "isLogin"
                                // true. On failure only the server message is shown and the screen
                                // stays open.
                                if (result.isSuccess()) {
                                    LoginPrefs.savePassword(this, userName, encodedPsw);
                                    LoginPrefs.saveLogin(this, true, userName);
                                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent data = new Intent();
                                    data.putExtra("isLogin", true);
                                    setResult(Activity.RESULT_OK, data);
                                    finish();
                                } else {
                                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
        });
        // The find-password dialog is built once here and reused each time the link is tapped. Its
        // positive button gets no listener here; the show listener receives the dialog, the email
        // field and the warning view.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_get_password, null);
        final AlertDialog findPswDialog = new AlertDialog.Builder(this)
                .setMessage("系统将发送一份邮件到您的注册邮箱中，请注意查收")
                .setView(view)
                .setPositiveButton("发送", null)
                .setNegativeButton("取消", new NoOpDialogClickListener(this))
                .create();
        final EditText emailField = view.findViewById(R.id.ed_email);
        final TextView warnView = view.findViewById(R.id.tv_error);
        final Long nowTime = new Date().getTime() / 1000;
        Long sendTime = (Long) spMap.get("click_send_date");
        // Seconds still left in a 60-second wait since the last send: a send 15 s ago gives 60 -
        // 15 = 45. The value is computed once, when the listeners are set up, not each time the
        // dialog opens.
        final Long remainingSeconds = 60 - (nowTime - sendTime);
        findPswDialog.setOnShowListener(new LoginDialogShowListener(this, sendTime, remainingSeconds, findPswDialog, emailField, warnView));
        tv_find_psw.setOnClickListener(v -> {
            StatService.onEvent(this, "get_password", "无", 1);
            findPswDialog.show();
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the registration request code is handled, and the result code is not checked, so
        // fillSavedLogin decides from data alone.
        switch (requestCode) {
            case Constants.REGISTER_CODE:
                fillSavedLogin(data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
        if (handler != null) {
            // Pending messages with what 1 are removed before the handler is dropped, so none of
            // them is delivered afterwards.
            handler.removeMessages(1);
            handler = null;
        }
    }

    /**
     * The null checks and the nulling out make repeated calls harmless.
     */
    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Fills the form from what registration returned. The "userName" extra selects the stored
     * password, which is then decoded; both fields are set only when name and password are
     * non-empty, and null data changes nothing.
     */
    public final void fillSavedLogin(Intent data) {
        if (data != null) {
            String userName = data.getStringExtra("userName");
            String spPsw = LoginPrefs.getPassword(this, userName);
            String savedPsw = PasswordCodec.decode(spPsw);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(savedPsw)) {
                et_user_name.setText(userName);
                et_psw.setText(savedPsw);
            }
        }
    }

    //重新发送验证码倒计时 timer
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button, greys it and shows the whole seconds left by integer
            // division: 45,900 ms left shows 45.
            sendCodeBtn.setClickable(false);
            sendCodeBtn.setTextColor(Color.parseColor("#999999"));
            sendCodeBtn.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the plain resend text again, becomes
            // clickable and turns blue again.
            sendCodeBtn.setText("重新发送");
            sendCodeBtn.setClickable(true);
            sendCodeBtn.setTextColor(Color.parseColor("#397FDF"));
        }
    }

}
