/*
 * Splash screen that goes fullscreen and closes itself when it is only brought back to the front.
 * It then sends two version requests to a remote server, each carrying the app's version name. One
 * reply is stored under the "inform" key; the other is handed to a StartupCallback. A message with
 * code 1 is queued to WelcomeHandler one second after the view is set up, and static accessors
 * expose navigated, handler and navigateTo to any code that holds an instance.
 */
package bt.xh.com.btdownloadcloud.ui.act.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.core.AppInfoUtil;
import app.core.HttpManager;
import app.welcome.StartupCallback;
import app.welcome.WelcomeHandler;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class WelcomeAct extends BaseActivity {

    public boolean navigated = false;

    /**
     * Built with this activity; it receives the message that initView queues.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new WelcomeHandler(this);

    public static boolean isNavigated(WelcomeAct act) {
        return act.navigated;
    }

    public static void setNavigated(WelcomeAct act, boolean navigated) {
        act.navigated = navigated;
    }

    public static Handler getHandler(WelcomeAct act) {
        return act.handler;
    }

    public static void launchActivity(WelcomeAct act, Class<? extends AppCompatActivity> activityClass) {
        act.navigateTo(activityClass);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jiazai;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //从后台被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    public void initView() {
        // Message code 1 is delivered to WelcomeHandler about 1000 ms after the view is set up.
        handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
    }

    @Override
    public void initListener() {}

    @Override
    public void initPresenter() {
        //检测是否更新
        try {
            // checkUpdate runs first; if it throws, queryVersion is skipped and the exception is
            // only printed.
            checkUpdate();
            queryVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取版本信息
    public final void queryVersion() {
        // Cleared before the request, so if no reply arrives the key holds empty text rather than
        // a value from an earlier launch.
        AppInfoUtil.putString("inform", "");
        String  versionName=AppInfoUtil.getVersionName();
        RequestParams params = HttpManager.getInstance().buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/version/select");
        params.addBodyParameter("versionCode",versionName );
        HttpManager.getInstance().fetchQuietly(params, result -> {
            String inform = result.getData();
            // The condition holds only when data is null, which is stored as empty text; any other
            // value, including an empty string, is stored as returned.
            if(inform==null&&StringUtils.isEmpty(inform)) {
                AppInfoUtil.putString("inform", "");
            }else {
                AppInfoUtil.putString("inform", inform);
            }

        });

    }

    public final void checkUpdate() {
        // The "data" key is likewise reset to empty before the update request goes out.
        AppInfoUtil.putString("data","");
        String  versionName=AppInfoUtil.getVersionName();
        RequestParams params = HttpManager.getInstance().buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/version/update");
        params.addBodyParameter("versionCode",versionName );
        // Posted directly through xUtils rather than through HttpManager; the reply goes to
        // StartupCallback, which is given this activity.
        org.xutils.x.http().post(params, new StartupCallback(this));

    }
}
