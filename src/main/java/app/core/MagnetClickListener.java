/*
 * Dialog click handler that opens a screen for adding a download from a magnet link. onAction
 * records a StatService event and starts AddTaskAct with the link as the "magnet_url" extra. If
 * that start throws, it records another event and tries TestAddTaskAct; if that also throws, it
 * falls back to OldAddTaskAct. Every call takes its context from MagnetWebClient.getContext on the
 * stored client.
 */
package app.core;

import android.content.Intent;

import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.TestAddTaskAct;

import com.baidu.mobstat.StatService;

public class MagnetClickListener implements CommonDialog.ClickListener {
    public final MagnetWebClient client;
    public final String magnetUrl;
    public MagnetClickListener(MagnetWebClient client,String magnetUrl){
        this.client = client;
        this.magnetUrl = magnetUrl;
    }

    @Override
    public void onAction() {

        StatService.onEvent(MagnetWebClient.getContext(client),"magnet_dl","无",1);
        try {
            Intent intent = new Intent(MagnetWebClient.getContext(client),AddTaskAct.class);
            intent.putExtra("magnet_url", magnetUrl);
            MagnetWebClient.getContext(client).startActivity(intent);
        } catch (Exception e) {
            try {
                StatService.onEvent(MagnetWebClient.getContext(client),"open_test_add","无",1);
                Intent intent = new Intent(MagnetWebClient.getContext(client),TestAddTaskAct.class);
                intent.putExtra("magnet_url", magnetUrl);
                MagnetWebClient.getContext(client).startActivity(intent);
            } catch (Exception ex) {
                // An exception from this last start is not caught here, so it reaches the caller.
                StatService.onEvent(MagnetWebClient.getContext(client),"open_test_f_open_o","无",1);
                Intent intent = new Intent(MagnetWebClient.getContext(client),OldAddTaskAct.class);
                intent.putExtra("magnet_url", magnetUrl);
                MagnetWebClient.getContext(client).startActivity(intent);
            }
        }
    }
}
