/*
 * Reads and writes the login state, per-user passwords and a pending email notice, all in the
 * private "loginInfo" SharedPreferences file. saveLogin pairs with isLogin and getLoginName
 * through the "isLogin" and "login_info_name" keys. Passwords are stored with the user name itself
 * as the key, so savePassword and getPassword must be given the same name. Every write uses
 * commit, which persists before it returns.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginPrefs {

    public static String getLoginName(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Returns an empty string when no login has been saved.
        String loginInfoName = sharedPre.getString("login_info_name", "");
        return loginInfoName;
    }

    public static boolean isLogin(Context context) {
        boolean isLogin = false;
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        isLogin = sharedPre.getBoolean("isLogin", isLogin);
        return isLogin;
    }

    public static String getPassword(Context context, String userName) {
        String password = "";
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Returns an empty string when no password was saved under this name.
        password = sharedPre.getString(userName, password);
        return password;
    }

    public static void saveLogin(Context context, boolean isLogin, String userName) {
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.putString("login_info_name", userName);
        editor.commit();
    }

    public static void savePassword(Context context, String userName, String password) {
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString(userName, password);
        editor.commit();
    }

    public static void saveEmailWarn(Context context, String email) {
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("email", email);
        // Stored in whole seconds: a time of 5500 ms becomes 5.
        editor.putLong("click_send_date", new Date().getTime() / 1000);
        editor.putString("warn", "邮件可能被屏蔽,请注意垃圾箱");
        editor.commit();
    }

    public static Map<String, Object> getEmailInfo(Context context) {
        // When nothing was saved, the map holds "" for email and warn and 0 for click_send_date,
        // which is boxed as a Long.
        String email = "";
        long click_send_date = 0;
        String warn = "";
        Map<String, Object> map = new HashMap<String, Object>();
        SharedPreferences sharedPre = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        email = sharedPre.getString("email", email);
        map.put("email", email);
        click_send_date = sharedPre.getLong("click_send_date", click_send_date);
        map.put("click_send_date", click_send_date);
        warn = sharedPre.getString("warn", warn);
        map.put("warn", warn);
        return map;
    }
}
