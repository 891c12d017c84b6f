/*
 * Turns a magnet link into a torrent file. It asks XLTaskHelper to add the magnet task with the
 * convertor directory as its target, then blocks for 2.5 seconds and dismisses the loading dialog.
 * It then checks whether a file named by getFileName(magnetUri) exists in that directory. The
 * result goes to the UI thread as ConvertSuccessTask or ConvertFailureTask, and both read the
 * activity through their owner field. Because it sleeps, it must run off the UI thread.
 */
package app.convertor.task;

import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.ui.act.convertor.ConvertorAct;

import com.xunlei.downloadlib.XLTaskHelper;

import java.io.File;

public class MagnetConvertTask implements Runnable {
    public final ConvertorAct activity;
    public final String magnetUri;
    public final TextLoadingDialog progressDialog;

    public MagnetConvertTask(ConvertorAct activity, String magnetUri, TextLoadingDialog progressDialog) {
        this.activity = activity;
        this.magnetUri = magnetUri;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // 磁力转种子的保存目录
            String downloadDir = "/sdcard/BTDownloadCloud/convertor/";
            // A failure here is only printed, so the wait, the dismiss and the file check still
            // run, and a missing file then reports failure.
            XLTaskHelper.getInstance().addMagnetTask(magnetUri, downloadDir, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fixed 2500 ms wait is the only sync with the download library; a slower write makes
        // the later check report failure.
        try {
            // 等待种子文件写出
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();
        // This path must match downloadDir above, or the existence check looks in the wrong place.
        String filePath = "/sdcard/BTDownloadCloud/convertor/" + XLTaskHelper.getInstance().getFileName(magnetUri);
        File file = new File(filePath);
        if (file.exists()) {
            activity.runOnUiThread(new ConvertSuccessTask(this, filePath));
        } else {
            activity.runOnUiThread(new ConvertFailureTask(this));
        }
    }
}
