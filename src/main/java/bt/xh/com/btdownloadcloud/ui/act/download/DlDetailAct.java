/*
 * Shows the detail screen for one download task: the task passed in the launching intent drives
 * the title, save path, size, progress and the list of files found in its save folder. initState
 * must run before initView and initListener, since both read addTaskInfo, which initState fills.
 * initView reads the engine's task info, shows the torrent name and posts message 1 with the task
 * to the handler. updateProgress and showLocalFiles refresh the screen and are also reachable
 * through the static invoke methods. The buttons share the torrent link, collect it into a local
 * database, report its info hash to a server, or delete the task after confirmation.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bt.xh.com.btdownloadcloud.R;
import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.bt.cloud.core.support.util.FileOpenUtil;
import app.core.HttpManager;
import app.core.ShareUtil;
import app.core.ToastUtil;
import app.core.TorrentHash;
import app.core.TorrentManager;
import app.core.UpdateManager;
import app.collect.db.BtCollectDao;
import app.collect.db.BtCollectDbHelper;
import app.download.listener.DeleteConfirmListener;
import app.download.listener.DlDetailHandler;
import app.dialog.SingleButtonDialog;
import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.BtCollect;
import bt.xh.com.btdownloadcloud.model.DlDetailInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlDetailAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DlDetailAct extends BaseActivity{
    @BindView(R.id.mStarBtn)
    public Button mStarBtn;
    @BindView(R.id.mDeleteBtn)
    public Button mDeleteBtn;
    @BindView(R.id.mShareBtn)
    public Button mShareBtn;
    @BindView(R.id.mNameTv)
    public TextView mNameTv;
    @BindView(R.id.mSizeTv)
    public TextView mSizeTv;
    @BindView(R.id.mSpeedTv)
    public TextView mSpeedTv;
    @BindView(R.id.mRv)
    public RecyclerView mRv;
    @BindView(R.id.mReLayout)
    public RelativeLayout mReLayout;
    @BindView(R.id.mBackIv)
    public ImageView mBackIv;
    @BindView(R.id.mTitleTv)
    public TextView mTitleTv;
    @BindView(R.id.mSavePathTv)
    public TextView mSavePathTv;
    @BindView(R.id.mHelpLin)
    public LinearLayout mHelpLin;
    @BindView(R.id.mPbTv)
    public TextView mPbTv;
    @BindView(R.id.mOpenIv)
    public ImageView mOpenIv;
    @BindView(R.id.mReportTv)
    public TextView mReportTv;
    /**
     * The task being shown, read from the intent's bundle in initState; the listeners and refresh
     * methods all read it, so it must be set before initView runs.
     */
    public AddTaskInfo addTaskInfo;
    /**
     * Created on the first showLocalFiles call; later calls only replace its data.
     */
    public DlDetailAdapter adapter;
    /**
     * Download address appended to the share text, fetched once in initState.
     */
    public String shareUrl;
    /**
     * Request code checked in onActivityResult; a result carrying any other code is ignored.
     */
    public final int fileRequestCode = 1;
    /**
     * Handler bound to this activity; initView posts message 1 with the task to it.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new DlDetailHandler(this);

    /**
     * These static accessors let other classes that hold only the activity read its task and
     * handler and trigger the two refresh methods.
     */
    public static AddTaskInfo getAddTaskInfo(DlDetailAct act) {
        return act.addTaskInfo;
    }

    public static Handler getHandler(DlDetailAct act) {
        return act.mHandler;
    }

    public static void invokeUpdateProgress(DlDetailAct act, XLTaskInfo xlTaskInfo) {
        act.updateProgress(xlTaskInfo);
    }

    public static void invokeShowLocalFiles(DlDetailAct act, long taskId, String path) {
        act.showLocalFiles(taskId, path);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dl_detail;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // The stored value marks that the help dialog has been shown: on the first open it is
        // empty, so the flag is set to 1 and the dialog appears once. The same dialog stays
        // available from mHelpLin.
        String isOpen=AppInfoUtil.getStringOrDefault("one_open_detail","");
        if (StringUtils.isEmpty(isOpen)){
            AppInfoUtil.putString("one_open_detail","1");
            new SingleButtonDialog(this).show();
        }
        shareUrl = UpdateManager.getLatestUrl();
        mTitleTv.setText("播放");
        // The intent extra decides whether deleting is offered: show makes the button visible,
        // noShow hides it, and any other value leaves the layout default.
        if (getIntent().getStringExtra("isShowDeleteBtn").equals("show")){
            mDeleteBtn.setVisibility(View.VISIBLE);
        }else if (getIntent().getStringExtra("isShowDeleteBtn").equals("noShow")){
            mDeleteBtn.setVisibility(View.GONE);
        }
        // Without a torrent path the screen closes; finish only schedules the close, so this
        // method still returns normally.
        addTaskInfo = (AddTaskInfo) getIntent().getBundleExtra("b_data").get("mAddTaskInfo");
        if (addTaskInfo.getTorrentPath() == null) {
            this.finish();
        }
    }

    @Override
    public void initView() {
        // Task info is looked up in the download engine by task id, but the displayed name comes
        // from the torrent file.
        XLTaskInfo xlTaskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
        mSavePathTv.setText(addTaskInfo.getFileSavePath());
        setTaskName(xlTaskInfo, TorrentManager.getInstance().getTorrentName(addTaskInfo.getTorrentPath()));
        // Message 1 carries the task to the handler built from this activity.
        mHandler.sendMessage(mHandler.obtainMessage(1, addTaskInfo));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

        //删除任务
        mDeleteBtn.setOnClickListener(v -> DialogUtils.showCheckDialog(DlDetailAct.this, new DeleteConfirmListener(DlDetailAct.this)));

        //分享任务
        mShareBtn.setOnClickListener(view -> {
            // The loading dialog is dismissed on both the success and the exception path, so a
            // failed share never leaves it on screen.
            TextLoadingDialog loadingDialog = DialogUtils.createLoadingDialog(DlDetailAct.this,"");
            try {
                loadingDialog.show();
                //统计分享次数
                StatService.onEvent(DlDetailAct.this,"share_data","无",1);
                // The shared text holds the torrent's wind link and the app's download address.
                String shareLink = TorrentHash.torrentWindLink(addTaskInfo.getTorrentPath());
                String shareMessage = "分享一个很棒的资源给你,url为\n" + shareLink + "\n复制url打开疾风bt即可添加下载啦！\n疾风下载地址：" + shareUrl + "（使用浏览器打开下载）";
                ShareUtil.shareText(DlDetailAct.this, shareMessage);
                loadingDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
                loadingDialog.dismiss();
                ToastUtil.showLongToast(DlDetailAct.this,"分享程序出现了一下问题");
            }
        });

        //收藏
        mStarBtn.setOnClickListener(view -> {
            StatService.onEvent(DlDetailAct.this,"add_star","无",1);
            // Only the remark typed in the dialog is set here; saveToCollect adds the torrent path
            // and the time.
            BtCollect btCollect = new BtCollect();
            AlertDialog.Builder builder=new AlertDialog.Builder(DlDetailAct.this);
            View dialogView = LayoutInflater.from(DlDetailAct.this).inflate(R.layout.bt_collect_layout,null);
            TextView cancel= dialogView.findViewById(R.id.mCancelTv);
            TextView sure= dialogView.findViewById(R.id.mSureTv);
            EditText edittext= dialogView.findViewById(R.id.edittext);
            Dialog dialog = builder.create();
            dialog.show();
            // The custom view replaces the dialog content after show, and clearing
            // FLAG_ALT_FOCUSABLE_IM lets the EditText in it bring up the soft keyboard.
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            cancel.setOnClickListener(v -> dialog.dismiss());
            sure.setOnClickListener(v -> {
                String remark=edittext.getText().toString();
                btCollect.setRemark(remark);
                saveToCollect(btCollect);
                dialog.dismiss();
            });
        });

        mBackIv.setOnClickListener(view -> this.finish());

        mHelpLin.setOnClickListener(v -> {
            new SingleButtonDialog(this).show();
        });

        mReportTv.setOnClickListener(v -> {
            //请求服务器验证
            String infoHash = TorrentHash.torrentInfoHash(addTaskInfo.getTorrentPath());
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.bt_collect_layout,null);
            TextView cancel= dialogView.findViewById(R.id.mCancelTv);
            TextView sure= dialogView.findViewById(R.id.mSureTv);
            TextView hint= dialogView.findViewById(R.id.msgTv);
            TextView title= dialogView.findViewById(R.id.mHeadTv);
            hint.setText("是否举报hash值为：" + infoHash.substring(0,10) + "...\n的种子资源？");
            title.setText("举报");
            EditText edittext= dialogView.findViewById(R.id.edittext);
            edittext.setHint("请输入举报原因，请勿填空");
            Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            cancel.setOnClickListener(l -> dialog.dismiss());
            sure.setOnClickListener(l -> {
                String reason = edittext.getText().toString();
                // An empty reason is rejected with a toast and the dialog stays open.
                if (StringUtils.isEmpty(reason)){
                    ToastUtil.showLongToast(this,"请输入举报信息");
                    return;
                }
                RequestParams params = HttpManager.getInstance().buildParams("http://203.0.113.52:8080/app-0.0.1-SNAPSHOT/report/addReport");
                params.addBodyParameter("hash_data",infoHash);
                params.addBodyParameter("edittext",reason);
                // Hash and reason are sent as body parameters; the dialog closes only inside the
                // result callback.
                HttpManager.getInstance().requestChecked(this, params, true, result -> {
                    ToastUtil.showLongToast(this,"举报成功，我们将尽快进行核实");
                    dialog.dismiss();
                });
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first returned path is opened; any exception while opening becomes a toast
        // instead of a crash.
        if (requestCode == fileRequestCode && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("paths");
            try {
                FileOpenUtil.openFile(this, new File(paths.get(0)));
            }catch (Exception e){
                ToastUtil.showLongToast(this,"不支持打开此文件");
            }
        }
    }

    /**
     * 设置种子名字
     */
    public final void setTaskName(XLTaskInfo xlTaskInfo , String name) {
            // The task info argument is not used; only the name is displayed.
            mNameTv.setText(name);
    }

    /**
     * 更新进度
     */
    public final void updateProgress(XLTaskInfo xlTaskInfo) {
        // With a known total size, progress is the integer percent of downloaded bytes: 250 of
        // 1000 gives 25000 / 1000 = 25, shown as 25%. Multiplying before dividing keeps a partial
        // download from rounding down to 0.
        if (xlTaskInfo.mFileSize != 0){
            int progress = (int) (xlTaskInfo.mDownloadSize*100/xlTaskInfo.mFileSize);
            mPbTv.setText(progress+"%");
            mSizeTv.setText(TorrentManager.getInstance().formatFileSize(xlTaskInfo.mFileSize));
        }else{
            // With a total size of 0 the pair stored under this task's id is used, written as
            // size//percent; for example 1.2GB//40 shows size 1.2GB and 40%. The views stay
            // unchanged when no pair is stored.
            String size_and_progress = AppInfoUtil.getString("size_and_progress" + addTaskInfo.getId());
            if (!StringUtils.isEmpty(size_and_progress)){
                String[] split = size_and_progress.split("//");
                mPbTv.setText(split[1]+"%");
                mSizeTv.setText(split[0]);
            }
        }
    }

    /**
     * 显示下载成功的文件
     */
    public final void showLocalFiles(Long taskId,String path) {
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory, and the list on screen
        // is then left as it was.
        File[] files = file.listFiles();
        if (files == null)
            return;
        List<DlDetailInfo> fileLists = new ArrayList<>();
        for (File child : files) {
            // Names starting with a dot are skipped.
            if(!child.getName().startsWith(".")){
                DlDetailInfo dlDetailInfo = new DlDetailInfo();
                dlDetailInfo.setName(child.getName());
                dlDetailInfo.setSize(TorrentManager.getInstance().formatFileSize(child.length()));
                // Each row keeps the task id and the torrent path alongside the file's own name,
                // size and path.
                dlDetailInfo.setTaskId(taskId);
                dlDetailInfo.setFilePath(path + child.getName());
                dlDetailInfo.setTorrentPath(addTaskInfo.getTorrentPath());//种子路径
                fileLists.add(dlDetailInfo);
            }
        }

        // The adapter and layout manager are set only once; later refreshes replace the adapter's
        // data in place.
        if (adapter == null) {
            adapter = new DlDetailAdapter(fileLists, this);
            mRv.setAdapter(adapter);
            mRv.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter.setData(fileLists);
        }
    }

    /**
     * 收藏
     * @param btCollect
     */
    public void saveToCollect(BtCollect btCollect){
        Date now = new Date();
        // Collection time is kept to the second, with the trailing space in the pattern stored as
        // part of the text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        String time = simpleDateFormat.format(now);
        BtCollectDbHelper btCollectDbHelper=new BtCollectDbHelper(DlDetailAct.this,"database",null,1);
        BtCollectDao btCollectDao=new BtCollectDao();
        btCollect.setPath(addTaskInfo.getTorrentPath());
        btCollect.setTime(time);
        // The DAO result picks the toast: 0 means saved, 1 means already collected, and any other
        // value means the save failed.
        int saveResult=btCollectDao.saveCollect(btCollect, btCollectDbHelper);
        if (saveResult == 0){
            Toast.makeText(DlDetailAct.this, "收藏成功", Toast.LENGTH_SHORT).show();
        }else if (saveResult == 1){
            Toast.makeText(DlDetailAct.this, "您已收藏", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(DlDetailAct.this, "收藏失败", Toast.LENGTH_SHORT).show();
        }

    }
}
