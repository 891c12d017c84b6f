package app.core;

import android.content.Intent;

import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.TestAddTaskAct;

import com.baidu.mobstat.StatService;

public class MagnetClickListener implements CommonDialog.ClickListener {
    public final MagnetWebClient host;
    public final String magnetUrl;
    public MagnetClickListener(MagnetWebClient host,String magnetUrl){
        this.host = host;
        this.magnetUrl = magnetUrl;
    }

    @Override
    public void onAction() {

        StatService.onEvent(MagnetWebClient.getContext(host),"magnet_dl","无",1);
        try {
            Intent intent = new Intent(MagnetWebClient.getContext(host),AddTaskAct.class);
            // Every screen receives the link under the same "magnet_url" key.
            intent.putExtra("magnet_url", magnetUrl);
            MagnetWebClient.getContext(host).startActivity(intent);
        } catch (Exception e) {
            try {
                StatService.onEvent(MagnetWebClient.getContext(host),"open_test_add","无",1);
                Intent intent = new Intent(MagnetWebClient.getContext(host),TestAddTaskAct.class);
                intent.putExtra("magnet_url", magnetUrl);
                MagnetWebClient.getContext(host).startActivity(intent);
            } catch (Exception ex) {
                StatService.onEvent(MagnetWebClient.getContext(host),"open_test_f_open_o","无",1);
                // This last attempt is not caught, so a failure here propagates to the dialog.
                Intent intent = new Intent(MagnetWebClient.getContext(host),OldAddTaskAct.class);
                intent.putExtra("magnet_url", magnetUrl);
                MagnetWebClient.getContext(host).startActivity(intent);
            }
        }
    }
}
