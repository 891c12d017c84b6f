/*
 * Robolectric tests of registration, login, logout and password recovery, run against a local
 * server that backend starts before each test. The register helper opens the register screen from
 * a login screen, fills its three fields and submits. Results come back to the login screen
 * through receiveResult. server.users is both read and seeded, keyed by email and holding the
 * password as PasswordCodec encodes it. findPassword opens the recovery dialog, whose send button
 * counts down from 60 seconds on the main looper's clock.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import app.core.LoginPrefs;
import app.core.PasswordCodec;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.pay.UserInfoAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Before
    public void backend() throws Exception {
        startServer(tmp.newFolder());
    }

    /**
     * Returns the register screen right after the submit click. It finishes only when the input
     * passes its checks and the server accepts it, so callers wait or check isFinishing
     * themselves.
     */
    static RegisterActivity register(LoginActivity login, String user, String psw, String again) throws Exception {
        login.tv_register.performClick();
        RegisterActivity register = (RegisterActivity) StartApp.launch(shadowOf(login).getNextStartedActivity());
        register.et_user_name.setText(user);
        register.et_psw.setText(psw);
        register.et_psw_again.setText(again);
        register.btn_register.performClick();
        return register;
    }

    @Test
    public void registerLoginShowTheNameAndLogOut() throws Exception {
        MainAct main = MainActTest.openMain();
        main.headerUsername.performClick();
        LoginActivity login = (LoginActivity) StartApp.launch(shadowOf(main).getNextStartedActivity());

        RegisterActivity register = register(login, "a@b.cn", "pw123", "pw123");
        waitFor(register::isFinishing, 5000);
        // The server keeps the encoded password, not the plain text.
        assertEquals(PasswordCodec.encode("pw123"), server.users.get("a@b.cn"));
        // Robolectric does not deliver activity results by itself. The register screen's result
        // code and intent are handed to login here, and that is what fills the login fields.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("a@b.cn", login.et_user_name.getText().toString());
        assertEquals("pw123", login.et_psw.getText().toString());

        login.btn_login.performClick();
        waitFor(login::isFinishing, 5000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        main = MainActTest.openMain();
        assertEquals("a@b.cn", main.headerUsername.getText().toString());
        // A fresh login screen shows the password again, so a successful login keeps the password
        // for later visits.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("pw123", again.et_psw.getText().toString());

        main.headerUsername.performClick();
        UserInfoAct info = (UserInfoAct) StartApp.launch(shadowOf(main).getNextStartedActivity());
        info.ll_exit.performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", dialog.message);
        dialog.leftButton.performClick();
        assertTrue(info.isFinishing());
        // After the confirm, the login preference reads logged out and a reopened main shows the
        // login/register label again.
        assertFalse(LoginPrefs.isLogin(info));
        assertEquals("登录/注册", MainActTest.openMain().headerUsername.getText().toString());
    }

    @Test
    public void registerRefusesAMismatchOrABadEmailAndLoginAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A password mismatch and an email without @ are each refused with a toast, and the
        // register screen stays open.
        register(login, "a@b.cn", "pw1", "pw2");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        RegisterActivity register = register(login, "a.b.cn", "pw1", "pw1");
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // The user is seeded directly with pw1, so pw2 must fail. users stays at one entry, so the
        // failed login adds nothing.
        server.users.put("a@b.cn", PasswordCodec.encode("pw1"));
        login.et_user_name.setText("a@b.cn");
        login.et_psw.setText("pw2");
        login.btn_login.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(login.isFinishing());
        assertFalse(LoginPrefs.isLogin(login));
        assertEquals(1, server.users.size());
    }

    static AlertDialog findPassword(LoginActivity login) {
        login.tv_find_psw.performClick();
        // Idling the main looper lets the dialog show before it is read as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void findPasswordChecksTheEmailAndCountsDownSixtySeconds() throws Exception {
        server.users.put("a@b.cn", "x");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = findPassword(login);
        Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView email = dialog.findViewById(R.id.ed_email);
        TextView error = dialog.findViewById(R.id.tv_error);
        send.performClick();
        // Errors show in tv_error inside the dialog rather than as toasts: an empty email first,
        // then a bad format.
        assertEquals("邮箱不能为空", error.getText().toString());
        email.setText("a.b.cn");
        send.performClick();
        assertEquals("邮箱格式错误", error.getText().toString());
        email.setText("a@b.cn");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown runs on the main looper's clock: 60 at the send, 30 after idling 30 s, and
        // plain resend after 31 s more, 61 in total.
        assertEquals("重新发送(60秒)", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新发送(30秒)", send.getText().toString());
        waitFor(() -> "密码已发送到您的邮箱".equals(ShadowToast.getTextOfLatestToast()), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", send.getText().toString());

        // back on the login screen within the minute, the dialog counts down what is left of it
        login.getSharedPreferences("loginInfo", 0).edit().putLong("click_send_date", System.currentTimeMillis() / 1000 - 57).commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        dialog = findPassword(login);
        Button resend = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The email is filled again from what was saved at the last send.
        assertEquals("a@b.cn", ((TextView) dialog.findViewById(R.id.ed_email)).getText().toString());
        // cancelled and opened again, the dialog goes on with the same countdown
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findPassword(login).isShowing());
        // resend belongs to the dialog fetched before the cancel, yet it still counts down, so the
        // reopened dialog goes on with the same button and countdown.
        waitFor(() -> resend.getText().toString().matches("重新发送\\([12]秒\\)"), 5000);
        waitFor(() -> resend.getText().toString().equals("重新发送"), 5000);
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the countdown has ended, a new send restarts it at 60 seconds.
        assertEquals("重新发送(60秒)", resend.getText().toString());
    }
}
