/*
 * Converts between magnet links and torrent files in both directions. Tapping the submit button
 * sends the trimmed magnet text to convertMagnetToTorrent, which runs a MagnetConvertTask through
 * HttpManager behind a loading dialog. Tapping the image opens a single-file .torrent picker with
 * request code 1. onActivityResult takes the first chosen path and hands it to
 * convertTorrentToMagnet, which builds a magnet link and offers to copy or share it. Both
 * conversions report an event to StatService.
 */
package bt.xh.com.btdownloadcloud.ui.act.convertor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.dialog.TextLoadingDialog;
import app.convertor.task.MagnetConvertTask;
import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.HttpManager;
import app.core.ShareUtil;
import app.core.ToastUtil;
import app.core.TorrentHash;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.leon.lfilepickerlibrary.LFilePicker;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConvertorAct extends BaseActivity {

    @BindView(R.id.edt_magnet)
    public EditText mMagnetEd;
    @BindView(R.id.btn_submit)
    public Button mMagnetBtn;
    @BindView(R.id.image)
    public ImageView mTorrentIv;
    @BindView(R.id.path_hint)
    public TextView mPathHintTv;

    @Override
    public int getLayoutId() {
        return R.layout.act_convertor;
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setToolbarTitle("资源转换");
    }

    @Override
    public void initListener() {
        setBackListener();
        // Empty or whitespace-only input shows a toast and never reaches the converter.
        mMagnetBtn.setOnClickListener(v -> {
            String magnet = mMagnetEd.getText().toString().trim();
            if (StringUtils.isEmpty(magnet)) {
                ToastUtil.showLongToast(this, "地址不能为空");
                return;
            }
            convertMagnetToTorrent(magnet);
        });
        mTorrentIv.setOnClickListener(v -> {
            ToastUtil.showLongToast(getApplication(), "请选择种子文件(.torrent)");
            // Request code 1 here must match the check in onActivityResult, or the picked file is
            // ignored.
            new LFilePicker()
                    .withActivity(this)
                    .withRequestCode(1)
                    .withMutilyMode(false)
                    .withFileFilter(new String[]{".torrent"})
                    .withBackgroundColor("#4AA6E7")
                    .withStartPath("/storage/emulated/0")
                    .start();
        });
    }

    @Override
    public void initPresenter() {

    }

    /**
     * The loading dialog is handed to the task rather than dismissed here, so on the normal path
     * closing it is left to the task. Only an exception thrown synchronously by execute closes it
     * here and shows a failure dialog whose callback does nothing.
     */
    public void convertMagnetToTorrent(String magnet) {
        StatService.onEvent(this, "magnet_to_torrent", "无", 1);

        TextLoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        try {
            HttpManager.getInstance().execute(new MagnetConvertTask(this, magnet, loadingDialog));
        } catch (Exception e) {
            loadingDialog.dismiss();
            DialogUtils.createCommonDialog(this, "转换失败", () -> {}).show();
            e.printStackTrace();
        }
    }

    public void convertTorrentToMagnet(String torrentPath) {
        TextLoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        String magnetByTorrent = TorrentHash.torrentWindLink(torrentPath);
        // The string from torrentWindLink has its "wind?:" marker swapped for the magnet prefix
        // and its last character dropped, so an input of "wind?:H;" becomes
        // "magnet:?xt=urn:btih:H". The substring call assumes at least one character is left after
        // the replace.
        magnetByTorrent = magnetByTorrent.replace("wind?:", "magnet:?xt=urn:btih:");
        magnetByTorrent = magnetByTorrent.substring(0, magnetByTorrent.length() - 1);
        loadingDialog.dismiss();

        // A lambda may only capture an effectively final local, and magnetByTorrent is reassigned
        // above, so this copy is what the two dialog actions use.
        String finalMagnetByTorrent = magnetByTorrent;
        // The left action copies the link to the clipboard and the right action shares it along
        // with the download URL from AppInfoUtil. Each logs a torrent_to_magnet event tagged with
        // its type.
        CommonDialog dialog = DialogUtils.createConfirmDialog(this, magnetByTorrent, () -> {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", "copy");
            StatService.onEvent(this, "torrent_to_magnet", "无", 1, attributes);
            //获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //创建一个ClipData对象并将其赋予剪贴板管理器
            ClipData clipData = ClipData.newPlainText("copy", finalMagnetByTorrent);
            clipboardManager.setPrimaryClip(clipData);
        }, () -> {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", "share");
            StatService.onEvent(this, "torrent_to_magnet", "无", 1, attributes);
            //分享
            String shareMessage = "分享一个很棒的资源给你,url为\n" + finalMagnetByTorrent +
                    "\n复制url打开疾风bt即可添加下载啦！" +
                    "\n疾风下载地址：" + AppInfoUtil.getLatestVersion().getUpdate_version_url() +
                    "（使用浏览器打开下载）";
            ShareUtil.shareText(this, shareMessage);
        });
        dialog.setLeftText("复制");
        dialog.setRightText("分享");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the chosen files under "paths". Single-file mode means one entry, so
        // only index 0 is read.
        if (requestCode == 1 && resultCode == RESULT_OK) {//获取路径
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            String path = paths.get(0);//默认是一维的
            convertTorrentToMagnet(path);
        }
    }
}
