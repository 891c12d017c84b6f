/*
 * Timer task for TextLoadingDialog. Each run flips dotsFlipped and posts a what=1 message with the
 * two-dot or three-dot loading text to the dialog's handler, so the label changes once per second.
 */
package app.dialog;

import android.os.Message;

import java.util.TimerTask;

public class TickTask extends TimerTask {
    public final TextLoadingDialog dialog;

    public TickTask(TextLoadingDialog dialog) {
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

        TextLoadingDialog.getHandler(dialog).sendMessage(msg);
    }
}
