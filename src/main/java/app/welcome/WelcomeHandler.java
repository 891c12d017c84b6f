/*
 * Waits for WelcomeAct's navigated flag by checking it once per second, then opens MainAct and
 * finishes the welcome screen.
 */
package app.welcome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.welcome.WelcomeAct;

import org.apache.commons.lang3.StringUtils;

public class WelcomeHandler extends Handler {

    public final WelcomeAct activity;

    public WelcomeHandler(WelcomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (WelcomeAct.isNavigated(activity)) {
                String intentType = activity.getIntent().getStringExtra("intent_type");
                // When intent_type is "add", the launching intent, with its extras, is pointed at
                // MainAct so the extras reach it; otherwise MainAct is started through
                // launchActivity.
                if (StringUtils.isNotEmpty(intentType) && intentType.equals("add")) {
                    Intent intent = activity.getIntent();
                    intent.setClass(activity, MainAct.class);
                    activity.startActivity(intent);
                } else {
                    WelcomeAct.launchActivity(activity, MainAct.class);
                }
                activity.finish();
            } else {
                // Posts another what=1 check after 1000 ms; this repeats until the navigated flag
                // is set.
                WelcomeAct.getHandler(activity).sendMessageDelayed(WelcomeAct.getHandler(activity).obtainMessage(1), 1000);
            }
        }
    }
}
