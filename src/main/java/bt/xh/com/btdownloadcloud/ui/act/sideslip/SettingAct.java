/*
 * Settings screen with a notification toggle; changing the download path is delegated to
 * SettingClickListener. The stored notification_on_off value decides both the label initView shows
 * and which confirm dialog a tap opens. A value equal to the lookup default counts as on.
 * Confirming "off" stores close and stops BackgroundService. Confirming "on" stores the default
 * again and starts the service only if no running service matches it.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sideslip.SettingClickListener;
import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

public class SettingAct extends BaseActivity {
    @BindView(R.id.side_setting_changepath_lin)
    public LinearLayout mChangePathLin;

    @BindView(R.id.side_setting_notification_lin)
    public LinearLayout mNotificationLin;
    @BindView(R.id.side_setting_notification_tv)
    public TextView mNotificationTv;

    /**
     * Static helper that lets outside code holding a SettingAct call its navigateTo.
     */
    public static void startPage(SettingAct context, Class clazz) {
        context.navigateTo(clazz);
    }

    @Override
    public int getLayoutId() {
        return R.layout.side_setting_layout;
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setToolbarTitle("");
        setBackListener();

        // The label names the action a tap will take, followed by the current state; for example,
        // while on it reads "turn off notifications (current: on)".
        if (AppInfoUtil.getStringOrDefault("notification_on_off", "").equals("")) {
            mNotificationTv.setText("关闭通知（当前状态：打开）");
        } else {
            mNotificationTv.setText("打开通知（当前状态：关闭）");
        }

    }

    @Override
    public void initListener() {
        mNotificationLin.setOnClickListener(v -> {
            // The preference is read again at click time; the label stays in step with it only
            // because each confirm callback updates both.
            if (AppInfoUtil.getStringOrDefault("notification_on_off", "").equals("")) {
                DialogUtils.createCommonDialog(this, "",
                        () -> {
                            mNotificationTv.setText("打开通知（当前状态：关闭）");
                            // Any stored value other than the default reads as off, both in
                            // initView and in this listener.
                            AppInfoUtil.putString("notification_on_off", "close");
                            ToastUtil.showLongToast(this, "");
                            stopService(new Intent(this, BackgroundService.class));
                        }).show();
            } else {
                DialogUtils.createCommonDialog(this, "是否打开通知？",
                        () -> {
                            mNotificationTv.setText("关闭通知（当前状态：打开）");
                            AppInfoUtil.putString("notification_on_off", "");
                            ToastUtil.showLongToast(this, "");
                            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            // start the notification service only if it is not already running
                            boolean running = false;
                            // Matches running services by whether their class name contains
                            // BackgroundService's simple name, so a second startService is skipped
                            // while one is already up.
                            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                                if (service.service.getClassName().contains(BackgroundService.class.getSimpleName())) {
                                    running = true;
                                    break;
                                }
                            }
                            if (!running) {
                                startService(new Intent(this, BackgroundService.class));
                            }
                        }).show();
            }
        });

        mChangePathLin.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    public void initPresenter() {

    }

}
