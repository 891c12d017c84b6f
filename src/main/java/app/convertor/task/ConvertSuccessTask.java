/*
 * Posted to the UI thread by MagnetConvertTask once the torrent file exists; it shows the saved
 * path both in a dialog and in the activity's path hint text view.
 */
package app.convertor.task;

import app.core.DialogUtils;

/**
 * 转换成功提示
 */
public class ConvertSuccessTask implements Runnable {
    public final MagnetConvertTask owner;
    public final String filePath;


    public ConvertSuccessTask(MagnetConvertTask owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        DialogUtils.createCommonDialog(owner.activity, "转换成功，文件保存在：\n" + filePath, () -> {
        }).show();
        // Setting the hint as well keeps the path visible on screen after the dialog is dismissed.
        owner.activity.mPathHintTv.setText("转换成功，文件保存在：\n" + filePath);
    }
}
