/*
 * Lets the user choose the folder for saved files. initView shows the current path from
 * FileCommon, and tapping the row launches an LFilePicker for a result. onActivityResult stores
 * the chosen folder and refreshes the label. pathRequestCode ties the launch to its result.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppInfoUtil;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.leon.lfilepickerlibrary.LFilePicker;

public class ChangeDownloadPathAct extends BaseActivity {


    @BindView(R.id.rl_change_save_path)
    public RelativeLayout mChangeSavePathRe;

    /**
     * The same value is used in the picker launch and in onActivityResult. Results with any other
     * request code are ignored.
     */
    public final int pathRequestCode = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.act_change_download_path;
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setToolbarTitle("更改文件保存地址");
        TextView pathTv = findViewById(R.id.tv_save_path);
        String curPath = FileCommon.getSavePath();
        pathTv.setText(curPath);
    }

    @Override
    public void initListener() {
        setBackListener();
        mChangeSavePathRe.setOnClickListener((v) -> {
            ToastUtil.showLongToast(getApplication(), "请选择您需要存储的位置");
            // Single selection, starting at the primary external storage root. The result returns
            // through onActivityResult with pathRequestCode.
            new LFilePicker()
                    .withActivity(ChangeDownloadPathAct.this)
                    .withRequestCode(pathRequestCode)
                    .withMutilyMode(false)
                    .withChooseMode(false)
                    .withBackgroundColor("#4AA6E7")
                    .withStartPath("/storage/emulated/0").start();
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, so cancelling the picker leaves both the stored path and
        // the label unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == pathRequestCode) {
                String path = data.getStringExtra("path");
                // A slash is appended so the stored value works as a directory prefix. Picking
                // /storage/emulated/0/Download stores /storage/emulated/0/Download/.
                AppInfoUtil.putString("data_save_path", path + "/");
                Toast.makeText(getApplicationContext(), "选中的路径为" + path, Toast.LENGTH_SHORT).show();
                //更新展示的路径
                TextView pathTv = findViewById(R.id.tv_save_path);
                // The label is refreshed from FileCommon.getSavePath rather than from path, so it
                // shows whatever that method now returns.
                String curPath = FileCommon.getSavePath();
                pathTv.setText(curPath);
            }
        }
    }
}
