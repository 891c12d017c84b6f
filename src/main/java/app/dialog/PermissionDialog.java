/*
 * Dialog that asks for write access to external storage; neither the back key nor a touch outside
 * closes it. The confirm button starts disabled, PermissionCallback enables it after a grant, and
 * it then dismisses the dialog through DismissListener. The request view starts the permission
 * request with a PermissionCallback. The status view opens the app settings page until its text
 * reads as authorized.
 */
package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import app.core.PermissionUtil;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;

import c.e.a.a_2;
import c.e.a.h;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Note: 存储权限授权Dialog
 */
public class PermissionDialog extends Dialog {

    public TextView requestPermissionView;//请求权限按钮
    public TextView statusView;//授权按钮
    public Button confirmButton;//确认按钮
    public Context context;

    public static Context getContext(PermissionDialog dialog) {
        return dialog.context;
    }

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            // Back events with a repeat count of 0 are consumed and show a hint toast; returning
            // true stops the default back handling from cancelling the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                ToastUtil.showLongToast(context, "需要您授权存储权限App才能正常下载");
                return true;
            }
            return false;
        });
        setCanceledOnTouchOutside(false);
        requestPermissionView = findViewById(R.id.power_request);
        statusView = findViewById(R.id.power_status);
        confirmButton = findViewById(R.id.power_confirm);
        //初始化confirmButton的状态，为false禁止点击，为true可以点击
        confirmButton.setEnabled(false);
        requestPermissionView.setOnClickListener((v) -> {
            a_2 permissions = a_2.a(context);
            h.a_2 builder = new h.a_2();
            builder.a(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.a(builder.a(), new PermissionCallback(this));
        });

        statusView.setOnClickListener((v) -> {
            if (!statusView.getText().toString().equals("已授权")) PermissionUtil.openAppSettings(context);
        });
        confirmButton.setOnClickListener(new DismissListener(this));
        // If permission is already granted when the dialog opens, only the status text changes;
        // the confirm button stays disabled until the grant callback runs.
        if (PermissionUtil.hasPermission(context) && !PermissionUtil.isShowingRationale()) {
            statusView.setText("已授权");
        }
    }

    /**
     * 创建预先指定的目录
     */
    public static void createStorageDirs() {
        // getFields returns every public field, static or instance, including inherited ones, so
        // each field is expected to hold a String path.
        Field[] fields = FileCommon.class.getFields();
        // An instance is needed so that instance fields can be read; static fields ignore it.
        FileCommon appFile = new FileCommon();
        for (Field field : fields) {
            try {
                String path = (String) field.get(appFile);
                File file = new File(path);
                if (!file.exists()) {
                    // mkdirs also creates any missing parent directories; its boolean result is
                    // ignored.
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
