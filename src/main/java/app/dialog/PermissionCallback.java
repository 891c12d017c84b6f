/*
 * Receives the outcome of the storage permission request started from PermissionDialog's request
 * view. On a grant it creates the storage directories, marks the request view as authorized and
 * enables and recolors the confirm button so the dialog can be closed. It then asks UpdateManager
 * to show an update dialog. On a denial it only shows a toast.
 */
package app.dialog;

import android.graphics.Color;

import app.core.ToastUtil;
import app.core.UpdateManager;

import c.e.a.b_2;

import java.util.List;

public class PermissionCallback implements b_2 {

    public final PermissionDialog dialog;

    public PermissionCallback(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 用户授予权限
     */
    @Override
    public void a() {
        PermissionDialog.createStorageDirs();
        ToastUtil.showLongToast(PermissionDialog.getContext(dialog), "权限获取成功");
        dialog.requestPermissionView.setText("已授权");
        dialog.confirmButton.setTextColor(Color.parseColor("#4AA6E7"));
        dialog.confirmButton.setEnabled(true);
        boolean updated = UpdateManager.showUpdateDialog(PermissionDialog.getContext(dialog));
        // The informational notice is shown only when showUpdateDialog returns false.
        if (!updated) {
            UpdateManager.showInform(PermissionDialog.getContext(dialog));
        }
    }

    /**
     * 用户拒绝权限
     *
     * @param deniedPermissions deniedPermissions
     */
    @Override
    public void a(List<String> deniedPermissions) {
        ToastUtil.showLongToast(PermissionDialog.getContext(dialog), "权限拒绝");
    }


}
