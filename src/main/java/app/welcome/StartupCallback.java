/*
 * Receives the result of a startup request for WelcomeAct. On success it parses the JSON body into
 * a Result and, if the Result reports success with non-empty data, stores that data under the key
 * "data". It then sets the activity's navigated flag, which WelcomeHandler polls before moving on.
 * Parse failures are only logged, and the flag is still set. On a network error the flag stays
 * unset and the user is told to turn on the network and restart the app.
 */
package app.welcome;

import app.core.AppInfoUtil;
import app.core.JsonRegexUtil;
import app.core.Logger;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.act.welcome.WelcomeAct;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;

public class StartupCallback implements Callback.CommonCallback<String> {

    public final WelcomeAct activity;

    public StartupCallback(WelcomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            Result r = JsonRegexUtil.gson.fromJson(result, Result.class);
            if (r.isSuccess()) {
                if (StringUtils.isNotEmpty(r.getData())) {
                    AppInfoUtil.putString("data", r.getData());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logError(e);
        }
        WelcomeAct.setNavigated(activity, true);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ToastUtil.showShortToast(activity, "网络错误，请您开启网络后，重启app");
        Logger.getInstance().logError((Exception) ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
