/*
 * Posted to the UI thread by MagnetConvertTask when no torrent file appears; it shows a retry
 * dialog whose callback does nothing.
 */
package app.convertor.task;

import app.core.DialogUtils;

/**
 * 转换失败提示
 */
public class ConvertFailureTask implements Runnable {
    public final MagnetConvertTask owner;

    public ConvertFailureTask(MagnetConvertTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DialogUtils.createCommonDialog(owner.activity, "转换失败，您可以再重试一次", () -> {
        }).show();
    }
}
