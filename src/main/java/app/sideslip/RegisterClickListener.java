/*
 * Checks the registration form and sends it to the register endpoint. The checks run in a fixed
 * order and stop at the first failure: empty e-mail, empty password, empty repeat, mismatch, then
 * e-mail format, each with its own toast. On a successful reply the encoded password is saved, the
 * user name is returned to the caller with REGISTER_CODE, and the activity finishes.
 */
package app.sideslip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.core.AppInfoUtil;
import app.core.EmailUtils;
import app.core.HttpManager;
import app.core.LoginPrefs;
import app.core.PasswordCodec;

import bt.xh.com.btdownloadcloud.common.global.Constants;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.RegisterActivity;

import org.xutils.http.RequestParams;

public class RegisterClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All fields are trimmed, so surrounding spaces never count as content or as part of the
        // password.
        final String userName = this.activity.et_user_name.getText().toString().trim();
        String psw = this.activity.et_psw.getText().toString().trim();
        String pswAgain = this.activity.et_psw_again.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this.activity, "请输入邮箱", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pswAgain)) {
            Toast.makeText(this.activity, "请再次输入密码", Toast.LENGTH_SHORT).show();
        } else if (!psw.equals(pswAgain)) {
            Toast.makeText(this.activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else if (!EmailUtils.isEmail(userName)) {
            Toast.makeText(this.activity, "邮箱格式错误", Toast.LENGTH_SHORT).show();
        } else {
            final String encodedPsw = PasswordCodec.encode(psw);
            // If encoding yields null, nothing is sent and no message is shown.
            if (encodedPsw != null) {
                RequestParams xParams = HttpManager.getInstance().buildParams("https://203.0.113.10:8080/app-0.0.1-SNAPSHOT/userlogin/register");
                // The device id goes along as userId. Only the encoded password is sent and later
                // saved, never the typed text.
                xParams.addBodyParameter("userId", AppInfoUtil.getDeviceId());
                xParams.addBodyParameter("username", userName);
                xParams.addBodyParameter("password", encodedPsw);
                HttpManager.getInstance().requestRaw(this.activity, xParams, true, result -> {
                    if (result.isSuccess()) {
                        LoginPrefs.savePassword(this.activity, userName, encodedPsw);
                        Intent data = new Intent();
                        data.putExtra("userName", userName);
                        this.activity.setResult(Constants.REGISTER_CODE, data);
                        this.activity.finish();
                        // The server's message is shown as a toast for both outcomes. On success
                        // it comes after finish(), still using the activity as context.
                        Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }
    }
}
