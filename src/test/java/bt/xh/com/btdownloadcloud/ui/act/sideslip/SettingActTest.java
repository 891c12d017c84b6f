/*
 * Covers the settings screen. The notification switch flips a stored flag between "close" and
 * empty, stops or starts BackgroundService to match, and updates its label. The download-path
 * screen opens a file picker and stores the picked folder, with a trailing slash, as the save path
 * that FileCommon returns.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingActTest extends AppTest {

    /**
     * Presses the left button of the latest CommonDialog, which confirms it. The dialog is
     * returned so callers can check its message.
     */
    public static CommonDialog confirm() {
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.leftButton.performClick();
        return dialog;
    }

    @Test
    public void notificationsTurnOffAndOnAndTheDownloadFolderIsPicked() throws Exception {
        MainActTest.openMain().mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_setting, 0);
        SettingAct setting = (SettingAct) openNext();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("关闭通知（当前状态：打开）", setting.mNotificationTv.getText().toString());

        setting.mNotificationLin.performClick();
        confirm();
        assertEquals("close", AppInfoUtil.getString("notification_on_off"));
        // Turning notifications off stops the service right away.
        assertEquals(BackgroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals("打开通知（当前状态：关闭）", setting.mNotificationTv.getText().toString());
        BackgroundService.start(setting);
        // While the flag is "close", BackgroundService.start records no service start.
        assertNull(app.getNextStartedService());

        setting.mNotificationLin.performClick();
        assertEquals("是否打开通知？", confirm().message);
        // After turning notifications on, the flag reads as an empty string, and the service is
        // started again.
        assertEquals("", AppInfoUtil.getString("notification_on_off"));
        assertEquals(BackgroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals("关闭通知（当前状态：打开）", setting.mNotificationTv.getText().toString());

        setting.mChangePathLin.performClick();
        ChangeDownloadPathAct change = (ChangeDownloadPathAct) openNext();
        TextView shown = change.findViewById(R.id.tv_save_path);
        // Before any choice, the screen shows FileCommon.DATA_FOLDER.
        assertEquals(FileCommon.DATA_FOLDER, shown.getText().toString());
        change.mChangeSavePathRe.performClick();
        Intent picker = shadowOf(change).getNextStartedActivity();
        assertEquals("com.leon.lfilepickerlibrary.ui.LFilePickerActivity", picker.getComponent().getClassName());
        String folder = tmp.newFolder().getPath();
        // Feeds back the picker result as if the user chose the folder. The screen appends "/", so
        // /tmp/x becomes /tmp/x/, and code such as DownloadFgTest.startTask can add a name
        // directly.
        shadowOf(change).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", folder));
        assertEquals(folder + "/", AppInfoUtil.getString("data_save_path"));
        assertEquals(folder + "/", FileCommon.getSavePath());
        assertEquals(folder + "/", shown.getText().toString());
    }
}
