/*
 * Drives a periodic list refresh for the download fragment. Each delivery of message code 1
 * refreshes the list and then schedules the next code 1 one second later on the fragment's
 * handler, so one message starts a self-repeating loop.
 */
package app.download.handlers;

import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.fg.DownloadFg;

public class DownloadRefreshHandler extends Handler {

    public final DownloadFg downloadFg;

    public DownloadRefreshHandler(DownloadFg downloadFg) {
        this.downloadFg = downloadFg;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any code other than 1 is ignored and schedules nothing, so it never starts or continues
        // the loop.
        switch(msg.what){
            case  1:
                DownloadFg.refreshList(downloadFg);
                //每隔一秒刷新一次
                DownloadFg.getHandler(downloadFg).sendMessageDelayed(DownloadFg.getHandler(downloadFg).obtainMessage(1), 1*1000);
                break;
            default:
                break;
        }
    }
}
