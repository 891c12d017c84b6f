/*
 * Timer task for LoadingDialog that runs on the Timer thread once per second. Each run switches
 * the text between two and three dots using the dialog's dotsFlipped flag and posts it to the
 * dialog's handler as a what=1 message.
 */
package app.dialog;

import android.os.Message;

import java.util.TimerTask;

public class ProgressTickTask extends TimerTask {

    public final LoadingDialog dialog;

    public ProgressTickTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        if (dialog.dotsFlipped) {
            msg.obj = "正在加载中..";
            dialog.dotsFlipped = !dialog.dotsFlipped;
        } else {
            msg.obj = "正在加载中...";
            dialog.dotsFlipped = !dialog.dotsFlipped;
        }
        LoadingDialog.getHandler(dialog).sendMessage(msg);
    }
}
