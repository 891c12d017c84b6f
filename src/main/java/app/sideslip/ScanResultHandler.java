/*
 * Applies scan updates to ScanAct on the handler's thread. Message 1 carries the path being
 * scanned, 2 marks the end of scanning, and 3 carries the result list. Other codes are ignored.
 */
package app.sideslip;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import bt.xh.com.btdownloadcloud.adapter.FileScanAdapter;
import bt.xh.com.btdownloadcloud.model.ScanResult;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ScanAct;

import java.util.List;

public class ScanResultHandler extends Handler {
    public final ScanAct activity;

    public ScanResultHandler(ScanAct activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 1) {
            if (i != 2) {
                // A new adapter and a vertical layout manager are built each time message 3
                // arrives, replacing any earlier list.
                if (i == 3) {
                    List<ScanResult> data = (List) msg.obj;
                    this.activity.scanAdapter = new FileScanAdapter(this.activity, data);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    this.activity.resultList.setLayoutManager(layoutManager);
                    this.activity.resultList.setAdapter(this.activity.scanAdapter);
                    return;
                }
                return;
            }
            // Finishing hides the dialog and the scanning text and shows the list, whether or not
            // results have arrived yet.
            this.activity.loadingDialog.dismiss();
            this.activity.scanningText.setVisibility(View.INVISIBLE);
            this.activity.resultList.setVisibility(View.VISIBLE);
            return;
        }
        String path = (String) msg.obj;
        // The path is shown only while the activity is resumed, so updates that arrive while it is
        // in the background leave the dialog unchanged.
        if (ScanAct.isResumed(this.activity)) {
            this.activity.loadingDialog.setMessage(path);
        }
    }
}
