/*
 * Shows a loading dialog while a background thread scans for local torrents, then hands the
 * results to a ScanResultHandler as message code 3. When nothing is found, it instead closes the
 * dialog and shows a toast on the UI thread. The resumed flag, kept by onResume and onPause, is
 * exposed through the static isResumed so outside code can tell whether the screen is in the
 * foreground. The header back button and the system back key both close the dialog before leaving,
 * and onDestroy interrupts the scan thread.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.sideslip.ScanResultHandler;
import app.dialog.TextLoadingDialog;
import app.core.DialogUtils;
import app.core.ToastUtil;
import app.core.TorrentScanner;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.adapter.FileScanAdapter;
import bt.xh.com.btdownloadcloud.model.ScanResult;

import java.util.List;

public class ScanAct extends AppCompatActivity {

    /**
     * True only between onResume and onPause; read from outside through isResumed.
     */
    public boolean resumed = false;

    public TextView scanningText;
    public RecyclerView resultList;
    public TextView titleText;
    public ImageView backButton;

    public TextLoadingDialog loadingDialog;

    /**
     * Created by startScan during onCreate, so it is already set when onDestroy interrupts it.
     */
    public Thread scanThread;

    public FileScanAdapter scanAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.file_scan_window);
        super.onCreate(savedInstanceState);
        scanningText = findViewById(R.id.scan_header_text);
        resultList = findViewById(R.id.scan_result_list);
        titleText = findViewById(R.id.header_title_text);
        backButton = findViewById(R.id.header_back_button);
        // The handler is created on the UI thread, so messages sent from the worker thread are
        // delivered there; the same handler is also passed to TorrentScanner.scanTorrents.
        Handler handler = new ScanResultHandler(this);
        loadingDialog = DialogUtils.createLoadingDialog(this, null);
        // Shown before the scan starts so it is visible while the thread runs; every exit path
        // goes through dismissDialog.
        loadingDialog.show();
        startScan(handler);
        titleText.setText("扫描本地种子");
        backButton.setOnClickListener(v -> {
            dismissDialog();
            finish();
        });
    }

    public void startScan(Handler handler) {
        scanThread = new Thread(() -> {
            List<ScanResult> results = TorrentScanner.scanTorrents(handler);
            // A null result and an empty list are handled the same way.
            if (results == null || results.size() == 0) {
                // Dismissing the dialog and toasting touch the UI, so they are posted to the UI
                // thread rather than run on the worker thread.
                runOnUiThread(() -> {
                    dismissDialog();
                    ToastUtil.showLongToast(ScanAct.this, "您本地暂时还没有资源");
                });
                return;
            }
            Message msg = new Message();
            // Code 3 with the result list in obj is the message the handler receives the scan
            // results with.
            msg.what = 3;
            msg.obj = results;
            handler.sendMessage(msg);
        });
        scanThread.start();
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    public void dismissDialog() {
        // Any exception from dismiss is swallowed, so this can be called from several paths (back
        // button, back key, empty result) without checking the dialog's state first.
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {}
    }

    @Override
    public void onDestroy() {
        scanThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public static boolean isResumed(ScanAct scanAct) {
        return scanAct.resumed;
    }
}
