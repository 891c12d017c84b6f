package app.sideslip;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import bt.xh.com.btdownloadcloud.adapter.FileScanAdapter;
import bt.xh.com.btdownloadcloud.model.ScanResult;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ScanAct;

import java.util.List;

public class ScanResultHandler extends Handler { // from class: app.sideslip.ScanResultHandler
    public final ScanAct activity;

    public ScanResultHandler(ScanAct activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    @SuppressLint("SetTextI18n")
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    List<ScanResult> data = (List) msg.obj;
                    this.activity.scanAdapter = new FileScanAdapter(this.activity, data);
                    LinearLayoutManager mlayoutManager = new LinearLayoutManager(this.activity);
                    mlayoutManager.setOrientation(1);
                    this.activity.resultList.setLayoutManager(mlayoutManager);
                    this.activity.resultList.setAdapter(this.activity.scanAdapter);
                    return;
                }
                return;
            }
            this.activity.loadingDialog.dismiss();
            this.activity.headerText.setVisibility(4);
            this.activity.resultList.setVisibility(0);
            return;
        }
        String path = (String) msg.obj;
        if (ScanAct.isResumed(this.activity)) {
            this.activity.loadingDialog.setMessage(path);
        }
    }
}
