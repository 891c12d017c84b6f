/*
 * App-wide request codes, preference file and key names, and the app id used for payments.
 */
package bt.xh.com.btdownloadcloud.common.global;

import app.core.AppInfoUtil;

import bt.xh.com.btdownloadcloud.ApplicationData;

public class Constants {
    public static final int WECHAT_PAY = 0x1000; // 微信支付请求码
    public static final String SP_LOGIN_INFO = "loginInfo";
    public static final String SP_LOGIN_USER_NAME_KEY = "login_info_name";
    public static final String SP_IS_LOGIN_KEY = "isLogin";
    /**
     * Evaluated once when the class is first loaded, so ApplicationData.context must already be
     * set; an exact package-name match picks the first id, and any other package name picks the
     * second.
     */
    public static final String APP_ID = AppInfoUtil.getPackageName(ApplicationData.context).equals("bt.xh.com.btdownloadcloud") ? "WECHAT_APP_ID_PLACEHOLDER" : "WECHAT_APP_ID_PLACEHOLDER_ALT";
    public static final String EMAIL_NAME = "email";
    public static final int REGISTER_CODE = 0x1001;
    public static final String WARN_TEXT = "warn";
    public static final String DATE_SYS = "click_send_date";
}
